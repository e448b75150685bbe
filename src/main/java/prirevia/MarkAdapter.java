/*
 * Supplies list rows built from DBMark.MarkDate records held by reference from the constructor.
 * Each row is inflated from dlg_mark_lvitem through the given activity's layout inflater and shows
 * a percent-and-name label, a date and a description. getPercent and getPosercent_FileName both
 * read a record's position string: the first parses it as a float, and the second formats it
 * through UtilStaticMethod.makeMarkPercentStr.
 */
package prirevia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovio.edu.gaokaoyuwen.R;

import java.util.ArrayList;

import utils.UtilStaticMethod;

/**
 * Adapter over DBMark.MarkDate rows. Positions index markdates directly.
 */
class MarkAdapter extends BaseAdapter
{
	Activity conText;
	ArrayList<DBMark.MarkDate> markdates;
	public MarkAdapter(Activity c,ArrayList<DBMark.MarkDate> m)
	{
		conText=c;
		markdates=m;
	}
	/**
	 * Leaves conText and markdates null, and getCount and getView need both to be set.
	 */
	public MarkAdapter()
	{
		
	}
	/**
	 * 获得指定位置收藏的百分比
	 */
	public float getPercent(int position)
	{
		DBMark.MarkDate data = markdates.get(position);
		String posstr = data.position;
		// The position string must be numeric: "0.25" gives 0.25f, while text that is not a number
		// throws NumberFormatException.
		float f=Float.parseFloat(posstr);
		return f;
	}
	@Override
	public int getCount()
	{
		return markdates.size();
	}
	/**
	 * 返回"百分比-文件名"形式的字符串
	 */
	public String getPosercent_FileName(int pos)
	{
		DBMark.MarkDate data = markdates.get(pos);
		String posstr = data.position;
		String posper = UtilStaticMethod.makeMarkPercentStr(posstr);
		String fsname=data.fileshowname;
		// The percent text and the display name are joined with a single hyphen, the same label
		// format getView writes.
		return posper+"-"+fsname;
	}
	public String getFilename(int pos)
	{
		DBMark.MarkDate data = markdates.get(pos);
		return data.filename;
	}
	@Override
	public Object getItem(int position)
	{
		return markdates.get(position);
	}
	@Override
	public long getItemId(int position)
	{		
		return 0;
	}
	TextView tvpos;
	ArrayList<RelativeLayout> views;

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{	
		// The views cache is created on first use. A cached row is looked up only when the cache
		// is non-empty; otherwise a new row is inflated and filled.
		if (views==null)
		{
			views=new ArrayList<RelativeLayout>();
		}
		RelativeLayout v=null;
		if (views.size()>0)
		{
			v=views.get(position);
		}
		if (v==null)
		{
			v=(RelativeLayout) conText.getLayoutInflater()
					.inflate(R.layout.dlg_mark_lvitem, null);	
			// tvpos is a field, so after each inflation it points at the label of the most
			// recently built row.
			tvpos=(TextView) v.findViewById(R.id.dlg_mark_lvitem_position);
			TextView tvdate=(TextView) v.findViewById(R.id.dlg_mark_lvitem_date);
			TextView tvdes=(TextView) v.findViewById(R.id.dlg_mark_lvitem_des);
			DBMark.MarkDate data = markdates.get(position);
			String posstr = data.position;
			String pos = UtilStaticMethod.makeMarkPercentStr(posstr);
			tvpos.setText(pos+"-"+data.fileshowname);
			if (conText.getLocalClassName().equals("ErrorActivity"))
			{
				tvpos.setText(getPosercent_FileName(position));
			}
			tvdate.setText(data.date);
			tvdes.setText(data.describe);
			// Each row gets a fixed height of 50dp, converted to pixels for the current screen,
			// and fills the parent's width.
			int height = UtilStaticMethod.dip2px(conText, 50);
			v.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, height));
		}
		return v;
	}
}
