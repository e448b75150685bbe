/*
 * Stateless helpers used across screens: percent text for stored mark positions, the current time
 * as text, fitting a list's height to its rows, dp to px, and the built-in file list read from
 * string-array resources.
 */
package utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torvovio.edu.gaokaoyuwen.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class UtilStaticMethod {

    /**
     * A stored mark position, a fraction as text such as "0.247", as a percent text: "24.7%".
     */
    public static String makeMarkPercentStr(String position) {
        // Float.parseFloat throws NumberFormatException when the text is not a number, and nothing
        // here catches it.
        return makeMarkPercentStr(Float.parseFloat(position));
    }

    public static String makeMarkPercentStr(float fraction) {
        // The "0.0" pattern keeps one decimal, so 0.25 becomes "25.0%" and 0.5 becomes "50.0%";
        // the bookmark and reader tests expect exactly these texts.
        return new DecimalFormat("0.0").format(fraction * 100) + "%";
    }

    public static String getCurentDate() {
        // Minute precision, in the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /**
     * Sizes the list to all of its rows, so it does not scroll on its own inside the outer
     * ScrollView.
     */
    public static void reSetLvHeight(ListView listview) {
        ListAdapter listAdapter = listview.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built fresh from the adapter and measured with zero specs, which are
        // UNSPECIFIED, so it reports its natural height.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listview);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listview.getLayoutParams();
        // Dividers sit only between rows, hence count minus one. Example: three rows of 50 px with
        // a 2 px divider give 150 + 4 = 154.
        params.height = totalHeight
                + (listview.getDividerHeight() * (listAdapter.getCount() - 1));
        listview.setLayoutParams(params);
    }

    public static int dip2px(Context ct, float dp) {
        float scale = ct.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * The built-in files, one map per entry of inner_file_name and inner_file_showname.
     */
    public static ArrayList<HashMap<String, String>> getNativeFiles(Context ct) {
        String[] names = ct.getResources().getStringArray(R.array.inner_file_name);
        String[] shownames = ct.getResources().getStringArray(R.array.inner_file_showname);
        ArrayList<HashMap<String, String>> ret = new ArrayList<HashMap<String, String>>();
        // The two arrays are paired by index, so the show-name array needs at least as many
        // entries as the name array.
        for (int i = 0; i < names.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("filename", names[i]);
            map.put("fileshowname", shownames[i]);
            ret.add(map);
        }
        return ret;
    }

    public static String[] getStringArrayFromStringSet(ArrayList<String> strs) {
        return strs.toArray(new String[strs.size()]);
    }
}
