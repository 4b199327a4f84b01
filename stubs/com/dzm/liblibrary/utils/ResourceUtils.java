// Stand-in for the maker's base library com.dzm.liblibrary (not the real library): only what the app calls.
package com.dzm.liblibrary.utils;

import android.content.Context;
import android.content.res.Resources;

/** Resources of the LibUtils context, or the system's while that is unset. */
public class ResourceUtils {

    private static Resources res() {
        Context context = LibUtils.getContext();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public static int getColor(int id) {
        return res().getColor(id);
    }

    /** The dimension in pixels. */
    public static int getDimen(int id) {
        return res().getDimensionPixelSize(id);
    }

    public static String getString(int id) {
        return res().getString(id);
    }

    public static int getScreenWidth() {
        return res().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight() {
        int id = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? Resources.getSystem().getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(float dp) {
        return (int) (dp * res().getDisplayMetrics().density + 0.5F);
    }
}
