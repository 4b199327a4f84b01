// Stand-in for the maker's base library com.dzm.liblibrary (not the real library): only what the app calls.
package com.dzm.liblibrary.utils;

import android.content.Context;

/**
 * Holds the application context. App.initSdks sets it, and BaseActivity sets it first when it is
 * still unset (SplashActivity reads preferences before initSdks). Null until one of them ran.
 */
public class LibUtils {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
