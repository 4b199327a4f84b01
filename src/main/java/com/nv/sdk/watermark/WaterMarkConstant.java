/*
 * Shared watermark constants: a key for storing the watermark type, the two type codes, and fixed
 * storyboard, default-picture and asset-folder names.
 */
package com.nv.sdk.watermark;

public class WaterMarkConstant {
    /**水印类型key*/
    public static final String waterMarkTypeKey="waterMarkType";
    /**静态水印*/
    public static final int typeStatic=0;
    /**动态水印*/
    public static final int typeDynamic=1;
    /**storyboard名称*/
    public static final String storyboardName="Storyboard";
    /**默认动态图片名称*/
    public static final String defaultPictureName="default_dynamic_picture.png";
    /**水印资源文件夹*/
    public static final String assetDirectory="assets:/watermark";
    /**水印类型*/
    public static final int[] types={
        typeStatic,
        typeDynamic
    };
}
