// Stand-in for the maker's base library com.dzm.liblibrary (not the real library): only what the app calls.
package com.dzm.liblibrary.utils;

import android.widget.Toast;

public class ToastUtils {

    /** Shows a short toast with the LibUtils context, on the main thread (at once when already there). */
    public static void show(final String msg) {
        HanderUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LibUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
