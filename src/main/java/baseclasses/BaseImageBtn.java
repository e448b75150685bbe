package baseclasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Image-only sibling of BaseImvTxBtn: the image is the button's background, and the word on it
 * comes from the layout.
 */
public class BaseImageBtn extends Button {

	public BaseImageBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseImageBtn(Context context) {
		super(context);
	}

	public void Init(int resid, DefClickListerner listener) {
		setBackgroundResource(resid);
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null)
					listener.onClick();
			}
		});
	}

	public interface DefClickListerner {
		public void onClick();
	}

}
