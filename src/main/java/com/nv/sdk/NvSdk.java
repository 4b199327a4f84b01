package com.nv.sdk;

import android.content.Context;

import com.dzm.liblibrary.utils.media.MediaData;
import com.meicam.sdk.NvsStreamingContext;
import com.nv.sdk.dataInfo.ClipInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the editing engine and turns picked media into clip infos for the timeline helpers.
 */
public class NvSdk {

    /**
     * Starts the engine once. No licence file ships with the app, so none is passed.
     */
    public static void initSdk(Context context) {
        initStreamingContext(context);
    }

    /**
     * Returns the engine's streaming context, starting the engine first when it is not running.
     */
    public static NvsStreamingContext initStreamingContext(Context context) {
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if (streamingContext == null) {
            // The application context is kept by the singleton, so no activity is held.
            streamingContext = NvsStreamingContext.init(context.getApplicationContext(), null, 0);
        }
        return streamingContext;
    }

    /**
     * One clip per media item, in list order, each playing its whole file (no trims set).
     */
    public static ArrayList<ClipInfo> convertMediaList(List<MediaData> mediaDataList) {
        ArrayList<ClipInfo> clipInfos = new ArrayList<>();
        for (MediaData mediaData : mediaDataList) {
            ClipInfo clipInfo = new ClipInfo();
            clipInfo.setFilePath(mediaData.getPath());
            clipInfos.add(clipInfo);
        }
        return clipInfos;
    }
}
