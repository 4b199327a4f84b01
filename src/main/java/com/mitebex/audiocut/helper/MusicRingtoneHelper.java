package com.mitebex.audiocut.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import com.dzm.liblibrary.utils.ToastUtils;
import com.dzm.liblibrary.utils.file.FileUtils;

import java.io.File;

/**
 * Makes an audio file the phone's default ringtone: the file gets a MediaStore row marked as a
 * ringtone, and that row becomes the default. Changing the default needs the "modify system
 * settings" permission; without it the settings screen is opened and nothing is changed.
 */
public class MusicRingtoneHelper {

    /**
     * @param type 0 is the phone ringtone, the only kind the app sets
     */
    public static void setRingtone(Context context, String path, int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ToastUtils.show("请允许修改系统设置后再设置铃声");
            return;
        }
        Uri uri = null;
        try {
            uri = insertRingtone(context, new File(path));
            if (uri != null) {
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
            }
        } catch (Exception e) {
            uri = null;
        }
        ToastUtils.show(uri != null ? "设置铃声成功" : "设置铃声失败");
    }

    /**
     * Returns the file's MediaStore row, marked as a ringtone; a row left by an earlier call is
     * updated rather than added again. Null when the provider refuses the row.
     */
    private static Uri insertRingtone(Context context, File file) {
        String path = file.getAbsolutePath();
        Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, FileUtils.getNameWithoutExtension(file.getName()));
        values.put(MediaStore.MediaColumns.MIME_TYPE, path.endsWith(".mp3") ? "audio/mpeg" : "audio/mp4");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Cursor cursor = resolver.query(contentUri, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    Uri uri = ContentUris.withAppendedId(contentUri, cursor.getLong(0));
                    resolver.update(uri, values, null, null);
                    return uri;
                }
            } finally {
                cursor.close();
            }
        }
        return resolver.insert(contentUri, values);
    }
}
