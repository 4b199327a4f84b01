// Stand-in for the maker's base library com.dzm.liblibrary (not the real library): only what the app calls.
package com.dzm.liblibrary.utils.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dzm.liblibrary.utils.HanderUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaUtils {

    /**
     * Reads MediaStore's external videos (type 2, the only type the app asks for; other types get
     * an empty list) on a background thread and always answers on the main thread, with an empty
     * list when there are no rows or no provider answers. Durations stay in ms.
     */
    public static void loadLocalMedia(Context context, final int type, final LocalMediaCallback callback) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaData> list = new ArrayList<>();
                Cursor cursor = null;
                try {
                    if (type == 2) {
                        cursor = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION},
                                null, null, null);
                    }
                    while (cursor != null && cursor.moveToNext()) {
                        list.add(new MediaData(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)), type,
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))));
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
