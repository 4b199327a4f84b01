// Stand-in for the sign-in library's com.login.UserManager (not the real library); answers as for an
// unpaid user.
package com.login;

import android.app.Activity;

import com.api.callback.NeadAdCallback;

public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    private boolean valid;
    private int trialCount;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** Unpaid users see ads. */
    public void checkNeedAd(Activity activity, NeadAdCallback callback) {
        callback.neadAd(true);
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void useTrial() {
        trialCount++;
    }
}
