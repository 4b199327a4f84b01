// Stand-in for the editing engine's audio track (not the real SDK).
package com.meicam.sdk;

public class NvsAudioTrack extends NvsTrack {

    NvsAudioTrack() {
    }

    public NvsAudioClip getClipByIndex(int index) {
        return (NvsAudioClip) clipAt(index);
    }

    public NvsAudioClip appendClip(String path, long trimIn, long trimOut) {
        return append(new NvsAudioClip(path, trimIn, trimOut));
    }

    /** Places the clip at inPoint (kept in in-point order); other clips do not move. */
    public NvsAudioClip addClip(String path, long inPoint, long trimIn, long trimOut) {
        NvsAudioClip clip = new NvsAudioClip(path, trimIn, trimOut);
        int index = 0;
        while (index < clips.size() && clips.get(index).inPoint <= inPoint) {
            index++;
        }
        clip.track = this;
        clip.inPoint = inPoint;
        clip.outPoint = inPoint + clip.length();
        clips.add(index, clip);
        return clip;
    }
}
