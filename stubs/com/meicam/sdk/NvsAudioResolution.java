// Stand-in for the editing engine's audio resolution (not the real SDK).
package com.meicam.sdk;

public class NvsAudioResolution {
    public int sampleRate;
    public int channelCount;
}
