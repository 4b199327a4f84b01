// Stand-in for the pay library's com.lib.pay.um.MobclickHelper (analytics; not the real library): only logs.
package com.lib.pay.um;

import android.content.Context;
import android.util.Log;

public class MobclickHelper {

    private static final String TAG = "MobclickHelper";

    public static void preInit(Context context) {
        Log.d(TAG, "preInit");
    }

    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static void onEvent(Context context, String event) {
        Log.d(TAG, "onEvent " + event);
    }
}
