// Stand-in for the editing engine's video clip (not the real SDK); fx and image settings only hold values.
package com.meicam.sdk;

import android.graphics.RectF;

public class NvsVideoClip extends NvsClip {
    /** Length given to a still image added without trims. */
    static final long IMAGE_DURATION = 4000000L;

    private int sourceBackgroundMode, extraVideoRotation, imageMotionMode;
    private float pan, scan;
    private RectF imageMotionStart, imageMotionEnd;
    private boolean imageMotionAnimationEnabled;

    NvsVideoClip(String filePath, long trimIn, long trimOut) {
        super(filePath, trimIn, trimOut);
    }

    /** A clip over the whole file, or null when its duration cannot be read. */
    static NvsVideoClip forFile(String path) {
        if (NvsMediaTool.isImage(path)) {
            return new NvsVideoClip(path, 0, IMAGE_DURATION);
        }
        NvsAVFileInfo info = NvsMediaTool.probe(path);
        return info == null ? null : new NvsVideoClip(path, 0, info.getDuration());
    }

    /** 1 for a still image, 0 for a video. */
    public int getVideoType() {
        return NvsMediaTool.isImage(filePath) ? 1 : 0;
    }

    public NvsVideoFx getFxByIndex(int index) {
        return index < 0 || index >= fxList.size() ? null : (NvsVideoFx) fxList.get(index);
    }

    public NvsVideoFx appendBuiltinFx(String name) {
        NvsVideoFx fx = new NvsVideoFx(name);
        fxList.add(fx);
        return fx;
    }

    public NvsVideoFx appendPackagedFx(String id) {
        NvsVideoFx fx = new NvsVideoFx("");
        fxList.add(fx);
        return fx;
    }

    public void setSourceBackgroundMode(int mode) {
        sourceBackgroundMode = mode;
    }

    public void setExtraVideoRotation(int rotation) {
        extraVideoRotation = rotation;
    }

    public void setPanAndScan(float pan, float scan) {
        this.pan = pan;
        this.scan = scan;
    }

    public NvsPanAndScan getPanAndScan() {
        return new NvsPanAndScan(pan, scan);
    }

    public void setImageMotionMode(int mode) {
        imageMotionMode = mode;
    }

    public void setImageMotionROI(RectF start, RectF end) {
        imageMotionStart = start;
        imageMotionEnd = end;
    }

    public void setImageMotionAnimationEnabled(boolean enabled) {
        imageMotionAnimationEnabled = enabled;
    }
}
