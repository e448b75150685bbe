/*
 * Fetches named string values from a server, one HTTP GET per key, falling back to caller
 * defaults. A single shared instance keeps the application context and the base URL read from
 * R.string.getvalueurl. Each request writes its own slot of a shared result array, and the
 * listener hears about every finished request.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.torvovio.edu.gaokaoyuwen.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ValueGetter {
    private Context context;
    private static ValueGetter instance;
    String url;

    public static ValueGetter getInstance(Context c){
        if(instance==null){
            instance=new ValueGetter(c);
        }
        return  instance;
    }
    /**
     * The first caller must pass an Activity, because of the cast below; later callers' contexts
     * are ignored by getInstance.
     */
    private ValueGetter(Context ct){
        // The application context, so the singleton keeps no Activity alive.
        context=ct.getApplicationContext();
        url=((Activity)ct).getString(R.string.getvalueurl);
    }

    /**
     * deftvalue needs at least key.length entries. Example: keys {"isshowad","baiduadid"} start
     * two requests, to url?field=isshowad&pkg=<package> and url?field=baiduadid&pkg=<package>.
     */
    public void getValue(final String[] key, final String[] deftvalue, final OnGetValueListener lis) {
        final String[] retvalues=new String[key.length];
        for(int i=0;i<key.length;i++) {
            final int finali=i;
            String field=key[i];
            final String geturl=url+"?field="+field+"&pkg="+context.getPackageName();
            AsynkCall.Execute(new AsynkCall.Call() {
                @Override
                public void predo() {
                }

                @Override
                public void background() {
                    Document dom = null;
                    try {
                        dom = Jsoup.connect(geturl).get();
                        retvalues[finali] = dom.text();
                        Log.i("ValueGetter", dom.text());
                    } catch (Exception e) {
                        // Any exception, not only network errors, stores the default at the same
                        // index; getValue never calls OnFailed.
                        retvalues[finali]=deftvalue[finali];
                        Log.i("ValueGetter fail", key[finali]+"  ");
                    }
                }

                @Override
                public void afterdo() {
                    // Called once per key with the whole shared array, so slots whose request has
                    // not finished may still be null.
                    lis.OnValueGetted(retvalues);//刷新
                    lis.onWhichKey(key[finali],retvalues[finali]);
                }
            });
        }
    }

    public interface OnGetValueListener{
        void OnValueGetted(String[] ret);
        void OnFailed(String[] def);
        void onWhichKey(String key, String value);
    }

}
