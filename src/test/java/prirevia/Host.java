package prirevia;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

/**
 * The host's part in tests and in the launcher: the device (a mounted SD card), the web server
 * (stubs/server), a fresh process for the app's singletons, and running background work to its end.
 */
class Host {
	static PausedExecutorService background;

	static void boot() throws Exception {
		StubServer.start("stubs/server/www");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		// A new process starts with the app's static singletons unset.
		clear(DBMark.class, "instance");
		clear(DBNote.class, "ins");
		clear(DBFileInfo.class, "ins");
		clear(SaveHtmlHelper.class, "instance");
		clear(utils.ValueGetter.class, "instance");
		clear(utils.MessageCallbackManager.class, "instance");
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
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** Starts the activity that the given one asked Android to start, as Android would. */
	static Activity next(Activity from) throws Exception {
		Intent it = shadowOf(from).getNextStartedActivity();
		return start(Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class), it);
	}
}
