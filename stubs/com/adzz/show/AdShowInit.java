// Stand-in for the ad library's com.adzz.show.AdShowInit (not the real ad SDK); there is no ad service here.
package com.adzz.show;

import android.app.Application;

public class AdShowInit {

    public static void initAd(Application application) {
    }
}
