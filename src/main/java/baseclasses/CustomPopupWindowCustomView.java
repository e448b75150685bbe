/*
 * Shows a given view in a 180 by 80 pixel popup, dropped below an anchor view and centered on it.
 * EXCUTE builds a new window on every call, and DISSMISS closes only the one built last.
 */
package baseclasses;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.torvovio.edu.gaokaoyuwen.R;

public class CustomPopupWindowCustomView {
	private PopupWindow popupWindow;
	private View _ancherview;
	private Context _context;

	private View _customView;

	public CustomPopupWindowCustomView(Context ct, View v, View _cusview) {
		_context = ct;
		_ancherview = v;
		_customView = _cusview;
	}

	public void EXCUTE() {
		int defwidth = APPCONST.POP_WINDOW_WIDTH;
		popupWindow = new PopupWindow(_context);
		popupWindow.setWidth(defwidth);
		popupWindow.setHeight(80);

		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
		popupWindow.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.popupwindowbg));
		// Being focusable and outside-touchable lets a touch outside the popup or the back key
		// dismiss it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		popupWindow.setContentView(_customView);
		// The offsets are relative to the anchor's bottom left. The x offset centers the popup on
		// the anchor: an anchor of width 100 gives -(180 - 100) / 2 = -40.
		popupWindow.showAsDropDown(_ancherview, -(defwidth - _ancherview.getWidth()) / 2, 0);
	}

	public void DISSMISS() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	public View getView() {
		return _customView;
	}
}
