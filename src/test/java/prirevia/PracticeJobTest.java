/*
 * Drives QuesActivity, the practice screen: paging through questions, checking answers, recording
 * wrong ones through ErrorManager, the answer popup, the preview and toast preferences, the mark
 * and tool popups, and opening a marked question from MarkActivity. Question keys seen here take
 * the form _bundle_index_, both counted from zero: "_0_2_" is bundle 0 at its third question. Each
 * test shares state through the app's database and preferences, which Host.boot resets by clearing
 * the singletons.
 */
package prirevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torvovio.edu.gaokaoyuwen.R;

import baseclasses.BaseDialog;
import baseclasses.CustomWebView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J9: the practice screen; J10: marked questions open it at that question. */
@RunWith(RobolectricTestRunner.class)
public class PracticeJobTest {
	@Before
	public void boot() throws Exception {
		Host.boot();
	}

	/**
	 * The extra chooses the question bundle; the titles show bundle 0 as 1-20 and bundle 1 as
	 * 21-40.
	 */
	private static QuesActivity open(int bundle) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), QuesActivity.class);
		it.putExtra(QuesListActivity.QUES_LIST_ITEM_TAG, bundle);
		return Host.start(QuesActivity.class, it);
	}

	/** The question that the web view shows. */
	private static String shown(QuesActivity ques) throws Exception {
		// The WebView sits two levels below the container: the container's first child, then that
		// child's first child.
		ViewGroup box = (ViewGroup) ques.findViewById(R.id.act_ques_webview);
		WebView web = (WebView) ((ViewGroup) box.getChildAt(0)).getChildAt(0);
		String url = shadowOf(web).getLastLoadedUrl();
		return new String(Files.readAllBytes(Paths.get(url.substring("file://".length()))), StandardCharsets.UTF_8);
	}

	private static void answer(QuesActivity ques, int choice) {
		// A choice of 0 submits with no answer selected.
		if (choice != 0) {
			((RadioButton) ques.findViewById(choice)).setChecked(true);
		}
		Host.click(ques.findViewById(R.id.act_ques_anwserarea_btn_excuteans));
	}

	/** Taps a toolbar button that opens a list popup, then the popup's row. */
	private static void popupRow(QuesActivity ques, int button, int row) {
		Host.click(ques.findViewById(button));
		// The popup's content is a ListView, and the row click goes to it directly.
		Host.clickRow((ListView) Host.popup().getContentView(), row);
	}

	@Test
	public void pagesChecksAnswersAndRecordsWrongOnes() throws Exception {
		QuesActivity ques = open(0);
		assertEquals("高考语文 1-20", Host.text(ques, R.id.act_base_title_tv));
		assertTrue(shown(ques).contains("1. 下列词语中"));
		// Going left from the first question only shows a toast.
		Host.click(ques.findViewById(R.id.act_ques_toolbar_left));
		assertEquals("已经是第一题", Host.toast());
		Host.click(ques.findViewById(R.id.act_ques_toolbar_right));
		Host.click(ques.findViewById(R.id.act_ques_toolbar_right));
		assertTrue(shown(ques).contains("3. “床前明月光”"));
		// Bundle 0 has three questions here: two steps right reach the third, and a third step
		// shows the last-question toast.
		Host.click(ques.findViewById(R.id.act_ques_toolbar_right));
		assertEquals("已经是最后一题", Host.toast());

		answer(ques, 0);
		assertEquals("请先选择一个答案", Host.toast());
		answer(ques, R.id.act_ques_rdgroup_b);
		assertEquals("回答错误", Host.toast());
		// The wrong answer to question index 2 of bundle 0 is recorded as "_0_2_".
		assertEquals("[_0_2_]", new ErrorManager(ques).getAllErrorData().toString());
		answer(ques, R.id.act_ques_rdgroup_c);
		assertEquals("回答正确", Host.toast());
		Host.click(ques.findViewById(R.id.act_ques_toolbar_anwser));
		// After the correct answer C, the answer popup shows that letter.
		assertEquals("C", ((TextView) Host.popup().getContentView()).getText().toString());
	}

	@Test
	public void answerButtonsWaitForTheQuestionsToLoad() {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), QuesActivity.class);
		// No bundle extra and no settle, so the answer buttons are pressed before the questions
		// have loaded. Those presses have to leave the screen usable: once settled, a normal
		// answer gets its toast.
		QuesActivity ques = Robolectric.buildActivity(QuesActivity.class, it).setup().get();
		((RadioButton) ques.findViewById(R.id.act_ques_rdgroup_a)).setChecked(true);
		ques.findViewById(R.id.act_ques_anwserarea_btn_excuteans).performClick();
		ques.findViewById(R.id.act_ques_anwserarea_btn_viewans).performClick();
		Host.settle();
		answer(ques, R.id.act_ques_rdgroup_b);
		assertEquals("回答错误", Host.toast());
	}

	@Test
	public void dialogsAndWebViewsWorkWhateverTheOrderTheyAreBuiltIn() {
		QuesActivity ques = open(0);
		BaseDialog dlg = new BaseDialog(ques, R.style.selectorDialog);
		dlg.setCustomTitle("标题");
		dlg.setCustomView(new TextView(ques));
		dlg.show();
		assertEquals("标题", Host.text(dlg, R.id.dlg_base_title));
		assertEquals(1, ((ViewGroup) dlg.findViewById(R.id.dlg_base_customcontainer)).getChildCount());
		CustomWebView web = new CustomWebView(ques);
		web.setContent("<p>题</p>");
		assertTrue(shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl().startsWith("file://"));
	}

	@Test
	public void answerStaysLockedUntilAnsweredWhenPreviewIsOff() {
		// commit() writes synchronously, so the activity reads the new value when it starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("ispreviewanwserenable", false).commit();
		QuesActivity ques = open(1);
		Host.click(ques.findViewById(R.id.act_ques_anwserarea_btn_viewans));
		assertEquals("请先作答，再查看答案", Host.toast());
		// The popup was either never created or is not showing.
		assertTrue(Host.popup() == null || !Host.popup().isShowing());
		// Any answer unlocks viewing, even a wrong one: A is picked, and the popup shows B.
		answer(ques, R.id.act_ques_rdgroup_a);
		Host.click(ques.findViewById(R.id.act_ques_anwserarea_btn_viewans));
		assertEquals("B", ((TextView) Host.popup().getContentView()).getText().toString());
	}

	@Test
	public void answerToastsStayQuietWhenToastsAreOff() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("istoastenable", false).commit();
		QuesActivity ques = open(0);
		answer(ques, R.id.act_ques_rdgroup_a);
		// No toast at all appears, yet the wrong answer is still recorded.
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(1, new ErrorManager(ques).getAllErrorData().size());
	}

	@Test
	public void markAndToolPopupsKeepMarksNotesAndSearchTheWeb() throws Exception {
		QuesActivity ques = open(2);
		// One step right makes the current question _2_1_, the key the mark and note checks use.
		Host.click(ques.findViewById(R.id.act_ques_toolbar_right));
		MarkManager marks = new MarkManager(ques);
		// In the mark popup, row 0 adds a bookmark and row 1 removes it; adding again reports that
		// it already exists.
		popupRow(ques, R.id.act_ques_toolbar_mark, 0);
		assertEquals("已加入书签", Host.toast());
		assertTrue(marks.isExistAMarkData("_2_1_"));
		popupRow(ques, R.id.act_ques_toolbar_mark, 0);
		assertEquals("本题已在书签中", Host.toast());
		popupRow(ques, R.id.act_ques_toolbar_mark, 1);
		assertEquals("已删除书签", Host.toast());
		assertEquals(0, marks.getAllMarkData().size());

		// Tool row 0 opens the note dialog. Saving shows the note on the screen, hides the no-note
		// text, and stores the note under the question key.
		popupRow(ques, R.id.act_ques_toolbar_tool, 0);
		Dialog note = Host.dialog();
		((EditText) note.findViewById(R.id.dlg_edit_edt)).setText("注意辨析“唐宋八大家”");
		Host.click(note.findViewById(R.id.dlg_editnote_btn));
		assertEquals("注意辨析“唐宋八大家”", Host.text(ques, R.id.act_ques_note_tv_note));
		assertEquals(View.GONE, ques.findViewById(R.id.act_ques_note_tv_shownonote).getVisibility());
		assertEquals("注意辨析“唐宋八大家”", new NoteManager(ques).getANoteByName("_2_1_"));

		// Tool row 1 opens the search dialog, which starts an ACTION_VIEW intent whose wd query
		// parameter holds the keyword.
		popupRow(ques, R.id.act_ques_toolbar_tool, 1);
		Dialog search = Host.dialog();
		((EditText) search.findViewById(R.id.dlg_search_edt)).setText("韩愈");
		Host.click(search.findViewById(R.id.dlg_search_btn));
		Intent web = shadowOf(ques).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("韩愈", web.getData().getQueryParameter("wd"));
	}

	@Test
	public void markedQuestionOpensThePracticeScreenThere() throws Exception {
		// Key _1_2_ is bundle 1, index 2, which the row shows as range 21-40 and question 23 (21 +
		// 2).
		new MarkManager(RuntimeEnvironment.getApplication()).insertAMarkData("_1_2_");
		MarkActivity marked = Host.start(MarkActivity.class, new Intent());
		ListView lv = (ListView) marked.getCustomView();
		assertEquals("21-40  23", Host.rowText(lv, 0, R.id.act_qustlist_lvitem_imv_tv));
		Host.clickRow(lv, 0);
		QuesActivity ques = (QuesActivity) Host.next(marked);
		assertEquals("高考语文 21-40", Host.text(ques, R.id.act_base_title_tv));
		// The screen opens at the third question of bundle 1, not the first.
		assertTrue(shown(ques).contains("3. 下列作品中，属于鲁迅小说集"));
	}
}
