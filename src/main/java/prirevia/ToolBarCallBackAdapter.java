/*
 * Contract a toolbar adapter reads: a slot count, plus a click listener set and fetched per index.
 */
package prirevia;

import android.view.View;

/**
 * 作为toolbaradapter的适用者对象
 *
 */
public abstract class ToolBarCallBackAdapter {
	public abstract int getNum();
	public abstract void setOnClickListener(int index,View.OnClickListener lis);
	public abstract View.OnClickListener getOnClickListener(int index);
}
