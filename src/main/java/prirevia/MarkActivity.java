/*
 * Lists each key saved by MarkManager as a row, using DataBundleNameRelatiedTools to turn its two
 * numbers into a display string. Tapping a row passes the same two numbers to
 * DataBundleNameRelatiedTools.LvClickMethod_PreActGoto and then opens QuesActivity. getMarkStrs
 * fills multiTags in the same order as the row texts, so the clicked position finds its matching
 * pair. For this reason onCreate must create multiTags before it calls getMarkStrs.
 */
package prirevia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import baseclasses.BaseTitledActivity;

import com.torvovio.edu.gaokaoyuwen.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.SimpleListViewTools;

public class MarkActivity extends BaseTitledActivity
{
	/**
	 * The dialog is static, so it is shared by all instances of this activity. It is created at
	 * the end of onCreate and shown on a row tap just before QuesActivity is started.
	 */
	public static ProgressDialog prgsdlg;
	private ArrayList<int[]> multiTags;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		multiTags = new ArrayList<int[]>();
		ListView listview = new ListView(this);
		SimpleListViewTools tools = new SimpleListViewTools(this,
				R.layout.act_queslist_lvitem, new int[] { R.id.act_qustlist_lvitem_imv_tv,
						R.id.act_qustlist_lvitem_imv });
		String[] texts = getMarkStrs();
		int[] imvs = new int[texts.length];
		for (int i = 0; i < texts.length; i++)
		{
			// Every row uses the same icon; only the text differs.
			imvs[i] = R.drawable.griditem_mark;
		}
		SimpleAdapter adapter = tools
				.makeSimAdpt(new String[] { "text", "imv" }, texts, imvs);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				if (prgsdlg != null)
				{
					prgsdlg.show();
				}
				// arg2 is the tapped row position, and it lines up with the multiTags index
				// because both were filled in one loop.
				int[] tags = multiTags.get(arg2);
				DataBundleNameRelatiedTools.LvClickMethod_PreActGoto(tags);
				Intent it = new Intent(MarkActivity.this, QuesActivity.class);
				startActivity(it);
			}
		});
		setcustomLayout(listview);
		// The height is set after setcustomLayout, so the list is sized to fit all its rows.
		tools.reSetLvHeight(listview);
		setListViewSelector(listview);
		setTitle(getResources().getString(R.string.act_mark));
		prgsdlg = new ProgressDialog(this);
		prgsdlg.setTitle(R.string.dlg_wait);		
	}

	private String[] getMarkStrs()
	{
		MarkManager manager=new MarkManager(this);
		ArrayList<String> stsarray=manager.getAllMarkData();
		String[] strs=new String[stsarray.size()];
		for (int i=0;i<stsarray.size();i++)
		{
			String temp = stsarray.get(i);
			int[] tags = getBundleandQuesTagbyStr(temp);
			multiTags.add(tags);
			strs[i]=DataBundleNameRelatiedTools.intstoShowString(tags);
		}	
		return strs;
	}

	/**
	 * 取出字符串中前两个被下划线包围的数字
	 */
	public int[] getBundleandQuesTagbyStr(String oristr)
	{
		int[] tags = { 0, 0 };
		// The lookbehind and lookahead do not consume the underscores, so adjacent numbers share
		// one underscore: "a_12_34_b" gives {12, 34}, "x_7_" gives {7, 0}, and a string with no
		// match keeps {0, 0}.
		Pattern pat = Pattern.compile("(?<=_)\\d+(?=_)");
		Matcher mat = pat.matcher(oristr);
		// mat.find() is tested before times < 2, so when two numbers are already taken, one extra
		// find runs and its result is ignored. A digit run too long for an int makes parseInt
		// throw NumberFormatException.
		for (int times = 0; mat.find() && times < 2; times++)
		{
			tags[times] = Integer.parseInt(mat.group());
		}
		return tags;
	}
}
