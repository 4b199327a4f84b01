// Stand-in for the ad library's com.adzz.show.AdSplashShow (not the real ad SDK); there is no ad service
// here, so every load ends in onNoAD().
package com.adzz.show;

import android.app.Activity;

import com.adzz.base.AdSplashCallback;

public class AdSplashShow {

    private final AdSplashCallback callback;

    public AdSplashShow(Activity activity, AdSplashCallback callback) {
        this.callback = callback;
    }

    public void load() {
        callback.onNoAD();
    }
}
