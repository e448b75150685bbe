/*
 * Launches one activity under Robolectric with native graphics, prints the visible text of its
 * view tree, then draws the decor view into a PNG under target. Host.boot has to come first so the
 * stub server, the mounted storage and fresh singletons are in place. Host.start runs the activity
 * through setup and settles background work before the tree is read.
 */
package prirevia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric: mvn -q test -Dtest=AppLauncher [-Dactivity=prirevia.MyMain].
 * Prints the texts that the screen shows and saves target/ACTIVITY.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	@Test
	public void launch() throws Exception {
		Host.boot();
		String name = System.getProperty("activity", "prirevia.MyMain");
		// asSubclass throws ClassCastException when the named class is not an Activity, so a wrong
		// -Dactivity fails before anything starts.
		Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
		Activity activity = Host.start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
		View decor = activity.getWindow().getDecorView();
		print(decor);
		// The bitmap takes the decor view's laid-out size; createBitmap rejects a width or height
		// of zero.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, for example target/MyMain.png.
		String png = "target/" + cls.getSimpleName() + ".png";
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png);
	}

	private static void print(View v) {
		// isShown also looks at ancestors, so a hidden view and its whole subtree are skipped. The
		// walk is depth-first, and a parent's text prints before its children's.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
