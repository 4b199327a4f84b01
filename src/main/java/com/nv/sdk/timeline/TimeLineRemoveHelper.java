/*
 * Deletes content from an NvsTimeline: picture-in-picture tracks, video and audio effects,
 * animated stickers, captions, music and recording tracks, transitions and clips of one type. All
 * methods are static, return quietly on a null timeline, track or info argument, and change the
 * passed objects in place. To find the item to remove, a method walks tracks by index, clips by
 * index, or stickers and captions as a linked list. It matches the info object attached through
 * TimeLineAttachment or TimelineUtil2 by reference (==), so an equal but separate info object
 * never matches. clearTimeline chains five of the removals to reset a timeline in one call.
 */
package com.nv.sdk.timeline;

import android.text.TextUtils;
import android.util.Log;

import com.dzm.liblibrary.utils.LogUtils;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioFx;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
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
 * 删除操作
 */

class TimeLineRemoveHelper {


    //========================画中画===============================

    static void removePictureInPictureTrack(NvsTimeline timeline, PictureToPictureClipInfo pictureToPictureClipInfo) {
        if (timeline == null || pictureToPictureClipInfo == null)
            return;
        int trackCount = timeline.videoTrackCount();
        for (int i = 0; i < trackCount; i++) {
            NvsVideoTrack track = timeline.getVideoTrackByIndex(i);
            if (!TimeLineAttachment.isPictureTrack(track))
                continue;
            // Only the first picture track whose attached info is this exact object is removed.
            // The loop breaks right after removeVideoTrack because every later track shifts down
            // one index and the cached trackCount would then run past the end.
            if (TimeLineAttachment.getPictureToPictureInfo(track) == pictureToPictureClipInfo) {
                timeline.removeVideoTrack(i);
                break;
            }
        }
    }

    static void clearPictureTracks(NvsTimeline timeline) {
        if (timeline == null)
            return;
        int trackCount = timeline.videoTrackCount();
        for (int i = 0; i < trackCount; i++) {
            NvsVideoTrack track = timeline.getVideoTrackByIndex(i);
            if (track == null || !TimeLineAttachment.isPictureTrack(track))
                continue;
            // Each picture track is emptied but stays in the timeline, so track indexes and the
            // cached trackCount remain valid for the whole loop.
            track.removeAllClips();
        }
    }

    static void removeVideoFxInfo(NvsTimeline timeline, ClipInfo clipInfo, VideoFxInfo videoFxInfo) {
        if (timeline == null || clipInfo == null || videoFxInfo == null)
            return;

        int trackCount = timeline.videoTrackCount();
        for (int i = 0; i < trackCount; i++) {
            NvsVideoTrack track = timeline.getVideoTrackByIndex(i);
            if (track == null)
                continue;
            // Clips on every video track are searched, main and picture tracks alike.
            int clipCount = track.getClipCount();
            for (int j = 0; j < clipCount; j++) {
                NvsVideoClip clip = track.getClipByIndex(j);
                if (clip == null)
                    continue;
                // Once the first clip attached to clipInfo is found, the method returns whether or
                // not the effect was on it. A ClipInfo shared by several clips therefore has only
                // its first clip checked.
                ClipInfo balongClipInfo = TimeLineAttachment.getClipInfo(clip);
                if (balongClipInfo != clipInfo)
                    continue;
                int index = TimeLineAttachment.indexOfFx(clip, videoFxInfo);
                // A negative index from indexOfFx means no match, and nothing is removed.
                if (index >= 0) {
                    clip.removeFx(index);
                    LogUtils.b("removeVideoFxToNvVideoClip ==> delete success");
                }
                return;
            }
        }
    }

    //=========================  视频特效=============================

    static void removeUnsupportedMainTrackFx(NvsTimeline timeline) {
        if (timeline == null)
            return;
        NvsVideoTrack mainVideoTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        if (mainVideoTrack == null)
            return;
        int clipCount = mainVideoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = mainVideoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }
            // Every main-track clip is filtered the same way. Clips on picture tracks are not
            // touched here.
            removeUnsupportedFx(clip);
        }
    }

    static void removeUnsupportedFx(NvsVideoClip nvVideoClip) {
        if (nvVideoClip == null)
            return;
        int count = nvVideoClip.getFxCount();
        for (int i = 0; i < count; i++) {
            NvsVideoFx nvVideoFx = nvVideoClip.getFxByIndex(i);
            if (nvVideoFx == null)
                continue;
            String fxName = nvVideoFx.getBuiltinVideoFxName();
            Log.e("===>", "fx name: " + fxName);
            // Only these four built-in effect names are kept. Any other effect is removed,
            // including one whose built-in name differs from all four. Worked example: effects
            // [Sharpen, Blur, Vignette], count 3. At i=0 Sharpen is kept. At i=1 Blur is removed,
            // count becomes 2 and i drops to 0, then the loop moves i to 1, where Vignette now
            // sits and is kept. At i=2 the loop ends.
            if (!TextUtils.equals(fxName, "Color Property") &&
                    !TextUtils.equals(fxName, "Vignette") &&
                    !TextUtils.equals(fxName, "Sharpen") &&
                    !TextUtils.equals(fxName, "Transform 2D")) {
                nvVideoClip.removeFx(i);
                // Removing shifts later effects down one index. Decrementing count and i keeps the
                // loop inside the new range and re-checks the effect that moved into slot i.
                count--;
                i--;
            }
        }
    }

    static void removeVideoFxFromClip(NvsTimeline timeline, ClipInfo clipInfo, NvsVideoFx nvVideoFx) {
        if (timeline == null || clipInfo == null || nvVideoFx == null)
            return;
        NvsVideoTrack mainVideoTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        if (mainVideoTrack == null)
            return;
        int clipCount = mainVideoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = mainVideoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }
            // Unlike removeVideoFxInfo, the search continues after a matching clip. Every
            // main-track clip attached to clipInfo loses this effect object if it carries it.
            ClipInfo balongClipInfo = TimelineUtil2.getClipInfoOfVideoClip(clip);
            if (balongClipInfo != clipInfo)
                continue;
            int count = clip.getFxCount();
            for (int j = 0; j < count; j++) {
                NvsVideoFx videoFx = clip.getFxByIndex(j);
                // The effect is matched by reference. The inner break is needed because the effect
                // indexes shift after removeFx.
                if (videoFx == nvVideoFx) {
                    clip.removeFx(j);
                    break;
                }
            }
        }
    }


    //================ 音频特效 ==========================================

    static void removeAudioFx(NvsTimeline timeline, MusicInfo musicInfo, NvsAudioFx nvAudioFx) {
        if (timeline == null || musicInfo == null || nvAudioFx == null)
            return;
        int trackCount = timeline.audioTrackCount();
        for (int i = 0; i < trackCount; i++) {
            NvsAudioTrack nvAudioTrack = timeline.getAudioTrackByIndex(i);
            if (nvAudioTrack == null)
                continue;

            int clipCount = nvAudioTrack.getClipCount();
            for (int j = 0; j < clipCount; j++) {
                NvsAudioClip nvAudioClip = nvAudioTrack.getClipByIndex(j);
                if (nvAudioClip == null)
                    continue;
                MusicInfo musicInfoOfAudioClip = TimelineUtil2.getMusicInfoOfAudioClip(nvAudioClip);
                // Clips attached to another MusicInfo are skipped. A matching clip without the
                // effect does not stop the search.
                if (musicInfo != musicInfoOfAudioClip)
                    continue;
                int fxCount = nvAudioClip.getFxCount();
                for (int k = 0; k < fxCount; k++) {
                    NvsAudioFx tempNvAudioFx = nvAudioClip.getFxByIndex(k);
                    if (tempNvAudioFx == nvAudioFx) {
                        nvAudioClip.removeFx(k);
                        // The return ends all three loops after the first removal, so an effect
                        // object is removed from at most one clip.
                        return;
                    }
                }
            }
        }
    }

    //======================动画贴纸==========================================

    static void removeSticker(NvsTimeline timeline, StickerInfo stickerInfo) {
        if (timeline == null || stickerInfo == null) {
            return;
        }
        NvsTimelineAnimatedSticker animatedSticker = timeline.getFirstAnimatedSticker();
        while (animatedSticker != null) {
            StickerInfo attachedStickerInfo = TimeLineAttachment.getStickerInfo(animatedSticker);
            if (attachedStickerInfo == stickerInfo) {
                // The break keeps the removed sticker from being passed to getNextAnimatedSticker
                // as the cursor. Only the first sticker carrying this StickerInfo is removed.
                timeline.removeAnimatedSticker(animatedSticker);
                break;
            }
            animatedSticker = timeline.getNextAnimatedSticker(animatedSticker);
        }
    }

    static void removeAllStickers(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        NvsTimelineAnimatedSticker animatedSticker = timeline.getFirstAnimatedSticker();
        while (animatedSticker != null) {
            // The value returned by removeAnimatedSticker becomes the cursor, so the loop advances
            // by removing. It ends when that call returns null.
            animatedSticker = timeline.removeAnimatedSticker(animatedSticker);
        }
    }

    //========================字幕====================================================

    static void removeCaption(NvsTimeline timeline, CaptionInfo captionInfo) {
        if (timeline == null || captionInfo == null) {
            return;
        }
        NvsTimelineCaption caption = timeline.getFirstCaption();
        while (caption != null) {
            CaptionInfo attachedCaptionInfo = TimeLineAttachment.getCaptionInfo(caption);
            if (attachedCaptionInfo == captionInfo) {
                // As with stickers, only the first caption attached to this CaptionInfo is
                // removed, and the loop stops before the removed caption could be used as the
                // cursor.
                timeline.removeCaption(caption);
                break;
            }
            caption = timeline.getNextCaption(caption);
        }
    }

    static void removeNonThemeCaptions(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        NvsTimelineCaption caption = timeline.getFirstCaption();
        while (caption != null) {
            // Example: a caption with category 2 and role 1 is kept. Category 2 with role 0, or
            // category 1 with any role, is removed.
            int category = caption.getCategory();
            int roleInTheme = caption.getRoleInTheme();
            // category 2 with a theme role is kept, every other caption is removed
            if (category == 2 && roleInTheme != 0) {
                caption = timeline.getNextCaption(caption);
            } else {
                // removeCaption's return value becomes the next cursor, so getNextCaption is never
                // called on a caption that has been removed.
                caption = timeline.removeCaption(caption);
            }
        }
    }

    //=====================音乐==========================================

    static void removeMusicTrack(NvsTimeline timeline, MusicInfo musicInfo) {
        if (timeline == null || musicInfo == null)
            return;
        int trackCount = timeline.audioTrackCount();
        for (int i = 0; i < trackCount; i++) {
            NvsAudioTrack nvAudioTrack = timeline.getAudioTrackByIndex(i);
            if (nvAudioTrack == null)
                continue;
            // The track is matched by the MusicInfo attached to it, not by its clips. The break
            // after removeAudioTrack stops the loop from using the cached count once indexes have
            // shifted.
            MusicInfo tempMusicInfo = TimeLineAttachment.getMusicInfoFromTrack(nvAudioTrack);
            if (tempMusicInfo == musicInfo) {
                timeline.removeAudioTrack(i);
                break;
            }
        }
    }

    static void removeAllMusicTracks(NvsTimeline timeline) {
        if (timeline == null)
            return;
        // The count is read again on every pass and i steps back after each removal, so the track
        // that slides into slot i is still checked. Example: tracks [music, record, music]. At i=0
        // music is removed and i goes to -1, then 0, where record now sits and is skipped. At i=1
        // the second music track is removed and i goes back to 1. The count is now 1, so the loop
        // ends.
        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            NvsAudioTrack nvAudioTrack = timeline.getAudioTrackByIndex(i);
            if (nvAudioTrack == null)
                continue;
            if (!TimeLineAttachment.isMusicTrack(nvAudioTrack)) {
                continue;
            }
            // The track's clips are cleared before the track itself is removed.
            nvAudioTrack.removeAllClips();
            timeline.removeAudioTrack(i);
            --i;
        }
    }

    //==================== 录音消除 ================================================

    static void removeRecordAudioTrack(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        if (timeline == null || recordAudioInfo == null)
            return;
        int audioTrackCount = timeline.audioTrackCount();
        for (int i = 0; i < audioTrackCount; i++) {
            NvsAudioTrack nvAudioTrack = timeline.getAudioTrackByIndex(i);
            if (nvAudioTrack == null)
                continue;
            // The track is matched by its attached RecordAudioInfo. As in removeMusicTrack, the
            // loop breaks after the first removal because later indexes shift.
            RecordAudioInfo audioInfo = TimeLineAttachment.getRecordAudioInfo(nvAudioTrack);
            if (audioInfo == recordAudioInfo) {
                timeline.removeAudioTrack(i);
                break;
            }
        }
    }

    static void removeAllRecordAudioTracks(NvsTimeline timeline) {
        if (timeline == null)
            return;
        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            NvsAudioTrack nvAudioTrack = timeline.getAudioTrackByIndex(i);
            if (nvAudioTrack == null)
                continue;
            if (!TimeLineAttachment.isRecordTrack(nvAudioTrack)) {
                continue;
            }

            nvAudioTrack.removeAllClips();
            // Same index handling as removeAllMusicTracks. The count is re-read each pass and
            // i steps back after each removal.
            timeline.removeAudioTrack(i);
            --i;
        }
    }

    //=====================转场==========================================

    static void clearTransitions(NvsVideoTrack videoTrack) {
        if (videoTrack == null) {
            return;
        }
        int clipCount = videoTrack.getClipCount();
        // A track with zero or one clip is left unchanged. Otherwise every index from 0 to
        // clipCount-1 is passed to setBuiltinTransition with null.
        if (clipCount > 1) {
            for (int i = 0; i < clipCount; ++i) {
                videoTrack.setBuiltinTransition(i, null);
            }
        }
    }

    static void clearEmptyTransitions(NvsVideoTrack videoTrack) {
        if (videoTrack == null) {
            return;
        }
        int clipCount = videoTrack.getClipCount();
        if (clipCount > 1) {
            for (int i = 0; i < clipCount; ++i) {
                NvsVideoClip clip = videoTrack.getClipByIndex(i);
                // Each clip must carry a ClipInfo with a TransitionInfo, because both are
                // dereferenced without null checks. Only indexes whose transition id is null or
                // empty are given a null transition.
                ClipInfo current = TimeLineAttachment.getClipInfo(clip);
                if (TextUtils.isEmpty(current.getTransitionInfo().getTransitionId())) {
                    videoTrack.setBuiltinTransition(i, null);
                }
            }
        }
    }

    static void removeClipsByType(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        NvsVideoTrack videoTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }
        // getClipCount is called again on every pass and i steps back after each removal, so the
        // clip that shifts into slot i is still examined.
        for (int i = 0; i < videoTrack.getClipCount(); ++i) {
            NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
            if (videoClip == null)
                continue;
            ClipInfo bundleClipInfo = TimeLineAttachment.getClipInfo(videoClip);
            // Clips with no attached ClipInfo, or with a type other than 201, stay on the main
            // track.
            if (bundleClipInfo == null || bundleClipInfo.getClipInfoType() != 201)
                continue;
            videoTrack.removeClip(i, false);
            i--;
        }
    }

    static boolean removeTimeline(NvsTimeline timeline) {
        if (timeline == null) {
            return false;
        }

        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        // Returns false when the timeline is null, when no streaming context is available, or when
        // the context's removeTimeline returns false.
        return (streamingContext != null && streamingContext.removeTimeline(timeline));
    }

    static void clearTimeline(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        // Afterwards no animated stickers, music tracks or recording tracks remain. Main-track
        // clips keep only the four allowed effects, and only captions of category 2 with a nonzero
        // theme role survive. Picture tracks, transitions and main-track clips themselves are not
        // touched.
        removeAllStickers(timeline);
        removeUnsupportedMainTrackFx(timeline);
        removeAllMusicTracks(timeline);
        removeAllRecordAudioTracks(timeline);
        removeNonThemeCaptions(timeline);
    }

    static void clearPhotoCutTrack(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        NvsVideoTrack videoTrack = TimeLineHelper.findPhotoCutVideoTrack(timeline);
        // findPhotoCutVideoTrack may return null, which removeAllClips treats as nothing to do.
        removeAllClips(videoTrack);
    }

    static void removeAllClips(NvsVideoTrack videoTrack) {
        if (videoTrack == null) {
            return;
        }
        // The track keeps its place in the timeline, and only its clips are removed.
        videoTrack.removeAllClips();

    }

}
