/*
 * Loads one of five HTML assets, splits it into a list of strings, and walks that list with a
 * cursor that starts at 0. Create returns this object when it holds items, and otherwise a
 * WebViewDatasNull. Stepping past either end leaves the cursor unchanged, calls the listener,
 * which must not be null, and returns EMPTY.
 */
package prirevia;

import android.content.Context;

import java.util.ArrayList;

import utils.StringFromRes;

public class WebViewDatas {
	private ArrayList<String> _datas;
	private String _oristr = "";
	private OutOfEdgeListener _outofedgelistener;
	private Context _ct;
	static String EMPTY = "empty";

	protected WebViewDatas(int datatags, Context ct,
			OutOfEdgeListener listener) {
		// datatags 0 to 4 each pick a file; any other value leaves _oristr at its default.
		switch (datatags) {
		case 0:
			_oristr = StringFromRes.getStringFromRes(ct, "biodata_1_20.html");
			break;
		case 1:
			_oristr = StringFromRes.getStringFromRes(ct, "biodata_21_40.html");
			break;
		case 2:
			_oristr = StringFromRes.getStringFromRes(ct, "biodata_41_60.html");
			break;
		case 3:
			_oristr = StringFromRes.getStringFromRes(ct, "biodata_61_80.html");
			break;
		case 4:
			_oristr = StringFromRes.getStringFromRes(ct, "biodata_81_100.html");
			break;
		}
		_datas = getDatas(_oristr);
		_outofedgelistener = listener;
	}

	// 数据为空时返回空对象
	public static WebViewDatas Create(int datatags, Context ct,
			OutOfEdgeListener listener) {
		// Both objects are built, so the asset is read and parsed twice whichever one is returned.
		WebViewDatas obj = new WebViewDatas(datatags, ct, listener);
		WebViewDatas datas = new WebViewDatasNull(datatags, ct, listener);
		if (!obj.isEmpty()) {
			return obj;
		}
		return datas;
	}

	private ArrayList<String> getDatas(String oristrs) {
		ArrayList<String> strs = StringFromRes.getStringArrayViaJsoup(oristrs);
		return strs;
	}

	private boolean isEmpty() {
		return _datas.isEmpty();
	}

	public int getSum() {
		return _datas.size();
	}

	private int _curces = 0;

	public String getNext() {
		// With 5 items and the cursor at 4, 4 + 1 >= 5 reports the end; the first getNext returns
		// item 1, since item 0 is current at the start.
		if (_curces + 1 >= getSum()) {
			_outofedgelistener.outofEnd();
			return EMPTY;
		}
		_curces++;
		return _datas.get(_curces);
	}

	public String getForeHead() {
		if (_curces <= 0) {
			_outofedgelistener.outofFirst();
			return EMPTY;
		}
		_curces--;
		return _datas.get(_curces);
	}

	public String getViaIndex(int index) {
		if (index < 0) {
			_outofedgelistener.outofFirst();
			return EMPTY;
		} else if (index + 1 > getSum()) {
			_outofedgelistener.outofEnd();
			return EMPTY;
		}
		_curces = index;
		return _datas.get(index);
	}

	public interface OutOfEdgeListener {
		void outofFirst();

		void outofEnd();
	}

	public int getCurcos() {
		return _curces;
	}

}
