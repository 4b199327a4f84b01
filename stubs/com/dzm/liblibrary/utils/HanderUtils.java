// Stand-in for the maker's base library com.dzm.liblibrary (not the real library): only what the app calls.
package com.dzm.liblibrary.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class HanderUtils {

    private static Handler handler() {
        return new Handler(Looper.getMainLooper());
    }

    public static void post(Runnable r) {
        handler().post(r);
    }

    /** Same as post. */
    public static void d(Runnable r) {
        post(r);
    }

    /** Runs r at once when called on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            post(r);
        }
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        handler().postDelayed(r, delayMillis);
    }
}
