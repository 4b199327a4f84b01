// Stand-in for the editing engine's video transition (not the real SDK): values are only held.
package com.meicam.sdk;

public class NvsVideoTransition {
    private final String name;
    private long duration;
    private int mode;

    NvsVideoTransition(String name) {
        this.name = name;
    }

    public void setVideoTransitionDuration(long duration, int mode) {
        this.duration = duration;
        this.mode = mode;
    }
}
