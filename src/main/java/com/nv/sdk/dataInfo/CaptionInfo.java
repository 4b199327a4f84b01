/*
 * Only translation has a setter; every other field has just a getter and holds the default written
 * beside it unless changed by other means, such as deserialization.
 */
package com.nv.sdk.dataInfo;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * One caption's text, time range and style. Colours are "#AARRGGBB" strings with a separate alpha
 * percentage; a negative align value or size keeps the style's own. Bold, italic and shadow apply
 * only when their used flag equals ATTRIBUTE_USED_FLAG.
 */
public class CaptionInfo implements Serializable {
    /**
     * The used flags all start at 0, not this value, so on a new caption isBold, isItalic and
     * isShadow have no effect whatever they hold.
     */
    public static final int ATTRIBUTE_USED_FLAG = 1;

    private String text = "";
    private String captionStyleUuid = "";
    private String captionFont = "";
    private long inPoint;
    private long duration;
    /**
     * Starts at -1, so a new caption keeps the style's alignment; captionSize below starts at -1
     * for the same reason.
     */
    private int alignVal = -1;
    private String captionColor = "#FFFFFFFF";
    /**
     * Both alpha percentages start at 100, the full end of the scale; the colour strings are kept
     * as text and never parsed here.
     */
    private int captionColorAlpha = 100;
    private boolean hasOutline;
    private String outlineColor = "#FF000000";
    private int outlineColorAlpha = 100;
    private float outlineWidth;
    private int usedIsBoldFlag;
    private boolean isBold;
    private int usedIsItalicFlag;
    private boolean isItalic;
    private int usedShadowFlag;
    private boolean isShadow;
    private String shadowColor = "#FF000000";
    /**
     * Shadow offsets start at 0 and shadowTrans at 1.0f; they matter only once usedShadowFlag
     * equals ATTRIBUTE_USED_FLAG.
     */
    private float shadowX;
    private float shadowY;
    private float shadowTrans = 1.0f;
    /**
     * Scale factors start at 1.0f, and rotation and captionZVal at 0.
     */
    private float scaleFactorX = 1.0f;
    private float scaleFactorY = 1.0f;
    private float rotation;
    private float captionZVal;
    private float captionSize = -1;
    /**
     * Null until setTranslation is called; the PointF reference itself is stored and returned, so
     * changing that PointF later changes this caption's stored position too.
     */
    private PointF translation;

    public String getText() {
        return text;
    }

    public String getCaptionStyleUuid() {
        return captionStyleUuid;
    }

    public String getCaptionFont() {
        return captionFont;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getDuration() {
        return duration;
    }

    public int getAlignVal() {
        return alignVal;
    }

    public String getCaptionColor() {
        return captionColor;
    }

    public int getCaptionColorAlpha() {
        return captionColorAlpha;
    }

    public boolean isHasOutline() {
        return hasOutline;
    }

    public String getOutlineColor() {
        return outlineColor;
    }

    public int getOutlineColorAlpha() {
        return outlineColorAlpha;
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public int getUsedIsBoldFlag() {
        return usedIsBoldFlag;
    }

    public boolean isBold() {
        return isBold;
    }

    public int getUsedIsItalicFlag() {
        return usedIsItalicFlag;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public int getUsedShadowFlag() {
        return usedShadowFlag;
    }

    public boolean isShadow() {
        return isShadow;
    }

    public String getShadowColor() {
        return shadowColor;
    }

    public float getShadowX() {
        return shadowX;
    }

    public float getShadowY() {
        return shadowY;
    }

    public float getShadowTrans() {
        return shadowTrans;
    }

    public float getScaleFactorX() {
        return scaleFactorX;
    }

    public float getScaleFactorY() {
        return scaleFactorY;
    }

    public float getRotation() {
        return rotation;
    }

    public float getCaptionZVal() {
        return captionZVal;
    }

    public float getCaptionSize() {
        return captionSize;
    }

    public PointF getTranslation() {
        return translation;
    }

    public void setTranslation(PointF translation) {
        this.translation = translation;
    }
}
