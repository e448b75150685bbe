/*
 * Seeds one saved page, with its .files folder, on the mounted external storage and records it in
 * DBFileInfo. It then checks that the local list shows the two built-in entries followed by the
 * saved one, that a row opens the reader, that a built-in entry refuses deletion, and that a
 * confirmed delete removes both the page and its folder.
 */
package prirevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvovio.edu.gaokaoyuwen.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J2: built-in files, then saved ones; a tap opens the reader; a long press deletes a saved file. */
@RunWith(RobolectricTestRunner.class)
public class LocalListJobTest {
	@Before
	public void boot() throws Exception {
		Host.boot();
	}

	@Test
	public void listsOpensAndDeletesSavedFilesButNotBuiltInOnes() throws Exception {
		// The test puts the saved page in the download/<package> folder and expects it to show up
		// as the third row.
		File dir = new File(android.os.Environment.getExternalStorageDirectory(),
				"download/" + RuntimeEnvironment.getApplication().getPackageName());
		dir.mkdirs();
		new File(dir, "saved.files").mkdir();
		new File(dir, "saved.files/pic.png").createNewFile();
		File saved = new File(dir, "saved.html");
		try (FileOutputStream out = new FileOutputStream(saved)) {
			out.write("<html><body>saved</body></html>".getBytes());
		}
		// This record supplies the shown name, so row 2 reads 保存的试卷 rather than saved.html.
		DBFileInfo.getIns(RuntimeEnvironment.getApplication()).addFileInfo("保存的试卷", "saved.html", "", "");

		QuesListActivity list = Host.start(QuesListActivity.class, new Intent());
		ListView lv = (ListView) list.getCustomView();
		// Two built-in entries plus the one saved page give three rows.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("现代文阅读", Host.rowText(lv, 0, R.id.act_qustlist_lvitem_imv_tv));
		assertEquals("古诗文阅读", Host.rowText(lv, 1, R.id.act_qustlist_lvitem_imv_tv));
		assertEquals("保存的试卷", Host.rowText(lv, 2, R.id.act_qustlist_lvitem_imv_tv));

		Host.clickRow(lv, 1);
		ViewHtmlActivity reader = (ViewHtmlActivity) Host.next(list);
		assertEquals("古诗文阅读", Host.text(reader, R.id.act_base_title_tv));
		Host.back(reader, list);
		ViewGroup container = (ViewGroup) list.findViewById(R.id.act_base_viewcontainer);
		// The container's child count after returning is the baseline, so the delete can be
		// checked to refresh the list without adding views to the container.
		int shown = container.getChildCount();

		Host.longClickRow(lv, 0);
		assertEquals("不能删除内置文件", Host.toast());

		Host.longClickRow(lv, 2);
		Dialog confirm = Host.dialog();
		assertEquals("删除【保存的试卷】吗？", Host.text(confirm, R.id.twobtndlg_tv));
		// The left button of the two-button dialog confirms the delete.
		Host.click(confirm.findViewById(R.id.twobtndlg_btnleft));
		assertFalse(saved.exists());
		assertFalse(new File(dir, "saved.files").exists());
		assertEquals(shown, container.getChildCount());
		// The count drops from three to two, with only the saved row gone.
		assertEquals(2, lv.getAdapter().getCount());
	}
}
