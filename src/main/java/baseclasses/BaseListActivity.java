/*
 * Shows a list screen inside the titled base layout. The texts and image ids given to the
 * constructor become rows of a SimpleAdapter, the list is placed as the custom layout, and its
 * height is set to fit every row. The title icon here replaces the default one and still closes
 * the screen.
 */
package baseclasses;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.torvovio.edu.gaokaoyuwen.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseListActivity extends BaseTitledActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActIcon(R.drawable.ic_launcher, new BaseImageBtn.DefClickListerner() {
			public void onClick() {
				finish();
			}
		});
		initViews();
	}

	private String[] _strs;
	private int[] _imvids;
	private AdapterView.OnItemClickListener _itemlistener;

	public BaseListActivity(String[] strs, int[] imvs,
			AdapterView.OnItemClickListener listener) {
		_strs = strs;
		_imvids = imvs;
		_itemlistener = listener;
	}

	private ListView _listview;

	public void setListItemListener(AdapterView.OnItemClickListener listener) {
		if (_listview != null) {
			_listview.setOnItemClickListener(listener);
		}
	}

	private void initViews() {
		ListView listview = new ListView(this);
		setcustomLayout(listview);

		// adapter
		String[] lvitemchildname = new String[] { "text", "imv" };
		String[] lvitemtexts = _strs;
		int[] lvitemimvs = _imvids;
		// Every image id is overwritten with the same list drawable, and since the array is the
		// caller's, the caller's array changes too.
		for (int i = 0; i < lvitemimvs.length; i++) {
			lvitemimvs[i] = R.drawable.griditem_list;
		}
		SimpleAdapter adapter = makeSimAdpt(lvitemchildname, lvitemtexts,
				lvitemimvs);
		listview.setAdapter(adapter);
		_listview = listview;
		listview.setOnItemClickListener(_itemlistener);
		// Runs after setcustomLayout, which gave the list its LayoutParams; without that, params
		// here would be null.
		reSetLvHeight(listview);
	}

	private SimpleAdapter makeSimAdpt(String[] keys, String[] texts, int[] imvs) {
		SimpleAdapter adapter = new SimpleAdapter(this, makeAdptCont(keys,
				texts, imvs), R.layout.act_queslist_lvitem, keys, new int[] {
				R.id.act_qustlist_lvitem_imv_tv, R.id.act_qustlist_lvitem_imv });
		return adapter;
	}

	private ArrayList<HashMap<String, Object>> makeAdptCont(String[] keys,
			String[] texts, int[] imvs) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// imvs must be at least as long as texts, or this throws ArrayIndexOutOfBoundsException;
		// keys[0] fills the text view and keys[1] the image view.
		for (int i = 0; i < texts.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(keys[0], texts[i]);
			map.put(keys[1], imvs[i]);
			list.add(map);
		}
		return list;
	}

	private void reSetLvHeight(ListView listview) {
		ListAdapter listAdapter = listview.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listview);
			// A measure spec of 0 is UNSPECIFIED, so each row reports its natural height; for
			// example, 4 rows of 60 px with a 2 px divider give 240 + 2*3 = 246.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listview.getLayoutParams();
		params.height = totalHeight
				+ (listview.getDividerHeight() * (listAdapter.getCount() - 1));
		listview.setLayoutParams(params);
	}

}
