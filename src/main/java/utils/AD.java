/*
 * Shows a Baidu banner ad inside a layout chosen by the caller, and reports app start to a server.
 * Building an instance sends one GET request carrying the package name and ignores the reply.
 * showAD then asks ValueGetter for an on/off switch and an ad id, with local defaults, and fills
 * the given LinearLayout once the values arrive.
 */
package utils;

import android.app.Activity;
import android.widget.LinearLayout;

import com.baidu.mobads.AdView;
import com.torvovio.edu.gaokaoyuwen.R;

import java.io.IOException;

import org.jsoup.Jsoup;

public class AD {
    private Activity context;
    private float p_ad;
    private float p_baidu;
    private int ratiowaps=0;
    private int ratiobaidu=10;
    private String baiduid;
    private String wapsid;
    private static AD ins;

    /**
     * Runs the start-up request through AsynkCall; an IOException is only printed, so the
     * constructor never fails because of the network.
     */
    private AD(final Activity ct){
        context = ct;
        AsynkCall.Execute(new AsynkCall.Call() {
            @Override
            public void predo() {
            }

            @Override
            public void background() {
                String url=context.getString(R.string.appstarturl)+"?pkg="+context.getPackageName();
                try {
                    Jsoup.connect(url).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterdo() {

            }
        });
    }

    /**
     * Each call builds a new AD, which sends the start request again, and replaces the stored
     * instance.
     */
    public static AD getInstance(Activity ct){
        ins=new AD(ct);
        return ins;
    }



    /**
     * adlytid must be the id of a LinearLayout in the held Activity, or the cast below fails.
     */
    public void showAD(final int adlytid){
        String baiduid2 = context.getResources().getString(R.string.baiduid);

        // The defaults apply per key when its request fails: the ad stays on ("true") and the id
        // comes from R.string.baiduid.
        ValueGetter.getInstance(context).getValue(new String[]{"isshowad","baiduadid"},
                new String[]{"true",baiduid2},
                new ValueGetter.OnGetValueListener() {
                    @Override
                    public void OnValueGetted(String[] ret) {
                        AdView.setAppSid(context, ret[1]);
                        AdView.setAppSec(context, ret[1]);
                        // Any value other than exactly "false", including a failed lookup, shows
                        // the ad.
                        if(!ret[0].equals("false")) {
                            final AdView adv = new AdView(context);
                            final LinearLayout container = (LinearLayout) context
                                    .findViewById(adlytid);
                            // ValueGetter invokes this callback once per key, so clearing first
                            // leaves a single AdView rather than one per callback.
                            container.removeAllViews();
                            container.addView(adv);
                        }

                    }

                    @Override
                    public void OnFailed(String[] defaultret) {
                    }

                    @Override
                    public void onWhichKey(String key, String value) {
                    }
                });

    }

}
