/*
 * The bookmark list test seeds two marks through DBMark, then checks both sort orders, the row
 * texts and a long-press delete that updates both the list and the database. The notebook test
 * adds a notebook through DBNote, then checks the list, opening a notebook in NoteViewActivity,
 * and a confirmed delete. Host.settle runs the paused background executor, which is where the
 * database writes finish.
 */
package prirevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvovio.edu.gaokaoyuwen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J5: all bookmarks by date or file name, deleted on a long press; J6: notebooks, viewed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MarksAndNotebooksJobTest {
	@Before
	public void boot() throws Exception {
		Host.boot();
	}

	@Test
	public void bookmarkListSortsAndDeletes() {
		DBMark db = DBMark.getInstance(RuntimeEnvironment.getApplication());
		// A no-op callback, because the test waits with Host.settle instead.
		DBMark.AfterDo none = new DBMark.AfterDo() {
			public void callback() {
			}
		};
		// The position is stored as fraction text and shown as a percent: "0.500" appears as
		// 50.0%.
		db.addAMark("B卷", "b.html", "0.500", "", "2026-01-02 10:00", none);
		db.addAMark("A卷", "a.html", "0.250", "", "2026-01-03 10:00", none);
		// The list is read while both inserts are still running.
		db.getAllMark(null);
		// Runs the paused background executor until both inserts and the read are done, so the
		// screen starts from a database that holds both marks.
		Host.settle();

		ErrorActivity marks = Host.start(ErrorActivity.class, new Intent());
		ListView lv = (ListView) marks.findViewById(R.id.act_mark_lv);
		// The default order puts the earlier-dated B mark first, and the date column shows the
		// stored text unchanged.
		assertEquals("50.0%-B卷", Host.rowText(lv, 0, R.id.dlg_mark_lvitem_position));
		assertEquals("2026-01-02 10:00", Host.rowText(lv, 0, R.id.dlg_mark_lvitem_date));
		Host.click(marks.findViewById(R.id.view_seg_right));
		// The right segment switches to file-name order, so a.html comes before b.html.
		assertEquals("25.0%-A卷", Host.rowText(lv, 0, R.id.dlg_mark_lvitem_position));
		final boolean[] clicked = { false };
		// A listener set on the whole segment control still receives its click.
		marks.findViewById(R.id.act_mark_seg).setOnClickListener(v -> clicked[0] = true);
		marks.findViewById(R.id.act_mark_seg).performClick();
		assertTrue(clicked[0]);

		Host.longClickRow(lv, 0);
		Dialog confirm = Host.dialog();
		// The confirm text puts the shown name first and then the percent.
		assertEquals("删除【A卷】-25.0%吗？", Host.text(confirm, R.id.twobtndlg_tv));
		Host.click(confirm.findViewById(R.id.twobtndlg_btnleft));
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("50.0%-B卷", Host.rowText(lv, 0, R.id.dlg_mark_lvitem_position));
		// The row is gone from the database as well as from the list.
		assertEquals(1, db.getAllMark(null).size());
	}

	@Test
	public void notebookListShowsAndDeletes() throws Exception {
		DBNote db = DBNote.getInstance(RuntimeEnvironment.getApplication());
		db.addNote("读书笔记", "2026-01-02 10:00", "第一条");

		NoteActivity notes = Host.start(NoteActivity.class, new Intent());
		ListView lv = (ListView) notes.findViewById(R.id.act_mark_lv);
		// Two rows: the default notebook, which the test never adds, plus the one added above.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("默认笔记本", Host.rowText(lv, 0, R.id.dlg_mark_lvitem_position));
		assertEquals("读书笔记", Host.rowText(lv, 1, R.id.dlg_mark_lvitem_position));

		Host.clickRow(lv, 1);
		NoteViewActivity view = (NoteViewActivity) Host.next(notes);
		assertEquals("读书笔记", Host.text(view, R.id.act_base_title_tv));
		assertEquals("第一条", Host.text(view, R.id.act_noteview_tv));
		Host.back(view, notes);
		ViewGroup container = (ViewGroup) notes.findViewById(R.id.act_base_viewcontainer);
		int shown = container.getChildCount();

		Host.longClickRow(lv, 1);
		Dialog confirm = Host.dialog();
		assertEquals("删除【读书笔记】吗？", Host.text(confirm, R.id.twobtndlg_tv));
		Host.click(confirm.findViewById(R.id.twobtndlg_btnleft));
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals(1, db.getAllNoteName().size());
		// The delete refreshes the list in place and adds no view to the container.
		assertEquals(shown, container.getChildCount());
	}
}
