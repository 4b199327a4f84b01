package com.nv.sdk.dataInfo;

import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsVideoResolution;

import java.util.ArrayList;

/**
 * Process-wide edit state the timeline builders read: resolution, clip, sticker, caption, music
 * and record lists (never null), cover/back clips and theme caption texts.
 */
public class TimelineData {
    private static TimelineData sInstance;

    private NvsVideoResolution videoResolution;
    private ArrayList<ClipInfo> clipInfoData = new ArrayList<>();
    private ArrayList<StickerInfo> stickerData = new ArrayList<>();
    private ArrayList<CaptionInfo> captionData = new ArrayList<>();
    private ArrayList<RecordAudioInfo> recordAudioData = new ArrayList<>();
    private ArrayList<MusicInfo> musicData = new ArrayList<>();
    private ClipInfo coverInfo;
    private ClipInfo backInfo;
    // Ratio code for Util.getResolutionByRatio; 4 is the 1280x720 edit size.
    private int makeRatio = 4;
    // Gain of the main video track; 1 keeps the video's own sound at full volume.
    private float originVideoVolume = 1.0f;
    private String themeCptionTitle = "";
    private String themeCptionTrailer = "";

    public static synchronized TimelineData instance() {
        if (sInstance == null) {
            sInstance = new TimelineData();
        }
        return sInstance;
    }

    public NvsVideoResolution getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(NvsVideoResolution videoResolution) {
        this.videoResolution = videoResolution;
    }

    public ArrayList<ClipInfo> getClipInfoData() {
        return clipInfoData;
    }

    public ArrayList<StickerInfo> getStickerData() {
        return stickerData;
    }

    public ArrayList<CaptionInfo> getCaptionData() {
        return captionData;
    }

    public ArrayList<RecordAudioInfo> getRecordAudioData() {
        return recordAudioData;
    }

    public ArrayList<MusicInfo> getMusicData() {
        return musicData;
    }

    public ClipInfo getCoverInfo() {
        return coverInfo;
    }

    public ClipInfo getBackInfo() {
        return backInfo;
    }

    public int getMakeRatio() {
        return makeRatio;
    }

    public float getOriginVideoVolume() {
        return originVideoVolume;
    }

    public String getThemeCptionTitle() {
        return themeCptionTitle;
    }

    public String getThemeCptionTrailer() {
        return themeCptionTrailer;
    }
}
