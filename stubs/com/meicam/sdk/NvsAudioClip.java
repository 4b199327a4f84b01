// Stand-in for the editing engine's audio clip (not the real SDK); fx and fades only hold values.
package com.meicam.sdk;


public class NvsAudioClip extends NvsClip {
    private long fadeInDuration, fadeOutDuration;

    NvsAudioClip(String filePath, long trimIn, long trimOut) {
        super(filePath, trimIn, trimOut);
    }

    public NvsAudioFx getFxByIndex(int index) {
        return index < 0 || index >= fxList.size() ? null : (NvsAudioFx) fxList.get(index);
    }

    /**
     * The id is ignored here; the SDK builds the audio effect that the id names.
     */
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
