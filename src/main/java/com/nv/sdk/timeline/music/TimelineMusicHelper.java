/*
 * Builds and edits a music-editing timeline in which audio track 0 carries the music clips and
 * video track 0 carries one still-image placeholder per music, each placeholder tagged with its
 * MusicInfo under MUSIC_KEY. The building methods first make sure the placeholder image exists on
 * disk, copying it from the app assets when missing, then clear or extend tracks 0 and append a
 * placeholder plus an audio clip for each MusicInfo through TimelineUtil2. Later edits (speed,
 * volume, cut trim, removal, lookup) find clips by reading that tag back and comparing MusicInfo
 * by reference, so callers must keep passing the same MusicInfo objects. rebuildMusicTracks uses a
 * different layout: one audio track per music and a single untagged placeholder.
 */
package com.nv.sdk.timeline.music;

import com.dzm.liblibrary.utils.LibUtils;
import com.dzm.liblibrary.utils.LogUtils;
import com.dzm.liblibrary.utils.file.FileUtils;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsObject;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.PathUtils;
import com.nv.sdk.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Package-private static helpers; code outside the package reaches each of them through
 * TimelineMusicUtil.
 */
class TimelineMusicHelper {
    /**
     * Attachment key linking a placeholder video clip to its MusicInfo; applyMusicSpeeds,
     * setMusicSpeed, applyCutTrim, removeMusicClips and getMusicInfo read it back.
     */
    static final String MUSIC_KEY = "music_key";

    /**
     * Replaces the contents of tracks 0 with one placeholder and one audio clip per MusicInfo, in
     * list order. A null timeline or list does nothing; an empty list just leaves both tracks
     * cleared.
     */
    static void setMusicClips(NvsTimeline timeline, ArrayList<MusicInfo> musicCliplist) {
        if (null == timeline || musicCliplist == null) {
            return;
        }

        // A failed copy is only printed, and the existence check below then aborts the call before
        // any track has been touched.
        String path = PathUtils.MUSIC_IMAGE_DIR + PathUtils.MUSIC_IMAGE_NAME;
        File file = new File(path);
        if (!file.exists()) {
            try {
                FileUtils.copyToFile(LibUtils.getContext().getAssets().open("musci.png"), path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!file.exists()) {
            return;
        }

        NvsVideoTrack vtrack = timeline.getVideoTrackByIndex(0);
        if (vtrack == null) {
            vtrack = timeline.appendVideoTrack();

        }
        if (vtrack == null) {
            return;
        }

        // Clearing first keeps placeholders and audio clips paired one-to-one by index.
        vtrack.removeAllClips();

        vtrack.setAttachment("key_videotrack", "value_videotrack_main");

        NvsAudioTrack atrack = timeline.getAudioTrackByIndex(0);

        if (atrack == null) {
            atrack = timeline.appendAudioTrack();
        }
        if (atrack == null) {
            return;
        }

        atrack.removeAllClips();

        for (MusicInfo musicInfo : musicCliplist) {
            // The placeholder lasts as long as the trimmed music, e.g. trimIn 2000 and trimOut
            // 9000 give a 7000-long image clip.
            NvsObject clip = vtrack.appendClip(path, 0, musicInfo.getTrimOut() - musicInfo.getTrimIn());
            // When the placeholder cannot be appended its audio clip is skipped too, so both
            // tracks keep the same clip count.
            if (clip == null) {
                continue;
            }
            clip.setAttachment(TimelineMusicHelper.MUSIC_KEY, musicInfo);
            TimelineUtil2.addMusicToTrack(atrack, musicInfo, true);
        }
    }

    /**
     * Same as setMusicClips but keeps the existing clips of tracks 0 and adds the new ones after
     * them; an empty list returns before any work.
     */
    static void appendMusicClips(NvsTimeline timeline, ArrayList<MusicInfo> cliplist) {
        if (null == timeline || cliplist == null) {
            return;
        }

        if (cliplist.isEmpty()) {
            return;
        }

        String path = PathUtils.MUSIC_IMAGE_DIR + PathUtils.MUSIC_IMAGE_NAME;
        File file = new File(path);
        if (!file.exists()) {
            try {
                FileUtils.copyToFile(LibUtils.getContext().getAssets().open("musci.png"), path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!file.exists()) {
            return;
        }

        NvsVideoTrack vtrack = timeline.getVideoTrackByIndex(0);
        if (vtrack == null) {
            vtrack = timeline.appendVideoTrack();

        }
        if (vtrack == null) {
            return;
        }

        vtrack.setAttachment("key_videotrack", "value_videotrack_main");

        NvsAudioTrack atrack = timeline.getAudioTrackByIndex(0);

        if (atrack == null) {
            atrack = timeline.appendAudioTrack();
        }
        if (atrack == null) {
            return;
        }

        for (MusicInfo musicInfo : cliplist) {

            NvsObject clip = vtrack.appendClip(path, 0, musicInfo.getTrimOut() - musicInfo.getTrimIn());
            if (clip == null) {
                continue;
            }
            clip.setAttachment(TimelineMusicHelper.MUSIC_KEY, musicInfo);
            TimelineUtil2.addMusicToTrack(atrack, musicInfo, true);


        }
    }

    /**
     * Drops every video and audio track, then puts music i alone on audio track i so all musics
     * play in parallel, with one placeholder on video track 0 as long as the longest trimmed
     * music. This placeholder gets no MUSIC_KEY tag, so the speed, cut and removal methods skip
     * it.
     */
    static void rebuildMusicTracks(NvsTimeline timeline, List<MusicInfo> cliplist) {
        if (null == timeline) {
            return;
        }

        // Remove from the end so that the remaining indices stay valid
        for (int i = timeline.videoTrackCount() - 1; i >= 0; i--) {
            timeline.removeVideoTrack(i);
        }

        for (int i = timeline.audioTrackCount() - 1; i >= 0; i--) {
            timeline.removeAudioTrack(i);
        }

        String path = PathUtils.MUSIC_IMAGE_DIR + PathUtils.MUSIC_IMAGE_NAME;
        File file = new File(path);
        if (!file.exists()) {
            try {
                FileUtils.copyToFile(LibUtils.getContext().getAssets().open("musci.png"), path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!file.exists()) {
            return;
        }

        NvsVideoTrack vtrack = timeline.getVideoTrackByIndex(0);
        if (vtrack == null) {
            vtrack = timeline.appendVideoTrack();

        }
        if (vtrack == null) {
            return;
        }

        vtrack.removeAllClips();

        vtrack.setAttachment("key_videotrack", "value_videotrack_main");
        long maxDuration = 0;

        // Example: trimmed lengths 5000 and 8000 give maxDuration 8000, so the single placeholder
        // is 8000 long.
        for (int i = 0; i < cliplist.size(); i++) {
            NvsAudioTrack atrack = timeline.getAudioTrackByIndex(i);

            if (atrack == null) {
                atrack = timeline.appendAudioTrack();
            }
            atrack.removeAllClips();

            MusicInfo musicInfo = cliplist.get(i);

            long duration = musicInfo.getTrimOut() - musicInfo.getTrimIn();
            if (maxDuration < duration) {
                maxDuration = duration;
            }

            TimelineUtil2.addMusicToTrack(atrack, musicInfo, true);
        }

        vtrack.appendClip(path, 0, maxDuration);
    }

    /**
     * Appends a new video track (index 0 only if none existed) holding the placeholder image as an
     * ordinary clip built from a ClipInfo; it carries no MusicInfo tag.
     */
    static void appendPlaceholderClip(NvsTimeline timeline) {
        if (null == timeline) {
            return;
        }

        String path = PathUtils.MUSIC_IMAGE_DIR + PathUtils.MUSIC_IMAGE_NAME;
        File file = new File(path);
        if (!file.exists()) {
            try {
                FileUtils.copyToFile(LibUtils.getContext().getAssets().open("musci.png"), path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!file.exists()) {
            return;
        }

        ClipInfo info = new ClipInfo();
        info.setFilePath(path);
        NvsVideoTrack vtrack = timeline.appendVideoTrack();
        if (vtrack == null) {
            return;
        }

        TimelineUtil2.addClipToVideoTrack(vtrack, info);
    }

    /**
     * 音乐投影使用音乐的速度
     */
    static void applyMusicSpeeds(NvsTimeline timeline) {
        // Re-applies the speed stored in each MusicInfo to its tagged placeholder on video track 0
        // and its audio clip on audio track 0; clips without a MusicInfo are left as they are.
        if (null == timeline) {
            return;
        }

        NvsVideoTrack vtrack = timeline.getVideoTrackByIndex(0);
        if (vtrack == null)
            return;

        NvsAudioTrack atrack = timeline.getAudioTrackByIndex(0);
        if (atrack == null)
            return;

        int atrackClipCount = atrack.getClipCount();
        int vtrackClipCount = vtrack.getClipCount();

        for (int i = 0; i < vtrackClipCount; i++) {
            NvsVideoClip videoClip = vtrack.getClipByIndex(i);
            if (null == videoClip) {
                continue;
            }

            MusicInfo musicInfo = (MusicInfo) videoClip.getAttachment(MUSIC_KEY);
            if (musicInfo == null) {
                continue;
            }
            videoClip.changeSpeed(musicInfo.getSpeed(), true);
            LogUtils.log("changeMusicSpeed ==> " + videoClip.getTrimOut());
        }

        for (int i = 0; i < atrackClipCount; i++) {
            NvsAudioClip audioClip = atrack.getClipByIndex(i);
            if (null == audioClip) {
                continue;
            }

            MusicInfo musicInfo = TimelineUtil2.getMusicInfoOfAudioClip(audioClip);
            if (musicInfo == null) {
                continue;
            }
            audioClip.changeSpeed(musicInfo.getSpeed(), true);
        }
    }

    /**
     * Gives every tagged clip of tracks 0 the same speed and stores it in the MusicInfo, so a
     * later applyMusicSpeeds reproduces it.
     */
    static void setMusicSpeed(NvsTimeline timeline, float speed) {
        if (null == timeline) {
            return;
        }

        NvsVideoTrack vtrack = timeline.getVideoTrackByIndex(0);
        if (vtrack == null)
            return;

        NvsAudioTrack atrack = timeline.getAudioTrackByIndex(0);
        if (atrack == null)
            return;

        int atrackClipCount = atrack.getClipCount();
        int vtrackClipCount = vtrack.getClipCount();

        for (int i = 0; i < vtrackClipCount; i++) {
            NvsVideoClip videoClip = vtrack.getClipByIndex(i);
            if (null == videoClip) {
                continue;
            }

            MusicInfo musicInfo = (MusicInfo) videoClip.getAttachment(TimelineMusicHelper.MUSIC_KEY);
            if (musicInfo == null) {
                continue;
            }
            videoClip.changeSpeed(speed, true);
            LogUtils.log("changeMusicSpeed ==> " + videoClip.getTrimOut());

            // The stored speed is written only in this video loop, so a MusicInfo reached only
            // through an audio clip keeps its old speed value.
            musicInfo.setSpeed(speed);
        }

        for (int i = 0; i < atrackClipCount; i++) {
            NvsAudioClip audioClip = atrack.getClipByIndex(i);
            if (null == audioClip) {
                continue;
            }

            MusicInfo musicInfo = TimelineUtil2.getMusicInfoOfAudioClip(audioClip);
            if (musicInfo == null) {
                continue;
            }
            audioClip.changeSpeed(speed, true);
        }
    }

    /**
     * Sets each tagged audio clip on track 0 to the volume saved in its MusicInfo, passing the
     * same value as both gains; placeholders are untouched.
     */
    static void applyMusicVolumes(NvsTimeline timeline) {
        if (null == timeline) {
            return;
        }

        NvsAudioTrack atrack = timeline.getAudioTrackByIndex(0);
        if (atrack == null)
            return;

        int atrackClipCount = atrack.getClipCount();

        for (int i = 0; i < atrackClipCount; i++) {
            NvsAudioClip audioClip = atrack.getClipByIndex(i);
            if (null == audioClip) {
                continue;
            }
            MusicInfo musicInfo = TimelineUtil2.getMusicInfoOfAudioClip(audioClip);
            if (musicInfo == null) {
                continue;
            }
            audioClip.setVolumeGain(musicInfo.getVolume(), musicInfo.getVolume());
        }
    }

    /**
     * Sets one volume on every tagged audio clip of track 0 and stores it in each MusicInfo so
     * applyMusicVolumes can restore it.
     */
    static void setMusicVolume(NvsTimeline timeline, float volume) {
        if (null == timeline) {
            return;
        }

        NvsAudioTrack atrack = timeline.getAudioTrackByIndex(0);
        if (atrack == null)
            return;

        int atrackClipCount = atrack.getClipCount();

        for (int i = 0; i < atrackClipCount; i++) {
            NvsAudioClip audioClip = atrack.getClipByIndex(i);
            if (null == audioClip) {
                continue;
            }
            MusicInfo musicInfo = TimelineUtil2.getMusicInfoOfAudioClip(audioClip);
            if (musicInfo == null) {
                continue;
            }
            audioClip.setVolumeGain(volume, volume);
            musicInfo.setVolume(volume);
        }
    }

    /**
     * Returns a new timeline with no tracks from the shared streaming context, or null when that
     * context is not available; the builder methods add tracks later.
     */
    static NvsTimeline createMusicTimeline() {
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if (streamingContext == null) {
            LogUtils.log("failed to get streamingContext");
            return null;
        }

        //视频分辨率
        NvsVideoResolution videoResolution = Util.getVideoResolution(16);
        // A null resolution is replaced by an empty one so the zero check below gives it the
        // 480x720 default.
        if (null == videoResolution) {
            videoResolution = new NvsVideoResolution();
        }
        //分辨率为0时使用默认值
        if (videoResolution.imageWidth == 0 || videoResolution.imageHeight == 0) {
            videoResolution.imageWidth = 480;
            videoResolution.imageHeight = 720;
        }

        // Square pixels, 25 frames per second and 44100 Hz stereo audio are fixed whatever
        // resolution was chosen above.
        videoResolution.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);

        //音频设置
        NvsAudioResolution audioResolution = new NvsAudioResolution();
        audioResolution.sampleRate = 44100;
        audioResolution.channelCount = 2;

        return streamingContext.createTimeline(videoResolution, videoFps, audioResolution);
    }

    /**
     * Searches every audio track, not only track 0, and returns the first clip whose tag is this
     * very MusicInfo object (reference equality, not equals); null when there is no match or an
     * argument is null.
     */
    static NvsAudioClip findMusicClip(NvsTimeline timeline, MusicInfo musicInfo) {
        if (null == timeline || musicInfo == null) {
            return null;
        }

        int atrackCount = timeline.audioTrackCount();
        for (int i = 0; i < atrackCount; i++) {
            NvsAudioTrack atrack = timeline.getAudioTrackByIndex(i);

            if (atrack == null)
                continue;

            int atrackClipCount = atrack.getClipCount();

            for (int j = 0; j < atrackClipCount; j++) {
                NvsAudioClip audioClip = atrack.getClipByIndex(j);
                if (null == audioClip) {
                    continue;
                }

                MusicInfo info = TimelineUtil2.getMusicInfoOfAudioClip(audioClip);
                if (info == null) {
                    continue;
                }

                if (musicInfo == info) {
                    return audioClip;
                }
            }
        }
        return null;
    }

    /**
     * Same search as findMusicClip but returns the audio track holding the first match, which fits
     * the one-track-per-music layout of rebuildMusicTracks.
     */
    static NvsAudioTrack findMusicTrack(NvsTimeline timeline, MusicInfo musicInfo) {
        if (null == timeline || musicInfo == null) {
            return null;
        }

        int atrackCount = timeline.audioTrackCount();
        for (int i = 0; i < atrackCount; i++) {
            NvsAudioTrack atrack = timeline.getAudioTrackByIndex(i);

            if (atrack == null)
                continue;

            int atrackClipCount = atrack.getClipCount();

            for (int j = 0; j < atrackClipCount; j++) {
                NvsAudioClip audioClip = atrack.getClipByIndex(j);
                if (null == audioClip) {
                    continue;
                }

                MusicInfo info = TimelineUtil2.getMusicInfoOfAudioClip(audioClip);
                if (info == null) {
                    continue;
                }

                if (musicInfo == info) {
                    return atrack;
                }
            }
        }
        return null;
    }

    /**
     * Returns {start, end} timeline positions of clip index on audio track 0 by summing the played
     * length (trimmed length divided by speed) of the clips before it. The timeline must not be
     * null; a missing audio track gives null.
     */
    static long[] getClipTimeRange(NvsTimeline timeline, int index) {
        NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(0);
        if (null == audioTrack) {
            return null;
        }

        int clipCount = audioTrack.getClipCount();
        long timelineStartTime = 0;
        long timelineEndTime;

        long[] timeRange = new long[2];
        for (int i = 0; i < clipCount; i++) {
            NvsClip clip = audioTrack.getClipByIndex(i);
            // A null clip adds no length but still uses up its index.
            if (clip == null) {
                continue;
            }
            long clipIn = clip.getTrimIn();
            long clipOut = clip.getTrimOut();
            double clipSpeed = clip.getSpeed();
            // Example: clip 0 trimmed 0..4000 at speed 1 plays 4000, clip 1 trimmed 1000..7000 at
            // speed 2 plays 3000; index 1 gives start 4000 and end 7000.
            if(i == index){
                // Each step casts to long, so fractions are dropped per clip rather than once at
                // the end.
                long startTime = (long)(timelineStartTime + (clipOut - clipIn) / clipSpeed);
                timelineEndTime = startTime;
                timeRange[1]= timelineEndTime;
                break;
            }
            long startTime = (long)(timelineStartTime + (clipOut - clipIn) / clipSpeed);
            timelineStartTime = startTime;


        }
        // For a negative index or one not below the clip count the loop sums every clip, so start
        // is the whole track's played length and end stays 0.
        timeRange[0] = timelineStartTime;
        return timeRange;
    }

    /**
     * Applies each MusicInfo's cut range: a placeholder on video track 0 gets a trim-out equal to
     * the cut length, while an audio clip on track 0 gets the cut points themselves as trim-in and
     * trim-out.
     */
    static void applyCutTrim(NvsTimeline timeline) {
        if (null == timeline) {
            return;
        }

        NvsVideoTrack vtrack = timeline.getVideoTrackByIndex(0);
        if (vtrack == null)
            return;

        NvsAudioTrack atrack = timeline.getAudioTrackByIndex(0);
        if (atrack == null)
            return;

        int atrackClipCount = atrack.getClipCount();
        int vtrackClipCount = vtrack.getClipCount();

        for (int i = 0; i < vtrackClipCount; i++) {
            NvsVideoClip videoClip = vtrack.getClipByIndex(i);
            if (null == videoClip) {
                continue;
            }

            MusicInfo musicInfo = (MusicInfo) videoClip.getAttachment(TimelineMusicHelper.MUSIC_KEY);
            if (musicInfo == null) {
                continue;
            }
            // Example: cutTrimin 3000 and cutTrimout 10000 make the placeholder 7000 long,
            // matching the audio clip trimmed 3000..10000.
            long dur = musicInfo.getCutTrimout() - musicInfo.getCutTrimin();
            videoClip.changeTrimOutPoint(dur, true);

        }

        for (int i = 0; i < atrackClipCount; i++) {
            NvsAudioClip audioClip = atrack.getClipByIndex(i);
            if (null == audioClip) {
                continue;
            }

            MusicInfo musicInfo = TimelineUtil2.getMusicInfoOfAudioClip(audioClip);
            if (musicInfo == null) {
                continue;
            }

            audioClip.changeTrimInPoint(musicInfo.getCutTrimin(), true);
            audioClip.changeTrimOutPoint(musicInfo.getCutTrimout(), true);

        }
    }

    /**
     * Like setMusicClips but sizes each placeholder by the cut range and adds audio through
     * addCutMusicToTrack; an empty list returns before anything is cleared.
     */
    static void setCutMusicClips(NvsTimeline timeline, ArrayList<MusicInfo> cliplist) {
        {
            if (null == timeline || cliplist == null) {
                return;
            }

            if (cliplist.isEmpty()) {
                return;
            }

            String path = PathUtils.MUSIC_IMAGE_DIR + PathUtils.MUSIC_IMAGE_NAME;
            File file = new File(path);
            if (!file.exists()) {
                try {
                    FileUtils.copyToFile(LibUtils.getContext().getAssets().open("musci.png"), path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (!file.exists()) {
                return;
            }

            NvsVideoTrack vtrack = timeline.getVideoTrackByIndex(0);
            if (vtrack == null) {
                vtrack = timeline.appendVideoTrack();

            }
            if (vtrack == null) {
                return;
            }

            vtrack.setAttachment("key_videotrack", "value_videotrack_main");

            NvsAudioTrack atrack = timeline.getAudioTrackByIndex(0);

            if (atrack == null) {
                atrack = timeline.appendAudioTrack();
            }
            if (atrack == null) {
                return;
            }
            // Both tracks are cleared only after both were found, so a failed lookup leaves their
            // clips untouched.
            vtrack.removeAllClips();
            atrack.removeAllClips();

            for (MusicInfo musicInfo : cliplist) {

                NvsObject clip = vtrack.appendClip(path, 0, musicInfo.getCutTrimout() - musicInfo.getCutTrimin());
                if (clip == null) {
                    continue;
                }
                clip.setAttachment(TimelineMusicHelper.MUSIC_KEY, musicInfo);
                TimelineUtil2.addCutMusicToTrack(atrack, musicInfo, true);
            }
        }
    }

    /**
     * Removes the clips on tracks 0 whose MusicInfo is this same object, from the last back, so a
     * removal shifts no clip still to be checked. The timeline must not be null.
     */
    static void removeMusicClips(NvsTimeline timeline, MusicInfo music) {
        NvsVideoTrack vtrack = timeline.getVideoTrackByIndex(0);
        if (vtrack == null)
            return;

        NvsAudioTrack atrack = timeline.getAudioTrackByIndex(0);
        if (atrack == null)
            return;

        int atrackClipCount = atrack.getClipCount();
        int vtrackClipCount = vtrack.getClipCount();

        for (int i = vtrackClipCount - 1; i >= 0; i--) {
            NvsObject object = vtrack.getClipByIndex(i);
            if (null == object) {
                continue;
            }

            MusicInfo musicInfo = (MusicInfo) object.getAttachment(TimelineMusicHelper.MUSIC_KEY);
            if (musicInfo == null) {
                continue;
            }

            if(music == musicInfo) {
                vtrack.removeClip(i, false);
            }

        }

        for (int i = atrackClipCount - 1; i >= 0; i--) {
            NvsAudioClip audioClip = atrack.getClipByIndex(i);
            if (null == audioClip) {
                continue;
            }

            MusicInfo musicInfo = TimelineUtil2.getMusicInfoOfAudioClip(audioClip);
            if (musicInfo == null) {
                continue;
            }

            if(music == musicInfo) {
                atrack.removeClip(i, false);
            }

        }
    }

    /**
     * Single-music form of setMusicClips: clears tracks 0 and adds one placeholder plus one audio
     * clip; if the placeholder cannot be appended both tracks stay empty.
     */
    static void setMusicClip(NvsTimeline timeline, MusicInfo musicInfo) {
        if (null == timeline || musicInfo == null) {
            return;
        }

        String path = PathUtils.MUSIC_IMAGE_DIR + PathUtils.MUSIC_IMAGE_NAME;
        File file = new File(path);
        if (!file.exists()) {
            try {
                FileUtils.copyToFile(LibUtils.getContext().getAssets().open("musci.png"), path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!file.exists()) {
            return;
        }

        NvsVideoTrack vtrack = timeline.getVideoTrackByIndex(0);
        if (vtrack == null) {
            vtrack = timeline.appendVideoTrack();

        }
        if (vtrack == null) {
            return;
        }

        vtrack.removeAllClips();

        vtrack.setAttachment("key_videotrack", "value_videotrack_main");

        NvsAudioTrack atrack = timeline.getAudioTrackByIndex(0);

        if (atrack == null) {
            atrack = timeline.appendAudioTrack();
        }
        if (atrack == null) {
            return;
        }

        atrack.removeAllClips();


        NvsObject clip = vtrack.appendClip(path, 0, musicInfo.getTrimOut() - musicInfo.getTrimIn());
        if (clip == null) {
            return;
        }
        clip.setAttachment(TimelineMusicHelper.MUSIC_KEY, musicInfo);
        TimelineUtil2.addMusicToTrack(atrack, musicInfo, true);

    }

    /**
     * Returns the MusicInfo tagged on the clip, or null when it has none; the clip must not be
     * null.
     */
    static MusicInfo getMusicInfo(NvsObject clip) {
        return (MusicInfo) clip.getAttachment(TimelineMusicHelper.MUSIC_KEY);
    }

}
