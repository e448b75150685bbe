/*
 * Two-button segmented control inflated from view_twoseg into this RelativeLayout. Tapping a
 * button first notifies the optional OnSegClick. The tapped button then gets the selected
 * background and white text, and the other gets the unselected background and blue text. Until the
 * first tap, both buttons keep whatever the layout sets.
 */
package prirevia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torvovio.edu.gaokaoyuwen.R;

/**
 *两个按钮的segment
 *1点选
 *2设置文字
 */
public class TwoSegmentView extends RelativeLayout {

	private Button  btn;
	private Drawable mExampleDrawable;

	private TextPaint mTextPaint;
	private float mTextHeight;
	private float mTextWidth;
	private Activity context;
	private Button btnleft;
	private Button btnright;
	private OnSegClick onsegclick;
	private int mExampleColor = Color.RED;
	private float mExampleDimension = 0;
	private String strleft;
	private String strright;
	private String tvtext;
	public TwoSegmentView(Context context) {
		super(context);
		// Every constructor casts the context to Activity to reach its layout inflater, so a
		// non-Activity context throws ClassCastException.
		this.context=(Activity) context;
		init(null, 0);
	}

	public TwoSegmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=(Activity) context;
		init(attrs, 0);
	}

	public TwoSegmentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=(Activity) context;
		init(attrs, defStyle);
	}
	
	/**
	 * 设置点击事件
	 */
	@Override
	public void setOnClickListener(android.view.View.OnClickListener lis) {
		// Applies to the whole view, not to the two buttons, which keep the listeners set in init.
		super.setOnClickListener(lis);
	}

	private void init(AttributeSet attrs, int defStyle) {
		//buildlayout
		context.getLayoutInflater().inflate(R.layout.view_twoseg,this);
			// init runs in every constructor, so these buttons exist before setLeftText,
			// setrightText or any tap.
			btnleft=(Button) findViewById(R.id.view_seg_left);
			btnright=(Button) findViewById(R.id.view_seg_right);
		//init onclickevent
			btnleft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The callback runs before the look changes, and a null callback only skips
					// the notice.
					if(onsegclick!=null)
						onsegclick.onleftclick();
					btnleft.setBackgroundResource(R.drawable.seg_left_s);
					btnright.setBackgroundResource(R.drawable.seg_right_us);
					btnleft.setTextColor(Color.rgb(255, 255, 255));
					btnright.setTextColor(Color.rgb(0x55, 0x99, 0xff));
					
				}
			});
			btnright.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onsegclick!=null)
						onsegclick.onrightclick();
					btnleft.setBackgroundResource(R.drawable.seg_left_us);
					btnright.setBackgroundResource(R.drawable.seg_right_s);
					btnright.setTextColor(Color.rgb(255, 255, 255));
					btnleft.setTextColor(Color.rgb(0x55, 0x99, 0xff));
				}
			});
	}
	public void setLeftText(String str){
		btnleft.setText(str);
	}
	public void setrightText(String str){
		btnright.setText(str);
	}
	public void setOnSegClick(OnSegClick seg){
		onsegclick=seg;
	}
	/**
	 * Callbacks for the two taps; the interface is package-private, so implementers must sit in
	 * this package.
	 */
	interface OnSegClick {
		public void onleftclick();
		public void onrightclick();
	}
}
