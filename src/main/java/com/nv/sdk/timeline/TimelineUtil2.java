/*
 * Gathers timeline editing operations behind one class of static methods with no fields or state
 * of its own. Nearly every method passes its arguments unchanged to TimeLineHelper,
 * TimeLineAddHelper, TimeLineRefreshHelper, TimeLineRemoveHelper or TimeLineAttachment and returns
 * what that helper returns. A few methods chain several helper calls in a fixed order:
 * resetTimeline, the two reload methods, rebuildClipTrack and the retry loop in
 * createTimelineWithRetry. Cover insertion reads the shared TimelineData singleton. Four methods
 * store string-keyed attachments directly.
 */
package com.nv.sdk.timeline;

import android.content.Context;

import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioFx;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsPanAndScan;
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
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.VideoFxInfo;

import java.util.ArrayList;

/**
 * 时间轴相关操作的统一入口，具体实现委托给各 TimeLine*Helper 工具类
 */
public class TimelineUtil2 {


    /**
     * Reads the playback position of the given timeline from the shared streaming context.
     */
    public static long getTimelinePosition(final NvsTimeline timeline) {
        NvsStreamingContext instance = NvsStreamingContext.getInstance();
        // Falls back to 0 when no streaming context exists yet or the timeline is null, so callers
        // get 0 instead of an exception. That 0 can't be told apart from a real position at the
        // very start of the timeline.
        return (instance == null || timeline == null) ? 0 : instance.getTimelineCurrentPosition(timeline);
    }

    /**
     * Clears the photo cut track, then re-applies clip speed from the given ClipInfo.
     */
    public static long[] rebuildClipTrack(NvsTimeline timeline, ClipInfo data) {
        // Clearing comes first, so applyClipSpeed works on a photo cut track that holds no clips.
        TimeLineRemoveHelper.removeAllClips(TimeLineHelper.findPhotoCutVideoTrack(timeline));
        // The long array comes straight from applyClipSpeed; this method adds nothing to it.
        return TimeLineRefreshHelper.applyClipSpeed(timeline, data);
    }

    /**
     * The steps run in a fixed order. Content is refreshed through refreshTimelineContent, then
     * picture-in-picture clips, and clip effects are applied to the picture tracks last. The effects are
     * therefore applied to the clips left by the two earlier steps.
     */
    public static void resetTimeline(NvsTimeline timeline) {
        refreshTimelineContent(timeline);
        TimeLineHelper.refreshPictureInPictureClips(timeline);
        TimeLineAddHelper.applyClipFxToPictureTracks(timeline);
    }

    /**
     * Does nothing when either argument is null. Picture tracks are cleared and the theme removed
     * before the photo cut track is emptied. The single main clip goes back in only after that, so
     * it lands on a cleared timeline.
     */
    public static void reloadTimelineWithClip(NvsTimeline mTimeline, ClipInfo clipInfo) {
        if (mTimeline == null || clipInfo == null) return;
        TimeLineRemoveHelper.clearPictureTracks(mTimeline);
        mTimeline.removeCurrentTheme();
        TimeLineRemoveHelper.removeAllClips(TimeLineHelper.findPhotoCutVideoTrack(mTimeline));
        TimeLineHelper.replaceSingleMainClip(mTimeline, clipInfo);
    }


    /**
     * Only the timeline is checked for null, and clip goes to replaceSingleMainClip as given. The
     * theme is removed before picture tracks are cleared, the reverse of reloadTimelineWithClip.
     * Clip effects are reapplied to the main track only after the single clip has been replaced.
     */
    public static void reloadTimelineAndAddClip(NvsTimeline mTimeline, ClipInfo clip) {
        if (mTimeline == null) return;
        mTimeline.removeCurrentTheme();
        TimeLineRemoveHelper.clearPictureTracks(mTimeline);
        TimeLineRemoveHelper.removeAllClips(TimeLineHelper.findPhotoCutVideoTrack(mTimeline));
        TimeLineHelper.replaceSingleMainClip(mTimeline, clip);
        TimeLineAddHelper.applyClipFxToMainTrack(mTimeline);
    }

    // 创建失败时依次用 1~5 重试
    public static NvsTimeline createTimelineWithRetry(Context context, boolean createBackVideoTrack) {
        // The first attempt passes 0. The loop then tries 1, 2, 3, 4 and 5 and stops at the first
        // non-null timeline, so there are at most six attempts. For example, if 0 and 1 fail and 2
        // succeeds, three calls are made.
        NvsTimeline timeline = TimeLineHelper.createTimelineForEdit(context, createBackVideoTrack, 0);
        for (int i = 1; i < 6 && timeline == null; i++) {
            timeline = TimeLineHelper.createTimelineForEdit(context, createBackVideoTrack, i);
        }
        // Is null if all six attempts fail, so callers must check before using the timeline.
        return timeline;
    }

    public static NvsVideoTrack getBackVideoTrack(NvsTimeline mTimeline) {
        return TimeLineHelper.findBackVideoTrack(mTimeline);
    }

    public static void applyPipClipFilterIntensity(NvsTimeline timeline, PictureToPictureClipInfo mPipClip, ClipInfo clipInfo) {
        TimeLineRefreshHelper.applyPipClipFilterIntensity(timeline, mPipClip, clipInfo);
    }


    public static CaptionInfo getCaptionInfo(NvsTimelineCaption caption) {
        return TimeLineAttachment.getCaptionInfo(caption);
    }


    /**
     * The track comes from TimeLineRefreshHelper.refreshPictureTrack, not from a TimeLineHelper
     * lookup such as getMainVideoTrack uses.
     */
    public static NvsVideoTrack getPipVideoTrack(NvsTimeline timeline, PictureToPictureClipInfo mPipClip) {
        return TimeLineRefreshHelper.refreshPictureTrack(timeline, mPipClip);
    }

    /**
     * Passes false; getBackClipInfoAt does the same lookup with true. Keep the two in step if
     * the helper's signature changes.
     */
    public static ClipInfo getClipInfoAt(NvsTimeline timeline, long position) {
        return TimeLineHelper.getClipInfoAtPosition(timeline, position, false);
    }

    public static void clampPipClipScale(NvsTimeline timeline, PictureToPictureClipInfo clipInfo) {
        TimeLineRefreshHelper.clampPictureScale(timeline, clipInfo);
    }


    public static ClipInfo getClipInfoOfVideoClip(NvsVideoClip nvsVideoClip) {
        return TimeLineAttachment.getClipInfo(nvsVideoClip);
    }

    public static void scaleClipBy(NvsVideoClip clip, float scaleFactor) {
        TimeLineRefreshHelper.scaleClipBy(clip, scaleFactor);
    }


    /**
     * Differs from getClipInfoAt: this calls getTrimmedClipInfoAtPosition, not
     * getClipInfoAtPosition with a flag.
     */
    public static ClipInfo getClipInfoAtTime(NvsTimeline mTimeline, long position) {
        return TimeLineHelper.getTrimmedClipInfoAtPosition(mTimeline, position);
    }

    public static void translateClipBy(NvsVideoClip mainVideoClip, float x, float y) {
        TimeLineRefreshHelper.translateClipBy(mainVideoClip, x, y);
    }


    public static void refreshRecordAudioClip(NvsTimeline newTimeline, RecordAudioInfo recordAudioInfo) {
        TimeLineRefreshHelper.rebuildRecordAudioTrack(newTimeline, recordAudioInfo);
    }


    /**
     * Calls getOrCreateMainVideoTrack. getBackVideoTrack, by contrast, calls findBackVideoTrack.
     */
    public static NvsVideoTrack getMainVideoTrack(NvsTimeline timeline) {
        return TimeLineHelper.getOrCreateMainVideoTrack(timeline);
    }

    public static void applyRecordAudioVolume(NvsTimeline timeline, RecordAudioInfo mRecordAudioInfo) {
        TimeLineRefreshHelper.applyRecordAudioVolume(timeline, mRecordAudioInfo);
    }

    /**
     * Reads through TimeLineAttachment. setTimelineVolume writes through
     * TimeLineAttachment.setVolumeGain.
     */
    public static float getTimelineVolume(NvsTimeline timeline) {
        return TimeLineAttachment.getTimelineVolume(timeline);
    }

    public static void refreshCaption(NvsTimelineCaption caption) {
        TimeLineRefreshHelper.applyCaptionInfo(caption);
    }

    /**
     * Works at track level. getMusicInfoOfAudioClip does the same lookup for a single
     * NvsAudioClip.
     */
    public static MusicInfo getMusicInfoOfTrack(NvsAudioTrack audioTrack) {
        return TimeLineAttachment.getMusicInfoFromTrack(audioTrack);
    }

    public static void refreshClipByInfo(NvsTimeline timeline, ClipInfo clipInfo) {
        TimeLineRefreshHelper.refreshClip(timeline, clipInfo);
    }


    /**
     * The fade checks go through TimeLineHelper. applyMusicFadeIn and applyMusicFadeOut, which set
     * the fades, go through TimeLineRefreshHelper.
     */
    public static boolean isMusicFadeIn(NvsTimeline mTimeline, MusicInfo musicInfo) {
        return TimeLineHelper.isMusicFadeIn(mTimeline, musicInfo);
    }

    public static void applyClipFxIntensity(NvsTimeline timeline, ClipInfo clipInfo) {
        TimeLineRefreshHelper.applyClipFxIntensity(timeline, clipInfo);
    }

    public static boolean isMusicFadeOut(NvsTimeline mTimeline, MusicInfo musicInfo) {
        return TimeLineHelper.isMusicFadeOut(mTimeline, musicInfo);
    }


    /**
     * Returns the long that applyClipTransition produces, with no change.
     */
    public static long applyClipTransition(NvsTimeline timeline, ClipInfo clipInfo) {
        return TimeLineRefreshHelper.applyClipTransition(timeline, clipInfo);
    }

    public static MusicInfo getMusicInfoOfAudioClip(NvsAudioClip audioClip) {
        return TimeLineAttachment.getMusicInfo(audioClip);
    }

    public static void applyClipRotationAndScale(NvsTimeline timeline, ClipInfo clipInfo) {
        TimeLineRefreshHelper.applyClipRotationAndScale(timeline, clipInfo);
    }

    public static PictureToPictureClipInfo getPipInfoOfTrack(NvsVideoTrack nvsVideoTrack) {
        return TimeLineAttachment.getPictureToPictureInfo(nvsVideoTrack);
    }

    public static void refreshStickers(NvsTimeline mTimeline) {
        TimeLineRefreshHelper.refreshStickers(mTimeline);
    }

    /**
     * Returns the long array from getPictureInPictureRange. getMainClipRange is the main-track
     * counterpart and takes no picture-in-picture info.
     */
    public static long[] getPipClipTimes(NvsTimeline timeline, PictureToPictureClipInfo mPipClip, ClipInfo clipInfo) {
        return TimeLineHelper.getPictureInPictureRange(timeline, mPipClip, clipInfo);
    }


    public static void updateClipTrimOut(NvsTimeline timeline, ClipInfo mClipInfo) {
        TimeLineRefreshHelper.updateClipTrimOut(timeline, mClipInfo);
    }



    /**
     * Needs both the picture-in-picture info and the ClipInfo, the same pair that getPipClipTimes
     * and refreshPipClipFx take.
     */
    public static NvsVideoClip getPipVideoClip(NvsTimeline timeline, PictureToPictureClipInfo mPipClip, ClipInfo clipInfo) {
        return TimeLineHelper.findPictureInPictureClip(timeline, mPipClip, clipInfo);
    }

    public static void applyVideoResolution(NvsTimeline newTimeline) {
        TimeLineRefreshHelper.applyVideoResolution(newTimeline);
    }

    public static RecordAudioInfo getRecordAudioInfoOfTrack(NvsAudioTrack nvsAudioTrack) {
        return TimeLineAttachment.getRecordAudioInfo(nvsAudioTrack);

    }

    /**
     * Timeline-wide. reloadTimelineAndAddClip uses TimeLineAddHelper.applyClipFxToMainTrack
     * instead.
     */
    public static void reapplyMainTrackClipFx(NvsTimeline timeline) {
        TimeLineRefreshHelper.reapplyMainTrackClipFx(timeline);
    }

    public static StickerInfo getStickerInfo(NvsTimelineAnimatedSticker sticker) {
        return TimeLineAttachment.getStickerInfo(sticker);
    }


    public static void applyClipScaleValues(NvsTimeline newTimeline, ClipInfo clipInfo) {
        TimeLineRefreshHelper.applyClipScaleValues(newTimeline, clipInfo);
    }

    public static long[] getMainClipRange(NvsTimeline mTimeline, ClipInfo clipInfo) {
        return TimeLineHelper.getMainClipRange(mTimeline, clipInfo);
    }

    /**
     * The delta goes through unchanged. adjustClipScan takes a scale factor in the same position.
     */
    public static void adjustClipPan(NvsTimeline newTimeline, ClipInfo clipInfo, float panDelta) {
        TimeLineRefreshHelper.adjustClipPan(newTimeline, clipInfo, panDelta);
    }

    /**
     * Passes false; getBackVideoClipOfInfo is the same call with true.
     */
    public static NvsVideoClip getVideoClipOfInfo(NvsTimeline timeline, ClipInfo clipInfo) {
        return TimeLineHelper.findClipByInfo(timeline, clipInfo, false);
    }

    /**
     * Passes false as the last argument. adjustBackClipScale is the same call with true.
     */
    public static void adjustClipScale(NvsTimeline newTimeline, ClipInfo clipInfo, float scaleFactor) {
        TimeLineRefreshHelper.adjustClipScale(newTimeline, clipInfo, scaleFactor, false);
    }

    public static ClipInfo getClipInfoOfFx(NvsVideoFx nvsVideoFx) {
        return TimeLineAttachment.getClipInfoFromFx(nvsVideoFx);
    }

    /**
     * The clamp flag is passed through to resetClipScale unchanged.
     */
    public static void resetClipScale(NvsTimeline newTimeline, ClipInfo clipInfo, boolean clamp) {
        TimeLineRefreshHelper.resetClipScale(newTimeline, clipInfo, clamp);
    }


    /**
     * Searches the main track by position. getBackVideoClipAt does the same through
     * findBackClipAtPosition.
     */
    public static NvsVideoClip getVideoClipAtTime(NvsTimeline timeline, long position) {
        return TimeLineHelper.findMainClipAtPosition(timeline, position);
    }

    public static void adjustClipScan(NvsTimeline newTimeline, ClipInfo clipInfo, float scaleFactor) {
        TimeLineRefreshHelper.adjustClipScan(newTimeline, clipInfo, scaleFactor);
    }

    public static VideoFxInfo getVideoFxInfo(NvsVideoFx videoFx) {
        return TimeLineAttachment.getVideoFxInfo(videoFx);
    }

    /**
     * Looks up an effect that matches a VideoFxInfo. getFxOfClip takes only the ClipInfo and calls
     * findTransform2DFx.
     */
    public static NvsVideoFx getFxForClip(NvsTimeline mTimeline, ClipInfo clipInfo, VideoFxInfo videoFxInfo) {
        return TimeLineHelper.findVideoFxOfClip(mTimeline, clipInfo, videoFxInfo);
    }

    /**
     * Passes false as the last argument. adjustBackClipTranslation is the same call with true.
     */
    public static void adjustClipTranslation(NvsTimeline newTimeline, ClipInfo clipInfo, float x, float y) {
        TimeLineRefreshHelper.adjustClipTranslation(newTimeline, clipInfo, x, y, false);
    }

    public static NvsVideoFx getFxOfClip(NvsTimeline mTimeline, ClipInfo clipInfo) {
        return TimeLineHelper.findTransform2DFx(mTimeline, clipInfo);
    }

    /**
     * One of three volume setters, each for a different source. applyRecordAudioVolume and
     * applyMusicVolume handle recorded audio and music.
     */
    public static void applyClipVolume(NvsTimeline timeline, ClipInfo mClipInfo) {
        TimeLineRefreshHelper.applyClipVolume(timeline, mClipInfo);
    }

    public static NvsPanAndScan getPanAndScanOfClip(NvsTimeline mTimeline, ClipInfo clipInfo) {
        return TimeLineHelper.getPanAndScanOfClip(mTimeline, clipInfo);
    }

    /**
     * Takes the NvsAudioFx object itself together with the MusicInfo it belongs to.
     */
    public static void removeMusicFx(NvsTimeline newTimeline, MusicInfo musicInfo, NvsAudioFx nvsAudioFx) {
        TimeLineRemoveHelper.removeAudioFx(newTimeline, musicInfo, nvsAudioFx);
    }

    /**
     * One of three track-kind checks, all read through TimeLineAttachment. isRecordTrack and
     * isPipTrack are the other two.
     */
    public static boolean isMusicTrack(NvsAudioTrack audioTrack) {
        return TimeLineAttachment.isMusicTrack(audioTrack);
    }

    public static void removePipClip(NvsTimeline timeline, PictureToPictureClipInfo mPipClip) {
        TimeLineRemoveHelper.removePictureInPictureTrack(timeline, mPipClip);
    }

    /**
     * Passes the whole list to rebuildMainVideoTrack. addClipToTimeline adds a single ClipInfo
     * instead.
     */
    public static void addClipsToTimeline(NvsTimeline timeline, ArrayList<ClipInfo> mClipInfoList) {
        TimeLineAddHelper.rebuildMainVideoTrack(timeline, mClipInfoList);
    }

    public static boolean isRecordTrack(NvsAudioTrack audioTrack) {
        return TimeLineAttachment.isRecordTrack(audioTrack);
    }

    public static void removeTimeline(NvsTimeline mTimeline) {
        TimeLineRemoveHelper.removeTimeline(mTimeline);
    }

    public static void rebuildBackgroundTrack(NvsTimeline timeline) {
        TimeLineAddHelper.rebuildBackgroundTrack(timeline);
    }

    public static boolean isPipTrack(NvsVideoTrack nvsVideoTrack) {
        return TimeLineAttachment.isPictureTrack(nvsVideoTrack);
    }

    /**
     * Removes by NvsVideoFx object. removeVideoFxInfo removes by VideoFxInfo description instead.
     */
    public static void removeFxFromClip(NvsTimeline mTimeline, ClipInfo clipInfo, NvsVideoFx nvsVideoFx) {
        TimeLineRemoveHelper.removeVideoFxFromClip(mTimeline, clipInfo, nvsVideoFx);
    }

    public static void addClipToTimeline(NvsTimeline timeline, ClipInfo clipInfo) {
        TimeLineAddHelper.addClipToTimeline(timeline, clipInfo);
    }

    public static void removeVideoFxInfo(NvsTimeline mTimeline, ClipInfo clipInfo, VideoFxInfo videoFxInfo) {
        TimeLineRemoveHelper.removeVideoFxInfo(mTimeline, clipInfo, videoFxInfo);
    }

    public static void replaceBackgroundClip(NvsTimeline newTimeline, ClipInfo clipInfo) {
        TimeLineAddHelper.replaceBackgroundClip(newTimeline, clipInfo);
    }

    /**
     * Stores the whole CaptionInfo object under the "video_order" key. setStickerOrder uses the
     * same key for StickerInfo.
     */
    public static void setCaptionOrder(NvsTimelineCaption caption, CaptionInfo captionInfo) {
        TimeLineAttachment.setAttachment(caption, "video_order", captionInfo);
    }

    public static void addCoverToTimeline(NvsTimeline mTimeline) {
        // The cover comes from the TimelineData singleton at call time. Whatever getCoverInfo
        // returns at that moment is passed on, so the cover must be set there before this is
        // called.
        TimeLineAddHelper.insertClipShiftingOverlays(mTimeline, TimelineData.instance().getCoverInfo());
    }

    /**
     * resetTimeline runs this first, before the picture-in-picture and effect steps.
     */
    public static void refreshTimelineContent(NvsTimeline timeline) {
        TimeLineHelper.refreshTimelineContent(timeline);
    }

    public static void markMusicTrack(NvsAudioTrack newAudioTrack) {
        // markRecordTrack writes the same "key_audiotrack" key; only the value string differs.
        TimeLineAttachment.setAttachment(newAudioTrack, "key_audiotrack", "value_audiotrack_music");
    }

    /**
     * appendToTrack is passed through unchanged to applyMusicToTrack.
     */
    public static void addMusicToTrack(NvsAudioTrack audioTrack, MusicInfo musicInfo, boolean appendToTrack) {
        TimeLineAddHelper.applyMusicToTrack(audioTrack, musicInfo, appendToTrack);
    }

    /**
     * Calls resetMainClips. updateClipOrder takes the same list but calls
     * resetMainClipsAndRefresh.
     */
    public static void updateClipList(NvsTimeline timeline, ArrayList<ClipInfo> mClipInfoList) {
        TimeLineHelper.resetMainClips(timeline, mClipInfoList);
    }

    public static void markRecordTrack(NvsAudioTrack newAudioTrack) {
        TimeLineAttachment.setAttachment(newAudioTrack, "key_audiotrack", "value_audiotrack_record");
    }

    /**
     * appendToTrack is passed through unchanged, and the helper is the one that adds a new track.
     */
    public static void addMusicToTimeline(NvsTimeline newTimeline, MusicInfo musicInfo, boolean appendToTrack) {
        // Takes a timeline. addMusicToTrack takes an existing NvsAudioTrack and calls
        // applyMusicToTrack instead.
        TimeLineAddHelper.addMusicToNewTrack(newTimeline, musicInfo, appendToTrack);
    }

    public static void updateClipOrder(NvsTimeline timeline, ArrayList<ClipInfo> mClipInfoList) {
        TimeLineHelper.resetMainClipsAndRefresh(timeline, mClipInfoList);
    }

    public static void setTimelineVolume(NvsTimeline timeline, float volume) {
        TimeLineAttachment.setVolumeGain(timeline, volume);
    }

    /**
     * appendToTrack is passed through unchanged to applyCutMusicToTrack.
     */
    public static void addCutMusicToTrack(NvsAudioTrack nvsAudioTrack, MusicInfo musicInfo, boolean appendToTrack) {
        TimeLineAddHelper.applyCutMusicToTrack(nvsAudioTrack, musicInfo, appendToTrack);
    }

    /**
     * Tagging goes through TimeLineHelper.tagMusicClip, not TimeLineAttachment. attachRecordInfo
     * does the same for recorded audio.
     */
    public static void attachMusicInfo(NvsAudioTrack track, MusicInfo musicInfo) {
        TimeLineHelper.tagMusicClip(track, musicInfo);
    }

    public static void addPipClip(NvsTimeline newTimeline, PictureToPictureClipInfo pipClip) {
        TimeLineAddHelper.addPictureInPicture(newTimeline, pipClip);
    }

    /**
     * Calls TimeLineHelper.setSingleMainClip. Both reload methods call replaceSingleMainClip
     * instead, after clearing the tracks themselves.
     */
    public static void setSingleMainClip(NvsTimeline newTimeline, ClipInfo clipInfo) {
        TimeLineHelper.setSingleMainClip(newTimeline, clipInfo);
    }

    public static void attachRecordInfo(NvsAudioTrack track, RecordAudioInfo newRecordInfo) {
        TimeLineHelper.tagRecordAudioClip(track, newRecordInfo);
    }

    public static void addRecordAudio(NvsTimeline newTimeline, RecordAudioInfo newRecordInfo) {
        TimeLineAddHelper.addRecordAudio(newTimeline, newRecordInfo);
    }

    /**
     * The whole list is handed to resetRecordAudioClips in one call.
     */
    public static void updateRecordAudioList(NvsTimeline timeline, ArrayList<RecordAudioInfo> mRecordAudioList) {
        TimeLineHelper.resetRecordAudioClips(timeline, mRecordAudioList);
    }

    public static void setStickerOrder(NvsTimelineAnimatedSticker animatedSticker, StickerInfo sticker) {
        TimeLineAttachment.setAttachment(animatedSticker, "video_order", sticker);
    }

    /**
     * The theme is passed by name. Both reload methods remove the current theme with
     * removeCurrentTheme.
     */
    public static void applyTheme(NvsTimeline timeline, String themeName) {
        TimeLineAddHelper.applyTheme(timeline, themeName);
    }

    public static void applyCaptionStyles(NvsTimeline newTimeline) {
        TimeLineRefreshHelper.applyCaptionStyles(newTimeline);
    }

    /**
     * Returns the caption that addCaption creates, so callers can pass it to setCaptionOrder or
     * refreshCaption.
     */
    public static NvsTimelineCaption addCaption(NvsTimeline timeline, CaptionInfo captionInfo) {
        return TimeLineAddHelper.addCaption(timeline, captionInfo);
    }

    public static void refreshTimelineClips(NvsTimeline newTimeline) {
        TimeLineRefreshHelper.placeholder(newTimeline);
    }

    /**
     * Returns what replaceClipFx returns. getFxForClip takes the same arguments but calls
     * TimeLineHelper.findVideoFxOfClip.
     */
    public static NvsVideoFx addFxToClip(NvsTimeline mTimeline, ClipInfo clipInfo, VideoFxInfo videoFxInfo) {
        return TimeLineAddHelper.replaceClipFx(mTimeline, clipInfo, videoFxInfo);

    }

    /**
     * Covers every record track on the timeline. refreshRecordAudioClip rebuilds the track for one
     * RecordAudioInfo.
     */
    public static void refreshRecordAudioTracks(NvsTimeline timeline) {
        TimeLineRefreshHelper.refreshRecordAudioTracks(timeline);
    }

    /**
     * Appends to the track the caller passes in. addClipToTimeline leaves the choice of track to
     * its helper.
     */
    public static void addClipToVideoTrack(NvsVideoTrack nvsVideoTrack, ClipInfo clipInfo) {
        TimeLineAddHelper.appendClipToTrack(nvsVideoTrack, clipInfo);
    }

    /**
     * Uses one speed for the whole timeline. rebuildClipTrack applies speed from a single
     * ClipInfo.
     */
    public static void applyAllClipSpeed(NvsTimeline newTimeline, float speed) {
        TimeLineRefreshHelper.applyAllClipSpeed(newTimeline, speed);
    }


    /**
     * Needs no Context, takes no index and does not retry, unlike createTimelineWithRetry.
     */
    public static NvsTimeline createDefaultTimeline() {
        return TimeLineHelper.createDefaultTimeline();
    }

    /**
     * Works on the back track. replaceBackgroundClip and rebuildBackgroundTrack go through
     * TimeLineAddHelper instead.
     */
    public static void rebuildBackTrackClip(NvsTimeline newTimeline, ClipInfo clipInfo) {
        TimeLineRefreshHelper.rebuildBackTrackClip(newTimeline, clipInfo);
    }

    /**
     * Same as adjustClipScale except the last argument is true.
     */
    public static void adjustBackClipScale(NvsTimeline newTimeline, ClipInfo clipInfo, float scaleFactor) {
        TimeLineRefreshHelper.adjustClipScale(newTimeline, clipInfo, scaleFactor, true);
    }

    public static void removeAllClips(NvsTimeline track) {
        TimeLineRemoveHelper.removeClipsByType(track);
    }

    /**
     * Same as adjustClipTranslation except the last argument is true.
     */
    public static void adjustBackClipTranslation(NvsTimeline newTimeline, ClipInfo clipInfo, float x, float y) {
        TimeLineRefreshHelper.adjustClipTranslation(newTimeline, clipInfo, x, y, true);
    }

    public static void removeMusic(NvsTimeline newTimeline, MusicInfo musicInfo) {
        TimeLineRemoveHelper.removeMusicTrack(newTimeline, musicInfo);
    }

    public static void applyMusicFx(NvsTimeline newTimeline, MusicInfo musicInfo) {
        TimeLineRefreshHelper.applyMusicFx(newTimeline, musicInfo);
    }


    /**
     * The reload methods empty the same track by passing findPhotoCutVideoTrack to removeAllClips.
     * This method leaves that step to clearPhotoCutTrack.
     */
    public static void clearPhotoCutTrack(NvsTimeline mTimeline) {
        TimeLineRemoveHelper.clearPhotoCutTrack(mTimeline);
    }

    public static void applyRecordAudioFx(NvsTimeline newTimeline, RecordAudioInfo recordAudioInfo) {
        TimeLineRefreshHelper.applyRecordAudioFx(newTimeline, recordAudioInfo);
    }

    public static void removeRecordAudio(NvsTimeline newTimeline, RecordAudioInfo recordAudioInfo) {
        TimeLineRemoveHelper.removeRecordAudioTrack(newTimeline, recordAudioInfo);
    }

    public static void applyMusicFadeIn(NvsTimeline newTimeline, MusicInfo musicInfo) {
        TimeLineRefreshHelper.applyMusicFadeIn(newTimeline, musicInfo);
    }

    public static void removeSticker(NvsTimeline newTimeline, StickerInfo sticker) {
        TimeLineRemoveHelper.removeSticker(newTimeline, sticker);
    }

    public static void applyMusicFadeOut(NvsTimeline newTimeline, MusicInfo musicInfo) {
        TimeLineRefreshHelper.applyMusicFadeOut(newTimeline, musicInfo);
    }

    public static void removeCaption(NvsTimeline newTimeline, CaptionInfo captionInfo) {
        TimeLineRemoveHelper.removeCaption(newTimeline, captionInfo);
    }

    /**
     * Calls rebuildMusicTrack. applyMusicVolume, applyMusicFx and the fade methods each change a
     * single aspect instead.
     */
    public static void refreshMusicTrack(NvsTimeline newTimeline, MusicInfo musicInfo) {
        TimeLineRefreshHelper.rebuildMusicTrack(newTimeline, musicInfo);
    }

    public static NvsTimelineAnimatedSticker findAnimatedSticker(NvsTimeline newTimeline, StickerInfo sticker) {
        return TimeLineHelper.findAnimatedStickerByInfo(newTimeline, sticker);
    }

    public static void applyMusicVolume(NvsTimeline newTimeline, MusicInfo musicInfo) {
        TimeLineRefreshHelper.applyMusicVolume(newTimeline, musicInfo);
    }

    public static ClipInfo getBackClipInfoAt(NvsTimeline mTimeline, long position) {
        return TimeLineHelper.getClipInfoAtPosition(mTimeline, position, true);
    }

    /**
     * Works on one effect object that the caller already holds, such as one returned by
     * addFxToClip or getFxForClip.
     */
    public static void refreshFx(NvsVideoFx videoFx) {
        TimeLineRefreshHelper.applyVideoFxParams(videoFx);
    }


    public static NvsVideoClip getBackVideoClipOfInfo(NvsTimeline timeline, ClipInfo clipInfo) {
        return TimeLineHelper.findClipByInfo(timeline, clipInfo, true);
    }

    public static void refreshClipDuration(NvsTimeline newTimeline, ClipInfo clipInfo) {
        TimeLineRefreshHelper.readClipAttachments(newTimeline, clipInfo);
    }

    /**
     * The back-track counterpart of getVideoClipAtTime.
     */
    public static NvsVideoClip getBackVideoClipAt(NvsTimeline timeline, long position) {
        return TimeLineHelper.findBackClipAtPosition(timeline, position);
    }

    /**
     * Takes the same three arguments as applyPipClipFilterIntensity but calls refreshPictureClip.
     */
    public static void refreshPipClipFx(NvsTimeline timeline, PictureToPictureClipInfo mPipClip, ClipInfo clipInfo) {
        TimeLineRefreshHelper.refreshPictureClip(timeline, mPipClip, clipInfo);
    }
}
