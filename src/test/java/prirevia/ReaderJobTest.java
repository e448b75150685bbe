/*
 * Drives ViewHtmlActivity, the reader, opened from the local list or with online extras. The tests
 * check the page URL, the toolbar fold, keyword search across successive hits up to the end,
 * bookmarks stored as a scroll fraction and jumped back to, notebooks and their text, and
 * downloading an online page with its image. toolbarItem, search and tallPage are shared steps,
 * and each one settles the background and main-looper work before the checks run.
 */
package prirevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.torvovio.edu.gaokaoyuwen.R;

import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J4 and its toolbar jobs: search (J4a), bookmarks (J4b), notes (J4c), download (J4d). */
@RunWith(RobolectricTestRunner.class)
public class ReaderJobTest {
	@Before
	public void boot() throws Exception {
		Host.boot();
	}

	/**
	 * Row 0 and row 1 of the local list are built-in pages; a page downloaded earlier in the same
	 * test appears as row 2.
	 */
	private static ViewHtmlActivity openLocal(int row) throws Exception {
		QuesListActivity list = Host.start(QuesListActivity.class, new Intent());
		Host.clickRow((ListView) list.getCustomView(), row);
		return (ViewHtmlActivity) Host.next(list);
	}

	private static void toolbarItem(ViewHtmlActivity reader, int item) {
		// A toolbar item is a compound view, and the click goes to its image child.
		Host.click(reader.findViewById(item).findViewById(R.id.view_tb_item_imv));
	}

	private static void search(ViewHtmlActivity reader, String keyword) {
		toolbarItem(reader, R.id.newtoolbar_search);
		// The latest dialog is the search dialog just opened by the toolbar item.
		Dialog dlg = Host.dialog();
		((EditText) dlg.findViewById(R.id.dlg_search_edt)).setText(keyword);
		Host.click(dlg.findViewById(R.id.dlg_search_btn));
	}

	@Test
	public void showsThePageAndFoldsTheToolbar() throws Exception {
		ViewHtmlActivity reader = openLocal(0);
		assertEquals("现代文阅读", Host.text(reader, R.id.act_base_title_tv));
		WebView web = (WebView) reader.getCustomView();
		// Built-in pages load by asset URL, with no copy made on storage.
		assertEquals("file:///android_asset/inner1.html", shadowOf(web).getLastLoadedUrl());
		View note = reader.findViewById(R.id.newtoolbar_note);
		// The note item starts folded away. The tool item shows it together with the download
		// item, and a second tap folds them again.
		assertEquals(View.GONE, note.getVisibility());
		toolbarItem(reader, R.id.newtoolbar_tool);
		assertEquals(View.VISIBLE, note.getVisibility());
		assertEquals(View.VISIBLE, reader.findViewById(R.id.newtoolbar_done).getVisibility());
		toolbarItem(reader, R.id.newtoolbar_tool);
		assertEquals(View.GONE, note.getVisibility());
	}

	@Test
	public void searchFindsEachHitThenRunsOffTheEnd() throws Exception {
		ViewHtmlActivity reader = openLocal(0);
		search(reader, "");
		assertEquals("请输入关键字", Host.toast());
		search(reader, "阅读");
		// The hit position is shown as a percent with one decimal; the toast text itself is the
		// assertion message.
		assertTrue(Host.toast(), Host.toast().matches(" 找到\"阅读\"于\\d+\\.\\d%"));
		String first = Host.toast();
		search(reader, "阅读");
		// Searching the same keyword again moves on to a later hit, so the toast changes.
		assertTrue(!first.equals(Host.toast()));
		// Up to ten more searches, stopping as soon as the toast no longer reports a hit.
		for (int i = 0; i < 10 && Host.toast().startsWith(" 找到"); i++) {
			search(reader, "阅读");
		}
		assertEquals("已搜索到结尾，没有找到\"阅读\"", Host.toast());
		toolbarItem(reader, R.id.newtoolbar_search);
		// After running off the end, the search button reads 重新查找.
		assertEquals("重新查找", Host.text(Host.dialog(), R.id.dlg_search_btn));
	}

	/**
	 * The loaded page is 4000 px tall. Robolectric's WebView neither measures content nor takes a
	 * frame, so the test gives it both.
	 */
	private static void tallPage(ViewHtmlActivity reader) {
		View web = reader.getCustomView();
		web.getLayoutParams().height = 4000;
		web.requestLayout();
		Host.settle();
		// getHeight is mBottom minus mTop, so setting the field makes the view report the full
		// page height.
		ReflectionHelpers.setField(web, "mBottom", 4000);
	}

	@Test
	public void bookmarkIsAddedOnceAtTheScrollFractionAndJumpsBack() throws Exception {
		ViewHtmlActivity reader = openLocal(0);
		tallPage(reader);
		// 1000 of 4000 px is stored as "0.250".
		reader.getContainer().scrollTo(0, 1000);
		toolbarItem(reader, R.id.newtoolbar_star);
		Dialog marks = Host.dialog();
		// The button in the marks dialog opens a second dialog for a description.
		Host.click(marks.findViewById(R.id.dlg_mark_btn));
		Dialog desc = Host.dialog();
		((EditText) desc.findViewById(R.id.dlg_addmark_edt_desc)).setText("第二段");
		Host.click(desc.findViewById(R.id.dlg_addmark_btnok));
		DBMark.MarkDate mark = DBMark.getInstance(reader).getMarkByFname("inner1.html").get(0);
		assertEquals("0.250", mark.position);
		assertEquals("第二段", mark.describe);
		assertEquals("现代文阅读", mark.fileshowname);

		toolbarItem(reader, R.id.newtoolbar_star);
		Host.click(marks.findViewById(R.id.dlg_mark_btn));
		// A second add at the same scroll position is refused, and the toast shows the position as
		// 25.0%.
		Host.click(Host.dialog().findViewById(R.id.dlg_addmark_btnok));
		assertEquals("书签已存在:25.0%", Host.toast());
		assertEquals(1, DBMark.getInstance(reader).getMarkByFname("inner1.html").size());

		toolbarItem(reader, R.id.newtoolbar_star);
		ListView lv = (ListView) marks.findViewById(R.id.dlg_mark_lv);
		assertEquals("25.0%-现代文阅读", Host.rowText(lv, 0, R.id.dlg_mark_lvitem_position));
		// After a reset to the top, tapping the row scrolls back to 0.25 × 4000 = 1000.
		reader.getContainer().scrollTo(0, 0);
		Host.clickRow(lv, 0);
		assertEquals(1000, reader.getContainer().getScrollY());
	}

	@Test
	public void bookmarkIsAddedWithoutTheDescriptionDialogWhenThatIsOff() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("allowaddmarkdescdlg", false).commit();
		ViewHtmlActivity reader = openLocal(1);
		toolbarItem(reader, R.id.newtoolbar_star);
		Dialog marks = Host.dialog();
		Host.click(marks.findViewById(R.id.dlg_mark_btn));
		// With the description dialog off, the latest dialog is still the marks dialog, and its
		// list now holds the new mark.
		assertEquals(marks, Host.dialog());
		assertEquals(1, DBMark.getInstance(reader).getMarkByFname("inner2.html").size());
		assertEquals(1, ((ListView) marks.findViewById(R.id.dlg_mark_lv)).getAdapter().getCount());
	}

	@Test
	public void notebooksAreAddedOnceAndTheirTextIsSaved() throws Exception {
		ViewHtmlActivity reader = openLocal(0);
		toolbarItem(reader, R.id.newtoolbar_note);
		Dialog notes = Host.dialog();
		Spinner spinner = (Spinner) notes.findViewById(R.id.dlg_note_sp);
		// The spinner starts with only the default notebook.
		assertEquals(1, spinner.getAdapter().getCount());
		assertEquals("默认笔记本", Host.text(notes, R.id.dlg_note_notename));

		// The same name is added twice; the second attempt only shows the already-exists toast, so
		// the spinner grows by one.
		for (int i = 0; i < 2; i++) {
			Host.click(notes.findViewById(R.id.dlg_note_add));
			Dialog add = Host.dialog();
			((EditText) add.findViewById(R.id.dlg_search_edt)).setText("第一章");
			Host.click(add.findViewById(R.id.dlg_search_btn));
		}
		assertEquals("笔记已存在:第一章", Host.toast());
		assertEquals(2, spinner.getAdapter().getCount());
		assertEquals("第一章", spinner.getAdapter().getItem(1));

		// The edit button toggles editing: the first tap shows the EditText, and the second shows
		// the text and saves it to the default notebook in DBNote.
		Host.click(notes.findViewById(R.id.dlg_note_btn_edit));
		EditText edt = (EditText) notes.findViewById(R.id.dlg_note_edt_content);
		assertEquals(View.VISIBLE, edt.getVisibility());
		edt.setText("先读题，再读文");
		Host.click(notes.findViewById(R.id.dlg_note_btn_edit));
		assertEquals("先读题，再读文", Host.text(notes, R.id.dlg_note_content));
		assertEquals("先读题，再读文", DBNote.getInstance(reader).getNote("默认笔记本").notestr);
	}

	@Test
	public void aFailedDownloadIsReportedAndNothingCountsAsSaved() throws Exception {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ViewHtmlActivity.class);
		it.putExtra("isfromonline", "true");
		// The stub server has no gone.html, so the download fails; it shows "file error" and
		// nothing is marked as saved.
		it.putExtra("filename", "gone.html");
		ViewHtmlActivity reader = Host.start(ViewHtmlActivity.class, it);
		toolbarItem(reader, R.id.newtoolbar_done);
		assertEquals("file error", Host.toast());
		assertFalse(SaveHtmlHelper.getInstance(reader).hasSaved("gone.html"));

		// With storage unmounted, even a file the server has fails with the same toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		it.putExtra("filename", "online1.html");
		reader = Host.start(ViewHtmlActivity.class, it);
		toolbarItem(reader, R.id.newtoolbar_done);
		assertEquals("file error", Host.toast());
	}

	@Test
	public void downloadSavesAnOnlinePageWithItsImageForTheLocalList() throws Exception {
		ViewHtmlActivity built = openLocal(0);
		toolbarItem(built, R.id.newtoolbar_done);
		// A built-in page only shows 无须下载.
		assertEquals("无须下载", Host.toast());

		OnLineActivity online = Host.start(OnLineActivity.class, new Intent());
		Host.clickRow((ListView) online.getCustomView(), 0);
		ViewHtmlActivity reader = (ViewHtmlActivity) Host.next(online);
		toolbarItem(reader, R.id.newtoolbar_done);
		// showedToast searches the whole toast history, because the start message is followed by
		// the completion one.
		assertTrue(ShadowToast.showedToast("开始下载,请耐心等待下载完成提示"));
		assertEquals("下载完成", Host.toast());
		// The download item's label reads 0.0% once the download has finished.
		assertEquals("0.0%", Host.text(reader.findViewById(R.id.newtoolbar_done), R.id.view_tb_item_tv));
		File dir = new File(android.os.Environment.getExternalStorageDirectory(),
				"download/" + RuntimeEnvironment.getApplication().getPackageName());
		assertTrue(new File(dir, "online1.html").length() > 0);
		// The page's image is saved in the online1.files folder next to it.
		assertTrue(new File(dir, "online1.files/pic.png").length() > 0);
		toolbarItem(reader, R.id.newtoolbar_done);
		// A second download tap reports that the page is already downloaded.
		assertTrue(ShadowToast.showedToast("已下载"));

		// The saved page opens from the local list, and its text is searched offline.
		ViewHtmlActivity saved = openLocal(2);
		assertEquals("在线试卷一", Host.text(saved, R.id.act_base_title_tv));
		search(saved, "江水");
		String text = new String(Files.readAllBytes(new File(dir, "online1.html").toPath()), "gb2312");
		// The expected position is the index of "江水", searched from char 2 of the file decoded as
		// gb2312, divided by the text length. For example, 250 of 1000 chars gives 25.0%.
		float at = text.indexOf("江水", 2) * 1.0f / text.length();
		assertEquals(" 找到\"江水\"于" + new DecimalFormat("0.0").format(at * 100) + "%", Host.toast());
	}
}
