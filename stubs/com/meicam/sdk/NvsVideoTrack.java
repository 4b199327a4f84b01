// Stand-in for the editing engine's video track (not the real SDK).
package com.meicam.sdk;

import java.util.HashMap;

/**
 * A clip added by path alone takes its length from ffprobe, or 4 s for a still image. Transitions
 * are only stored by clip index and have no effect on any output.
 */
public class NvsVideoTrack extends NvsTrack {
    private final HashMap<Integer, NvsVideoTransition> transitions = new HashMap<>();

    NvsVideoTrack() {
    }

    public NvsVideoClip getClipByIndex(int index) {
        return (NvsVideoClip) clipAt(index);
    }

    /** Whole file: trimOut is the file's duration (ffprobe), or 4 s for a still image; null if unreadable. */
    public NvsVideoClip appendClip(String path) {
        NvsVideoClip clip = NvsVideoClip.forFile(path);
        return clip == null ? null : append(clip);
    }

    public NvsVideoClip appendClip(String path, long trimIn, long trimOut) {
        return append(new NvsVideoClip(path, trimIn, trimOut));
    }

    public NvsVideoClip insertClip(String path, int index) {
        NvsVideoClip clip = NvsVideoClip.forFile(path);
        if (clip == null || index < 0 || index > clips.size()) {
            return null;
        }
        return insertAt(index, clip, index < clips.size() ? clips.get(index).inPoint : getDuration());
    }

    public NvsVideoTransition setBuiltinTransition(int clipIndex, String name) {
        return setTransition(clipIndex, name);
    }

    public NvsVideoTransition setPackagedTransition(int clipIndex, String id) {
        return setTransition(clipIndex, id);
    }

    private NvsVideoTransition setTransition(int clipIndex, String name) {
        if (name == null) {
            transitions.remove(clipIndex);
            return null;
        }
        NvsVideoTransition transition = new NvsVideoTransition(name);
        transitions.put(clipIndex, transition);
        return transition;
    }
}
