/*
 * Only translation can be set from outside; every other field has a getter only and keeps its
 * default below.
 */
package com.nv.sdk.dataInfo;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * One animated sticker: a packaged sticker by id, or a custom one drawn from an image file, with
 * its time range and placement.
 */
public class StickerInfo implements Serializable {
    private boolean isCustomSticker;
    /**
     * Both start as empty strings, not null.
     */
    private String id = "";
    private String customImagePath = "";
    private long inPoint;
    private long duration;
    private float animateStickerZVal;
    private boolean isHorizFlip;
    /**
     * Null until setTranslation; the PointF reference is stored and returned as is, so editing it
     * in place changes this sticker's stored position.
     */
    private PointF translation;
    /**
     * Scale and volume gain start at 1.0f; rotation, z value and flip keep their zero defaults.
     */
    private float scaleFactor = 1.0f;
    private float rotation;
    private float volumeGain = 1.0f;

    public boolean isCustomSticker() {
        return isCustomSticker;
    }

    public String getId() {
        return id;
    }

    public String getCustomImagePath() {
        return customImagePath;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getDuration() {
        return duration;
    }

    public float getAnimateStickerZVal() {
        return animateStickerZVal;
    }

    public boolean isHorizFlip() {
        return isHorizFlip;
    }

    public PointF getTranslation() {
        return translation;
    }

    public void setTranslation(PointF translation) {
        this.translation = translation;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public float getRotation() {
        return rotation;
    }

    public float getVolumeGain() {
        return volumeGain;
    }
}
