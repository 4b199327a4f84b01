// Stand-in for the editing engine's timeline caption (not the real SDK): style values are only held.
package com.meicam.sdk;

import android.graphics.PointF;

/**
 * Holds caption text, timing and style values; only the in and out points are read back.
 */
public class NvsTimelineCaption extends NvsObject {
    private long inPoint, outPoint;
    private String text, styleId, fontFilePath;
    private int textAlignment;
    private NvsColor textColor, outlineColor, shadowColor;
    private float scaleX = 1f, scaleY = 1f, rotationZ, zValue, outlineWidth, fontSize;
    private boolean drawOutline, bold, italic, drawShadow;
    private PointF shadowOffset, translation;

    NvsTimelineCaption(String text, long inPoint, long outPoint, String styleId) {
        this.text = text;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
        this.styleId = styleId;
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

    /** A user caption: not part of a theme. */
    public int getCategory() {
        return 0;
    }

    /**
     * Always the general role: applyTheme adds no title or trailer captions here, so no caption
     * reports those roles as theme captions can in the SDK.
     */
    public int getRoleInTheme() {
        return 0;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void applyCaptionStyle(String styleId) {
        this.styleId = styleId;
    }

    public void setTextAlignment(int textAlignment) {
        this.textAlignment = textAlignment;
    }

    public void setTextColor(NvsColor color) {
        textColor = color;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setRotationZ(float rotationZ) {
        this.rotationZ = rotationZ;
    }

    public void setZValue(float zValue) {
        this.zValue = zValue;
    }

    public void setDrawOutline(boolean drawOutline) {
        this.drawOutline = drawOutline;
    }

    public void setOutlineColor(NvsColor color) {
        outlineColor = color;
    }

    public void setOutlineWidth(float width) {
        outlineWidth = width;
    }

    public void setFontByFilePath(String path) {
        fontFilePath = path;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setDrawShadow(boolean drawShadow) {
        this.drawShadow = drawShadow;
    }

    public void setShadowOffset(PointF offset) {
        shadowOffset = offset;
    }

    public void setShadowColor(NvsColor color) {
        shadowColor = color;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setCaptionTranslation(PointF translation) {
        this.translation = translation;
    }
}
