/*
 * Shows a list of files fetched from the app's server and opens a tapped one in ViewHtmlActivity.
 * onCreate builds the list and its adapter over two parallel lists, display names and file names,
 * that share an index. A background task downloads a JSON array from the base address plus
 * "filelist", stores each entry through DBFileInfo and collects the pairs. On the main thread the
 * pairs are appended to the adapter's lists and the list is refreshed.
 */
package prirevia;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import baseclasses.BaseTitledActivity;

import com.torvovio.edu.gaokaoyuwen.R;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import utils.AD;
import utils.UtilStaticMethod;

public class OnLineActivity extends BaseTitledActivity
{
	/**
	 * Created in code and placed as the activity's whole custom layout by setcustomLayout.
	 */
	ListView listview;
	private BaseAdapter adapter;
	/**
	 * Display names: row text and the title passed on tap, kept index-aligned with filenames.
	 */
	ArrayList<String> fileshownames;
	/**
	 * File names sent to ViewHtmlActivity; entry i belongs to fileshownames entry i.
	 */
	ArrayList<String> filenames;
	/**
	 * Base server address, read from the appurl string resource inside the background task.
	 */
	String pre;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		fileshownames = new ArrayList<String>();
		filenames = new ArrayList<String>();
		listview = new ListView(this);
		adapter = new BaseAdapter()
		{
			// Gathers every row this adapter inflates; nothing here reads it back.
			ArrayList<View> views;

			@Override
			public int getCount()
			{
				// Zero until onPostExecute fills the lists, so the list starts empty.
				return fileshownames.size();
			}

			@Override
			public Object getItem(int position)
			{
				return null;
			}

			@Override
			public long getItemId(int position)
			{
				return 0;
			}

			@Override
			public View getView(int position, View v, ViewGroup parent)
			{
				if (views == null)
				{
					views = new ArrayList<View>();
				}
				if (v == null)
				{
					v = getLayoutInflater().inflate(R.layout.act_queslist_lvitem, null);
					views.add(v);
				}
				// A recycled row gets this position's text too.
				TextView tv = (TextView) v.findViewById(R.id.act_qustlist_lvitem_imv_tv);
				tv.setText(fileshownames.get(position));
				return v;
			}

		};
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent it = new Intent();
				it.setClass(OnLineActivity.this, ViewHtmlActivity.class);
				// Passed as the string "true", not a boolean, so the receiver must read it as a
				// string.
				it.putExtra("isfromonline", "true");
				it.putExtra("filename", filenames.get(position));
				it.putExtra("title", fileshownames.get(position));
				startActivity(it);
			}
		});
		setcustomLayout(listview);
		AsyncTask task = new AsyncTask()
		{
			// Filled off the main thread and handed to the adapter's lists in onPostExecute.
			ArrayList<String> shownames = new ArrayList<String>();
			ArrayList<String> names = new ArrayList<String>();

			@Override
			protected Object doInBackground(Object... params)
			{
				pre = getResources().getString(R.string.appurl);
				String url = pre + "filelist";
				try
				{
					// Jsoup fetches the response as an HTML document, and its text() is parsed as
					// a JSON array of objects with showname and filename keys.
					Document dom = Jsoup.connect(url).get();
					Log.i("OnLineActivity", dom.text());
					JSONArray jsonArray = new JSONArray(dom.text());
					int size = jsonArray.length();
					System.out.println("Size: " + size);
					for (int i = 0; i < size; i++)
					{
						// A missing key or non-object entry throws JSONException and ends the
						// loop; pairs read before it are still shown, so a failing third entry
						// leaves two rows.
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Log.i("OnLineActivity", jsonObject.get("showname") + "   " + jsonObject.get("filename"));
						String fs = (String) jsonObject.get("showname");
						shownames.add(fs);
						String fn = (String) jsonObject.get("filename");
						names.add(fn);
						// Each pair is also saved locally through DBFileInfo with two empty extra
						// fields.
						new DBFileInfo(OnLineActivity.this).addFileInfo(fs, fn, "", "");
					}
				} catch (IOException e)
				{
					// Network and parse failures are only printed; the list then shows whatever
					// was collected, possibly nothing.
					e.printStackTrace();
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result)
			{
				super.onPostExecute(result);
				// Names and file names are appended together, keeping their indexes aligned for
				// the click handler.
				fileshownames.addAll(shownames);
				filenames.addAll(names);
				adapter.notifyDataSetChanged();
				UtilStaticMethod.reSetLvHeight(listview);
			}

		};
		task.execute(null, null);
		setTitle("在线");
		AD.getInstance(this).showAD(R.id.act_base_adview);
	}
}
