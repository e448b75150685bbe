/*
 * Checks two screens started through Host. The split screen must hold one child per piece that
 * Jsoup-based splitting makes of maindata2.html, and each child's WebView must be loaded with its
 * own piece. A titled screen (NoteActivity) must hold exactly one ad view, with the app id taken
 * from the value server.
 */
package prirevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.mobads.AdView;
import com.torvovio.edu.gaokaoyuwen.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11: the split test screen; J12: the ad that the value server allows on a titled screen. */
@RunWith(RobolectricTestRunner.class)
public class SplitAndAdJobTest {
	@Before
	public void boot() throws Exception {
		Host.boot();
	}

	@Test
	public void splitScreenShowsOneViewPerPiece() {
		TestDivideHtml2DataUnit split = Host.start(TestDivideHtml2DataUnit.class, new Intent());
		ViewGroup parent = (ViewGroup) split.findViewById(R.id.act_testdivide___parent);
		assertEquals(3, parent.getChildCount());
		ArrayList<String> pieces = utils.StringFromRes.getStringArrayViaJsoup(split.getOriHtmlStr("maindata2.html"));
		for (int i = 0; i < 3; i++) {
			// Each child is a group whose first child is the WebView. Robolectric's shadow returns
			// the data last passed to loadDataWithBaseURL.
			WebView web = (WebView) ((ViewGroup) parent.getChildAt(i)).getChildAt(0);
			assertEquals(pieces.get(i), shadowOf(web).getLastLoadDataWithBaseURL().data);
		}
	}

	@Test
	public void titledScreenShowsTheAdWithTheServersId() {
		NoteActivity notes = Host.start(NoteActivity.class, new Intent());
		ViewGroup container = (ViewGroup) notes.findViewById(R.id.act_base_adview);
		assertEquals(1, container.getChildCount());
		assertTrue(container.getChildAt(0) instanceof AdView);
		// appSid is static, so this reads the id that setAppSid was last given.
		assertEquals("stubsid01", AdView.appSid);
	}
}
