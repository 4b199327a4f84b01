// Stand-in for the maker's base library com.dzm.liblibrary (not the real library): only what the app calls.
package com.dzm.liblibrary.utils.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dzm.liblibrary.utils.HanderUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioUtils {

    /**
     * Reads MediaStore's external audio on a background thread and answers on the main thread,
     * with an empty list when there are no rows or no provider answers. Durations become µs.
     */
    public static void loadLocalAudio(Context context, final LocalAudioCallback callback) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MusicInfo> list = new ArrayList<>();
                Cursor cursor = null;
                try {
                    cursor = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION},
                            null, null, null);
                    while (cursor != null && cursor.moveToNext()) {
                        MusicInfo info = new MusicInfo();
                        info.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
                        info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                        info.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)) * 1000L);
                        info.setTrimIn(0);
                        info.setTrimOut(info.getDuration());
                        info.setOldTrimOut(info.getTrimOut());
                        info.setCutTrimout(info.getTrimOut());
                        list.add(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(list);
                    }
                });
            }
        }).start();
    }
}
