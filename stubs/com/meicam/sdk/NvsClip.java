// Stand-in for the editing engine's clip (not the real SDK): file, trims, timeline points, speed and gain.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsClip extends NvsObject {
    final List<NvsFx> fxList = new ArrayList<>();
    NvsTrack track;
    final String filePath;
    long trimIn, trimOut, inPoint, outPoint;
    double speed = 1;
    float gainLeft = 1f, gainRight = 1f;

    NvsClip(String filePath, long trimIn, long trimOut) {
        this.filePath = filePath;
        this.trimIn = trimIn;
        this.trimOut = trimOut;
    }

    /** Length on the timeline: (trimOut - trimIn) / speed. */
    long length() {
        return (long) ((trimOut - trimIn) / speed);
    }

    /** Recomputes the out point and moves the later clips of the track by the change. */
    private void relayout() {
        long oldOut = outPoint;
        outPoint = inPoint + length();
        if (track != null) {
            track.shiftFrom(track.clips.indexOf(this) + 1, outPoint - oldOut);
        }
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public double getSpeed() {
        return speed;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setVolumeGain(float left, float right) {
        gainLeft = left;
        gainRight = right;
    }

    /**
     * keepAudioPitch is ignored here, while in the SDK it chooses whether the audio keeps its
     * pitch when the speed changes.
     */
    public void changeSpeed(double speed, boolean keepAudioPitch) {
        if (speed > 0) {
            this.speed = speed;
            relayout();
        }
    }

    public long changeTrimInPoint(long trimIn, boolean affectSibling) {
        this.trimIn = trimIn;
        relayout();
        return trimIn;
    }

    public long changeTrimOutPoint(long trimOut, boolean affectSibling) {
        this.trimOut = trimOut;
        relayout();
        return trimOut;
    }

    public int getFxCount() {
        return fxList.size();
    }

    public boolean removeFx(int index) {
        if (index < 0 || index >= fxList.size()) {
            return false;
        }
        fxList.remove(index);
        return true;
    }
}
