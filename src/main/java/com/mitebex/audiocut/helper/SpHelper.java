/*
 * Static helpers over the preferences file named by SP_NAME for the first-launch and ad flags,
 * plus a check against a fixed expiry time that also sets UserManager's valid flag.
 */
package com.mitebex.audiocut.helper;

import android.content.Context;

import com.dzm.liblibrary.db.sp.SpUtil;
import com.login.UserManager;

import java.text.SimpleDateFormat;

public class SpHelper {

    private static final String SP_NAME = "media_sp";

    private static final String KEY_IS_FIRST = "isfirst";
    private static final String KEY_RAW_AD = "raw_ad";


    /**
     * 检查版本是否过期
     */
    public static boolean checkExpiry() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd hh:mm:ss");

        // A parse failure is handled like a passed expiry: the user is marked invalid and true is
        // returned.
        try {
            long expiryDate = simpleDateFormat.parse("2021-05-11 18:00:00").getTime();
            long currDate = System.currentTimeMillis();

            if(currDate > expiryDate) {
                UserManager.getInstance().setValid(false);
                return true;
            }
        }catch (Exception e) {
            UserManager.getInstance().setValid(false);
            return true;
        }

        UserManager.getInstance().setValid(true);
        return false;
    }

    /**
     * 刷新过期的时间
     */
    public static boolean refreshExpiry(Context context) {
        // The check's result is discarded; only its side effect on UserManager's valid flag
        // matters here.
        SpHelper.checkExpiry();
        return true;
    }

    public static boolean isRawAd() {
        return SpUtil.getBoolean(SP_NAME, KEY_RAW_AD, false);
    }

    public static boolean isFirstLaunch() {
        // Defaults to true, so a fresh install reports a first launch until markFirstLaunchDone
        // writes false.
        return SpUtil.getBoolean(SP_NAME, KEY_IS_FIRST, true);
    }

    public static void setRawAd(boolean isRaw) {
        SpUtil.putBoolean(SP_NAME, KEY_RAW_AD, isRaw);
    }

    public static void markFirstLaunchDone() {
        SpUtil.putBoolean(SP_NAME, KEY_IS_FIRST, false);
    }


}
