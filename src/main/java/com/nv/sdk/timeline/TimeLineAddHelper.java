/*
 * Builds and updates an SDK NvsTimeline from the app's info objects: clips on a main and a
 * background video track, picture-in-picture tracks, music and recorded audio, captions, stickers,
 * themes, transitions and clip filters. Each SDK object created gets its info object stored as an
 * attachment, mostly under "video_order" or "audio_order". Later passes such as applyClipFx,
 * applyClipTransitions and replaceClipFx walk the tracks and read that ClipInfo back through
 * TimeLineAttachment, matching info objects by identity. Every video clip is built through
 * addVideoClipAt, where a negative adjustment value leaves that setting untouched. Shared settings
 * come from the TimelineData and ParameterSettingValues singletons.
 */
package com.nv.sdk.timeline;

import android.graphics.RectF;
import android.text.TextUtils;

import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsPosition2D;
import com.meicam.sdk.NvsPosition3D;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsTrack;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.sdk.NvsVolume;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.FilterItem;
import com.nv.sdk.dataInfo.PhotoCutClipInfo;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.TransitionInfo;
import com.nv.sdk.dataInfo.VideoClipFxInfo;
import com.nv.sdk.dataInfo.VideoFxInfo;
import com.nv.sdk.utils.ParameterSettingValues;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stateless, package-private set of static helpers; all state lives in the timeline, its
 * attachments and the TimelineData singleton.
 */
class TimeLineAddHelper {
    /**
     * Adds the filter described by each main-track clip's ClipInfo to that clip, in clip order. It
     * needs clips that already carry a ClipInfo, so it belongs after the main track has been
     * rebuilt.
     */
    static void applyClipFxToMainTrack(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        NvsVideoTrack mainVideoTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        if (mainVideoTrack == null) {
            return;
        }
        int clipCount = mainVideoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip nvsVideoClip = mainVideoTrack.getClipByIndex(i);
            if (nvsVideoClip != null) {
                applyClipFx(nvsVideoClip);
            }
        }
    }

    /**
     * Each MusicInfo gets a fresh audio track, with its clip placed at the info's in point rather
     * than appended.
     */
    static void addMusicTracks(NvsTimeline timeline, List<MusicInfo> musicInfos) {
        if (timeline == null || musicInfos == null) {
            return;
        }
        for (MusicInfo musicInfo : musicInfos) {
            // A new track per entry lets several music pieces overlap in time without sharing one
            // track's volume gain.
            NvsAudioTrack audioTrack = timeline.appendAudioTrack();
            if (audioTrack != null) {
                applyMusicToTrack(audioTrack, musicInfo, false);
            }
        }
    }

    /**
     * Each recording gets its own new audio track, placed at its own in point.
     */
    static void addRecordAudioTracks(NvsTimeline timeline, ArrayList<RecordAudioInfo> recordAudioInfos) {
        if (timeline == null || recordAudioInfos == null) {
            return;
        }
        for (RecordAudioInfo recordInfo : recordAudioInfos) {
            NvsAudioTrack audioTrack = timeline.appendAudioTrack();
            // applyRecordAudio returns at once when the append failed and gave a null track, so
            // such an entry is skipped.
            applyRecordAudio(audioTrack, recordInfo);
        }
    }

    /**
     * Stickers come back in list order; a sticker the SDK refuses to create is skipped, and the
     * rest are still added.
     */
    static void addStickers(NvsTimeline timeline, List<StickerInfo> stickerList) {
        if (timeline == null) {
            return;
        }
        for (StickerInfo stickerInfo : stickerList) {
            NvsTimelineAnimatedSticker timelineAnimatedSticker;
            // A custom sticker is drawn from the image at getCustomImagePath; both branches use
            // the same in point, duration and id.
            if (stickerInfo.isCustomSticker()) {
                timelineAnimatedSticker = timeline.addCustomAnimatedSticker(stickerInfo.getInPoint(), stickerInfo.getDuration(),
                        stickerInfo.getId(), stickerInfo.getCustomImagePath());
            } else {
                timelineAnimatedSticker = timeline.addAnimatedSticker(stickerInfo.getInPoint(),
                        stickerInfo.getDuration(), stickerInfo.getId());
            }
            if (timelineAnimatedSticker == null) {
                continue;
            }
            timelineAnimatedSticker.setZValue(stickerInfo.getAnimateStickerZVal());
            timelineAnimatedSticker.setHorizontalFlip(stickerInfo.isHorizFlip());
            timelineAnimatedSticker.setScale(stickerInfo.getScaleFactor());
            timelineAnimatedSticker.setRotationZ(stickerInfo.getRotation());
            timelineAnimatedSticker.setTranslation(stickerInfo.getTranslation());
            float volume = stickerInfo.getVolumeGain();
            // The same gain goes to both channels, so a sticker's sound keeps its left-right
            // balance.
            timelineAnimatedSticker.setVolumeGain(volume, volume);
            // The StickerInfo is stored on the sticker so later code can map the SDK sticker back
            // to its data.
            timelineAnimatedSticker.setAttachment("video_order", stickerInfo);
        }
    }

    /**
     * Sets the transition after each main-track clip from that clip's TransitionInfo.
     */
    static void applyClipTransitions(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        NvsVideoTrack mainVideoTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        if (mainVideoTrack == null) {
            return;
        }
        int clipCount = mainVideoTrack.getClipCount();
        // With zero or one clip there is no boundary between clips, so there is nothing to set.
        if (clipCount <= 1) {
            return;
        }
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip clip = mainVideoTrack.getClipByIndex(i);
            ClipInfo clipInfo = TimeLineAttachment.getClipInfo(clip);
            if (clipInfo != null) {
                TransitionInfo transitionInfo = clipInfo.getTransitionInfo();
                if (transitionInfo.getTransitionMode() == TransitionInfo.TRANSITIONMODE_BUILTIN) {
                    // Index i is the clip's own index, so the transition belongs to the boundary
                    // that follows clip i. Builtin mode takes the id as an effect name; any other
                    // mode treats it as a packaged transition id.
                    mainVideoTrack.setBuiltinTransition(i, transitionInfo.getTransitionId());
                } else {
                    mainVideoTrack.setPackagedTransition(i, transitionInfo.getTransitionId());
                }
            }
        }
    }

    /**
     * Rebuilds every caption from the list. Non-theme captions are cleared first, so calling this
     * twice does not duplicate them, and theme captions stay.
     */
    static void addCaptions(NvsTimeline timeline, ArrayList<CaptionInfo> captionList) {
        if (timeline == null) {
            return;
        }
        TimeLineRemoveHelper.removeNonThemeCaptions(timeline);
        for (CaptionInfo captionInfo : captionList) {
            // Null list entries are skipped.
            if (captionInfo == null) {
                continue;
            }
            NvsTimelineCaption caption = timeline.addCaption(
                    captionInfo.getText(),
                    captionInfo.getInPoint(),
                    captionInfo.getDuration(),
                    null);
            if (caption == null) {
                continue;
            }
            // The CaptionInfo is attached before applyCaptionInfo runs, and that method is passed
            // only the caption object.
            caption.setAttachment("video_order", captionInfo);
            TimeLineRefreshHelper.applyCaptionInfo(caption);
        }
    }

    /**
     * Rebuilds the main track, and the background track if one exists, from clipInfoData in list
     * order. Clip i of the main track pairs with clip i of the background track.
     */
    static void rebuildMainVideoTrack(NvsTimeline timeline, ArrayList<ClipInfo> clipInfoData) {
        if (timeline == null) {
            return;
        }
        NvsVideoTrack mainVideoTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        if (mainVideoTrack == null) {
            // getOrCreateMainVideoTrack gave nothing, so a plain new track is appended. An
            // existing main track is emptied instead, so its clips are replaced and not added to.
            mainVideoTrack = timeline.appendVideoTrack();
        } else {
            mainVideoTrack.removeAllClips();
        }
        if (mainVideoTrack == null) {
            return;
        }
        // The attachment tags the track as the main one, even when it was only just appended.
        mainVideoTrack.setAttachment("key_videotrack", "value_videotrack_main");

        NvsVideoTrack backVideoTrack = TimeLineHelper.findBackVideoTrack(timeline);
        if (backVideoTrack != null) {
            // The background track is emptied here so that it is refilled in step with the main
            // track.
            backVideoTrack.removeAllClips();
        }

        for (ClipInfo clipInfo : clipInfoData) {
            appendClipToTrack(mainVideoTrack, clipInfo);
            if (backVideoTrack != null) {
                // A null getBackInfo makes addVideoClipAt return without adding a clip.
                appendClipToTrack(backVideoTrack, clipInfo.getBackInfo());
            }
        }

        // The original-video volume is set on the track after all clips are in place; each clip
        // keeps the per-clip gain set by addVideoClipAt.
        float originVolume = TimelineData.instance().getOriginVideoVolume();
        mainVideoTrack.setVolumeGain(originVolume, originVolume);
    }

    /**
     * Refills the background track with one copy of each stored clip. Each copy drops the
     * transition and the clip filter, and takes scan 1 and pan 0 in place of the main clip's
     * framing.
     */
    static void rebuildBackgroundTrack(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        NvsVideoTrack backVideoTrack = TimeLineHelper.findBackVideoTrack(timeline);
        if (backVideoTrack == null) {
            return;
        }
        backVideoTrack.removeAllClips();
        List<ClipInfo> clipInfos = TimelineData.instance().getClipInfoData();
        for (ClipInfo clipInfo : clipInfos) {
            // Cloning keeps the edits below off the ClipInfo that the main track uses.
            ClipInfo backInfo = new ClipInfo();
            backInfo.cloneFrom(clipInfo);
            backInfo.setTransitionInfo(null);
            backInfo.setVideoClipFxInfo(null);
            backInfo.setScan(1.0F);
            backInfo.setPan(0.0F);
            appendClipToTrack(backVideoTrack, backInfo);
        }
    }

    /**
     * Replaces the background with a single clip that spans the whole timeline. A null clipInfo
     * simply leaves the background track empty.
     */
    static void replaceBackgroundClip(NvsTimeline timeline, ClipInfo clipInfo) {
        if (timeline == null) {
            return;
        }
        NvsVideoTrack backVideoTrack = TimeLineHelper.findBackVideoTrack(timeline);
        if (backVideoTrack == null) {
            return;
        }
        // The track is cleared before the null check, so passing null still removes the old
        // background.
        backVideoTrack.removeAllClips();
        if (clipInfo == null) {
            return;
        }
        // This changes the caller's ClipInfo in place. Trim runs from 0 to the timeline's current
        // duration, so the clip covers the timeline from its start: for a duration of 30, the trim
        // is 0 to 30.
        clipInfo.changeTrimIn(0L);
        clipInfo.changeTrimOut(timeline.getDuration());
        appendClipToTrack(backVideoTrack, clipInfo);
    }

    /**
     * Puts clipInfo at the front of the main track and moves every caption and sticker later by
     * the new clip's length, so each one keeps its place over the footage that was already there.
     */
    static void insertClipShiftingOverlays(NvsTimeline timeline, ClipInfo clipInfo) {
        if (timeline == null || clipInfo == null) {
            return;
        }
        // TimeLineRemoveHelper.removeClipsByType runs before anything is inserted.
        TimeLineRemoveHelper.removeClipsByType(timeline);

        if (TimelineData.instance().getBackInfo() != null) {
            NvsVideoTrack backVideoTrack = TimeLineHelper.findBackVideoTrack(timeline);
            if (backVideoTrack != null) {
                // When TimelineData holds a back info, the background track gets a matching clip
                // at index 0. It is a clone of clipInfo pointed at the bundled image
                // "assets:/custom.png", so the caller's info keeps its own file path.
                ClipInfo cloneBackInfo = clipInfo.clone();
                cloneBackInfo.setFilePath("assets:/custom.png");
                NvsVideoClip backVideoClip = backVideoTrack.insertClip(cloneBackInfo.getFilePath(), 0);
                applyClipInfoToClip(backVideoClip, cloneBackInfo);
            }
        }

        NvsVideoTrack mainVideoTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        if (mainVideoTrack == null) {
            return;
        }
        NvsVideoClip nvsVideoClip = mainVideoTrack.insertClip(clipInfo.getFilePath(), 0);
        if (nvsVideoClip == null) {
            return;
        }
        // Speed and trim are applied before the duration is measured, so the shift is the clip's
        // length as it plays on the timeline.
        applyClipInfoToClip(nvsVideoClip, clipInfo);

        // For example, a clip that plays from 0 to 3 gives 3, and a caption from 2 to 5 then moves
        // to 5 to 8.
        long duration = nvsVideoClip.getOutPoint() - nvsVideoClip.getInPoint();

        // Shift captions and stickers after the inserted clip
        NvsTimelineCaption nvsTimelineCaption = timeline.getFirstCaption();
        // Every caption is shifted, theme captions included, since the walk does not filter them.
        while (nvsTimelineCaption != null) {
            long inPoint = nvsTimelineCaption.getInPoint();
            long outPoint = nvsTimelineCaption.getOutPoint();
            nvsTimelineCaption.changeInPoint(inPoint + duration);
            nvsTimelineCaption.changeOutPoint(outPoint + duration);
            nvsTimelineCaption = timeline.getNextCaption(nvsTimelineCaption);
        }

        NvsTimelineAnimatedSticker nvsTimelineSticker = timeline.getFirstAnimatedSticker();
        // Stickers are walked and shifted in the same way as captions.
        while (nvsTimelineSticker != null) {
            long inPoint = nvsTimelineSticker.getInPoint();
            long outPoint = nvsTimelineSticker.getOutPoint();
            nvsTimelineSticker.changeInPoint(inPoint + duration);
            nvsTimelineSticker.changeOutPoint(outPoint + duration);
            nvsTimelineSticker = timeline.getNextAnimatedSticker(nvsTimelineSticker);
        }
    }

    /**
     * Appends the filter from the clip's VideoClipFxInfo. It does nothing when the clip has no
     * ClipInfo or the filter id is empty. Each call adds one more effect and removes none.
     */
    static void applyClipFx(NvsVideoClip nvsVideoClip) {
        ClipInfo clipInfo = TimeLineAttachment.getClipInfo(nvsVideoClip);
        if (clipInfo == null) {
            return;
        }
        VideoClipFxInfo videoClipFxInfo = clipInfo.getVideoClipFxInfo();
        String filterId = videoClipFxInfo.getFxId();
        if (TextUtils.isEmpty(filterId)) {
            return;
        }
        int fxmode = videoClipFxInfo.getFxMode();
        float intensity = videoClipFxInfo.getFxIntensity();
        if (fxmode == FilterItem.FILTERMODE_BUILTIN) {
            NvsFx nvsFx;
            // The cartoon case always uses the builtin "Cartoon" effect whatever filterId holds,
            // and sets its two switches from the info.
            if (videoClipFxInfo.getIsCartoon()) {
                nvsFx = nvsVideoClip.appendBuiltinFx("Cartoon");
                if (nvsFx != null) {
                    nvsFx.setBooleanVal("Stroke Only", videoClipFxInfo.getStrokenOnly());
                    nvsFx.setBooleanVal("Grayscale", videoClipFxInfo.getGrayScale());
                }
            } else {
                // For other builtin filters the id is used as the effect name.
                nvsFx = nvsVideoClip.appendBuiltinFx(filterId);
            }
            if (nvsFx != null) {
                nvsFx.setFilterIntensity(intensity);
            }
        } else {
            // Any mode other than builtin treats the id as a packaged effect id. Intensity is set
            // on whichever effect was created.
            NvsFx nvsFx = nvsVideoClip.appendPackagedFx(filterId);
            if (nvsFx != null) {
                nvsFx.setFilterIntensity(intensity);
            }
        }
    }

    /**
     * With appendToTrack the clip is appended after whatever the track already holds and inPoint is
     * ignored. Otherwise the track is cleared and the clip is placed at inPoint. The volume is set
     * on the whole track.
     */
    static void applyMusicToTrack(NvsAudioTrack audioTrack, MusicInfo musicInfo, boolean appendToTrack) {
        if (musicInfo == null || audioTrack == null) {
            return;
        }
        if (!appendToTrack) {
            audioTrack.removeAllClips();
        }
        // This attachment tags the track as a music track, in the same way applyRecordAudio tags
        // record tracks.
        audioTrack.setAttachment("key_audiotrack", "value_audiotrack_music");
        NvsAudioClip audioClip;
        if (appendToTrack) {
            // In append mode the clip is taken from trimIn to trimOut and follows the last clip on
            // the track.
            audioClip = audioTrack.appendClip(musicInfo.getFilePath(), musicInfo.getTrimIn(), musicInfo.getTrimOut());
        } else {
            audioClip = audioTrack.addClip(musicInfo.getFilePath(), musicInfo.getInPoint(), musicInfo.getTrimIn(), musicInfo.getTrimOut());
        }
        if (audioClip == null) {
            return;
        }
        audioClip.setAttachment("audio_order", musicInfo);
        // Volume is set on the whole track, unlike recorded audio, which sets it on the clip.
        audioTrack.setVolumeGain(musicInfo.getVolume(), musicInfo.getVolume());
        if (musicInfo.isHasFadeIn()) {
            audioClip.setFadeInDuration(musicInfo.getFadeInDuration());
        }
        // The main clip fades out only when no extra pieces follow it. Otherwise the fade-out goes
        // to the last piece: the remainder if there is one, or else the last repeat.
        if ((musicInfo.getExtraMusic() <= 0 && musicInfo.getExtraMusicLeft() <= 0)
                && musicInfo.isHasFadeOut()) {
            audioClip.setFadeOutDuration(musicInfo.getFadeOutDuration());
        }

        // Repeat the original music range to fill the extra length
        if (musicInfo.getExtraMusic() > 0) {
            for (int i = 0; i < musicInfo.getExtraMusic(); i++) {
                // Repeat i starts at originalOutPoint + i * (originalOutPoint - originalInPoint)
                // and plays the full original trim. For example, with in point 0, out point 10 and
                // two repeats, the repeats start at 10 and at 20.
                NvsAudioClip repeatClip = audioTrack.addClip(musicInfo.getFilePath(), musicInfo.getOriginalOutPoint() + i * (musicInfo.getOriginalOutPoint() - musicInfo.getOriginalInPoint()), musicInfo.getOriginalTrimIn(), musicInfo.getOriginalTrimOut());
                if (repeatClip != null) {
                    // Each extra piece records the music's in point under "extra"; the final piece
                    // also gets "extra_last".
                    repeatClip.setAttachment("extra", musicInfo.getInPoint());
                    // This repeat counts as the last piece only when no remainder follows it.
                    if (i == musicInfo.getExtraMusic() - 1 && musicInfo.getExtraMusicLeft() <= 0) {
                        repeatClip.setAttachment("extra_last", musicInfo.getInPoint());
                        if (musicInfo.isHasFadeIn()) {
                            audioClip.setFadeInDuration(musicInfo.getFadeInDuration());
                        }
                        if (musicInfo.isHasFadeOut()) {
                            repeatClip.setFadeOutDuration(musicInfo.getFadeOutDuration());
                        }
                    }
                }
            }
        }

        // 多余的部分紧跟一个
        if (musicInfo.getExtraMusicLeft() > 0) {
            // The remainder starts right after the last repeat and plays only extraMusicLeft of
            // the source. Continuing the example, with 3 left over it starts at 10 + 2 * 10 = 30
            // and plays from originalTrimIn to originalTrimIn + 3.
            NvsAudioClip remainderClip = audioTrack.addClip(musicInfo.getFilePath(), musicInfo.getOriginalOutPoint() + musicInfo.getExtraMusic() * (musicInfo.getOriginalOutPoint() - musicInfo.getOriginalInPoint()), musicInfo.getOriginalTrimIn(), musicInfo.getOriginalTrimIn() + musicInfo.getExtraMusicLeft());
            if (remainderClip != null) {
                remainderClip.setAttachment("extra", musicInfo.getInPoint());
                remainderClip.setAttachment("extra_last", musicInfo.getInPoint());
                if (musicInfo.isHasFadeIn()) {
                    audioClip.setFadeInDuration(musicInfo.getFadeInDuration());
                }
                if (musicInfo.isHasFadeOut()) {
                    remainderClip.setFadeOutDuration(musicInfo.getFadeOutDuration());
                }
            }
        }

        // "None" means no audio effect, just as null does. The effect goes only on the main clip,
        // not on the extra pieces.
        if (musicInfo.getFxID() != null
                && !musicInfo.getFxID().equals("None")) {
            audioClip.appendFx(musicInfo.getFxID());
        }
    }

    /**
     * Always appends a new audio track and never reuses an existing one.
     */
    static void addMusicToNewTrack(NvsTimeline timeline, MusicInfo musicInfo, boolean appendToTrack) {
        NvsAudioTrack audioTrack = timeline.appendAudioTrack();
        if (audioTrack == null) {
            return;
        }
        applyMusicToTrack(audioTrack, musicInfo, appendToTrack);
    }

    /**
     * Works the same way as applyMusicToTrack, except that the main clip uses the cut trim range
     * from getCutTrimin to getCutTrimout. The repeats and the remainder still use the original
     * trim range.
     */
    static void applyCutMusicToTrack(NvsAudioTrack audioTrack, MusicInfo musicInfo, boolean appendToTrack) {
        if (musicInfo == null || audioTrack == null) {
            return;
        }
        if (!appendToTrack) {
            audioTrack.removeAllClips();
        }
        audioTrack.setAttachment("key_audiotrack", "value_audiotrack_music");
        NvsAudioClip audioClip;
        if (appendToTrack) {
            audioClip = audioTrack.appendClip(musicInfo.getFilePath(), musicInfo.getCutTrimin(), musicInfo.getCutTrimout());
        } else {
            audioClip = audioTrack.addClip(musicInfo.getFilePath(), musicInfo.getInPoint(), musicInfo.getCutTrimin(), musicInfo.getCutTrimout());
        }
        if (audioClip == null) {
            return;
        }
        audioClip.setAttachment("audio_order", musicInfo);
        audioTrack.setVolumeGain(musicInfo.getVolume(), musicInfo.getVolume());
        if (musicInfo.isHasFadeIn()) {
            audioClip.setFadeInDuration(musicInfo.getFadeInDuration());
        }
        if ((musicInfo.getExtraMusic() <= 0 && musicInfo.getExtraMusicLeft() <= 0)
                && musicInfo.isHasFadeOut()) {
            audioClip.setFadeOutDuration(musicInfo.getFadeOutDuration());
        }

        // Extension pieces are placed exactly as in applyMusicToTrack, from the original in and
        // out points.
        if (musicInfo.getExtraMusic() > 0) {
            for (int i = 0; i < musicInfo.getExtraMusic(); i++) {
                NvsAudioClip repeatClip = audioTrack.addClip(musicInfo.getFilePath(), musicInfo.getOriginalOutPoint() + i * (musicInfo.getOriginalOutPoint() - musicInfo.getOriginalInPoint()), musicInfo.getOriginalTrimIn(), musicInfo.getOriginalTrimOut());
                if (repeatClip != null) {
                    repeatClip.setAttachment("extra", musicInfo.getInPoint());
                    if (i == musicInfo.getExtraMusic() - 1 && musicInfo.getExtraMusicLeft() <= 0) {
                        repeatClip.setAttachment("extra_last", musicInfo.getInPoint());
                        if (musicInfo.isHasFadeIn()) {
                            audioClip.setFadeInDuration(musicInfo.getFadeInDuration());
                        }
                        if (musicInfo.isHasFadeOut()) {
                            repeatClip.setFadeOutDuration(musicInfo.getFadeOutDuration());
                        }
                    }
                }
            }
        }

        if (musicInfo.getExtraMusicLeft() > 0) {
            NvsAudioClip remainderClip = audioTrack.addClip(musicInfo.getFilePath(), musicInfo.getOriginalOutPoint() + musicInfo.getExtraMusic() * (musicInfo.getOriginalOutPoint() - musicInfo.getOriginalInPoint()), musicInfo.getOriginalTrimIn(), musicInfo.getOriginalTrimIn() + musicInfo.getExtraMusicLeft());
            if (remainderClip != null) {
                remainderClip.setAttachment("extra", musicInfo.getInPoint());
                remainderClip.setAttachment("extra_last", musicInfo.getInPoint());
                if (musicInfo.isHasFadeIn()) {
                    audioClip.setFadeInDuration(musicInfo.getFadeInDuration());
                }
                if (musicInfo.isHasFadeOut()) {
                    remainderClip.setFadeOutDuration(musicInfo.getFadeOutDuration());
                }
            }
        }

        if (musicInfo.getFxID() != null
                && !musicInfo.getFxID().equals("None")) {
            audioClip.appendFx(musicInfo.getFxID());
        }
    }

    /**
     * Re-applies clip filters to every clip on each track that TimeLineAttachment reports as a
     * picture-in-picture track, and leaves the main and background tracks alone.
     */
    static void applyClipFxToPictureTracks(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        int trackCount = timeline.videoTrackCount();
        for (int i = 0; i < trackCount; i++) {
            NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(i);
            if (!TimeLineAttachment.isPictureTrack(videoTrack)) {
                continue;
            }
            int clipCount = videoTrack.getClipCount();
            for (int j = 0; j < clipCount; j++) {
                applyClipFx(videoTrack.getClipByIndex(j));
            }
        }
    }

    /**
     * Fills a picture-in-picture track for pictureInfo. It reuses the track that already carries
     * this same info object, or appends a new track when none does.
     */
    static void addPictureInPicture(NvsTimeline timeline, PictureToPictureClipInfo pictureInfo) {
        if (timeline == null || pictureInfo == null) {
            return;
        }
        NvsVideoTrack pictureTrack = null;
        int trackCount = timeline.videoTrackCount();
        for (int i = 0; i < trackCount; i++) {
            NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(i);
            if (videoTrack != null && TimeLineAttachment.isPictureTrack(videoTrack)) {
                // The match uses ==, so only the same object counts; an equal copy gets a new
                // track.
                if (pictureInfo == TimeLineAttachment.getPictureToPictureInfo(videoTrack)) {
                    pictureTrack = videoTrack;
                    break;
                }
            }
        }
        if (pictureTrack == null) {
            pictureTrack = timeline.appendVideoTrack();
        }
        NvsTrack baseTrack = TimeLineHelper.getOrCreateMainVideoTrack(timeline);
        if (baseTrack != null) {
            // The picture track takes on the main track's left and right gain, so both play at one
            // level.
            NvsVolume nvsVolume = baseTrack.getVolumeGain();
            pictureTrack.setVolumeGain(nvsVolume.leftVolume, nvsVolume.rightVolume);
        }
        TimeLineRefreshHelper.fillPictureTrack(pictureTrack, pictureInfo);
    }

    /**
     * Only looks up a clip for clipInfo through TimeLineHelper.findClipByInfo with false as the
     * last argument; the result is not used, and no clip is added here.
     */
    static void addClipToTimeline(NvsTimeline timeline, ClipInfo clipInfo) {
        if (timeline == null || clipInfo == null) {
            return;
        }
        TimeLineHelper.findClipByInfo(timeline, clipInfo, false);
    }

    /**
     * Empties the track and puts a single recording on it at the recording's in point, so the
     * track holds nothing else afterwards.
     */
    static void applyRecordAudio(NvsAudioTrack audioTrack, RecordAudioInfo recordAudioInfo) {
        if (audioTrack == null) {
            return;
        }
        audioTrack.removeAllClips();
        audioTrack.setAttachment("key_audiotrack", "value_audiotrack_record");
        NvsAudioClip audioClip = audioTrack.addClip(recordAudioInfo.getPath(), recordAudioInfo.getInPoint(), recordAudioInfo.getTrimIn(), recordAudioInfo.getTrimOut());
        if (audioClip == null) {
            return;
        }
        audioClip.setAttachment("audio_order", recordAudioInfo);
        // Gain is set on the clip, not on the track as for music.
        audioClip.setVolumeGain(recordAudioInfo.getVolume(), recordAudioInfo.getVolume());
        // A null or "None" effect id means no audio effect is added.
        if ((recordAudioInfo.getFxID() != null)
                && !recordAudioInfo.getFxID().equals("None")) {
            audioClip.appendFx(recordAudioInfo.getFxID());
        }
    }

    /**
     * Always places the recording on a new audio track.
     */
    static void addRecordAudio(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        if (timeline == null || recordAudioInfo == null) {
            return;
        }
        NvsAudioTrack audioTrack = timeline.appendAudioTrack();
        applyRecordAudio(audioTrack, recordAudioInfo);
    }

    /**
     * Switches the timeline to the theme package packageId while keeping the current theme music
     * volume. A null or empty id changes nothing.
     */
    static void applyTheme(NvsTimeline timeline, String packageId) {
        if (timeline == null || TextUtils.isEmpty(packageId)) {
            return;
        }
        // The gain is read before the old theme is removed, so it can be put back on the new
        // theme's music.
        NvsVolume volume = timeline.getThemeMusicVolumeGain();
        timeline.removeCurrentTheme();
        String titleString, trailerString;
        titleString = TimelineData.instance().getThemeCptionTitle();
        // Title and trailer texts are set before applyTheme; an empty stored string leaves the
        // theme's own text.
        if (!titleString.isEmpty()) {
            timeline.setThemeTitleCaptionText(titleString);
        }
        trailerString = TimelineData.instance().getThemeCptionTrailer();
        if (!trailerString.isEmpty()) {
            timeline.setThemeTrailerCaptionText(trailerString);
        }
        // If the theme cannot be applied, the old theme is already gone and no volume is restored.
        if (!timeline.applyTheme(packageId)) {
            return;
        }
        // Restore the theme music volume gain after applying the new theme
        if (volume != null) {
            timeline.setThemeMusicVolumeGain(volume.leftVolume, volume.rightVolume);
        } else {
            // With no earlier gain to restore, both channels are set to 1.0.
            timeline.setThemeMusicVolumeGain(1.0f, 1.0f);
        }
    }

    /**
     * Adds one caption and leaves any existing captions in place, unlike addCaptions. It returns
     * the new caption, or null when the timeline, the info or the SDK call fails.
     */
    static NvsTimelineCaption addCaption(NvsTimeline timeline, CaptionInfo captionInfo) {
        if (timeline == null || captionInfo == null) {
            return null;
        }
        NvsTimelineCaption caption = timeline.addCaption(
                captionInfo.getText(),
                captionInfo.getInPoint(),
                captionInfo.getDuration(),
                null);
        if (caption == null) {
            return null;
        }
        caption.setAttachment("video_order", captionInfo);
        TimeLineRefreshHelper.applyCaptionInfo(caption);
        return caption;
    }

    /**
     * Searches every video track for the clip whose attached ClipInfo is this exact object, then
     * swaps its effect for videoFxInfo. Only the first match is changed. It returns the new
     * effect, or null when no clip matches.
     */
    static NvsVideoFx replaceClipFx(NvsTimeline timeline, ClipInfo clipInfo, VideoFxInfo videoFxInfo) {
        if (timeline == null || clipInfo == null || videoFxInfo == null) {
            return null;
        }
        int trackCount = timeline.videoTrackCount();
        for (int i = 0; i < trackCount; i++) {
            NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(i);
            if (videoTrack == null) {
                continue;
            }
            int videoClipCount = videoTrack.getClipCount();
            for (int j = 0; j < videoClipCount; j++) {
                NvsVideoClip nvsVideoClip = videoTrack.getClipByIndex(j);
                if (nvsVideoClip == null) {
                    continue;
                }
                ClipInfo videoClipInfo = TimeLineAttachment.getClipInfo(nvsVideoClip);
                if (videoClipInfo == clipInfo) {
                    // Remove the old one
                    int fxIndex = TimeLineAttachment.indexOfFx(nvsVideoClip, videoFxInfo);
                    // A negative index means the clip does not have this effect yet, so it is only
                    // appended.
                    if (fxIndex >= 0) {
                        nvsVideoClip.removeFx(fxIndex);
                    }
                    return appendVideoFx(nvsVideoClip, videoFxInfo, clipInfo);
                }
            }
        }
        return null;
    }

    /**
     * Appends the clip's stored effects in list order, so they stack in the same order as the
     * list.
     */
    private static void applyVideoFxInfos(NvsVideoClip nvsVideoClip, ClipInfo clipInfo) {
        if (nvsVideoClip == null || clipInfo == null) {
            return;
        }
        List<VideoFxInfo> videoFxList = clipInfo.getVideoFxInfos();
        for (VideoFxInfo videoFxInfo : videoFxList) {
            appendVideoFx(nvsVideoClip, videoFxInfo, clipInfo);
        }
    }

    /**
     * Creates a builtin effect named by getFxName and attaches both the VideoFxInfo and the owning
     * ClipInfo, which lets replaceClipFx and TimeLineAttachment find it again.
     */
    private static NvsVideoFx appendVideoFx(NvsVideoClip nvsVideoClip, VideoFxInfo videoFxInfo, ClipInfo attachedClipInfo) {
        NvsVideoFx nvsVideoFx = nvsVideoClip.appendBuiltinFx(videoFxInfo.getFxName());
        nvsVideoFx.setAttachment("key_video_fx", videoFxInfo);
        nvsVideoFx.setAttachment("video_order", attachedClipInfo);
        // The region is passed only for a regional effect; otherwise the effect covers the whole
        // frame.
        nvsVideoFx.setRegional(videoFxInfo.isRegional());
        if (videoFxInfo.isRegional()) {
            nvsVideoFx.setRegion(videoFxInfo.getRegion());
        }

        // Each parameter is routed by its runtime type. Double and Float both go to setFloatVal,
        // and values of any other type are skipped.
        for (Map.Entry<String, Object> entry : videoFxInfo.getFxParam().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Integer) {
                nvsVideoFx.setIntVal(key, (Integer) value);
            } else if (value instanceof Double) {
                nvsVideoFx.setFloatVal(key, (Double) value);
            } else if (value instanceof Float) {
                nvsVideoFx.setFloatVal(key, (Float) value);
            } else if (value instanceof Boolean) {
                nvsVideoFx.setBooleanVal(key, (Boolean) value);
            } else if (value instanceof String) {
                nvsVideoFx.setStringVal(key, (String) value);
            } else if (value instanceof NvsColor) {
                nvsVideoFx.setColorVal(key, (NvsColor) value);
            } else if (value instanceof NvsPosition2D) {
                nvsVideoFx.setPosition2DVal(key, (NvsPosition2D) value);
            } else if (value instanceof NvsPosition3D) {
                nvsVideoFx.setPosition3DVal(key, (NvsPosition3D) value);
            }
        }
        return nvsVideoFx;
    }

    /**
     * Applies a ClipInfo to a clip that already sits on a track. It runs the same steps as
     * addVideoClipAt, minus the PhotoCutClipInfo trim, the track-specific volume and back-info
     * handling, and the stored effect list.
     */
    static void applyClipInfoToClip(NvsVideoClip nvsVideoClip, ClipInfo clipInfo) {
        // The in point and file duration are read back into the info before speed or trim change
        // the clip. File duration is the trim out the clip had when first placed.
        clipInfo.setInPoint(nvsVideoClip.getInPoint());
        nvsVideoClip.setAttachment("video_order", clipInfo);
        clipInfo.setFile_duration(nvsVideoClip.getTrimOut());
        // When the setting is on, background mode 1 fills the unused frame with a blurred copy of
        // the source.
        if (ParameterSettingValues.instance().isUseBackgroudBlur()) {
            // blurred background
            nvsVideoClip.setSourceBackgroundMode(1);
        }

        float brightnessVal = clipInfo.getBrightnessVal();
        float contrastVal = clipInfo.getContrastVal();
        float saturationVal = clipInfo.getSaturationVal();
        float vignetteVal = clipInfo.getVignetteVal();
        float sharpenVal = clipInfo.getSharpenVal();

        // A negative value means the setting is not set. The "Color Property" effect is added only
        // if at least one of the three is set, and only set values are written. For example,
        // brightness 1.2 with the others at -1 gives one effect with just Brightness.
        if (brightnessVal >= 0 || contrastVal >= 0 || saturationVal >= 0) {
            NvsFx colorFx = nvsVideoClip.appendBuiltinFx("Color Property");
            if (colorFx != null) {
                if (brightnessVal >= 0)
                    colorFx.setFloatVal("Brightness", brightnessVal);
                if (contrastVal >= 0)
                    colorFx.setFloatVal("Contrast", contrastVal);
                if (saturationVal >= 0)
                    colorFx.setFloatVal("Saturation", saturationVal);
            }
        }

        // Vignette and sharpen each get their own effect, only for a value of zero or more.
        if (vignetteVal >= 0) {
            NvsFx vignetteFx = nvsVideoClip.appendBuiltinFx("Vignette");
            vignetteFx.setFloatVal("Degree", vignetteVal);
        }

        if (sharpenVal >= 0) {
            NvsFx sharpenFx = nvsVideoClip.appendBuiltinFx("Sharpen");
            sharpenFx.setFloatVal("Amount", sharpenVal);
        }

        float speed = clipInfo.getSpeed();
        // Speeds of zero or below leave the clip at its normal speed.
        if (speed > 0.0F) {
            nvsVideoClip.changeSpeed(speed, true);
        }

        nvsVideoClip.setExtraVideoRotation(clipInfo.getRotateAngle());

        double scaleX = clipInfo.getScaleX();
        double scaleY = clipInfo.getScaleY();
        double transX = clipInfo.getTransx();
        double transY = clipInfo.getTransy();

        // "Transform 2D" is always appended, even when no scale is set. Scale values below -1 are
        // treated as unset, and the translation is always written.
        NvsFx transform2DFx = nvsVideoClip.appendBuiltinFx("Transform 2D");
        if (scaleX >= -1 || scaleY >= -1) {
            if (transform2DFx != null) {
                if (scaleX >= -1)
                    transform2DFx.setFloatVal("Scale X", scaleX);
                if (scaleY >= -1)
                    transform2DFx.setFloatVal("Scale Y", scaleY);
            }
        }

        if (transform2DFx != null) {
            transform2DFx.setFloatVal("Trans X", transX);
            transform2DFx.setFloatVal("Trans Y", transY);
        }

        nvsVideoClip.setPanAndScan(clipInfo.getPan(), clipInfo.getScan());

        // type 1: image clip
        if (nvsVideoClip.getVideoType() == 1) {
            // For an image, trim in stays where the SDK put it and only the trim out is moved. The
            // new end must lie after that start.
            long inPoint = nvsVideoClip.getTrimIn();
            long outPoint = clipInfo.getTrimOut();

            if (outPoint > 0L && outPoint > inPoint) {
                nvsVideoClip.changeTrimOutPoint(outPoint, true);
            }

            // Display mode 2001 switches the image to motion mode 2 between the two normalized
            // regions. If either region is missing, the mode changes but the regions are not set.
            // Any other display mode turns motion off with mode 0.
            if (clipInfo.getImgDispalyMode() == 2001) {
                // motion between the start and end ROI
                nvsVideoClip.setImageMotionMode(2);
                RectF startROI = clipInfo.getNormalStartROI();
                RectF endROI = clipInfo.getNormalEndROI();
                if (startROI != null && endROI != null) {
                    nvsVideoClip.setImageMotionROI(startROI, endROI);
                }
            } else {
                nvsVideoClip.setImageMotionMode(0);
            }
            nvsVideoClip.setImageMotionAnimationEnabled(clipInfo.isOpenPhotoMove());
        } else {
            float volume = clipInfo.getVolume();
            nvsVideoClip.setVolumeGain(volume, volume);

            long inPoint = clipInfo.getTrimIn();
            long outPoint = clipInfo.getTrimOut();
            // For video, a trim of 0 or below is left as the SDK set it. Trim out is applied only
            // if it lies after the new trim in.
            if (inPoint > 0L) {
                nvsVideoClip.changeTrimInPoint(inPoint, true);
            }
            if (outPoint > 0L && outPoint > inPoint) {
                nvsVideoClip.changeTrimOutPoint(outPoint, true);
            }
        }
    }

    /**
     * Adds a clip for clipInfo and applies all its settings. A non-negative index inserts the clip
     * at that position, and a negative one appends it; appendClipToTrack passes -1. A failed
     * insert leaves the track unchanged.
     */
    static void addVideoClipAt(NvsVideoTrack videoTrack, ClipInfo clipInfo, int index) {
        if (videoTrack == null || clipInfo == null) {
            return;
        }
        String filePath = clipInfo.getFilePath();
        NvsVideoClip nvsVideoClip;
        if (index >= 0) {
            nvsVideoClip = videoTrack.insertClip(filePath, index);
        } else {
            nvsVideoClip = videoTrack.appendClip(filePath);
        }
        if (nvsVideoClip == null) {
            return;
        }

        // The info's in point is read right after placement, so an insert in the middle records
        // where the clip now sits.
        clipInfo.setInPoint(nvsVideoClip.getInPoint());
        nvsVideoClip.setAttachment("video_order", clipInfo);
        clipInfo.setFile_duration(nvsVideoClip.getTrimOut());
        if (ParameterSettingValues.instance().isUseBackgroudBlur()) {
            // blurred background
            nvsVideoClip.setSourceBackgroundMode(1);
        }

        float brightnessVal = clipInfo.getBrightnessVal();
        float contrastVal = clipInfo.getContrastVal();
        float saturationVal = clipInfo.getSaturationVal();
        float vignetteVal = clipInfo.getVignetteVal();
        float sharpenVal = clipInfo.getSharpenVal();

        if (brightnessVal >= 0 || contrastVal >= 0 || saturationVal >= 0) {
            NvsFx colorFx = nvsVideoClip.appendBuiltinFx("Color Property");
            if (colorFx != null) {
                if (brightnessVal >= 0)
                    colorFx.setFloatVal("Brightness", brightnessVal);
                if (contrastVal >= 0)
                    colorFx.setFloatVal("Contrast", contrastVal);
                if (saturationVal >= 0)
                    colorFx.setFloatVal("Saturation", saturationVal);
            }
        }

        if (vignetteVal >= 0) {
            NvsFx vignetteFx = nvsVideoClip.appendBuiltinFx("Vignette");
            vignetteFx.setFloatVal("Degree", vignetteVal);
        }

        if (sharpenVal >= 0) {
            NvsFx sharpenFx = nvsVideoClip.appendBuiltinFx("Sharpen");
            sharpenFx.setFloatVal("Amount", sharpenVal);
        }

        float speed = clipInfo.getSpeed();
        if (speed > 0.0F) {
            nvsVideoClip.changeSpeed(speed, true);
        }

        nvsVideoClip.setExtraVideoRotation(clipInfo.getRotateAngle());

        double scaleX = clipInfo.getScaleX();
        double scaleY = clipInfo.getScaleY();
        double transX = clipInfo.getTransx();
        double transY = clipInfo.getTransy();

        NvsFx transform2DFx = nvsVideoClip.appendBuiltinFx("Transform 2D");
        if (scaleX >= -1 || scaleY >= -1) {
            if (transform2DFx != null) {
                if (scaleX >= -1)
                    transform2DFx.setFloatVal("Scale X", scaleX);
                if (scaleY >= -1)
                    transform2DFx.setFloatVal("Scale Y", scaleY);
            }
        }

        if (transform2DFx != null) {
            transform2DFx.setFloatVal("Trans X", transX);
            transform2DFx.setFloatVal("Trans Y", transY);
        }

        nvsVideoClip.setPanAndScan(clipInfo.getPan(), clipInfo.getScan());

        // type 1: image clip
        if (nvsVideoClip.getVideoType() == 1) {
            long inPoint = nvsVideoClip.getTrimIn();
            long outPoint = clipInfo.getTrimOut();

            // For a PhotoCutClipInfo with both trim values set, the image's length is the trimmed
            // span divided by the speed. For example, trim 2 to 8 at speed 2 gives an out point of
            // 3.
            if (clipInfo instanceof PhotoCutClipInfo) {
                if (clipInfo.getTrimIn() > 0L
                        && clipInfo.getTrimOut() > 0L) {
                    outPoint = (long) ((clipInfo.getTrimOut() - clipInfo.getTrimIn()) / clipInfo.getSpeed());
                }
            }

            if (outPoint > 0L && outPoint > inPoint) {
                nvsVideoClip.changeTrimOutPoint(outPoint, true);
            }

            if (clipInfo.getImgDispalyMode() == 2001) {
                // motion between the start and end ROI
                nvsVideoClip.setImageMotionMode(2);
                RectF startROI = clipInfo.getNormalStartROI();
                RectF endROI = clipInfo.getNormalEndROI();
                if (startROI != null && endROI != null) {
                    nvsVideoClip.setImageMotionROI(startROI, endROI);
                }
            } else {
                nvsVideoClip.setImageMotionMode(0);
            }
            nvsVideoClip.setImageMotionAnimationEnabled(clipInfo.isOpenPhotoMove());
        } else {
            float volume = clipInfo.getVolume();
            nvsVideoClip.setVolumeGain(volume, volume);

            long inPoint = clipInfo.getTrimIn();
            long outPoint = clipInfo.getTrimOut();
            if (inPoint > 0L) {
                nvsVideoClip.changeTrimInPoint(inPoint, true);
            }
            if (outPoint > 0L && outPoint > inPoint) {
                nvsVideoClip.changeTrimOutPoint(outPoint, true);
            }
        }

        // Clips on the background track are muted, and the info records volume 0 as well, so only
        // the main track's audio plays.
        if (TimeLineAttachment.isBackTrack(videoTrack)) {
            nvsVideoClip.setVolumeGain(0.0F, 0.0F);
            clipInfo.setVolume(0.0F);
        } else if (TimeLineAttachment.isMainTrack(videoTrack)) {
            // A main-track clip copies its final trim and speed onto its back info, so the paired
            // background clip covers the same span at the same speed.
            ClipInfo backInfo = clipInfo.getBackInfo();
            if (backInfo != null) {
                backInfo.changeTrimIn(nvsVideoClip.getTrimIn());
                backInfo.changeTrimOut(nvsVideoClip.getTrimOut());
                backInfo.setSpeed((float) nvsVideoClip.getSpeed());
            }
        }
        // Stored effects are added last, after the adjustment and transform effects, so they
        // follow those in the clip's effect chain.
        applyVideoFxInfos(nvsVideoClip, clipInfo);
    }

    /**
     * Appends after the track's last clip, by passing a negative index to addVideoClipAt.
     */
    static void appendClipToTrack(NvsVideoTrack videoTrack, ClipInfo clipInfo) {
        addVideoClipAt(videoTrack, clipInfo, -1);
    }

}
