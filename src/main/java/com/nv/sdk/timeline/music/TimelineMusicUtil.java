/*
 * Public entry point for music timelines: most methods pass their arguments unchanged to the
 * package-private TimelineMusicHelper method of the same name, so its behaviour and preconditions
 * apply. Only getVideoTrack and compileVideo do their own work.
 */
package com.nv.sdk.timeline.music;

import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsObject;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.utils.VideoCompileUtil;

import java.util.ArrayList;
import java.util.List;

public class TimelineMusicUtil {
    static public void setMusicClips(NvsTimeline timeline, ArrayList<MusicInfo> musicCliplist){
        TimelineMusicHelper.setMusicClips(timeline,musicCliplist);
    }

    static public void appendMusicClips(NvsTimeline timeline, ArrayList<MusicInfo> cliplist){
        TimelineMusicHelper.appendMusicClips(timeline,cliplist);
    }

    static public void rebuildMusicTracks(NvsTimeline timeline, List<MusicInfo> cliplist){
        TimelineMusicHelper.rebuildMusicTracks(timeline,cliplist);
    }

    static public void appendPlaceholderClip(NvsTimeline timeline){
        TimelineMusicHelper.appendPlaceholderClip(timeline);
    }

    /**
     * 音乐投影使用音乐的速度
     */
    static public void applyMusicSpeeds(NvsTimeline timeline){
        // Restores each clip's saved speed on tracks 0.
        TimelineMusicHelper.applyMusicSpeeds(timeline);
    }

    static public void setMusicSpeed(NvsTimeline timeline, float speed){
        TimelineMusicHelper.setMusicSpeed(timeline,speed);
    }

    static public void applyMusicVolumes(NvsTimeline timeline){
        TimelineMusicHelper.applyMusicVolumes(timeline);
    }

    static public void setMusicVolume(NvsTimeline timeline, float volume){
        TimelineMusicHelper.setMusicVolume(timeline,volume);
    }

    static public NvsTimeline createMusicTimeline(){
        return TimelineMusicHelper.createMusicTimeline();
    }

    static public NvsAudioClip findMusicClip(NvsTimeline timeline, MusicInfo musicInfo){
        return TimelineMusicHelper.findMusicClip(timeline,musicInfo);
    }

    static public NvsAudioTrack findMusicTrack(NvsTimeline timeline, MusicInfo musicInfo){
        return TimelineMusicHelper.findMusicTrack(timeline,musicInfo);
    }

    /**
     * Returns video track 0, where the music placeholders live; the timeline must not be null.
     */
    static public NvsVideoTrack getVideoTrack(NvsTimeline timeline){
        return timeline.getVideoTrackByIndex(0);
    }

    /**
     * Null when the clip has no MusicInfo tag; the clip must not be null.
     */
    static public MusicInfo getMusicInfo(NvsObject clip){return TimelineMusicHelper.getMusicInfo(clip);}

    /**
     * Returns {start, end} of clip index on audio track 0; end stays 0 when the index is out of
     * range.
     */
    static public long[] getClipTimeRange(NvsTimeline timeline, int index){
        return TimelineMusicHelper.getClipTimeRange(timeline,index);
    }

    static public void applyCutTrim(NvsTimeline timeline){
        TimelineMusicHelper.applyCutTrim(timeline);
    }

    static public void setCutMusicClips(NvsTimeline timeline, ArrayList<MusicInfo> cliplist){
        TimelineMusicHelper.setCutMusicClips(timeline,cliplist);
    }

    static public void removeMusicClips(NvsTimeline timeline, MusicInfo music){
        TimelineMusicHelper.removeMusicClips(timeline,music);
    }

    static public void compileVideo(NvsStreamingContext streamingContext,NvsTimeline timeline, String destPath,long startTime, long endTime){
        // Compiles the range from startTime to endTime of the timeline into destPath through
        // VideoCompileUtil.
        VideoCompileUtil.compile(streamingContext, timeline, destPath, startTime, endTime,8);
    }

    /**
     * Replaces tracks 0 with just this one music and its placeholder.
     */
    static public void setMusicClip(NvsTimeline timeline, MusicInfo musicInfo){
        TimelineMusicHelper.setMusicClip(timeline,musicInfo);
    }


}
