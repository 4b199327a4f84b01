/*
 * A serializable holder of one clip filter's settings, read and written only through plain getters
 * and setters; a new instance has an empty id, the builtin mode, intensity 1.0 and all three flags
 * off.
 */
package com.nv.sdk.dataInfo;

import java.io.Serializable;

/**
 * The filter on a clip. An empty fxId means no filter; fxMode is compared with
 * FilterItem.FILTERMODE_BUILTIN.
 */
public class VideoClipFxInfo implements Serializable {
    private String fxId = "";
    private int fxMode = FilterItem.FILTERMODE_BUILTIN;
    /**
     * Starts at 1.0f; the setter stores any float as given, with no range check.
     */
    private float fxIntensity = 1.0f;
    /**
     * Like the other fields, these three flags start false and are stored exactly as set, with
     * nothing tying one to another.
     */
    private boolean isCartoon;
    private boolean strokenOnly;
    private boolean grayScale;

    public String getFxId() {
        return fxId;
    }

    public void setFxId(String fxId) {
        this.fxId = fxId;
    }

    public int getFxMode() {
        return fxMode;
    }

    public void setFxMode(int fxMode) {
        this.fxMode = fxMode;
    }

    public float getFxIntensity() {
        return fxIntensity;
    }

    public void setFxIntensity(float fxIntensity) {
        this.fxIntensity = fxIntensity;
    }

    public boolean getIsCartoon() {
        return isCartoon;
    }

    public void setIsCartoon(boolean isCartoon) {
        this.isCartoon = isCartoon;
    }

    public boolean getStrokenOnly() {
        return strokenOnly;
    }

    public void setStrokenOnly(boolean strokenOnly) {
        this.strokenOnly = strokenOnly;
    }

    public boolean getGrayScale() {
        return grayScale;
    }

    public void setGrayScale(boolean grayScale) {
        this.grayScale = grayScale;
    }
}
