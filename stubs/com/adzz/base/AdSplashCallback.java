// Stand-in for the ad library's com.adzz.base.AdSplashCallback (not the real ad SDK).
package com.adzz.base;

import android.view.View;
import android.view.ViewGroup;

public interface AdSplashCallback {
    void onADClicked(AdType adType);

    void onADTick(long millisUntilFinished);

    void onADDismissed();

    void next();

    void onNoAD();

    View showSkip();

    ViewGroup showView();

    boolean neadAd();

    void onADPresent(AdType type);
}
