// Stand-in for the editing engine's track (not the real SDK): an in-memory list of clips.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsTrack extends NvsObject {
    final List<NvsClip> clips = new ArrayList<>();
    float gainLeft = 1f, gainRight = 1f;

    NvsTrack() {
    }

    public int getClipCount() {
        return clips.size();
    }

    public boolean removeAllClips() {
        clips.clear();
        return true;
    }

    /** Removes the clip; later clips move back by its length (the gap closes whatever keepSpace is). */
    public boolean removeClip(int index, boolean keepSpace) {
        if (index < 0 || index >= clips.size()) {
            return false;
        }
        NvsClip clip = clips.remove(index);
        shiftFrom(index, clip.inPoint - clip.outPoint);
        return true;
    }

    public NvsVolume getVolumeGain() {
        return new NvsVolume(gainLeft, gainRight);
    }

    public void setVolumeGain(float left, float right) {
        gainLeft = left;
        gainRight = right;
    }

    NvsClip clipAt(int index) {
        return index < 0 || index >= clips.size() ? null : clips.get(index);
    }

    /** End of the track: the latest out point. */
    long getDuration() {
        long duration = 0;
        for (NvsClip clip : clips) {
            duration = Math.max(duration, clip.outPoint);
        }
        return duration;
    }

    /** Places the clip after the last one. */
    <T extends NvsClip> T append(T clip) {
        return insertAt(clips.size(), clip, clips.isEmpty() ? 0 : clips.get(clips.size() - 1).outPoint);
    }

    /** Places the clip at index and in point, moving the clips from index on by its length. */
    <T extends NvsClip> T insertAt(int index, T clip, long inPoint) {
        clip.track = this;
        clip.inPoint = inPoint;
        clip.outPoint = inPoint + clip.length();
        shiftFrom(index, clip.outPoint - clip.inPoint);
        clips.add(index, clip);
        return clip;
    }

    void shiftFrom(int index, long delta) {
        for (int i = index; i < clips.size(); i++) {
            clips.get(i).inPoint += delta;
            clips.get(i).outPoint += delta;
        }
    }
}
