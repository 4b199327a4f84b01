package com.nv.sdk.dataInfo;

import java.io.Serializable;

/**
 * The transition after a clip. An empty id means no transition; any mode other than
 * TRANSITIONMODE_BUILTIN names a packaged transition.
 */
public class TransitionInfo implements Serializable {
    public static final int TRANSITIONMODE_BUILTIN = 0;

    private int transitionMode = TRANSITIONMODE_BUILTIN;
    private String transitionId = "";
    // µs
    private long transTime = 1000000L;

    public int getTransitionMode() {
        return transitionMode;
    }

    public void setTransitionMode(int transitionMode) {
        this.transitionMode = transitionMode;
    }

    public String getTransitionId() {
        return transitionId;
    }

    public void setTransitionId(String transitionId) {
        this.transitionId = transitionId;
    }

    public long getTransTime() {
        return transTime;
    }
}
