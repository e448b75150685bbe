/*
 * Turns parallel arrays of row texts and image resource ids into SimpleAdapters for one row
 * layout, and passes list height fitting on to UtilStaticMethod. The context, layout and target
 * view ids are fixed by the constructor and reused for every adapter built.
 */
package utils;

import android.content.Context;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds SimpleAdapters over one row layout: keys[0] goes to ids[0], keys[1] to ids[1].
 */
public class SimpleListViewTools {
    private Context context;
    private int layoutid;
    private int[] viewids;

    public SimpleListViewTools(Context ct, int layout, int[] ids) {
        context = ct;
        layoutid = layout;
        viewids = ids;
    }

    /**
     * Row i stores texts[i] under keys[0] and imvs[i] under keys[1]. The row count follows texts,
     * so imvs needs at least as many entries and keys at least two. Example: texts {"a","b"} with
     * imvs {r1,r2} gives two rows.
     */
    public SimpleAdapter makeSimAdpt(String[] keys, String[] texts, int[] imvs) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < texts.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(keys[0], texts[i]);
            map.put(keys[1], imvs[i]);
            list.add(map);
        }
        return new SimpleAdapter(context, list, layoutid, keys, viewids);
    }

    public void reSetLvHeight(ListView listview) {
        UtilStaticMethod.reSetLvHeight(listview);
    }
}
