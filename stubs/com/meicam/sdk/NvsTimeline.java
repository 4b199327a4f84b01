// Stand-in for the editing engine's timeline (not the real SDK): in-memory tracks; captions, stickers and themes only hold values.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps video and audio tracks, captions and stickers in insertion-ordered lists, plus a position
 * that the streaming context writes while playing or seeking.
 */
public class NvsTimeline {
    final NvsVideoResolution videoRes;
    final NvsAudioResolution audioRes;
    final List<NvsVideoTrack> videoTracks = new ArrayList<>();
    final List<NvsAudioTrack> audioTracks = new ArrayList<>();
    /** The playback or seek position, in µs. */
    long position;
    private final List<NvsTimelineCaption> captions = new ArrayList<>();
    private final List<NvsTimelineAnimatedSticker> stickers = new ArrayList<>();
    private String theme, themeTitleCaptionText, themeTrailerCaptionText;
    private final NvsVolume themeMusicVolumeGain = new NvsVolume(1f, 1f);

    NvsTimeline(NvsVideoResolution videoRes, NvsAudioResolution audioRes) {
        this.videoRes = videoRes;
        this.audioRes = audioRes;
    }

    public int videoTrackCount() {
        return videoTracks.size();
    }

    public int audioTrackCount() {
        return audioTracks.size();
    }

    public NvsVideoTrack getVideoTrackByIndex(int index) {
        return index < 0 || index >= videoTracks.size() ? null : videoTracks.get(index);
    }

    public NvsAudioTrack getAudioTrackByIndex(int index) {
        return index < 0 || index >= audioTracks.size() ? null : audioTracks.get(index);
    }

    public NvsVideoTrack appendVideoTrack() {
        NvsVideoTrack track = new NvsVideoTrack();
        videoTracks.add(track);
        return track;
    }

    public NvsAudioTrack appendAudioTrack() {
        NvsAudioTrack track = new NvsAudioTrack();
        audioTracks.add(track);
        return track;
    }

    public boolean removeVideoTrack(int index) {
        return index >= 0 && index < videoTracks.size() && videoTracks.remove(index) != null;
    }

    public boolean removeAudioTrack(int index) {
        return index >= 0 && index < audioTracks.size() && audioTracks.remove(index) != null;
    }

    /** The longest track's end, in µs. */
    public long getDuration() {
        long duration = 0;
        for (NvsTrack track : videoTracks) {
            duration = Math.max(duration, track.getDuration());
        }
        for (NvsTrack track : audioTracks) {
            duration = Math.max(duration, track.getDuration());
        }
        return duration;
    }

    public NvsVideoResolution getVideoRes() {
        return videoRes;
    }

    public boolean changeVideoSize(int width, int height) {
        videoRes.imageWidth = width;
        videoRes.imageHeight = height;
        return true;
    }

    public NvsTimelineCaption addCaption(String text, long inPoint, long duration, String styleId) {
        NvsTimelineCaption caption = new NvsTimelineCaption(text, inPoint, inPoint + duration, styleId);
        captions.add(caption);
        return caption;
    }

    public NvsTimelineCaption getFirstCaption() {
        return captions.isEmpty() ? null : captions.get(0);
    }

    public NvsTimelineCaption getNextCaption(NvsTimelineCaption caption) {
        int index = captions.indexOf(caption);
        return index < 0 || index + 1 >= captions.size() ? null : captions.get(index + 1);
    }

    /** Removes the caption and returns the one after it. */
    public NvsTimelineCaption removeCaption(NvsTimelineCaption caption) {
        int index = captions.indexOf(caption);
        if (index < 0) {
            return null;
        }
        captions.remove(index);
        return index < captions.size() ? captions.get(index) : null;
    }

    public NvsTimelineAnimatedSticker addAnimatedSticker(long inPoint, long duration, String packageId) {
        return addSticker(new NvsTimelineAnimatedSticker(inPoint, inPoint + duration, packageId, null));
    }

    public NvsTimelineAnimatedSticker addCustomAnimatedSticker(long inPoint, long duration, String packageId, String imagePath) {
        return addSticker(new NvsTimelineAnimatedSticker(inPoint, inPoint + duration, packageId, imagePath));
    }

    private NvsTimelineAnimatedSticker addSticker(NvsTimelineAnimatedSticker sticker) {
        stickers.add(sticker);
        return sticker;
    }

    public NvsTimelineAnimatedSticker getFirstAnimatedSticker() {
        return stickers.isEmpty() ? null : stickers.get(0);
    }

    public NvsTimelineAnimatedSticker getNextAnimatedSticker(NvsTimelineAnimatedSticker sticker) {
        int index = stickers.indexOf(sticker);
        return index < 0 || index + 1 >= stickers.size() ? null : stickers.get(index + 1);
    }

    /** Removes the sticker and returns the one after it. */
    public NvsTimelineAnimatedSticker removeAnimatedSticker(NvsTimelineAnimatedSticker sticker) {
        int index = stickers.indexOf(sticker);
        if (index < 0) {
            return null;
        }
        stickers.remove(index);
        return index < stickers.size() ? stickers.get(index) : null;
    }

    /**
     * Any id is accepted and true is returned without loading a package or adding title and
     * trailer captions, unlike the SDK, which fails for a theme that is not installed.
     */
    public boolean applyTheme(String themeId) {
        theme = themeId;
        return true;
    }

    public void removeCurrentTheme() {
        theme = null;
    }

    public void setThemeTitleCaptionText(String text) {
        themeTitleCaptionText = text;
    }

    public void setThemeTrailerCaptionText(String text) {
        themeTrailerCaptionText = text;
    }

    public NvsVolume getThemeMusicVolumeGain() {
        return new NvsVolume(themeMusicVolumeGain.leftVolume, themeMusicVolumeGain.rightVolume);
    }

    public void setThemeMusicVolumeGain(float left, float right) {
        themeMusicVolumeGain.leftVolume = left;
        themeMusicVolumeGain.rightVolume = right;
    }
}
