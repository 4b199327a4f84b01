package com.nv.sdk.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's working folders, under its private files folder. init must run before
 * MUSIC_IMAGE_DIR is read.
 */
public class PathUtils {
    /**
     * Folder of the placeholder image that stands for a music clip on the video track; ends with a
     * separator, so a file name can be appended directly.
     */
    public static String MUSIC_IMAGE_DIR;
    public static final String MUSIC_IMAGE_NAME = "musci.png";

    /**
     * Creates rootName and its image folder under the app's files folder.
     */
    public static void init(Context context, String rootName) {
        File root = new File(context.getFilesDir(), rootName);
        File imageDir = new File(root, "image");
        imageDir.mkdirs();
        MUSIC_IMAGE_DIR = imageDir.getAbsolutePath() + File.separator;
    }

    /**
     * The last part of the path, extension included: /a/b.mp4 gives b.mp4.
     */
    public static String getFileName(String path) {
        return new File(path).getName();
    }
}
