// Stand-in for the maker's base library com.dzm.liblibrary (not the real library): only what the app calls.
package com.dzm.liblibrary.utils.file;

import android.os.Environment;

import com.dzm.liblibrary.utils.HanderUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtils {

    /** Copies in to destPath, creating its parent folders, and closes in. */
    public static void copyToFile(InputStream in, String destPath) throws IOException {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static boolean delete(File file) {
        return file.delete();
    }

    /** The extension without the dot, e.g. "mp3"; "" when the name has none. */
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    public static String getNameWithoutExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Size in bytes, 0 when the file does not exist. */
    public static long getFileSize(File file) {
        return file.length();
    }

    /** e.g. 512 -> "512B", 3355443 -> "3.2MB". */
    public static String formatSize(long size) {
        if (size < 1024L) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024.0 && unit < units.length - 1) {
            value /= 1024.0;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /**
     * A file named displayName in the public Music folder for type 4 (audio; the only type the app
     * uses), the public Download folder otherwise. The folder is created; the file is not.
     */
    public static File createMediaFile(int type, String displayName, String mime) {
        File dir = Environment.getExternalStoragePublicDirectory(
                type == 4 ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return new File(dir, displayName);
    }

    /**
     * Copies src to dest on a background thread. Callbacks come on the main thread: start(),
     * onProgress(total, current) per chunk, onSuccess(dest) only when the copy completed, then
     * onFinish() always.
     */
    public static void copyFile(final File src, final File dest, final FileStreamCallback callback) {
        HanderUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.start();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                final long total = src.length();
                try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                    byte[] buffer = new byte[64 * 1024];
                    long current = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        final long done = current;
                        HanderUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(total, done);
                            }
                        });
                    }
                    ok = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final boolean success = ok;
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess(dest);
                        }
                        callback.onFinish();
                    }
                });
            }
        }).start();
    }
}
