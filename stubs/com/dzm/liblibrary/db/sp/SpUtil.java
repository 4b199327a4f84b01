// Stand-in for the maker's base library com.dzm.liblibrary (not the real library): only what the app calls.
package com.dzm.liblibrary.db.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.dzm.liblibrary.utils.LibUtils;

/** SharedPreferences by file name, through the LibUtils context. */
public class SpUtil {

    private static SharedPreferences sp(String spName) {
        return LibUtils.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String spName, String key, boolean def) {
        return sp(spName).getBoolean(key, def);
    }

    public static void putBoolean(String spName, String key, boolean value) {
        sp(spName).edit().putBoolean(key, value).apply();
    }
}
