// Stand-in for the editing engine's media file info (not the real SDK); filled from ffprobe.
package com.meicam.sdk;

public class NvsAVFileInfo {
    private final long duration;

    NvsAVFileInfo(long duration) {
        this.duration = duration;
    }

    /** Duration in µs. */
    public long getDuration() {
        return duration;
    }
}
