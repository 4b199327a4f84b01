package com.mitebex.audiocut.utils;

import android.content.Context;

import java.io.File;

/**
 * Where saved works go: the "music" folder in the app's own storage. MUSIC_DIR ends with a
 * separator; RenameDialog checks names there with the same extension getMusicPath adds.
 */
public class FileNameUtils {

    public static String MUSIC_DIR;

    public static void init(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File musicDir = new File(root, "music");
        musicDir.mkdirs();
        MUSIC_DIR = musicDir.getAbsolutePath() + File.separator;
    }

    /**
     * @param title    file name without extension
     * @param createDir true creates MUSIC_DIR first when it is missing
     * @return MUSIC_DIR/title.m4a
     */
    public static String getMusicPath(String title, boolean createDir) {
        return getPath(title + ".m4a", createDir);
    }

    /**
     * @param name      file name without extension
     * @param createDir true creates MUSIC_DIR first when it is missing
     * @return MUSIC_DIR/name.mp3
     */
    public static String getFilePath(String name, boolean createDir) {
        return getPath(name + ".mp3", createDir);
    }

    private static String getPath(String fileName, boolean createDir) {
        File dir = new File(MUSIC_DIR);
        if (createDir) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
