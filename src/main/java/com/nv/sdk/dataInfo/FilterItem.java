/*
 * Write-only as shown: every field has a setter and none a getter, and each setter stores its
 * value unchecked.
 */
package com.nv.sdk.dataInfo;

/**
 * One entry of the filter list: a built-in filter (by name) or a packaged one (by package id).
 */
public class FilterItem {
    /**
     * Accepted filterMode values; setFilterMode takes any int and does not check it against these
     * two.
     */
    public static final int FILTERMODE_BUILTIN = 0;
    public static final int FILTERMODE_PACKAGE = 1;

    private String filterName;
    private String packageId;
    private String imageUrl;
    private int imageId;
    /**
     * Starts in built-in mode, so an item given only setPackageId stays built-in until
     * setFilterMode(FILTERMODE_PACKAGE) is called.
     */
    private int filterMode = FILTERMODE_BUILTIN;
    private boolean isCartoon;
    private boolean strokenOnly;
    private boolean grayScale;

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    public void setIsCartoon(boolean isCartoon) {
        this.isCartoon = isCartoon;
    }

    public void setStrokenOnly(boolean strokenOnly) {
        this.strokenOnly = strokenOnly;
    }

    public void setGrayScale(boolean grayScale) {
        this.grayScale = grayScale;
    }
}
