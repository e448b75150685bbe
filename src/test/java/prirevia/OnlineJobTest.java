/*
 * Runs against the stub web server that Host.boot starts. The first test checks the two rows from
 * the server's file list and their shown names recorded in DBFileInfo, and that a tap starts the
 * reader with the filename, title and isfromonline extras. The second test steps the background
 * executor and the main looper separately to see when the list's data changes.
 */
package prirevia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvovio.edu.gaokaoyuwen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J3: the server's file list, one row each, recorded in DBFileInfo; a tap opens the reader online. */
@RunWith(RobolectricTestRunner.class)
public class OnlineJobTest {
	@Before
	public void boot() throws Exception {
		Host.boot();
	}

	@Test
	public void listsTheServersFilesAndOpensOneOnline() {
		OnLineActivity online = Host.start(OnLineActivity.class, new Intent());
		ListView lv = (ListView) online.getCustomView();
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("在线试卷一", Host.rowText(lv, 0, R.id.act_qustlist_lvitem_imv_tv));
		assertEquals("在线试卷二", Host.rowText(lv, 1, R.id.act_qustlist_lvitem_imv_tv));
		// The fetch also records each file's shown name, which can then be looked up by file name.
		assertEquals("在线试卷二",
				DBFileInfo.getIns(RuntimeEnvironment.getApplication()).getfileshownameofFN("online2.html"));

		Host.clickRow(lv, 1);
		Intent it = shadowOf(online).getNextStartedActivity();
		assertEquals(ViewHtmlActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("online2.html", it.getStringExtra("filename"));
		assertEquals("在线试卷二", it.getStringExtra("title"));
		// isfromonline is passed as the string "true", not as a boolean extra.
		assertEquals("true", it.getStringExtra("isfromonline"));
	}

	@Test
	public void rowsChangeOnTheMainThreadOnlyAndRecycledRowsShowTheirOwnName() {
		// Built without Host.start, so no background or main-looper work has run yet.
		OnLineActivity online = Robolectric.buildActivity(OnLineActivity.class, new Intent()).setup().get();
		ListView lv = (ListView) online.getCustomView();
		// The fetch ends off the main thread; the list's data changes when its result gets there.
		Host.background.runAll();
		// The fetch has finished on the background executor, but its result has not reached the
		// main thread, so the adapter is still empty.
		assertEquals(0, lv.getAdapter().getCount());
		Host.settle();
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		// Row 0's view is passed as convertView for position 1, so a recycled row has to be bound
		// to position 1's own name.
		TextView name = (TextView) lv.getAdapter().getView(1, row, lv).findViewById(R.id.act_qustlist_lvitem_imv_tv);
		assertEquals("在线试卷二", name.getText().toString());
	}
}
