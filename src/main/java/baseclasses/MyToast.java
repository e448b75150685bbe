/*
 * The static factory stores context, text and duration in shared static fields, and show(boolean)
 * builds and shows a new toast from them only when its flag is true.
 */
package baseclasses;

import android.content.Context;
import android.widget.Toast;

public class MyToast extends Toast {
	private static Context context;
	private static String text;
	private static int time;
	public MyToast(Context context) {
		super(context);
	}
	
	public void show(boolean dosth){
		if(dosth){
			Toast.makeText(context, text, time).show();
		}
			
	}
	
	public static MyToast maketext(Context mcontext, String mtext, int mtime){
		context = mcontext;
		text = mtext;
		time = mtime;
		return new MyToast(context);
	}
	

}
