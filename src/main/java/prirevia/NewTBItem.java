/*
 * A toolbar button made of an inflated layout that holds a label and a button, set up from the
 * customtext and imgsrc XML attributes. Each constructor casts its context to Activity and calls
 * init. init inflates the layout into this view and applies the attributes. Click listeners set on
 * the item go to the inner button, not to the layout.
 */
package prirevia;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovio.edu.gaokaoyuwen.R;

public class NewTBItem extends RelativeLayout {

	private String tvtext;

	private Drawable mExampleDrawable;

	private TextPaint mTextPaint;
	private float mTextWidth;
	private float mTextHeight;

	private int mExampleColor = Color.RED;
	private float mExampleDimension = 0;

	private Activity context;

	private Button btn;

	public NewTBItem(Context context) {
		super(context);
		this.context = (Activity) context;
		init(null, 0);
	}

	public NewTBItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = (Activity) context;
		init(attrs, 0);
	}

	@Override
	public void setOnClickListener(View.OnClickListener lis) {
		// Forwards to the inner button, which exists only after init has run in a constructor.
		btn.setOnClickListener(lis);
	}

	public NewTBItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = (Activity) context;
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		// Load attributes

		context.getLayoutInflater().inflate(R.layout.view_newtbitem, this);

		TextView tv = (TextView) findViewById(R.id.view_tb_item_tv);
		btn = (Button) findViewById(R.id.view_tb_item_imv);

		final TypedArray typedArray = getContext().obtainStyledAttributes(
				attrs, R.styleable.NewTBItem, defStyle, 0);

		tvtext = typedArray.getString(R.styleable.NewTBItem_customtext);
		// Without the attribute, the label keeps the text from the layout.
		if (tvtext != null) {
			tv.setText(tvtext);
		}
		
		// A resource id of 0 means the attribute was not given, so the layout's own background
		// stays.
		int imvsrc = typedArray.getResourceId(R.styleable.NewTBItem_imgsrc, 0);
		if (imvsrc != 0) {
			btn.setBackgroundResource(imvsrc);
		}

		typedArray.recycle();

	}
}
