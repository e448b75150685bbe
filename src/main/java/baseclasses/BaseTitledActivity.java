/*
 * Base screen with a title bar, a wait overlay and an area for each subclass's own content.
 * onCreate applies a light theme, loads the shared layout, looks up its views and makes the title
 * icon close the screen; subclasses then place content through setcustomLayout. The title bar and
 * the strip below it slide out and back in, and _titletoggled records which of those two
 * animations ended last. The wait overlay is added by showWaitView and removed when a
 * "removewaitview" message arrives, once onResume has bound that message.
 */
package baseclasses;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvovio.edu.gaokaoyuwen.R;

import utils.MessageCallbackManager;

public class BaseTitledActivity extends Activity {
	/**
	 * 控件
	 */
	private TextView _titletv;
	/**
	 * 控件
	 */
	private FrameLayout _viewContainer;
	/**
	 * 控件
	 */
	private LinearLayout _title;
	/**
	 * 控件
	 */
	private LinearLayout _titlewave;

	/**
	 * 控件
	 */
	private ScrollView _scrollviewContainer;
	/**
	 * 标题栏是否收起
	 */
	private boolean _titletoggled = false;

	/**
	 * 标题栏图标
	 */
	private BaseImageBtn _icon;
	/**
	 * 子类自定义布局view parent
	 */
	public LinearLayout _customlytparent;

	/**
	 * 子类自定义布局view
	 */
	private View _customView;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// theme
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			// Set before super.onCreate so the theme is in place when the window is created.
			this.setTheme(android.R.style.Theme_Light);
		} else {
			this.setTheme(android.R.style.Theme_Holo_Light);
		}
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_base);
		findViews();
		// Subclasses may call initActIcon again to replace this default close action.
		initActIcon(R.drawable.act_base_titlebar_quit, new BaseImageBtn.DefClickListerner() {
			public void onClick() {
				getActivity().finish();
			}
		});
	}

	/**
	 * Inflated once in findViews and reused: showWaitView adds it to _viewContainer, and the
	 * "removewaitview" message takes it out again.
	 */
	private RelativeLayout waitView;

	private void findViews() {
		_titletv = (TextView) findViewById(R.id.act_base_title_tv);
		_icon = (BaseImageBtn) findViewById(R.id.act_base_title_imv);
		_customlytparent = (LinearLayout) findViewById(R.id.act_base_customlyt);
		_viewContainer = (FrameLayout) findViewById(R.id.act_base_viewcontainer);
		_title = (LinearLayout) findViewById(R.id.act_base_title);
		_titlewave = (LinearLayout) findViewById(R.id.act_base_belowtitle_wave);
		_scrollviewContainer = (ScrollView) findViewById(R.id.act_base_customlyt_scrollview);
		// 加载
		waitView = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.waitview, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen in front holds "removewaitview".
		MessageCallbackManager.getInstance().bindMessage("removewaitview",
				new MessageCallbackManager.MessageListener() {
					@Override
					public void onMessageReceive(Bundle data) {
						// Removing a view that is not a child does nothing, so the message has no
						// effect when no wait view is shown.
						_viewContainer.removeView(waitView);
					}
				});
	}

	/**
	 * 获取 scroll view
	 * 
	 * @return
	 */
	public ScrollView getContainer() {
		return _scrollviewContainer;
	}

	/**
	 * 为toview绑定滚动事件
	 * 
	 * 往上滚动 隐藏头，向下滚动 显示头
	 */
	public void addOnScrollEvent() {
		_scrollviewContainer.setOnTouchListener(new View.OnTouchListener() {

			float y1;
			float y2;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A swipe up, where the finger lifts higher than it landed, hides the title; any
				// other lift, a plain tap included, shows it. Other events return false and go on
				// to the scroll view.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					y1 = event.getY();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					y2 = event.getY();
					if (y2 < y1) {
						titleFadeOut();
					} else {
						titleFadeIn();
					}
				} else {
					return false;
				}
				return true;
			}
		});
	}

	/**
	 * 修改view高度
	 */
	private void modifyChildViewHeight(View v) {
		// MATCH_PARENT in both directions; the params type is LinearLayout's because
		// _customlytparent is a LinearLayout.
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		v.setLayoutParams(para);
	}

	/**
	 * 加载子类自定义layout
	 * 
	 * @param resid
	 */
	public void setcustomLayout(int resid) {
		// Inflated with no parent, so the resource's root layout attributes are replaced by
		// modifyChildViewHeight; each call adds one more child, and getCustomView returns the
		// latest.
		View view = LayoutInflater.from(this).inflate(resid, null);
		_customlytparent.addView(view);
		modifyChildViewHeight(view);
		_customView = view;
	}

	/**
	 * 加载子类自定义view
	 */
	public void setcustomLayout(View view) {
		_customlytparent.addView(view);
		modifyChildViewHeight(view);
		_customView = view;
	}

	/**
	 * 包装父类 addview方法
	 * 
	 * @param v
	 */
	public void addFrameView(View v) {
		_viewContainer.addView(v);
	}

	/**
	 * Takes a String, so it overloads Activity.setTitle rather than overriding it, and it changes
	 * only the custom title text.
	 */
	public void setTitle(String str) {
		_titletv.setText(str);
	}

	public void initActIcon(int resid, BaseImageBtn.DefClickListerner listener) {
		_icon.Init(resid, listener);
	}

	public View getCustomView() {
		return _customView;
	}

	/**
	 * 设置listview选中、分割线默认样式
	 */
	public static void setListViewSelector(ListView listview) {
		listview.setSelector(R.drawable.empty);
		listview.setDividerHeight(0);
	}

	/**
	 * Lets anonymous listeners reach the activity, since this inside them means the listener.
	 */
	public Activity getActivity() {
		return this;
	}

	/**
	 * 标题栏淡出
	 */
	public void titleFadeOut() {
		if (_titletoggled)// 标题栏隐藏 直接return
			return;
		// Both bars move up by their combined height, for example 96 + 12 = 108 px, over 500 ms,
		// and become GONE only when the animation ends, which is also when _titletoggled changes.
		int h = _title.getHeight() + _titlewave.getHeight();
		Log.i("BaseTitledActivity", "h" + h);

		// 位移渐隐
		TranslateAnimation myAnimation_fadeout = new TranslateAnimation(0, 0,
				0, -h);
		myAnimation_fadeout.setDuration(500);
		myAnimation_fadeout.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				_title.setVisibility(View.GONE);
				_titlewave.setVisibility(View.GONE);
				_titletoggled = true;
			}
		});
		// One animation object drives both views, so they move together.
		_title.startAnimation(myAnimation_fadeout);
		_titlewave.startAnimation(myAnimation_fadeout);

	}

	/**
	 * 标题栏淡入
	 */
	public void titleFadeIn() {

		if (!_titletoggled)// 标题栏显示 直接return
			return;
		int h = _title.getHeight() + _titlewave.getHeight();
		Log.i("BaseTitledActivity", "h" + h);

		// 位移渐隐
		TranslateAnimation myAnimation_fadeout = new TranslateAnimation(0, 0,
				0, h);
		myAnimation_fadeout.setDuration(500);
		myAnimation_fadeout.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				_title.setVisibility(View.VISIBLE);
				_titlewave.setVisibility(View.VISIBLE);
				_titletoggled = false;
			}
		});
		// A GONE view is not drawn, so its animation would never run or end.
		_title.setVisibility(View.VISIBLE);
		_titlewave.setVisibility(View.VISIBLE);
		_title.startAnimation(myAnimation_fadeout);
		_titlewave.startAnimation(myAnimation_fadeout);
	}

	/**
	 * Adding a view that already has a parent throws IllegalStateException, so this must not run
	 * again before the overlay is removed.
	 */
	public void showWaitView() {
		_viewContainer.addView(waitView);
	}

	/**
	 * 滚动到顶部
	 * 
	 */
	public void scrolltoTop() {
		// Posting defers the scroll until queued layout work has run, so content that was just
		// added is in place before the view scrolls to the top.
		_scrollviewContainer.post(new Runnable() {
			public void run() {
				_scrollviewContainer.scrollTo(0, 0);
			}
		});
	}
}
