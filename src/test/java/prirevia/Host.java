package prirevia;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The host's part in tests and in the launcher: the device (a mounted SD card), the web server
 * (stubs/server), a fresh process for the app's singletons, and running background work to its end.
 */
class Host {
	static PausedExecutorService background;
	private static final HashMap<Activity, ActivityController<?>> screens = new HashMap<>();

	static void boot() throws Exception {
		StubServer.start("stubs/server/www");
		// The app leaves its databases open; the host does not report each one.
		dalvik.system.CloseGuard.setEnabled(false);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		screens.clear();
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		// A new process starts with the app's static singletons unset.
		clear(DBMark.class, "instance");
		clear(DBNote.class, "ins");
		clear(DBFileInfo.class, "ins");
		clear(SaveHtmlHelper.class, "instance");
		clear(utils.ValueGetter.class, "instance");
		clear(utils.MessageCallbackManager.class, "instance");
		QuesActivity.presetDataBundleTag(0);
		QuesActivity.presetDataQuesTag(0);
	}

	private static void clear(Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Runs background tasks and the main looper, timers included, until both are quiet. */
	static void settle() {
		for (int i = 0; i < 50; i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
			if (background.runAll() == 0 && shadowOf(getMainLooper()).isIdle()) {
				return;
			}
		}
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
		screens.put(screen.get(), screen);
		settle();
		return screen.get();
	}

	/** Starts the activity that the given one asked Android to start, as Android would. */
	static Activity next(Activity from) throws Exception {
		Intent it = shadowOf(from).getNextStartedActivity();
		screens.get(from).pause().stop();
		return start(Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class), it);
	}

	/** The screen in front finishes and the one under it comes back, as Android does. */
	static void back(Activity front, Activity under) {
		front.finish();
		screens.get(front).pause();
		screens.get(under).restart().resume();
		screens.remove(front).stop().destroy();
		settle();
	}

	/** A finger down and up on the view. */
	static void touch(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		settle();
	}

	static void click(View v) {
		v.performClick();
		settle();
	}

	static void clickRow(ListView lv, int position) {
		shadowOf(lv).performItemClick(position);
		settle();
	}

	static void longClickRow(ListView lv, int position) {
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, 0);
		settle();
	}

	static String rowText(ListView lv, int position, int textid) {
		View row = lv.getAdapter().getView(position, null, lv);
		return ((TextView) row.findViewById(textid)).getText().toString();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(Object root, int id) {
		View v = root instanceof Activity ? ((Activity) root).findViewById(id)
				: root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
