// Stand-in for the editing engine's animated sticker (not the real SDK): values are only held.
package com.meicam.sdk;

import android.graphics.PointF;

/**
 * Holds timing, transform and gain values; the gain never reaches the compiled audio, which mixes
 * only track clips.
 */
public class NvsTimelineAnimatedSticker extends NvsObject {
    private long inPoint, outPoint;
    private final String packageId, imagePath;
    private float zValue, scale = 1f, rotationZ, gainLeft = 1f, gainRight = 1f;
    private boolean horizontalFlip;
    private PointF translation = new PointF(0, 0);

    NvsTimelineAnimatedSticker(long inPoint, long outPoint, String packageId, String imagePath) {
        this.inPoint = inPoint;
        this.outPoint = outPoint;
        this.packageId = packageId;
        this.imagePath = imagePath;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public long changeInPoint(long inPoint) {
        return this.inPoint = inPoint;
    }

    public long changeOutPoint(long outPoint) {
        return this.outPoint = outPoint;
    }

    public void setZValue(float zValue) {
        this.zValue = zValue;
    }

    public void setHorizontalFlip(boolean flip) {
        horizontalFlip = flip;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setRotationZ(float rotationZ) {
        this.rotationZ = rotationZ;
    }

    public void setTranslation(PointF translation) {
        this.translation = translation;
    }

    public PointF getTranslation() {
        return translation;
    }

    public void setVolumeGain(float left, float right) {
        gainLeft = left;
        gainRight = right;
    }
}
