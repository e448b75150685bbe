/*
 * Robolectric tests that fix the rules the screens depend on: how bundle and question tags map to
 * names and answer letters, how divided text and question keys are split, how question data
 * behaves past its first and last item, and how each database store treats a repeated or unknown
 * key. Every test runs after Host.boot(). The mark and value tests call Host.settle() between the
 * work and the assertions.
 */
package prirevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.ValueGetter;

/** The rules that the jobs rest on: bundles and answers, question keys, edges, the stores. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * Application context, read in boot() after Host.boot(). It is handed to the stores and to
	 * WebViewDatas.Create.
	 */
	private Context app;

	@Before
	public void boot() throws Exception {
		Host.boot();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void bundleNamesAndAnswersFollowTheTags() {
		// The expected values fit bundle b naming the range 20b+1 to 20b+20. Answers come from a
		// {bundle, question} pair: {4, 19} gives D and {1, 0} gives B.
		assertEquals("D", DataBundleNameRelatiedTools.GetAnwserByTags(new int[] { 4, 19 }));
		assertEquals("B", DataBundleNameRelatiedTools.GetAnwserByTags(new int[] { 1, 0 }));
		// A bundle tag of 5 is expected to give the empty string, not an exception.
		assertEquals("", DataBundleNameRelatiedTools.GetAnwserByTags(new int[] { 5, 0 }));
		// Bundle 2 is named 41-60, and question index 4 is shown as 41 + 4 = 45 after two spaces.
		// For tag 7 only 4 + 1 = 5 is expected, with no range.
		assertEquals("41-60  45", DataBundleNameRelatiedTools.intstoShowString(new int[] { 2, 4 }));
		assertEquals("5", DataBundleNameRelatiedTools.intstoShowString(new int[] { 7, 4 }));
		assertEquals("81-100", DataBundleNameRelatiedTools.getBundleDataNameByTag(4));
		assertEquals("", DataBundleNameRelatiedTools.getBundleDataNameByTag(-1));
	}

	@Test
	public void dividedTextSplitsAtEachWholeDivider() {
		// The divider is DIVIDER written five times in a row.
		String d = "DIVIDERDIVIDERDIVIDERDIVIDERDIVIDER";
		// The text before the first divider ("a") and the empty tail after the last one are both
		// dropped, leaving only b and c.
		assertEquals(Arrays.asList("b", "c"), utils.StringFromRes.getStringArray("a" + d + "b" + d + "c" + d));
	}

	@Test
	public void questionKeysParseToBundleAndNumber() {
		MarkActivity marks = new MarkActivity();
		// The first two numbers between underscores are taken, so the prefix x and the trailing 9
		// are ignored. Text with no tags gives {0, 0}.
		assertArrayEquals(new int[] { 3, 12 }, marks.getBundleandQuesTagbyStr("_3_12_"));
		assertArrayEquals(new int[] { 12, 34 }, marks.getBundleandQuesTagbyStr("x_12_34_9"));
		assertArrayEquals(new int[] { 0, 0 }, marks.getBundleandQuesTagbyStr("no tags"));
	}

	@Test
	public void questionDataStopsAtItsEdgesAndUnknownBundlesAreEmpty() {
		final ArrayList<String> edges = new ArrayList<String>();
		WebViewDatas.OutOfEdgeListener listener = new WebViewDatas.OutOfEdgeListener() {
			public void outofFirst() {
				edges.add("first");
			}

			public void outofEnd() {
				edges.add("end");
			}
		};
		// Bundle 3 holds three questions. getForeHead at the start returns EMPTY and fires
		// outofFirst. getViaIndex(2) returns the question numbered "3. " and leaves the cursor at
		// 2, so getNext returns EMPTY and fires outofEnd. Index 3 is out of range and fires
		// outofEnd again.
		WebViewDatas datas = WebViewDatas.Create(3, app, listener);
		assertEquals(3, datas.getSum());
		assertEquals(WebViewDatas.EMPTY, datas.getForeHead());
		assertTrue(datas.getViaIndex(2).contains("3. "));
		assertEquals(WebViewDatas.EMPTY, datas.getNext());
		assertEquals(2, datas.getCurcos());
		assertEquals(WebViewDatas.EMPTY, datas.getViaIndex(3));
		assertEquals(Arrays.asList("first", "end", "end"), edges);

		// Bundle 9 yields a WebViewDatasNull. Its getNext gives EMPTY without calling the
		// listener, so the edge count stays at 3.
		WebViewDatas none = WebViewDatas.Create(9, app, listener);
		assertTrue(none instanceof WebViewDatasNull);
		assertEquals(WebViewDatas.EMPTY, none.getNext());
		assertEquals(3, edges.size());
	}

	@Test
	public void storesKeepOneRowPerKey() {
		DBFileInfo files = DBFileInfo.getIns(app);
		// A second add for the same file name keeps one row, and the first show name stays. An
		// unknown file gives the empty string.
		files.addFileInfo("第一次", "p.html", "", "");
		files.addFileInfo("第二次", "p.html", "", "");
		assertEquals(1, files.getMarkByFname("p.html").size());
		assertEquals("第一次", files.getfileshownameofFN("p.html"));
		assertEquals("", files.getfileshownameofFN("none.html"));

		// A fresh note store lists only the default notebook.
		new DBNote(app);
		assertEquals(Arrays.asList("默认笔记本"), DBNote.getInstance(app).getAllNoteName());

		MarkManager marks = new MarkManager(app);
		marks.insertAMarkData("_0_1_");
		// Inserting the same key twice keeps a single row.
		marks.insertAMarkData("_0_1_");
		assertEquals(1, marks.getAllMarkData().size());

		ErrorManager errors = new ErrorManager(app);
		errors.insertAMarkData("_0_1_");
		errors.insertAMarkData("_0_1_");
		// Deleting a key that was never inserted leaves the existing row in place.
		errors.delectAMarkData("_0_2_");
		assertEquals(1, errors.getAllErrorData().size());

		NoteManager notes = new NoteManager(app);
		notes.insertorChangeANote("_0_1_", "甲");
		// A second write to the same key replaces the text. The default note is listed ahead of
		// the added key.
		notes.insertorChangeANote("_0_1_", "乙");
		assertEquals("乙", notes.getANoteByName("_0_1_"));
		assertEquals(Arrays.asList("默认笔记", "_0_1_"), notes.getAllNote());
	}

	@Test
	public void markDeleteRemovesEveryMarkAtThatPosition() {
		DBMark db = DBMark.getInstance(app);
		DBMark.AfterDo none = new DBMark.AfterDo() {
			public void callback() {
			}
		};
		// Marks are stored at positions 0.100 and 0.200. Deleting by position 0.100 clears a.html,
		// while 0.900 matches nothing, leaving b.html's one mark.
		db.addAMark("甲", "a.html", "0.100", "", "2026-01-01 08:00", none);
		db.addAMark("乙", "b.html", "0.200", "", "2026-01-01 09:00", none);
		Host.settle();
		db.delectARecord("0.100");
		db.delectARecord("0.900");
		assertEquals(0, db.getMarkByFname("a.html").size());
		assertEquals(1, db.getAllMark("date").size());
	}

	@Test
	public void valueGetterFallsBackToTheDefaultForAFieldTheServerLacks() {
		// ValueGetter is given a set-up Activity built by Robolectric rather than the application
		// context.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final String[] got = new String[2];
		// Asks for two fields with defaults d1 and d2. The known field is expected to come back as
		// true, and the unknown one falls back to d2.
		ValueGetter.getInstance(activity).getValue(new String[] { "isshowad", "nosuchfield" },
				new String[] { "d1", "d2" }, new ValueGetter.OnGetValueListener() {
					public void OnValueGetted(String[] ret) {
						got[0] = ret[0];
						got[1] = ret[1];
					}

					// Left empty: a failure would leave got unset and fail the assertion.
					public void OnFailed(String[] def) {
					}

					public void onWhichKey(String key, String value) {
					}
				});
		Host.settle();
		assertArrayEquals(new String[] { "true", "d2" }, got);
	}
}
