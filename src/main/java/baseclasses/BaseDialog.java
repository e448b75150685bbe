package baseclasses;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovio.edu.gaokaoyuwen.R;

public class BaseDialog extends Dialog {
	/**
	 * 对话框标题
	 */
	private TextView _tv;
	/**
	 * 自定义布局 容器
	 */
	private LinearLayout _container;
	/**
	 * 标题
	 */
	private String _title;
	/**
	 * 自定义布局
	 */
	private View _view;
	private Context _context;

	public BaseDialog(Context context) {
		super(context);
	}

	/**
	 * Only this constructor stores _context.
	 */
	public BaseDialog(Context context, int att) {
		super(context, att);
		_context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_base);
		_tv = (TextView) findViewById(R.id.dlg_base_title);
		_container = (LinearLayout) findViewById(R.id.dlg_base_customcontainer);
		init();
	}

	/**
	 * 设置标题 string
	 */
	public void setCustomTitle(String s) {
		// Before onCreate _tv is still null, so the title is only stored here and set by init.
		_title = s;
		if (_tv != null) {
			_tv.setText(_title);
		}
	}

	/**
	 * 以 view 形式设置对话框
	 */
	public void setCustomView(View v) {
		_view = v;
		// Before onCreate the view is only stored here and added by init. After onCreate each call
		// adds another child to the container.
		if (_container != null) {
			_container.addView(_view);
		}
	}

	private void init() {
		if (_title != null) {
			_tv.setText(_title);
		}
		if (_view != null) {
			_container.addView(_view);
		}
	}

}
