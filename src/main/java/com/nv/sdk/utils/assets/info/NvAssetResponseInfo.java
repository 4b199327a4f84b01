/*
 * Holds one page of an asset-list response: an error number, the asset records and a flag for
 * whether more follow. The outer class has getters only, so `errNo`, `list` and `hasNext` stay 0,
 * null and false unless something outside this class fills them. The nested `NvAssetInfo` is a
 * plain bean with one setter and one getter per field. Both classes are `Serializable`.
 */
package com.nv.sdk.utils.assets.info;

import java.io.Serializable;
import java.util.ArrayList;

public class NvAssetResponseInfo implements Serializable {
    private int errNo;
    /**
     * May be null; `getList` hands it back unchanged, so callers must check for null before
     * iterating.
     */
    private ArrayList<NvAssetInfo> list;
    private boolean hasNext;

    public int getErrNo() {
        return errNo;
    }

    public boolean getHasNext() {
        return hasNext;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * response.
     */
    public ArrayList<NvAssetInfo> getList() {
        return list;
    }

    /**
     * Static nested, so it holds no reference to an enclosing response. Every field is an `int` or
     * a `String`, so Java serialization needs nothing further.
     */
    public static class NvAssetInfo implements Serializable {
        private int category; // 素材分类
        private String categoryName; // 素材分类名称
        private String coverUrl;  // 素材大图地址
        private String desc;  // 素材介绍
        private String id;  // 素材ID
        /**
         * An `int`, not a `boolean`; nothing in this class says which values count as VIP-only.
         */
        private int isVipOnly; // 是否仅VIP用户才能使用
        private String localImg; // 预览图
        /**
         * Kept as a `String`, so comparing versions needs parsing: as plain strings, "10" sorts
         * before "9".
         */
        private String minAppVersion;
        private String name; // 素材名称
        private String nameUs; // 素材英文名称
        private int packageSize; // 素材包大小
        private String packageUrl; // 素材包地址
        private int supportedAspectRatio;
        /**
         * One `String`, not a list; any separator between tags is set by whoever fills it.
         */
        private String tags;
        private int version; // 版本

        /**
         * @param category 分类
         */
        public void setCategory(int category) {
            this.category = category;
        }

        /**
         * @param categoryName 分类名称
         */
        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        /**
         * @param coverUrl 素材大图地址
         */
        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        /**
         * @param desc 素材介绍
         */
        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * 素材ID
         */
        public void setId(String id) {
            this.id = id;
        }

        /**
         * 是否仅VIP用户才能使用
         */
        public void setIsVipOnly(int isVipOnly) {
            this.isVipOnly = isVipOnly;
        }

        /**
         * 预览图
         */
        public void setLocalImg(String localImg) {
            this.localImg = localImg;
        }

        /**
         * 最小应用版本
         */
        public void setMinAppVersion(String minAppVersion) {
            this.minAppVersion = minAppVersion;
        }

        /**
         * @param name 名称
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * 英文名称
         */
        public void setNameUs(String nameUs) {
            this.nameUs = nameUs;
        }

        /**
         * 素材包大小
         */
        public void setPackageSize(int packageSize) {
            this.packageSize = packageSize;
        }

        /**
         * 素材包地址
         */
        public void setPackageUrl(String packageUrl) {
            this.packageUrl = packageUrl;
        }

        /**
         * 支持的视频比例
         */
        public void setSupportedAspectRatio(int supportedAspectRatio) {
            this.supportedAspectRatio = supportedAspectRatio;
        }

        /**
         * tags标签
         */
        public void setTags(String tags) {
            this.tags = tags;
        }

        /**
         *  版本
         */
        public void setVersion(int version) {
            this.version = version;
        }

        /**
         * These getters return fields as stored, so unset `String` fields come back null. The
         * watermark classes, by contrast, substitute "".
         */
        public int getCategory() {
            return category;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getDesc() {
            return desc;
        }

        public String getId() {
            return id;
        }

        public int getIsVipOnly() {
            return isVipOnly;
        }

        public String getLocalImg() {
            return localImg;
        }

        public String getMinAppVersion() {
            return minAppVersion;
        }

        public String getName() {
            return name;
        }

        public String getNameUs() {
            return nameUs;
        }

        public int getPackageSize() {
            return packageSize;
        }

        public String getPackageUrl() {
            return packageUrl;
        }

        public int getSupportedAspectRatio() {
            return supportedAspectRatio;
        }

        public String getTags() {
            return tags;
        }

        public int getVersion() {
            return version;
        }
    }
}
