// Stand-in for the sign-in library's com.api.callback.NeadAdCallback (not the real library).
package com.api.callback;

public interface NeadAdCallback {
    void neadAd(boolean needAd);
}
