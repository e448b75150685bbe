/*
 * Turns a list of DBNote.NoteInfo into rows showing each note's date and name, for the note list
 * screen. It keeps the same list object it was given, so its count and positions follow that list.
 * getNoteName and getItem read the list by position.
 */
package prirevia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovio.edu.gaokaoyuwen.R;

import java.util.ArrayList;

import utils.UtilStaticMethod;

class NoteAdapter extends BaseAdapter {

	Activity conText;

	TextView tvpos;

	ArrayList<RelativeLayout> views;

	ArrayList<DBNote.NoteInfo> notedatas;

	public NoteAdapter() {

	}
	
	public NoteAdapter(Activity activity,ArrayList<DBNote.NoteInfo> notes) {
		this.conText=activity;
		this.notedatas=notes;
	}

	@Override
	public int getCount() {
		return notedatas.size();
	}
	
	public String getNoteName(int posi)
	{
		return notedatas.get(posi).notename;
	}

	@Override
	public Object getItem(int position) {
		return notedatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (views == null) {
			views = new ArrayList<RelativeLayout>();
		}
		RelativeLayout v = null;

		if (views.size() > 0) {
			v = views.get(position);
		}

		if (v == null) {
			// Each row is inflated fresh from dlg_mark_lvitem; convertView is not reused.
			v = (RelativeLayout) conText.getLayoutInflater().inflate(R.layout.dlg_mark_lvitem, null);

			TextView tvdate = (TextView) v.findViewById(R.id.dlg_mark_lvitem_date);
			TextView tvname = (TextView) v.findViewById(R.id.dlg_mark_lvitem_position);

			TextView tvdes = (TextView) v.findViewById(R.id.dlg_mark_lvitem_des);
			// The description field is blanked for every note row.
			tvdes.setText("");

			DBNote.NoteInfo data = notedatas.get(position);

			tvdate.setText(data.date);
			tvname.setText(data.notename);
			
			// Rows get a fixed height of 50 dp converted to pixels, and the full width of the
			// parent.
			int height=UtilStaticMethod.dip2px(conText, 50);
			v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));

		}
		return v;
	}
}
