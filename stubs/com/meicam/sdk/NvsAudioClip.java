// Stand-in for the editing engine's audio clip (not the real SDK); fx and fades only hold values.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsAudioClip extends NvsClip {
    private final List<NvsAudioFx> fxList = new ArrayList<>();
    private long fadeInDuration, fadeOutDuration;

    NvsAudioClip(String filePath, long trimIn, long trimOut) {
        super(filePath, trimIn, trimOut);
    }

    public int getFxCount() {
        return fxList.size();
    }

    public NvsAudioFx getFxByIndex(int index) {
        return index < 0 || index >= fxList.size() ? null : fxList.get(index);
    }

    public boolean removeFx(int index) {
        if (index < 0 || index >= fxList.size()) {
            return false;
        }
        fxList.remove(index);
        return true;
    }

    public NvsAudioFx appendFx(String id) {
        NvsAudioFx fx = new NvsAudioFx();
        fxList.add(fx);
        return fx;
    }

    public void setFadeInDuration(long duration) {
        fadeInDuration = duration;
    }

    public long getFadeInDuration() {
        return fadeInDuration;
    }

    public void setFadeOutDuration(long duration) {
        fadeOutDuration = duration;
    }

    public long getFadeOutDuration() {
        return fadeOutDuration;
    }
}
