// Stand-in for the maker's base library (com.dzm.liblibrary), written from this app's calls; not the real library.
package com.dzm.liblibrary.helper;

import android.view.View;

public class ViewHelper {

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
