/*
 * A toolbar of five NewTBItem buttons: the tool item collapses and expands the other four, and the
 * done item's label shows download progress. isToogled holds the state and is true while the four
 * items are hidden. init inflates the layout, wires the tool item and collapses the bar at once,
 * so the bar starts with only the tool item visible. It also binds the "downloadprogress" message
 * to setDownLoadPercent. Collapse and expand either set visibility at once or slide every item,
 * flipping isToogled in each animation's end callback.
 */
package prirevia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovio.edu.gaokaoyuwen.R;

import utils.MessageCallbackManager;
import utils.UtilStaticMethod;

public class NewToolBar extends RelativeLayout {

	private Drawable mExampleDrawable;
	private String mExampleString;
	private TextPaint mTextPaint;
	private float mTextWidth;
	private float mTextHeight;

	private int mExampleColor = Color.RED;
	private float mExampleDimension = 0;

	private NewTBItem item_tool;
	private NewTBItem item_note;
	private NewTBItem item_done;
	private NewTBItem item_search;
	private NewTBItem item_star;

	/**
	 * Duration of each slide, in milliseconds.
	 */
	private int AnimTime = 500;

	private boolean allowAnim = true;

	private Activity context;

	public NewToolBar(Context context) {
		super(context);
		this.context = (Activity) context;
		init(null, 0);
	}

	public NewToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = (Activity) context;
		init(attrs, 0);
	}

	public NewToolBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = (Activity) context;
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		context.getLayoutInflater().inflate(R.layout.newtoolbar, this);

		item_tool = (NewTBItem) findViewById(R.id.newtoolbar_tool);
		item_note = (NewTBItem) findViewById(R.id.newtoolbar_note);
		item_star = (NewTBItem) findViewById(R.id.newtoolbar_star);
		item_done = (NewTBItem) findViewById(R.id.newtoolbar_done);
		item_search = (NewTBItem) findViewById(R.id.newtoolbar_search);

		item_tool.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes false, so a click toggles without animation.
				toogleToolBar(false);
			}
		});
		// isToogled starts false, so this call takes the fade-out branch, hides the four items and
		// sets isToogled to true.
		toogleToolBar(false);

		MessageCallbackManager.getInstance().bindMessage("downloadprogress",
				new MessageCallbackManager.MessageListener() {
					@Override
					public void onMessageReceive(Bundle data) {
						// The Bundle should carry a float under "progress"; getFloat yields 0 when
						// the key is missing.
						float progress = data.getFloat("progress");
						setDownLoadPercent(progress);
					}
				});

	}

	private enum AnimType {
		Out, In
	};

	private boolean isToogled = false;

	/**
	 * isToogled picks the direction: hidden items are brought back and shown items are hidden.
	 * allowanim picks the immediate path or the sliding path.
	 */
	public void toogleToolBar(boolean allowanim) {
		if (isToogled) {
			toolbarFadeIn(allowanim);
		} else {
			toolbarFadeOut(allowanim);
		}

	}

	private void toolbarFadeOut(boolean allowanim) {
		// The tool item is not hidden here, so it stays available to expand the bar again.
		if (!allowanim) {
			item_note.setVisibility(View.GONE);
			item_star.setVisibility(View.GONE);
			item_done.setVisibility(View.GONE);
			item_search.setVisibility(View.GONE);
			isToogled = true;
		} else {
			// The tool item slides as well. Each of the five end callbacks sets isToogled, and the
			// tool item's callback leaves it visible.
			animateView(item_tool, AnimType.Out);
			animateView(item_note, AnimType.Out);
			animateView(item_star, AnimType.Out);
			animateView(item_done, AnimType.Out);
			animateView(item_search, AnimType.Out);
		}
	}

	private void toolbarFadeIn(boolean allowanim) {
		if (!allowanim) {
			item_note.setVisibility(View.VISIBLE);
			item_star.setVisibility(View.VISIBLE);
			item_done.setVisibility(View.VISIBLE);
			item_search.setVisibility(View.VISIBLE);
			isToogled = false;

		} else {
			animateView(item_tool, AnimType.In);
			animateView(item_note, AnimType.In);
			animateView(item_star, AnimType.In);
			animateView(item_done, AnimType.In);
			animateView(item_search, AnimType.In);
		}
	}

	private void animateView(View v, final AnimType type) {
		int tleft = v.getLeft();
		int twidth = v.getWidth();

		RelativeLayout.LayoutParams paras = (LayoutParams) item_tool.getLayoutParams();
		int lm = paras.leftMargin;
		// All items share one slide distance, the tool item's left edge plus its left margin. For
		// example, a left of 12 px and a margin of 8 px gives 20 px, so Out moves each item 20 px
		// to the left.
		int animdis = item_tool.getLeft() + lm;

		final View view = v;

		if (type == AnimType.Out) {
			TranslateAnimation myAnimation = new TranslateAnimation(0.0f,
					-animdis, 0.0f, 0.0f);
			myAnimation.setDuration(AnimTime);
			myAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Only the four other items become GONE; the tool item stays after sliding
					// out.
					if (view.getId() != R.id.newtoolbar_tool) {
						view.setVisibility(View.GONE);
					}
					isToogled = true;
				}
			});
			v.startAnimation(myAnimation);
		} else if (type == AnimType.In) {
			v.setLeft(-animdis);
			// A GONE view is not drawn, so its animation would never run or end.
			v.setVisibility(View.VISIBLE);
			TranslateAnimation myAnimation = new TranslateAnimation(0.0f,
					animdis, 0.0f, 0.0f);
			myAnimation.setDuration(AnimTime);
			myAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.VISIBLE);
					isToogled = false;
				}
			});
			v.startAnimation(myAnimation);
		}

	}

	public void setCallBackAdapter(ToolBarCallBackAdapter adapter) {
		// Index 0 goes to note, 1 to star, 2 to search and 3 to done. The adapter must supply a
		// listener for each of these indexes.
		item_note.setOnClickListener(adapter.getOnClickListener(0));
		item_star.setOnClickListener(adapter.getOnClickListener(1));
		item_search.setOnClickListener(adapter.getOnClickListener(2));
		item_done.setOnClickListener(adapter.getOnClickListener(3));
	}

	public void setDownLoadPercent(float percent) {
		// The formatted string replaces the done item's label, overwriting any customtext given in
		// XML.
		String text = UtilStaticMethod.makeMarkPercentStr(percent);
		TextView tv = (TextView) item_done
				.findViewById(R.id.view_tb_item_tv);
		tv.setText(text);
	}

}
