/*
 * Returns EMPTY or 0 from every reader without calling the listener, though the parent constructor
 * still loads and parses the asset.
 */
package prirevia;

import android.content.Context;

public class WebViewDatasNull extends WebViewDatas {

	public WebViewDatasNull(int datatags, Context ct,
			OutOfEdgeListener listener) {
		super(datatags, ct, listener);
	}

	public int getSum() {
		return 0;
	}

	public String getNext() {
		return EMPTY;
	}

	public String getForeHead() {
		return EMPTY;
	}

	public String getViaIndex(int index) {
		return EMPTY;
	}

	public int getCurcos() {
		return 0;
	}
}
