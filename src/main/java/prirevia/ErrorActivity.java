/*
 * Shows every stored mark in a list that can be re-sorted by date or by display name through a
 * two-segment control, and pruned by long-press after a confirmation dialog. The first load runs
 * on the UI thread in date order. Later reloads run through AsynkCall, with a wait view shown
 * before and removed by a removewaitview message after. currentSort remembers the last chosen
 * order, so a reload after a deletion keeps it.
 */
package prirevia;

import android.os.Bundle;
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

public class ErrorActivity extends BaseTitledActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setcustomLayout(R.layout.act_mark);

		setTitle(getResources().getString(R.string.act_error));

		TwoSegmentView seg = (TwoSegmentView) findViewById(R.id.act_mark_seg);
		seg.setLeftText("按日期");
		seg.setrightText("按文件名");

		
		seg.setOnSegClick(new TwoSegmentView.OnSegClick()
		{
			
			@Override
			public void onrightclick()
			{
				// Each reload reassigns markdates, but getAllMark returns the DBMark instance's
				// one shared list, the same object the adapter got at creation, so
				// notifyDataSetChanged alone shows the new rows.
				AsynkCall.Execute(new AsynkCall.Call()
				{
					
					@Override
					public void predo()
					{
						showWaitView();
					}
					
					@Override
					public void background()
					{
						markdates = DBMark.getInstance(ErrorActivity.this).getAllMark("fileshowname");
						
					}
					
					@Override
					public void afterdo()
					{
						adapter.notifyDataSetChanged();
						MessageCallbackManager.getInstance().sendMessage("removewaitview", null);
						currentSort = "fileshowname";
					}
				});
			}
			
			@Override
			public void onleftclick()
			{
				AsynkCall.Execute(new AsynkCall.Call()
				{
					
					@Override
					public void predo()
					{
						showWaitView();
						
					}
					
					@Override
					public void background()
					{
						markdates = DBMark.getInstance(ErrorActivity.this).getAllMark("date");
					}
					
					@Override
					public void afterdo()
					{
						adapter.notifyDataSetChanged();
						MessageCallbackManager.getInstance().sendMessage("removewaitview", null);
						currentSort = "date";
					}
				});
			}
		});

		final ListView listview = (ListView) findViewById(R.id.act_mark_lv);

		listview
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
				{

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id)
					{
						// Read from the list before the dialog opens, so the position captured is
						// the one pressed even if a reload reorders the list meanwhile.
						DBMark.MarkDate mark = markdates.get(position);
						final String name = mark.fileshowname;
						final String posori = mark.position;
						final String pos = UtilStaticMethod.makeMarkPercentStr(posori);
						String str = "删除【"+name+"】-"+pos+"吗？";
						
						
						
						// The array holds the two button labels and then the message; the left
						// button leads to deletion.
						NewDialog.TwoBtnDlgBuilder(ErrorActivity.this, new String[]{"删除","取消",str}, new NewDialog.TwoBtnDlgBuilderCallback()
						{
							
							@Override
							public void right()
							{

								
							}
							
							@Override
							public void left()
							{
								AsynkCall.Execute(new AsynkCall.Call()
								{
									
									@Override
									public void predo()
									{
										showWaitView();
									}
									
									@Override
									public void background()
									{
										DBMark.getInstance(ErrorActivity.this).delectARecord(posori);
										// Reloads with currentSort so the list keeps the order
										// last picked.
										markdates = DBMark.getInstance(ErrorActivity.this).getAllMark(currentSort);
									}
									
									@Override
									public void afterdo()
									{
										adapter.notifyDataSetChanged();
										MessageCallbackManager.getInstance().sendMessage("removewaitview", null);
									}
								});
							}
						} );

						// Returning true consumes the long-press, so no normal item click follows.
						return true;

					}
				});
		// Loaded synchronously in date order, matching the initial value of currentSort.
		markdates = DBMark.getInstance(this).getAllMark("date");
		adapter = new MarkAdapter(this, markdates);
		listview.setAdapter(adapter);
		UtilStaticMethod.reSetLvHeight(listview);
		scrolltoTop();
		AD.getInstance(this).showAD(R.id.act_base_adview);
	}

	private MarkAdapter				adapter;
	private ArrayList<DBMark.MarkDate>		markdates;
	private String currentSort = "date";
}
