/*
 * Lists the HTML pages a user can open in one ListView inside the titled base layout. Built-in
 * asset pages come first, then pages saved to external storage. initViews loads both lists, and
 * the BaseAdapter, the tap listener and the long-press listener all split row positions the same
 * way, so both lists must match what the adapter shows. A tap opens ViewHtmlActivity with a file
 * URL and a title. A long press on a saved page asks before deleting it, then rebuilds the
 * adapter.
 */
package prirevia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import baseclasses.BaseTitledActivity;

import com.torvovio.edu.gaokaoyuwen.R;

import java.util.ArrayList;
import java.util.HashMap;

import utils.AD;
import utils.AsynkCall;
import utils.MessageCallbackManager;
import utils.UtilStaticMethod;

public class QuesListActivity extends BaseTitledActivity implements AdapterView.OnItemClickListener {

	public static final String QUES_LIST_ITEM_TAG="queslistitemtag";	
	/**
	 * Saved file names, reread after each delete; the rows after the built-in ones index into it
	 * at position minus nativefiles.size().
	 */
	private ArrayList<String> files;
	private BaseAdapter adapter;
	/**
	 * Static, so one dialog is shared by every instance; onItemClick shows it only when it has
	 * been set.
	 */
	public static ProgressDialog prgsdlg;
	/**
	 * Built-in entries, each read by the keys "filename" and "fileshowname"; they always fill the
	 * first rows.
	 */
	private ArrayList<HashMap<String, String>> nativefiles;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();//并且加载lv
		setTitle(getResources().getString(R.string.act_ques_list));
	}
	/**
	 * Both lists must be loaded before makeAdapter, since getCount and getView read them directly.
	 */
	private void initViews(){
		final ListView listview=new ListView(this);
		setcustomLayout(listview);
		files=SaveHtmlHelper.getInstance(this).getSavedHtmlList();      //查询下载的已完成的任务
		nativefiles=UtilStaticMethod.getNativeFiles(this);
		Log.i(getClass().getName(), files.size()+"");
	
		adapter=makeAdapter();
		//load
		listview.setAdapter(adapter);
		UtilStaticMethod.reSetLvHeight(listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows split by count: with 3 built-in entries and 2 saved files, position 1 opens
				// asset 1 and position 4 opens files.get(4 - 3), the second saved file.
				if(position<nativefiles.size()){
					String fn= nativefiles.get(position).get("filename");
					String path="file:///android_asset/"+fn;
					Intent it=new Intent();
					it.setClass(QuesListActivity.this, ViewHtmlActivity.class);
					it.putExtra("downloadpath", path);
					it.putExtra("filename", fn);
					String fs=nativefiles.get(position).get("fileshowname");
					it.putExtra("title", fs);
					
					it.putExtra("isfromassets","true");
					startActivity(it);
				}
				else{
					//打开已完成
					String fn=files.get(position-nativefiles.size());
					String path="file://"+SaveHtmlHelper.getInstance(QuesListActivity.this).getSDPath()+fn;
					Intent it=new Intent();
					it.setClass(QuesListActivity.this, ViewHtmlActivity.class);
					it.putExtra("downloadpath", path);
					it.putExtra("filename", fn);
					String fs=DBFileInfo.getIns(QuesListActivity.this).getfileshownameofFN(fn);
					it.putExtra("title", fs);
					it.putExtra("isfromdownload", "true");
					startActivity(it);
				}
				
			}
			
		});
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only saved files can be deleted; rows over the built-in ones fall through to the
				// toast below.
				if(position-nativefiles.size()>=0){
					int index=position-nativefiles.size();
					final String fn=files.get(index);
					String fsn=DBFileInfo.getIns(QuesListActivity.this).getfileshownameofFN(fn);
					String str="删除【"+fsn+"】吗？";
					// The array gives the left label, the right label, then the prompt; left()
					// runs the delete and right() is empty.
					NewDialog.TwoBtnDlgBuilder(QuesListActivity.this, new String[]{"删除","取消",str},
							new NewDialog.TwoBtnDlgBuilderCallback() {
								
								@Override
								public void right() {
									
								}
								
								@Override
								public void left() {
									AsynkCall.Execute(new AsynkCall.Call() {
										
										@Override
										public void predo() {
											showWaitView();
											
										}
										
										@Override
										public void background() {
										// Deleting and rereading happen together in background(),
										// so the adapter rebuilt in afterdo() sees the list
										// without the removed file.
										SaveHtmlHelper.getInstance(QuesListActivity.this).delectFile(fn);
										files=SaveHtmlHelper.getInstance(QuesListActivity.this).getSavedHtmlList();
										}
										
										@Override
										public void afterdo() {
											Runnable  r=new Runnable(){
												@Override
												public void run() {
													adapter=makeAdapter();
													listview.setAdapter(adapter);
													// This message pairs with the showWaitView call made
													// in predo().
													MessageCallbackManager.getInstance().sendMessage("removewaitview", null);
												}
											};
											new Handler().postDelayed(r, 100);
											
										}
									});
								}
							});
					Log.i("QuesListActivity", fn);
				}
				else{
					Toast.makeText(QuesListActivity.this, "不能删除内置文件", 500).show();
				}
				// Returning true consumes the long press, so the plain click listener does not
				// also fire.
				return true;
			}
			
		});
		
		AD.getInstance(this).showAD(R.id.act_base_adview);
	}
	
	/**
	 * keys[0] fills the text view and keys[1] the image view, matching the order of the target id
	 * array.
	 */
	private SimpleAdapter makeSimAdpt(String[] keys,String[] texts,int[] imvs) {
		SimpleAdapter adapter=new SimpleAdapter(this, 
				makeAdptCont(keys,texts,imvs), 
				R.layout.act_queslist_lvitem, 
				keys, 
				new int[]{R.id.act_qustlist_lvitem_imv_tv,R.id.act_qustlist_lvitem_imv});
		return adapter;
	}
	private ArrayList<HashMap<String,Object>> makeAdptCont(String[] keys,String[] texts,int[] imvs){
		ArrayList<HashMap<String,Object>> list=new ArrayList<HashMap<String,Object>>();
		// Builds one map per text; imvs needs at least as many entries as texts, or the loop
		// throws ArrayIndexOutOfBoundsException.
		for(int i=0;i<texts.length;i++){
			HashMap<String,Object> map=new HashMap<String,Object>();
			map.put(keys[0], texts[i]);
			map.put(keys[1], imvs[i]);
			list.add(map);
		}
		return list;
	}
	

	/**
	 * Shows the shared dialog if one is set, builds an intent carrying the tapped position under
	 * QUES_LIST_ITEM_TAG, and fades the title out.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(prgsdlg!=null){
			prgsdlg.show();
		}
		Intent it=new Intent(this,ViewHtmlActivity.class);
		Bundle b=new Bundle();
		b.putInt(QUES_LIST_ITEM_TAG, position);
		it.putExtras(b);
		titleFadeOut();
	}

	private BaseAdapter makeAdapter() {
		BaseAdapter adapter = new BaseAdapter(){
			ArrayList<View> views;
			@Override
			public int getCount() {
				return files.size()+nativefiles.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0L;
			}

			@Override
			public View getView(int position, View v, ViewGroup parent) {
				// Rows are built only when no view is passed in; a passed-in view is returned as
				// it is, keeping the text it already has.
				if (views == null) {
					views = new ArrayList<View>();
				}
				if (v == null) {
					if(position<nativefiles.size()){
						v = getLayoutInflater().inflate(R.layout.act_queslist_lvitem, null);
						TextView tv = (TextView) v.findViewById(R.id.act_qustlist_lvitem_imv_tv);
					
						tv.setText(nativefiles.get(position).get("fileshowname"));
					}
					else{
						v = getLayoutInflater().inflate(R.layout.act_queslist_lvitem, null);
						TextView tv = (TextView) v.findViewById(R.id.act_qustlist_lvitem_imv_tv);
						// Saved rows look up their display name in DBFileInfo by file name and get
						// the disk icon; built-in rows keep the layout's image.
						String fs=DBFileInfo.getIns(QuesListActivity.this).getfileshownameofFN(files.get(position-nativefiles.size()));
						tv.setText(fs);
						ImageView imv=(ImageView) v.findViewById(R.id.act_qustlist_lvitem_imv);
						imv.setImageResource(R.drawable.griditem_disk);
					}
					
					views.add(v);
				}
				return v;
			}
		};
		return adapter;
	}
}
