/*
 * Shows one note: it reads the note name from the "notename" intent extra, loads that note from
 * DBNote, displays its text and uses the name as the title.
 */
package prirevia;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import baseclasses.BaseTitledActivity;

import com.torvovio.edu.gaokaoyuwen.R;

public class NoteViewActivity extends BaseTitledActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setcustomLayout(R.layout.act_note_view);

		TextView tv = (TextView) findViewById(R.id.act_noteview_tv);

		Intent it = getIntent();

		String nn = it.getExtras().getString("notename");

		DBNote.NoteInfo note = DBNote.getInstance(this).getNote(nn);

		tv.setText(note.notestr);
		
		setTitle(nn);
	}
}
