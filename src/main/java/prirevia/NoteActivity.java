/*
 * Lists notes from DBNote, opens a note on tap, and deletes one on long press after a confirm
 * dialog. notedatas feeds the NoteAdapter, and list positions index it directly. Deletion runs
 * through AsynkCall: predo shows the wait view, and background deletes the note and reloads the
 * list. afterdo then builds a new adapter and sends "removewaitview" to clear the wait view.
 */
package prirevia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import baseclasses.BaseTitledActivity;

import com.torvovio.edu.gaokaoyuwen.R;

import java.util.ArrayList;

import utils.AD;
import utils.AsynkCall;
import utils.MessageCallbackManager;
import utils.UtilStaticMethod;

public class NoteActivity extends BaseTitledActivity {

	private ArrayList<DBNote.NoteInfo> notedatas;

	private NoteAdapter adapter;
	private ListView listview;

	private String currentSort = "date";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setcustomLayout(R.layout.act_mark);
		setTitle(this.getResources().getString(R.string.act_note));
		

		TwoSegmentView seg = (TwoSegmentView) findViewById(R.id.act_mark_seg);
		seg.setLeftText("按日期");
		seg.setrightText("按文件名");
		
		// The sort segment gets its labels but is then hidden.
		seg.setVisibility(View.GONE);

		listview = (ListView) findViewById(R.id.act_mark_lv);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent();
				it.setClass(NoteActivity.this, NoteViewActivity.class);
				// Passes the note name under "notename", the key NoteViewActivity reads.
				it.putExtra("notename", adapter.getNoteName(position));
				startActivity(it);
			}
		});

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes notedatas, which must stay the same list the adapter was built
				// from.
				final DBNote.NoteInfo noteInfo = notedatas.get(position);
				final String notename = noteInfo.notename;

				String message = "删除【" + notename + "】吗？";
				NewDialog.TwoBtnDlgBuilder(NoteActivity.this, new String[] {
						"删除", "取消", message }, new NewDialog.TwoBtnDlgBuilderCallback() {

					@Override
					public void right() {
					}

					@Override
					public void left() {
						// Only the left button, labelled with the delete text, reaches this code.
						// The right button's callback is empty, so cancelling changes nothing.
						AsynkCall.Execute(new AsynkCall.Call() {

							@Override
							public void predo() {
								showWaitView();
							}

							@Override
							public void background() {
								DBNote.getInstance(NoteActivity.this)
										.delectARecord(notename);
								// notedatas is reloaded right after the delete, while the adapter
								// keeps the old list until afterdo swaps it in.
								notedatas = DBNote.getInstance(NoteActivity.this).getAllNote();
							}

							@Override
							public void afterdo() {
								Runnable r = new Runnable() {

									@Override
									public void run() {

										adapter = new NoteAdapter(NoteActivity.this,notedatas);
										listview.setAdapter(adapter);

										MessageCallbackManager
												.getInstance()
												.sendMessage("removewaitview",null);
									}
								};
								// The adapter swap and the wait-view removal are delayed by 50 ms
								// through a Handler on the thread that runs afterdo.
								new Handler().postDelayed(r, 50);
							}
						});

					}
				});
				// Returning true consumes the long press, so the item click listener does not fire
				// as well.
				return true;
			}
		});

		// The first list is loaded on the calling thread before the first adapter is set.
		notedatas = DBNote.getInstance(this).getAllNote();
		adapter = new NoteAdapter(this,notedatas);
		listview.setAdapter(adapter);

		UtilStaticMethod.reSetLvHeight(listview);
		scrolltoTop();

		AD.getInstance(this).showAD(R.id.act_base_adview);
	}

}
