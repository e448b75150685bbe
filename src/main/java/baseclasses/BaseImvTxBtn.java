/*
 * Builds a tile button at runtime. Init inflates a background, an icon and a label into this
 * layout, sizes the background from the screen, and installs a touch listener. That listener
 * darkens the background while pressed and calls the given listener on release. The context must
 * be an Activity, because sizing reads its window manager.
 */
package baseclasses;

import android.app.Activity;
import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovio.edu.gaokaoyuwen.R;

public class BaseImvTxBtn extends LinearLayout {
	private Context _context;

	public BaseImvTxBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
	}

	public BaseImvTxBtn(Context context) {
		super(context);
		_context = context;
	}

	private ImageView _imvimv;
	private TextView _imvbg;
	private TextView _textview;

	/**
	 * 
	 * @param bgresid
	 *            background
	 * @param imvresid
	 *            imv
	 * @param text
	 *            text
	 * @param clicklistener
	 *            listener
	 */
	public void Init(int bgresid, int imvresid, String text,
			DefClickListerner clicklistener) {
		// Inflated with no parent, so the layout's root layout attributes are dropped; each call
		// to Init adds another copy.
		View view = LayoutInflater.from(_context).inflate(
				R.layout.view_baseimvtxbtn, null);
		this.addView(view);
		_imvbg = (TextView) view.findViewById(R.id.view_baseimvtvbtn_bg);
		_imvimv = (ImageView) view.findViewById(R.id.view_baseimvtvbtn_imv);
		_textview = (TextView) view.findViewById(R.id.view_baseimvtvbtn_tv);
		_imvbg.setBackgroundResource(bgresid);
		_imvimv.setImageResource(imvresid);
		_textview.setText(text);
		reSetViewSize(_context);
		setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true on ACTION_DOWN is what makes the view receive the later ACTION_UP
				// that fires the click.
				boolean handled = true;
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:// 手指松开
					clickupAnim();
					if (clicklistener != null)
						clicklistener.onClick();
					break;
				case MotionEvent.ACTION_DOWN:// 手指按下
					clickdownAnim();
					break;
				case MotionEvent.ACTION_CANCEL:// 移开
					clickupAnim();
					break;
				default:
					handled = false;
					break;
				}
				return handled;
			}

			private void clickupAnim() {
				Drawable d = _imvbg.getBackground();
				// Multiplying by white leaves every channel unchanged, which undoes the press
				// tint; the 0x88 in the down filter scales each channel to about 53 percent.
				d.setColorFilter(new LightingColorFilter(0xffffffff, 0x000000));
				_imvbg.setBackgroundDrawable(d);
			}

			private void clickdownAnim() {
				Drawable d = _imvbg.getBackground();
				d.setColorFilter(new LightingColorFilter(0x88888888, 0x000000));
				_imvbg.setBackgroundDrawable(d);
			}
		});
	}

	/**
	 * Works only after Init, since _imvbg is null before it.
	 */
	public void setViewSize(int w, int h) {
		ViewGroup.LayoutParams para;
		para = _imvbg.getLayoutParams();
		para.height = h;
		para.width = w;
		_imvbg.setLayoutParams(para);
	};

	private void reSetViewSize(Context ct) {
		// The background becomes half the screen width and the screen height divided by 3.4; for
		// example, 1080x1920 gives 540x564.
		int w = (((Activity) ct).getWindowManager().getDefaultDisplay()
				.getWidth()) / 2;
		int h = (int) ((((Activity) ct).getWindowManager().getDefaultDisplay()
				.getHeight()) / 3.4);
		setViewSize(w, h);
	};

	public interface DefClickListerner {
		public void onClick();
	}

}
