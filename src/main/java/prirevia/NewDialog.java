/*
 * A borderless dialog with a close button and a container for caller views, plus a static builder
 * for a two-button confirm dialog. onCreate sets up the content layout and the container, and it
 * runs on the first show(), so setcustomLayout only works after that. TwoBtnDlgBuilder shows a
 * dialog first and then swaps in its own layout. Each of its buttons runs the callback and then
 * dismisses.
 */
package prirevia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovio.edu.gaokaoyuwen.R;

public class NewDialog extends Dialog {

	private Context context;

	RelativeLayout viewcontainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The title feature has to be requested before any content is set, which is why this step
		// comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.dlg_body);

		Button btnclose = (Button) findViewById(R.id.dlg_body_btn_close);
		btnclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewDialog.this.dismiss();
			}
		});

		viewcontainer = (RelativeLayout) findViewById(R.id.dlg_body_container);

	}

	public NewDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public void setcustomLayout(View v) {
		viewcontainer.addView(v);
	}

	public void setcustomLayout(int id) {
		// This overload casts the stored context, so the dialog must have been built with an
		// Activity.
		View view = ((Activity) context).getLayoutInflater().inflate(id, null);
		viewcontainer.addView(view);
	}

	public interface TwoBtnDlgBuilderCallback {
		void left();

		void right();
	}

	public static Dialog TwoBtnDlgBuilder(Activity context, String[] strs,
			final TwoBtnDlgBuilderCallback callback) {
		final NewDialog ret = new NewDialog(context, R.style.selectorDialog);
		// show() runs onCreate with the dlg_body layout; the setContentView below then replaces
		// that layout with the two-button view.
		ret.show();
		View view = context.getLayoutInflater().inflate(R.layout.twobtndlg,
				null);

		ret.setContentView(view);

		Button btnleft = (Button) view.findViewById(R.id.twobtndlg_btnleft);
		Button btnright = (Button) view.findViewById(R.id.twobtndlg_btnright);
		TextView tv = (TextView) view.findViewById(R.id.twobtndlg_tv);

		// strs needs at least three entries: the left label, the right label, then the message.
		btnleft.setText(strs[0]);
		btnright.setText(strs[1]);
		tv.setText(strs[2]);

		btnleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.left();
				ret.dismiss();
			}
		});

		btnright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.right();
				ret.dismiss();
			}
		});

		return ret;

	}
}
