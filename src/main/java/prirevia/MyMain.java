/*
 * Home screen that finds six BaseImvTxBtn buttons in R.layout.act_mymain and gives each one an
 * icon, a label and a click action. Five of the buttons start another activity: the local list,
 * online, error, note and settings screens. The last one opens MoreActivity. onCreate builds the
 * views before setting the title, then asks ValueGetter for two keys with default values.
 * reSetViewSize and makeMarkActivity build a cell size and a list activity, but initViews calls
 * neither of them.
 */
package prirevia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import baseclasses.BaseImvTxBtn;
import baseclasses.BaseListActivity;
import baseclasses.BaseTitledActivity;

import com.torvovio.edu.gaokaoyuwen.R;

import utils.MessageCallbackManager;
import utils.ValueGetter;

/**
 * Home screen with six grid buttons. _griditemmark opens the bookmark list, ErrorActivity.
 */
public class MyMain  extends BaseTitledActivity
{
	private BaseImvTxBtn _griditemlist;
	private BaseImvTxBtn _griditemonline;
	private BaseImvTxBtn _griditemmark;
	private BaseImvTxBtn _griditemnote;
	private BaseImvTxBtn _griditemsetting;
	private BaseImvTxBtn _griditemmore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();
		setTitle(getResources().getString(R.string.app_name));
		//在主界面上获取广告信息
		ValueGetter.getInstance(this).getValue(new String[]{"isshowad","baiduadid"}, new String[]{"true","0000"}, new ValueGetter.OnGetValueListener()
		{
			@Override
			public void OnValueGetted(String[] ret)
			{
				
			}
			
			@Override
			public void onWhichKey(String key, String value)
			{
				
			}
			
			@Override
			public void OnFailed(String[] defaultret)
			{			
				
			}
		});
	}
	public static final String APP_NAME="bioques";
	
	private void initViews()
	{
		// The layout must be set before findViewById, or the six lookups return null.
		setcustomLayout(R.layout.act_mymain);
		_griditemlist=(BaseImvTxBtn) findViewById(R.id.act_mymain_list);
		_griditemonline=(BaseImvTxBtn) findViewById(R.id.act_mymain_star);
		// This button is found by the id act_mymain_error, but it carries the bookmark icon and
		// label.
		_griditemmark=(BaseImvTxBtn) findViewById(R.id.act_mymain_error);
		_griditemnote=(BaseImvTxBtn) findViewById(R.id.act_mymain_note);
		_griditemsetting=(BaseImvTxBtn) findViewById(R.id.act_mymain_setting);	
		_griditemmore=(BaseImvTxBtn) findViewById(R.id.act_mymain_more);
		_griditemlist.Init(R.drawable.gridbg_ori, R.drawable.griditem_list, "本地",
				new BaseImvTxBtn.DefClickListerner()
				{			
					@Override
					public void onClick()
					{	
						startActivity(new Intent(MyMain.this,QuesListActivity.class));	
						// The "removewaitview" message is sent right after the new activity is
						// requested, with no data attached.
						MessageCallbackManager.getInstance().sendMessage("removewaitview", null);
					}			
				});
		_griditemonline.Init(R.drawable.gridbg_ori, R.drawable.griditem_online, "在线",
				new BaseImvTxBtn.DefClickListerner()
				{
					@Override
					public void onClick()
					{
						Intent it = new Intent();
						it.setClass(MyMain.this, OnLineActivity.class);
						startActivity(it);
					}
				});
		_griditemmark.Init(R.drawable.gridbg_ori, R.drawable.griditem_mark, "书签",
				new BaseImvTxBtn.DefClickListerner()
				{

					@Override
					public void onClick()
					{
						startActivity(new Intent(MyMain.this, ErrorActivity.class));
					}
				});
		_griditemnote.Init(R.drawable.gridbg_ori, R.drawable.griditem_note, "笔记",
				new BaseImvTxBtn.DefClickListerner()
				{

					@Override
					public void onClick()
					{
						startActivity(new Intent(MyMain.this, NoteActivity.class));
					}
				});
		_griditemsetting.Init(R.drawable.gridbg_ori, R.drawable.griditem_set, "设置",
				new BaseImvTxBtn.DefClickListerner()
				{					
					@Override
					public void onClick()
					{
						startActivity(new Intent(MyMain.this, MainSetActivity.class));
					}
				});
		_griditemmore.Init(R.drawable.gridbg_ori, R.drawable.griditem_more, "更多",
				new BaseImvTxBtn.DefClickListerner()
				{
					@Override
					public void onClick()
					{
						startActivity(new Intent(MyMain.this, MoreActivity.class));
					}
				});	
	}
	private void reSetViewSize(BaseImvTxBtn v)
	{
		// The cell size is half the screen width by one third of the screen height, which fits a
		// two-by-three grid. On a 720 × 1280 screen, integer division gives 360 × 426.
		int w=getWindowManager().getDefaultDisplay().getWidth()/2;
		int h=getWindowManager().getDefaultDisplay().getHeight()/3;
		v.setViewSize(w, h);
	}
	/**
	 * 书签Activity生成器
	 */
	private BaseListActivity makeMarkActivity()
	{
		// Every entry in R.array.act_qustlist_lvitem gets the same bookmark icon, so the text and
		// icon arrays always have the same length.
		String[] lvitemtexts=getResources().getStringArray(R.array.act_qustlist_lvitem);
		int[] lvitemimvs=new int[lvitemtexts.length];
		for (int i=0;i<lvitemimvs.length;i++)
		{
			lvitemimvs[i]=R.drawable.griditem_mark;
		}
		// The click listener is empty, so tapping a row of this list does nothing.
		BaseListActivity act=new BaseListActivity(lvitemtexts, lvitemimvs, new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				
			}
		});
		return act;
	}
}
