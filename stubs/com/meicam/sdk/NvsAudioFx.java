// Stand-in for the editing engine's audio effect (not the real SDK); it has no members of its own.
package com.meicam.sdk;

public class NvsAudioFx extends NvsFx {
    NvsAudioFx() {
    }
}
