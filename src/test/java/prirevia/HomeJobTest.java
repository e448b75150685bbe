/*
 * Checks the home screen's title and, for each of the six grid buttons in turn, its label and the
 * screen its touch starts. The ids, labels and screens arrays run in parallel by index.
 */
package prirevia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torvovio.edu.gaokaoyuwen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the home screen's title and its six grid buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {
	@Before
	public void boot() throws Exception {
		Host.boot();
	}

	@Test
	public void eachGridButtonOpensItsScreenOnTouchUp() {
		MyMain main = Host.start(MyMain.class, new Intent());
		assertEquals("高考语文", Host.text(main, R.id.act_base_title_tv));
		int[] ids = { R.id.act_mymain_list, R.id.act_mymain_star, R.id.act_mymain_error,
				R.id.act_mymain_note, R.id.act_mymain_setting, R.id.act_mymain_more };
		String[] labels = { "本地", "在线", "书签", "笔记", "设置", "更多" };
		Class<?>[] screens = { QuesListActivity.class, OnLineActivity.class, ErrorActivity.class,
				NoteActivity.class, MainSetActivity.class, MoreActivity.class };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(labels[i], Host.text(main.findViewById(ids[i]), R.id.view_baseimvtvbtn_tv));
			// A real down-then-up touch goes through the button's touch handling rather than
			// performClick. Each touch queues one started intent, and getNextStartedActivity takes
			// it off the queue, so each pass of the loop sees only its own.
			Host.touch(main.findViewById(ids[i]));
			Intent it = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), it.getComponent().getClassName());
		}
	}
}
