/*
 * Links timeline objects of the Meicam SDK to app-side data through string-keyed attachments, and
 * tags tracks by role. A track carries a role string under a track key, and that string is
 * compared as text. Clips, captions, stickers and effects carry their info objects under order or
 * effect keys, mostly read back with instanceof checks so that a wrong type yields null. findFx,
 * indexOfFx and findPictureToPictureTrack scan by index and match the attached info by identity,
 * so callers must pass the very instance they attached, not a copy such as VideoFxInfo.clone
 * returns.
 */
package com.nv.sdk.timeline;

import android.text.TextUtils;

import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsObject;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsTrack;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.VideoFxInfo;

/**
 * 时间线上attachment辅助类
 */

public class TimeLineAttachment {
    /**
     * Key under which a video track stores its role string: main, picture-in-picture, back or
     * photo cut.
     */
    public static final String videoTrackKey = "key_videotrack";//Track
    static final String audioTrackKey = "key_audiotrack";//Track
    /**
     * NvsAudioClip 对应业务的MusicInfo
     * NvsTimelineCaption 对应业务的CaptionInfo
     * NvsVideoClip 对应业务的ClipInfo
     */
    static final String videoOrderKey = "video_order"; //CaptionInfo、ClipInfo、StickerInfo
    static final String pictureToPictureKey = "video_picture_picture"; //画中画视频轨

    static final String videoFxKey = "key_video_fx"; // 视频特效 VideoFxInfo
    /**
     * Audio clips keep either a MusicInfo or a RecordAudioInfo under this key; the track's role
     * decides which one a reader expects.
     */
    static final String audioOrderKey = "audio_order"; //MusicInfo、RecordAudioInfo


    /**
     * 视频轨 value
     */
    public static final String mainVideoTrackValue = "value_videotrack_main";
    static final String pictureTrackValue = "value_videotrack_picture_picture";
    static final String backVideoTrackValue = "value_videotrack_back";
    static final String photoCutTrackValue = "value_videotrack_photo_cut";

    /**
     * 音频轨 value
     */
    static final String mainAudioTrackValue = "value_audiotrack_main";
    static final String musicAudioTrackValue = "value_audiotrack_music";
    static final String recordAudioTrackValue = "value_audiotrack_record";


    /**
     * Ignores a null object, so callers can pass a track or clip lookup result straight through.
     */
    static void setAttachment(NvsObject obj, String key, Object attachment) {
        if (obj == null) {
            return;
        }
        obj.setAttachment(key, attachment);
    }

    /**
     * Writes the same gain to the left and right channels of every video track; audio tracks are
     * left unchanged.
     */
    static void setVolumeGain(NvsTimeline timeline, float gain) {
        if (timeline == null) {
            return;
        }
        int trackCount = timeline.videoTrackCount();
        for (int i = 0; i < trackCount; i++) {
            NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(i);
            if (videoTrack != null) {
                videoTrack.setVolumeGain(gain, gain);
            }
        }
    }


    /**
     * Reads only the left channel of the main track's gain, which matches setVolumeGain writing
     * equal values to both channels; returns 0 when there is no timeline or track.
     */
    static float getTimelineVolume(NvsTimeline timeline) {
        if (timeline == null) {
            return 0;
        }

        NvsTrack mainTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        if (mainTrack == null) {
            return 0;
        }
        return mainTrack.getVolumeGain().leftVolume;
    }

    static VideoFxInfo getVideoFxInfo(NvsVideoFx videoFx) {
        if (videoFx == null) {
            return null;
        }
        // Cast without a type check: the attachment under videoFxKey must be a VideoFxInfo or
        // null, otherwise a ClassCastException is thrown.
        return (VideoFxInfo) videoFx.getAttachment(videoFxKey);
    }


    static MusicInfo getMusicInfo(NvsAudioClip audioClip) {
        if (audioClip == null) {
            return null;
        }
        Object temp = audioClip.getAttachment(audioOrderKey);
        if (temp != null && temp instanceof MusicInfo) {
            return (MusicInfo) temp;
        }

        return null;
    }

    static boolean isMainTrack(NvsVideoTrack videoTrack) {
        if (videoTrack == null) {
            return false;
        }
        Object temp = videoTrack.getAttachment(videoTrackKey);
        if (temp == null) {
            return false;
        }

        // Compares text, so any attachment whose toString equals the main value counts;
        // TextUtils.equals also treats two nulls as equal.
        return TextUtils.equals(temp.toString(), mainVideoTrackValue);
    }

    static boolean isBackTrack(NvsVideoTrack videoTrack) {
        if (videoTrack == null) {
            return false;
        }
        Object temp = videoTrack.getAttachment(videoTrackKey);
        if (temp == null) {
            return false;
        }

        return TextUtils.equals(temp.toString(), backVideoTrackValue);
    }

    static boolean isMusicTrack(NvsAudioTrack audioTrack) {
        if (audioTrack == null) {
            return false;
        }
        Object temp = audioTrack.getAttachment(audioTrackKey);
        if (temp == null) {
            return false;
        }
        return TextUtils.equals(temp.toString(), musicAudioTrackValue);
    }

    static boolean isRecordTrack(NvsAudioTrack audioTrack) {
        if (audioTrack == null) {
            return false;
        }
        Object temp = audioTrack.getAttachment(audioTrackKey);
        if (temp == null) {
            return false;
        }
        return TextUtils.equals(temp.toString(), recordAudioTrackValue);
    }

    static boolean isPictureTrack(NvsVideoTrack videoTrack) {
        if (videoTrack == null) {
            return false;
        }
        Object temp = videoTrack.getAttachment(videoTrackKey);
        if (temp == null) {
            return false;
        }
        // A track tagged this way also holds its PictureToPictureClipInfo under a separate key,
        // read by getPictureToPictureInfo.
        return TextUtils.equals(temp.toString(), pictureTrackValue);
    }

    static PictureToPictureClipInfo getPictureToPictureInfo(NvsVideoTrack videoTrack) {
        if (videoTrack == null) {
            return null;
        }
        Object temp = videoTrack.getAttachment(pictureToPictureKey);
        if (temp != null && temp instanceof PictureToPictureClipInfo) {
            return (PictureToPictureClipInfo) temp;
        }
        return null;
    }

    static RecordAudioInfo getRecordAudioInfo(NvsAudioTrack audioTrack) {
        if (audioTrack == null) {
            return null;
        }

        // The role check comes first, so a music track whose clip happens to hold a
        // RecordAudioInfo still yields null.
        if (!isRecordTrack(audioTrack)) {
            return null;
        }

        // Only the first clip is consulted; a record track with no clips yields null.
        NvsObject temp = audioTrack.getClipByIndex(0);
        if (temp == null) {
            return null;
        }

        Object recordInfo = temp.getAttachment(audioOrderKey);
        if (recordInfo != null && recordInfo instanceof RecordAudioInfo) {
            return (RecordAudioInfo) recordInfo;
        }
        return null;
    }

    static MusicInfo getMusicInfoFromTrack(NvsAudioTrack audioTrack) {
        if (audioTrack == null) {
            return null;
        }

        if (!isMusicTrack(audioTrack)) {
            return null;
        }

        // As with record tracks, only clip 0 carries the music info; later clips are not
        // inspected.
        NvsAudioClip audioClip = audioTrack.getClipByIndex(0);
        if (audioClip != null) {
            return getMusicInfo(audioClip);
        }
        return null;
    }

    static ClipInfo getClipInfo(NvsVideoClip videoClip) {
        if (videoClip == null) {
            return null;
        }

        Object temp = videoClip.getAttachment(videoOrderKey);
        if (temp != null && temp instanceof ClipInfo) {
            return (ClipInfo) temp;
        }
        return null;
    }

    static CaptionInfo getCaptionInfo(NvsTimelineCaption caption) {
        if (caption == null) {
            return null;
        }

        Object temp = caption.getAttachment(videoOrderKey);
        if (temp != null && temp instanceof CaptionInfo) {
            return (CaptionInfo) temp;
        }
        return null;

    }

    static StickerInfo getStickerInfo(NvsTimelineAnimatedSticker sticker) {
        if (sticker == null) {
            return null;
        }

        Object temp = sticker.getAttachment(videoOrderKey);
        if (temp != null && temp instanceof StickerInfo) {
            return (StickerInfo) temp;
        }
        return null;

    }

    static NvsVideoTrack findPictureToPictureTrack(NvsTimeline nvTimeline, PictureToPictureClipInfo clipInfo) {
        if (nvTimeline == null || clipInfo == null) {
            return null;
        }
        int videoTrackCount = nvTimeline.videoTrackCount();

        for (int i = 0; i < videoTrackCount; i++) {
            NvsVideoTrack videoTrack = nvTimeline.getVideoTrackByIndex(i);
            if (TimeLineAttachment.isPictureTrack(videoTrack)) {
                PictureToPictureClipInfo pictureToPictureClipInfo = TimeLineAttachment.getPictureToPictureInfo(videoTrack);
                // Identity, not equals: a copy of the info object with equal fields does not
                // match.
                if (pictureToPictureClipInfo == clipInfo) {
                    return videoTrack;
                }
            }
        }

        return null;
    }


    static ClipInfo getClipInfoFromFx(NvsVideoFx fx) {
        if (fx == null) {
            return null;
        }

        // Cast without a type check: whatever is stored under videoOrderKey must be a ClipInfo or
        // null here, otherwise a ClassCastException is thrown.
        return (ClipInfo) fx.getAttachment(videoOrderKey);
    }

    /**
     * Returns the position of the first effect on the clip whose attached info is this exact
     * instance. For example, with three effects where the second holds fxInfo, the result is 1. It
     * returns -1 when there is no match or when either argument is null.
     */
    static int indexOfFx(NvsVideoClip videoClip, VideoFxInfo fxInfo) {
        if (videoClip == null || fxInfo == null) {
            return -1;
        }

        int fxCount = videoClip.getFxCount();

        for (int i = 0; i < fxCount; i++) {
            NvsVideoFx fx = videoClip.getFxByIndex(i);
            if (getVideoFxInfo(fx) == fxInfo) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Same identity scan as indexOfFx, but returns the matching effect object itself, or null when
     * none matches.
     */
    static NvsVideoFx findFx(NvsVideoClip videoClip, VideoFxInfo fxInfo) {
        if (videoClip == null || fxInfo == null) {
            return null;
        }

        int fxCount = videoClip.getFxCount();

        for (int i = 0; i < fxCount; i++) {
            NvsVideoFx fx = videoClip.getFxByIndex(i);
            if (getVideoFxInfo(fx) == fxInfo) {
                return fx;
            }
        }

        return null;
    }

}
