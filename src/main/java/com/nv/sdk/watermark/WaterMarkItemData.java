/*
 * Describes one watermark choice: its type (image or text), icon path, name and position. Equality
 * and hash codes depend on the name alone, so items with the same name count as one in hash-based
 * sets and maps. Getters and setters turn null strings into "".
 */
package com.nv.sdk.watermark;

import java.util.Objects;

public class WaterMarkItemData {
    /**
     * 图片水印
     */
    public final static int typeImage = 0;
    /**
     * 文本水印
     */
    public final static int typeText = 1;
    /**
     * 水印类型,图片水印或文本水印
     */
    private int type;
    /**
     * 图片水印的图标路径
     */
    private String iconPath;
    /**
     * 水印名称
     */
    private String name;
    /**
     * 水印位置
     */
    private int position;

    /**
     * All fields stay 0 or null, so `type` reads as `typeImage` (0) until set.
     */
    public WaterMarkItemData() {

    }

    public WaterMarkItemData(int type, int position, String name, String iconPath) {
        this.type = type;
        this.position = position;
        this.name = name;
        this.iconPath = iconPath;
    }

    @Override
    public boolean equals(Object anObject) {
        if (anObject instanceof WaterMarkItemData) {
            WaterMarkItemData temp = (WaterMarkItemData) anObject;
            // Compares the raw fields. For example, items named "logo" with different types or
            // positions are equal, and a null name equals only another null name. A null name and
            // "" are unequal even though `getName` returns "" for both.
            return Objects.equals(name, temp.name);
        }
        // Reached for any object that is not a `WaterMarkItemData`, including null.
        // `Object.equals` checks identity, so this yields false.
        return super.equals(anObject);
    }

    /**
     * From the name alone, as equals compares, so equal items land in the same hash bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    public String getIconPath() {
        return iconPath == null ? "" : iconPath;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setIconPath(String iconPath) {
        // Stores "" instead of null, so `equals` sees "" from here on.
        this.iconPath = iconPath == null ? "" : iconPath;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setName(String name) {
        // After this, a name passed as null matches items named "" in `equals`.
        this.name = name == null ? "" : name;
    }
}
