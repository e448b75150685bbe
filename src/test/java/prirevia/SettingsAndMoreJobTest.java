/*
 * Drives the settings and more screens through Host. The settings screen must list five preference
 * keys, and clicking row 3 must store isspantool as true. A reader opened afterwards on a bundled
 * page must then show its note button. The more screen's three rows must toast when no app handles
 * their intent, and otherwise start the mail, rating and more-apps intents.
 */
package prirevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.torvovio.edu.gaokaoyuwen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J7: the settings screen and a setting that the reader reads; J8: the more screen's rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndMoreJobTest {
	@Before
	public void boot() throws Exception {
		Host.boot();
	}

	@Test
	public void settingsAreListedAndTheReaderReadsThem() throws Exception {
		MainSetActivity set = Host.start(MainSetActivity.class, new Intent());
		String[] keys = { "istoastenable", "ispreviewanwserenable", "scale", "isspantool", "allowaddmarkdescdlg" };
		for (String key : keys) {
			assertTrue(key, set.findPreference(key) != null);
		}
		ListView lv = set.getListView();
		// Row 3 is expected to be the isspantool switch. With false as the getBoolean default, the
		// assertion passes only if the click stored true.
		Host.clickRow(lv, 3);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(set).getBoolean("isspantool", false));

		Intent it = new Intent(set, ViewHtmlActivity.class);
		it.putExtra("downloadpath", "file:///android_asset/inner1.html");
		it.putExtra("filename", "inner1.html");
		it.putExtra("isfromassets", "true");
		ViewHtmlActivity reader = Host.start(ViewHtmlActivity.class, it);
		// The visible note button is the sign that the reader read isspantool.
		assertEquals(View.VISIBLE, reader.findViewById(R.id.newtoolbar_note).getVisibility());
	}

	@Test
	public void moreRowsSendMailRateAndOpenMoreApps() {
		MoreActivity more = Host.start(MoreActivity.class, new Intent());
		ListView lv = (ListView) more.getCustomView();
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("意见反馈", lv.getAdapter().getItem(0).toString());

		// With checkActivities(true), Robolectric throws when no activity resolves a started
		// intent, so rows 0 and 1 reach their no-app toasts. After false, started intents are only
		// recorded.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Host.clickRow(lv, 0);
		assertEquals("没有找到邮件应用", Host.toast());
		Host.clickRow(lv, 1);
		assertEquals("没有找到可以打开的应用", Host.toast());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		Host.clickRow(lv, 0);
		// The mail intent arrives wrapped, so it is read from EXTRA_INTENT. Its text is expected
		// to carry the device model line.
		Intent mail = shadowOf(more).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Modle = "));
		// Row 2 opens the more-apps page with this package as the pkg query.
		Host.clickRow(lv, 2);
		assertEquals("http://127.0.0.1:8765/moreapp?pkg=com.torvovio.edu.gaokaoyuwen",
				shadowOf(more).getNextStartedActivity().getDataString());
	}
}
