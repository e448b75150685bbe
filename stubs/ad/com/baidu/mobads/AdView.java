package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's AdView (ad services are not rebuilt here): a plain bar with the word
 * 广告. setAppSid and setAppSec keep what they are given.
 */
public class AdView extends TextView {
    public static String appSid;
    public static String appSec;

    public AdView(Context context) {
        super(context);
        setText("广告");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x80, 0x80, 0x80));
        setMinHeight(60);
    }

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public static void setAppSec(Context context, String sec) {
        appSec = sec;
    }
}
