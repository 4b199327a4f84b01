// Stand-in for the sign-in library's com.login.VipManager (not the real library); answers as for an
// unpaid user. No trial is granted; only a test's own setVipForTest(true) marks the user VIP.
package com.login;

import android.content.Context;
import android.widget.Toast;

import com.login.dialog.ShiYongCallback;

public class VipManager {

    private static final VipManager INSTANCE = new VipManager();
    private static boolean vip;

    private VipManager() {
    }

    public static VipManager getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
    }

    public static void checkVip(Context context) {
    }

    /** For tests only; the app never calls it. */
    public static void setVipForTest(boolean isVip) {
        vip = isVip;
    }

    /**
     * Returns true when VIP is required (the user is not VIP), and then tells the user so; never
     * calls callback.onTrial().
     */
    public boolean checkVip(Context context, ShiYongCallback callback) {
        if (!vip) {
            Toast.makeText(context, "导出需要开通VIP", Toast.LENGTH_SHORT).show();
        }
        return !vip;
    }
}
