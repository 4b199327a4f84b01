/*
 * Builds, rebuilds, searches and tags Meishe NvsTimeline objects for an editor whose state lives
 * in the TimelineData singleton. Tracks and clips are linked back to the app's info objects
 * through attachments: the "key_videotrack" string marks main, back and photo-cut video tracks,
 * and TimeLineAttachment stores ClipInfo, MusicInfo, RecordAudioInfo, StickerInfo and
 * picture-in-picture info on clips and tracks. Creation and refresh first clear the timeline
 * through TimeLineRemoveHelper, then rebuild it in a fixed order through TimeLineAddHelper: main
 * clips, clip effects, transitions, music, record audio, stickers and captions. Lookups match info
 * objects by reference identity and return null or {0, 0} when nothing matches.
 */
package com.nv.sdk.timeline;

import android.content.Context;
import android.text.TextUtils;

import com.dzm.liblibrary.utils.LogUtils;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsPanAndScan;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.VideoFxInfo;
import com.nv.sdk.utils.Util;

import java.util.ArrayList;

/**
 * Holds only static methods and no fields, so every call works solely on the timeline and data
 * passed in or read from TimelineData.instance().
 */
class TimeLineHelper {

    /**
     * Order matters: record tracks are removed first, then record tracks are added from recordAudios.
     */
    static void resetRecordAudioClips(NvsTimeline timeline,
                                      ArrayList<RecordAudioInfo> recordAudios) {
        TimeLineRemoveHelper.removeAllRecordAudioTracks(timeline);
        TimeLineAddHelper.addRecordAudioTracks(timeline, recordAudios);
    }

    /**
     * Links a music track's first clip to musicInfo so later lookups by attachment can find it; a
     * null track or a track not marked as music is left untouched.
     */
    static void tagMusicClip(NvsAudioTrack musicTrack, MusicInfo musicInfo) {
        if (musicTrack == null) {
            return;
        }
        if (TimeLineAttachment.isMusicTrack(musicTrack)) {
            // Only the clip at index 0 is tagged, so the track is assumed to hold its music as one
            // clip; further clips get no attachment.
            NvsAudioClip musicClip = musicTrack.getClipByIndex(0);
            if (musicClip != null) {
                TimeLineAttachment.setAttachment(musicClip, "audio_order", musicInfo);
            }
        }
    }

    /**
     * Same as tagMusicClip but for record tracks; it uses the same "audio_order" key, so the clip
     * type is told apart by the track check, not by the key.
     */
    static void tagRecordAudioClip(NvsAudioTrack recordAudioTrack, RecordAudioInfo recordAudio) {
        if (recordAudioTrack == null) {
            return;
        }
        if (TimeLineAttachment.isRecordTrack(recordAudioTrack)) {
            NvsAudioClip recordAudioClip = recordAudioTrack.getClipByIndex(0);
            if (recordAudioClip != null) {
                TimeLineAttachment.setAttachment(recordAudioClip, "audio_order", recordAudio);
            }
        }
    }

    /**
     * Appends a new video track at the end of the track list and writes the marker value that the
     * find methods of this class look for; if the append fails, nothing is tagged and no error is
     * reported.
     */
    private static void addTaggedVideoTrack(NvsTimeline timeline, String value) {
        NvsVideoTrack videoTrack = timeline.appendVideoTrack();
        if (videoTrack != null) {
            videoTrack.setAttachment("key_videotrack", value);
        }
    }

    /**
     * Builds a bare 1280x720, 25 fps, 44.1 kHz stereo timeline with one untagged video track
     * holding a still image. Null is returned if the context, timeline, track or clip cannot be
     * made, so callers get either a usable timeline or null.
     */
    static NvsTimeline createDefaultTimeline() {
        NvsVideoResolution videoResolution = new NvsVideoResolution();
        videoResolution.imageWidth = 1280;
        videoResolution.imageHeight = 720;
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if (streamingContext == null) {
            return null;
        }

        // The pixel aspect ratio is set only after the context check, but all resolution fields
        // are filled before createTimeline reads them.
        videoResolution.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution audioResolution = new NvsAudioResolution();
        audioResolution.sampleRate = 44100;
        audioResolution.channelCount = 2;
        NvsTimeline timeline = streamingContext.createTimeline(videoResolution, videoFps, audioResolution);
        if (timeline == null) {
            return null;
        }
        NvsVideoTrack videoTrack = timeline.appendVideoTrack();
        if (videoTrack == null) {
            return null;
        }
        NvsVideoClip videoClip = videoTrack.appendClip("assets:/custom.png");
        if (videoClip == null) {
            return null;
        }
        // Trim out is in the same timeline units as the 40000 used for 40 ms elsewhere in this
        // class, so the image clip lasts 4000000 units, that is 4 seconds.
        videoClip.changeTrimOutPoint(4000000, true);
        return timeline;
    }

    /**
     * Creates the editing timeline from TimelineData and returns it fully populated, or null if no
     * streaming context or timeline can be had. When createBackVideoTrack is true, a tagged back
     * track is added before the main track.
     */
    static NvsTimeline createTimelineForEdit(Context context, boolean createBackVideoTrack, int videoWidth) {
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if (streamingContext == null) {
            // When no context exists yet, it is initialised from the given Context; a second
            // failure is logged and ends the call with null.
            streamingContext = NvSdk.initStreamingContext(context);
        }
        if (streamingContext == null) {
            LogUtils.log("failed to get streamingContext");
            return null;
        }

        NvsVideoResolution videoResolution = TimelineData.instance().getVideoResolution();
        // A missing or zero-sized stored resolution is replaced and written back, so TimelineData
        // keeps the resolution that is actually used.
        if (videoResolution == null
                || videoResolution.imageWidth == 0
                || videoResolution.imageHeight == 0) {
            videoResolution = Util.getVideoResolution(4);
            TimelineData.instance().setVideoResolution(videoResolution);
        }

        // Second guard for the case where the replacement from Util still has a zero side; it
        // falls back to 1280x720 and stores that.
        if (videoResolution.imageHeight == 0 || videoResolution.imageWidth == 0) {
            videoResolution.imageHeight = 720;
            videoResolution.imageWidth = 1280;
            TimelineData.instance().setVideoResolution(videoResolution);
        }

        // Width is rounded down to a multiple of 4 and height to an even number; for example
        // 1082x607 becomes 1080x606, and 1280x720 is unchanged.
        videoResolution.imageWidth -= videoResolution.imageWidth % 4;
        videoResolution.imageHeight -= videoResolution.imageHeight % 2;
        videoResolution.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution audioResolution = new NvsAudioResolution();
        audioResolution.sampleRate = 44100;
        audioResolution.channelCount = 2;

        NvsTimeline timeline = streamingContext.createTimeline(videoResolution, videoFps, audioResolution);
        if (timeline == null) {
            return null;
        }

        // The back track is appended first, so when present it sits at a lower track index than
        // the main track.
        if (createBackVideoTrack) {
            addTaggedVideoTrack(timeline, "value_videotrack_back");
        }

        addTaggedVideoTrack(timeline, "value_videotrack_main");

        // Clips go in before effects and transitions, which act on clips already on the main
        // track; the remaining tracks and overlays come after.
        TimeLineAddHelper.rebuildMainVideoTrack(timeline, TimelineData.instance().getClipInfoData());
        TimeLineAddHelper.applyClipFxToMainTrack(timeline);
        TimeLineAddHelper.applyClipTransitions(timeline);
        TimeLineAddHelper.addMusicTracks(timeline, TimelineData.instance().getMusicData());
        TimeLineAddHelper.addRecordAudioTracks(timeline, TimelineData.instance().getRecordAudioData());
        TimeLineAddHelper.addStickers(timeline, TimelineData.instance().getStickerData());
        TimeLineAddHelper.addCaptions(timeline, TimelineData.instance().getCaptionData());
        return timeline;
    }

    /**
     * Walks the sticker chain from first to next and returns the sticker whose attached
     * StickerInfo is the very same object as stickerInfo; an equal but distinct object does not
     * match.
     */
    static NvsTimelineAnimatedSticker findAnimatedStickerByInfo(NvsTimeline timeline,
                                                                StickerInfo stickerInfo) {
        if (timeline == null || stickerInfo == null) {
            return null;
        }
        NvsTimelineAnimatedSticker animatedSticker = timeline.getFirstAnimatedSticker();
        if (animatedSticker == null) {
            return null;
        }
        while (animatedSticker != null) {
            StickerInfo temp = TimeLineAttachment.getStickerInfo(animatedSticker);
            if (temp == stickerInfo) {
                return animatedSticker;
            }
            animatedSticker = timeline.getNextAnimatedSticker(animatedSticker);
        }
        return null;
    }

    /**
     * Sums the timeline lengths of back-track clips in order and returns the first clip at which
     * the sum reaches position. With clips of 2 s and 3 s, position 2 s gives the first clip and
     * 2.5 s the second; positions past 5 s give null, and null clips are skipped without adding
     * length.
     */
    static NvsVideoClip findBackClipAtPosition(NvsTimeline timeline,
                                               long position) {
        if (timeline == null) {
            return null;
        }
        NvsVideoTrack backTrack = findBackVideoTrack(timeline);
        if (backTrack == null) {
            return null;
        }
        long duration = 0;
        int count = backTrack.getClipCount();
        for (int i = 0; i < count; i++) {
            NvsVideoClip backClip = backTrack.getClipByIndex(i);
            if (backClip == null) {
                continue;
            }
            duration = duration + (backClip.getOutPoint() - backClip.getInPoint());
            if (duration >= position) {
                return backClip;
            }
        }
        return null;
    }

    /**
     * Returns the first video track whose marker reads "value_videotrack_back", or null; unlike
     * the main-track lookup, it never creates a track.
     */
    static NvsVideoTrack findBackVideoTrack(NvsTimeline timeline) {
        if (timeline == null) {
            return null;
        }

        NvsVideoTrack backTrack = null;

        int count = timeline.videoTrackCount();
        for (int index = 0; index < count; index++) {
            NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(index);
            // Tracks without the marker attachment are skipped rather than compared, so untagged
            // tracks such as the one from createDefaultTimeline are ignored.
            Object value = videoTrack.getAttachment("key_videotrack");
            if (value == null) {
                continue;
            }
            String stringValue = value.toString();
            if (TextUtils.equals(stringValue, "value_videotrack_back")) {
                backTrack = videoTrack;
                break;
            }
        }

        return backTrack;
    }

    /**
     * Maps a position to the ClipInfo attached to the clip covering it, using the same running-sum
     * rule as findBackClipAtPosition. For the main track it calls getOrCreateMainVideoTrack, so a
     * lookup can append an empty main track, which then yields null.
     */
    static ClipInfo getClipInfoAtPosition(NvsTimeline timeline,
                                          long position,
                                          boolean inBackVideoTrack) {
        if (timeline == null) {
            return null;
        }
        NvsVideoTrack videoTrack;
        if (inBackVideoTrack) {
            videoTrack = findBackVideoTrack(timeline);
        } else {
            videoTrack = getOrCreateMainVideoTrack(timeline);
        }
        if (videoTrack == null) {
            return null;
        }
        long duration = 0;
        int count = videoTrack.getClipCount();
        for (int i = 0; i < count; i++) {
            NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
            if (videoClip == null) {
                continue;
            }
            duration = duration + (videoClip.getOutPoint() - videoClip.getInPoint());
            if (duration >= position) {
                // The attachment may be absent, so a covering clip can still give null.
                return TimeLineAttachment.getClipInfo(videoClip);
            }
        }
        return null;
    }

    /**
     * Unlike the other position lookups, each main-track clip's own length is compared with position, not
     * a running sum. The result is a new ClipInfo holding only the match's file path, trim and
     * speed; other fields are not carried over. Null when no clip is longer than position.
     */
    static ClipInfo getTrimmedClipInfoAtPosition(NvsTimeline timeline, long position) {
        if (timeline == null) {
            return null;
        }
        // Uses TimelineUtil2's main-track lookup instead of getOrCreateMainVideoTrack, so this
        // method never appends a track itself.
        NvsVideoTrack videoTrack = TimelineUtil2.getMainVideoTrack(timeline);
        if (videoTrack == null) {
            return null;
        }
        int clipCount = videoTrack.getClipCount();
        ClipInfo clipInfo = null;
        long delta = 0L;
        for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
            NvsVideoClip videoClip = videoTrack.getClipByIndex(clipIndex);
            if (videoClip == null) {
                continue;
            }
            long clipDuration = videoClip.getOutPoint() - videoClip.getInPoint();
            // Example: with main clips of 3 s and 5 s and position 4 s, the first clip fails 4 <
            // 3, the second passes 4 < 5, and delta ends at 4 s (4 − 5 + 5).
            if (position < clipDuration) {
                clipInfo = TimeLineAttachment.getClipInfo(videoClip);
                delta = position - clipDuration;
                delta += videoClip.getOutPoint() - videoClip.getInPoint();
                break;
            }
        }
        if (clipInfo == null) {
            return null;
        }
        // copy of the found clip trimmed to the 40 ms slice from position (delta equals position)
        ClipInfo info = new ClipInfo();
        info.setFilePath(clipInfo.getFilePath());
        info.changeTrimIn(delta);
        info.changeTrimOut(delta + 40000L);
        info.setSpeed(clipInfo.getSpeed());
        return info;
    }

    /**
     * Returns the track whose marker reads "value_videotrack_main", appending and tagging a new
     * track when none has it. The result is null only if the timeline is null or the append fails.
     */
    static NvsVideoTrack getOrCreateMainVideoTrack(NvsTimeline timeline) {
        if (timeline == null) {
            return null;
        }

        NvsVideoTrack mainTrack = null;

        int count = timeline.videoTrackCount();
        for (int index = 0; index < count; index++) {
            NvsVideoTrack track = timeline.getVideoTrackByIndex(index);
            Object attachValue = track.getAttachment("key_videotrack");
            if (attachValue == null) {
                continue;
            }
            String attachData = attachValue.toString();
            if (TextUtils.equals(attachData, "value_videotrack_main")) {
                mainTrack = track;
                break;
            }
        }

        if (mainTrack == null) {
            // A newly appended track is the last one in the list, after any back or picture tracks
            // already present.
            mainTrack = timeline.appendVideoTrack();
        }
        if (mainTrack != null) {
            // The marker is written even when the track was found by it, which leaves its value
            // unchanged.
            mainTrack.setAttachment("key_videotrack", "value_videotrack_main");
        }
        return mainTrack;
    }

    /**
     * True only when the music track whose attached MusicInfo is this exact object has a first
     * clip with a non-zero fade-in. The first matching track decides the result, and a matching
     * track with no clip gives false.
     */
    static boolean isMusicFadeIn(NvsTimeline timeline, MusicInfo musicInfo) {
        if (timeline == null || musicInfo == null) {
            return false;
        }
        int count = timeline.audioTrackCount();
        for (int index = 0; index < count; index++) {
            NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(index);
            if (audioTrack == null) {
                continue;
            }
            if (!TimeLineAttachment.isMusicTrack(audioTrack)) {
                continue;
            }
            MusicInfo info = TimeLineAttachment.getMusicInfoFromTrack(audioTrack);
            if (musicInfo != info) {
                continue;
            }
            // Only clip 0 is checked, which matches tagMusicClip tagging only that clip.
            NvsAudioClip musicClip = audioTrack.getClipByIndex(0);
            if (musicClip == null) {
                return false;
            }
            return musicClip.getFadeInDuration() != 0;
        }
        return false;
    }

    /**
     * Mirror of isMusicFadeIn that reads the fade-out duration of the same first clip.
     */
    static boolean isMusicFadeOut(NvsTimeline timeline, MusicInfo musicInfo) {
        if (timeline == null || musicInfo == null) {
            return false;
        }
        int count = timeline.audioTrackCount();
        for (int index = 0; index < count; index++) {
            NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(index);
            if (audioTrack == null) {
                continue;
            }
            if (!TimeLineAttachment.isMusicTrack(audioTrack)) {
                continue;
            }
            MusicInfo info = TimeLineAttachment.getMusicInfoFromTrack(audioTrack);
            if (musicInfo != info) {
                continue;
            }
            NvsAudioClip musicClip = audioTrack.getClipByIndex(0);
            if (musicClip == null) {
                return false;
            }
            return musicClip.getFadeOutDuration() != 0;
        }
        return false;
    }

    /**
     * Returns the first video track marked "value_videotrack_photo_cut", or null; no method in
     * this class adds that marker, so the track must be tagged elsewhere.
     */
    static NvsVideoTrack findPhotoCutVideoTrack(NvsTimeline timeline) {
        if (timeline == null) {
            return null;
        }

        NvsVideoTrack videoTrack = null;

        int count = timeline.videoTrackCount();
        for (int index = 0; index < count; index++) {
            NvsVideoTrack track = timeline.getVideoTrackByIndex(index);
            Object attachValue = track.getAttachment("key_videotrack");
            if (attachValue == null) {
                continue;
            }
            String attachData = attachValue.toString();
            if (TextUtils.equals(attachData, "value_videotrack_photo_cut")) {
                videoTrack = track;
                break;
            }
        }

        return videoTrack;
    }

    /**
     * Returns the in and out points of the matching picture-in-picture clip as a two-element
     * array, or {0, 0} when any argument is null or no clip matches.
     */
    static long[] getPictureInPictureRange(NvsTimeline timeline,
                                           PictureToPictureClipInfo pip,
                                           ClipInfo clipInfo) {
        long start = 0;
        long end = 0;

        if (timeline == null || pip == null || clipInfo == null) {
            return new long[]{start, end};
        }

        NvsClip pipClip = findPictureInPictureClip(timeline, pip, clipInfo);
        if (pipClip != null) {
            start = pipClip.getInPoint();
            end = pipClip.getOutPoint();
        }

        return new long[]{start, end};
    }

    /**
     * Finds the picture track whose attached info is pip, then the clip on it whose attached
     * ClipInfo is clipInfo, both by reference identity.
     */
    static NvsVideoClip findPictureInPictureClip(NvsTimeline timeline,
                                                 PictureToPictureClipInfo pip,
                                                 ClipInfo clipInfo) {
        if (timeline == null || pip == null || clipInfo == null) {
            return null;
        }

        int trackCount = timeline.videoTrackCount();

        for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
            NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(trackIndex);
            if (videoTrack == null) {
                continue;
            }
            if (!TimeLineAttachment.isPictureTrack(videoTrack)) {
                continue;
            }
            PictureToPictureClipInfo temp = TimeLineAttachment.getPictureToPictureInfo(videoTrack);
            if (temp != pip) {
                continue;
            }
            int clipCount = videoTrack.getClipCount();
            for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
                NvsVideoClip videoClip = videoTrack.getClipByIndex(clipIndex);
                if (videoClip == null) {
                    continue;
                }
                ClipInfo info = TimeLineAttachment.getClipInfo(videoClip);
                if (info == clipInfo) {
                    return videoClip;
                }
            }
            // Once the matching picture track is found, the search ends there: if the clip is not
            // on it, null is returned without checking later tracks.
            return null;
        }

        return null;
    }

    /**
     * Returns {inPoint, outPoint} of the first main-track clip attached to clipInfo, or {0, 0}. As
     * this goes through getOrCreateMainVideoTrack, it may append an empty main track.
     */
    static long[] getMainClipRange(NvsTimeline timeline, ClipInfo clipInfo) {
        long start = 0;
        long end = 0;

        if (timeline == null || clipInfo == null) {
            return new long[]{start, end};
        }

        NvsVideoTrack videoTrack = getOrCreateMainVideoTrack(timeline);
        if (videoTrack == null) {
            return new long[]{start, end};
        }

        int clipCount = videoTrack.getClipCount();
        for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
            NvsVideoClip videoClip = videoTrack.getClipByIndex(clipIndex);
            if (videoClip == null) {
                continue;
            }
            ClipInfo info = TimeLineAttachment.getClipInfo(videoClip);
            if (info == clipInfo) {
                start = videoClip.getInPoint();
                end = videoClip.getOutPoint();
                break;
            }
        }

        return new long[]{start, end};
    }

    /**
     * Finds the clip attached to clipInfo on the back or main track, comparing by reference; the
     * main-track path may append the track when it is missing. A null clipInfo can match a clip
     * that has no info attached.
     */
    static NvsVideoClip findClipByInfo(NvsTimeline timeline,
                                       ClipInfo clipInfo,
                                       boolean inBackVideoTrack) {
        if (timeline == null) {
            return null;
        }

        NvsVideoTrack videoTrack;
        if (inBackVideoTrack) {
            videoTrack = findBackVideoTrack(timeline);
        } else {
            videoTrack = getOrCreateMainVideoTrack(timeline);
        }
        if (videoTrack == null) {
            return null;
        }

        NvsVideoClip videoClip = null;
        int clipCount = videoTrack.getClipCount();
        for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
            videoClip = videoTrack.getClipByIndex(clipIndex);
            // The attachment is read through TimelineUtil2 here, while the other lookups in this
            // class use TimeLineAttachment.getClipInfo.
            if (videoClip != null && TimelineUtil2.getClipInfoOfVideoClip(videoClip) == clipInfo) {
                return videoClip;
            }
        }

        return null;
    }

    /**
     * Same running-sum rule as findBackClipAtPosition, applied to the main track. Position 0 or a
     * negative position returns the first non-null clip, and a position beyond the summed length
     * returns null.
     */
    static NvsVideoClip findMainClipAtPosition(NvsTimeline timeline, long position) {
        if (timeline == null) {
            return null;
        }
        NvsVideoTrack mainTrack = getOrCreateMainVideoTrack(timeline);
        if (mainTrack == null) {
            return null;
        }
        long duration = 0;
        int count = mainTrack.getClipCount();
        for (int i = 0; i < count; i++) {
            NvsVideoClip mainClip = mainTrack.getClipByIndex(i);
            if (mainClip == null) {
                continue;
            }
            duration = duration + (mainClip.getOutPoint() - mainClip.getInPoint());
            if (duration >= position) {
                return mainClip;
            }
        }
        return null;
    }

    /**
     * Searches every video track. The first clip attached to clipInfo is passed to
     * TimeLineAttachment.findFx, and that result is returned without searching further.
     */
    static NvsVideoFx findVideoFxOfClip(NvsTimeline timeline,
                                        ClipInfo clipInfo,
                                        VideoFxInfo videoFxInfo) {
        if (timeline == null || clipInfo == null || videoFxInfo == null) {
            return null;
        }
        int trackCount = timeline.videoTrackCount();
        for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
            NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(trackIndex);
            if (videoTrack == null) {
                continue;
            }
            int clipCount = videoTrack.getClipCount();
            for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
                NvsVideoClip videoClip = videoTrack.getClipByIndex(clipIndex);
                if (videoClip == null) {
                    continue;
                }
                ClipInfo temp = TimeLineAttachment.getClipInfo(videoClip);
                if (temp != clipInfo) {
                    continue;
                }
                return TimeLineAttachment.findFx(videoClip, videoFxInfo);
            }
        }
        return null;
    }

    /**
     * Returns the built-in "Transform 2D" effect of the main-track clip attached to clipInfo. When
     * a matching clip lacks that effect, the loop moves on to later clips, so another clip sharing
     * the same info object could still supply it.
     */
    static NvsVideoFx findTransform2DFx(NvsTimeline timeline,
                                        ClipInfo clipInfo) {
        if (timeline == null || clipInfo == null) {
            return null;
        }
        NvsVideoTrack videoTrack = getOrCreateMainVideoTrack(timeline);
        if (videoTrack == null) {
            return null;
        }
        int clipCount = videoTrack.getClipCount();
        for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
            NvsVideoClip videoClip = videoTrack.getClipByIndex(clipIndex);
            if (videoClip == null) {
                continue;
            }
            ClipInfo temp = TimeLineAttachment.getClipInfo(videoClip);
            if (temp != clipInfo) {
                continue;
            }
            int fxCount = videoClip.getFxCount();
            for (int fxIndex = 0; fxIndex < fxCount; fxIndex++) {
                NvsVideoFx videoFx = videoClip.getFxByIndex(fxIndex);
                if (videoFx == null) {
                    continue;
                }
                String fxName = videoFx.getBuiltinVideoFxName();
                // Only built-in effects are matched by name; package effects have no built-in name
                // and do not match.
                if (TextUtils.equals(fxName, "Transform 2D")) {
                    return videoFx;
                }
            }
        }
        return null;
    }

    /**
     * Returns the pan-and-scan value of the first main-track clip attached to clipInfo, or null
     * when none matches. The back track is not searched.
     */
    static NvsPanAndScan getPanAndScanOfClip(NvsTimeline timeline,
                                             ClipInfo clipInfo) {
        if (timeline == null || clipInfo == null) {
            return null;
        }
        NvsVideoTrack videoTrack = getOrCreateMainVideoTrack(timeline);
        if (videoTrack == null) {
            return null;
        }
        int clipCount = videoTrack.getClipCount();
        for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
            NvsVideoClip videoClip = videoTrack.getClipByIndex(clipIndex);
            if (videoClip == null) {
                continue;
            }
            ClipInfo temp = TimeLineAttachment.getClipInfo(videoClip);
            if (temp == clipInfo) {
                return videoClip.getPanAndScan();
            }
        }
        return null;
    }

    /**
     * Rebuilds every picture track from the info attached to the track itself. Its clips are
     * dropped, and then TimeLineRefreshHelper fills it again.
     */
    static void refreshPictureInPictureClips(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        int count = timeline.videoTrackCount();
        for (int index = 0; index < count; index++) {
            NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(index);
            if (videoTrack == null) {
                continue;
            }
            if (!TimeLineAttachment.isPictureTrack(videoTrack)) {
                continue;
            }
            videoTrack.removeAllClips();
            // The info is read after removeAllClips, which works because it is attached to the
            // track rather than to any of its clips.
            PictureToPictureClipInfo pictureToPictureClipInfo =
                    TimeLineAttachment.getPictureToPictureInfo(videoTrack);
            TimeLineRefreshHelper.fillPictureTrack(videoTrack, pictureToPictureClipInfo);
        }
    }

    /**
     * Rebuilds the whole timeline in place from TimelineData, in the same order as
     * createTimelineForEdit. It first drops the current theme and main clips, then clears the
     * timeline through TimeLineRemoveHelper.
     */
    static void refreshTimelineContent(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }

        timeline.removeCurrentTheme();

        NvsVideoTrack mainVideoTrack = getOrCreateMainVideoTrack(timeline);
        // The main track is fetched or created before clearing, so the rebuild always has a tagged
        // main track to fill.
        TimeLineRemoveHelper.removeAllClips(mainVideoTrack);
        TimeLineRemoveHelper.clearTimeline(timeline);

        TimeLineAddHelper.rebuildMainVideoTrack(timeline, TimelineData.instance().getClipInfoData());
        TimeLineAddHelper.applyClipFxToMainTrack(timeline);
        TimeLineAddHelper.applyClipTransitions(timeline);
        TimeLineAddHelper.addMusicTracks(timeline, TimelineData.instance().getMusicData());
        TimeLineAddHelper.addRecordAudioTracks(timeline, TimelineData.instance().getRecordAudioData());
        TimeLineAddHelper.addStickers(timeline, TimelineData.instance().getStickerData());
        TimeLineAddHelper.addCaptions(timeline, TimelineData.instance().getCaptionData());
    }

    /**
     * Replaces the main clips with clipInfos only; effects, transitions, audio and overlays are
     * not re-applied here, so the caller must add them if they are needed.
     */
    static void resetMainClips(NvsTimeline timeline, ArrayList<ClipInfo> clipInfos) {
        NvsVideoTrack videoTrack = getOrCreateMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }
        TimeLineRemoveHelper.removeAllClips(videoTrack);
        TimeLineRemoveHelper.clearTimeline(timeline);
        TimeLineAddHelper.rebuildMainVideoTrack(timeline, clipInfos);
    }

    /**
     * Like resetMainClips, but it also re-applies transitions between the new clips; clip effects
     * are still not applied.
     */
    static void resetMainClipsAndRefresh(NvsTimeline timeline,
                                         ArrayList<ClipInfo> clipInfos) {
        NvsVideoTrack videoTrack = getOrCreateMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }

        TimeLineRemoveHelper.removeAllClips(videoTrack);
        TimeLineRemoveHelper.clearTimeline(timeline);

        TimeLineAddHelper.rebuildMainVideoTrack(timeline, clipInfos);
        TimeLineAddHelper.applyClipTransitions(timeline);
    }

    /**
     * Clears both back and main tracks and leaves a single clip built from clipInfo on the main
     * track; no effects or transitions are applied afterwards. The back track is passed to
     * removeAllClips even when findBackVideoTrack found none.
     */
    static void replaceSingleMainClip(NvsTimeline timeline, ClipInfo clipInfo) {
        NvsVideoTrack videoTrack = getOrCreateMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }

        NvsVideoTrack backTrack = findBackVideoTrack(timeline);
        TimeLineRemoveHelper.removeAllClips(backTrack);
        TimeLineRemoveHelper.removeAllClips(videoTrack);
        TimeLineRemoveHelper.clearTimeline(timeline);

        TimeLineAddHelper.appendClipToTrack(videoTrack, clipInfo);
    }

    /**
     * Leaves only clipInfo on the main track and then re-applies clip effects; unlike
     * replaceSingleMainClip, the back track is not cleared here.
     */
    static void setSingleMainClip(NvsTimeline timeline, ClipInfo clipInfo) {
        NvsVideoTrack videoTrack = getOrCreateMainVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }

        TimeLineRemoveHelper.removeAllClips(videoTrack);
        TimeLineRemoveHelper.clearTimeline(timeline);

        TimeLineAddHelper.appendClipToTrack(videoTrack, clipInfo);
        TimeLineAddHelper.applyClipFxToMainTrack(timeline);
    }
}
