/*
 * Shows a list of text and icon rows in a popup, dropped below an anchor and centered on it.
 * EXCUTE builds the adapter, the list and the window together, and sizes the window from the
 * measured rows. setAdapter later swaps the rows in the open list, but only after EXCUTE has run,
 * since adapter is null before then. Each EXCUTE creates a new window, and DISSMISS closes only
 * the latest one.
 */
package baseclasses;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.torvovio.edu.gaokaoyuwen.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomPopupWindowListView {
	private PopupWindow popupWindow;
	private View _ancherview;
	private Context _context;
	private ListView listview;
	private SimpleAdapter adapter;
	private AdapterView.OnItemClickListener _listener;
	private int[] _itemimvids;
	private String[] _itemstrs;

	private String lvitemchildname[];

	public CustomPopupWindowListView(Context ct, View v, String[] itemstrs, int[] itemimvids,
			AdapterView.OnItemClickListener listener) {
		_context = ct;
		_itemimvids = itemimvids;
		_itemstrs = itemstrs;
		_ancherview = v;
		_listener = listener;
	}

	public void EXCUTE() {
		int defwidth = APPCONST.POP_WINDOW_WIDTH;
		// listview
		lvitemchildname = new String[] { "text", "imv" };
		adapter = makeSimAdpt(lvitemchildname, _itemstrs, _itemimvids);
		listview = new ListView(_context);

		// A cache color hint of 0 is transparent, so rows keep the popup background while
		// scrolling.
		listview.setCacheColorHint(0);
		listview.setScrollBarStyle(ListView.SCROLLBARS_INSIDE_INSET);
		listview.setFadingEdgeLength(0);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(_listener);

		popupWindow = new PopupWindow(_context);
		popupWindow.setWidth(defwidth);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
		popupWindow.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.popupwindowbg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		popupWindow.setContentView(listview);
		// The height is the rows' summed natural height plus 60 px; for example, three 48 px rows
		// give 144 + 60 = 204. Dividers are not in the returned sum.
		popupWindow.setHeight(getLvHeight(listview) + 60);
		// Offsets are relative to the anchor's bottom left; the x offset centers the popup on it.
		popupWindow.showAsDropDown(_ancherview, -(defwidth - _ancherview.getWidth()) / 2, 0);
	}

	public void DISSMISS() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	public void setAdapter(String[] strs, int[] imvs) {
		if (adapter != null) {
			// Reuses the keys set in EXCUTE; the window keeps its earlier height, so if there are
			// more rows than before, the list scrolls.
			adapter = makeSimAdpt(lvitemchildname, strs, imvs);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	private SimpleAdapter makeSimAdpt(String[] keys, String[] texts, int[] imvs) {
		SimpleAdapter adapter = new SimpleAdapter(_context, makeAdptCont(keys, texts, imvs),
				R.layout.view_popupwindow_lvitem, keys, new int[] { R.id.act_qustlist_lvitem_imv_tv,
						R.id.act_qustlist_lvitem_imv });
		return adapter;
	}

	private ArrayList<HashMap<String, Object>> makeAdptCont(String[] keys, String[] texts, int[] imvs) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// imvs must be at least as long as texts, or this throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < texts.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(keys[0], texts[i]);
			map.put(keys[1], imvs[i]);
			list.add(map);
		}
		return list;
	}

	// 测量所有条目的总高度，并同步设置 ListView 高度
	private int getLvHeight(ListView listview) {
		ListAdapter listAdapter = listview.getAdapter();
		if (listAdapter == null) {
			return 0;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listview);
			// A spec of 0 is UNSPECIFIED, so each row reports its natural height.
			listItem.measure(0, 0);

			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listview.getLayoutParams();
		// A list never given layout params returns null here; in that case only the sum is
		// returned.
		if (params != null) {
			params.height = totalHeight + (listview.getDividerHeight() * (listAdapter.getCount() - 1));
			listview.setLayoutParams(params);
		}
		return totalHeight;
	}
}
