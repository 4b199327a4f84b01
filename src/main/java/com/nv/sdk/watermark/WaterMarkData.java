/*
 * Mutable holder for one watermark placement: its points, size, offset, text, origin and optional
 * item, plus `scale`, `x` and `y`. The two constructors differ only in setting `item`, so the
 * first leaves it null. No constructor sets `scale`, `x` or `y`, so they read 0f until their
 * setters run. `getPoints` and `getText` return empty values in place of null.
 */
package com.nv.sdk.watermark;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class WaterMarkData {
    private String text;
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    private WaterMarkItemData item;

    private List<PointF> points;
    /**
     * These start at 0f and change only through `setScale`, `setX` and `setY`.
     */
    private float scale;
    private float x;
    private float y;
    private Point origin;

    public WaterMarkData(List<PointF> points, int width, int height, int offsetX, int offsetY, String text, Point origin) {
        this.points = points;
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.text = text;
        this.origin = origin;
    }

    public WaterMarkData(List<PointF> points, int width, int height, int offsetX, int offsetY, String text, Point origin, WaterMarkItemData item) {
        this.points = points;
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.text = text;
        this.item = item;
        this.origin = origin;
    }


    /**
     * When `points` is null, returns a fresh empty list on each call without storing it, so adding
     * to it does not change this object. Otherwise returns the stored list itself, whose edits do
     * reach it.
     */
    public List<PointF> getPoints() {
        if (points == null) {
            return new ArrayList<>();
        }
        return points;
    }


    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public String getText() {
        // The field is null only if a constructor received null, because `setText` already maps
        // null to "".
        return text == null ? "" : text;
    }

    public int getOffsetX() {
        return offsetX;
    }

    /**
     * No substitute here: returns null if null was passed in.
     */
    public Point getOrigin() {
        return origin;
    }

    public float getScale() {
        return scale;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Null when the seven-argument constructor was used and `setItem` has not run.
     */
    public WaterMarkItemData getItem() {
        return item;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setText(String text) {
        if (text == null) {
            text = "";
        }
        this.text = text;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * Accepts null; `getPoints` then answers with an empty list.
     */
    public void setPoints(List<PointF> points) {
        this.points = points;
    }

    public void setOrigin(Point origin) {
        this.origin = origin;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setItem(WaterMarkItemData item) {
        this.item = item;
    }
}
