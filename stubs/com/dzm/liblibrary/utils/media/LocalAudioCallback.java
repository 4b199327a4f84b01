// Stand-in for the maker's base library com.dzm.liblibrary (not the real library): only what the app calls.
package com.dzm.liblibrary.utils.media;

import java.util.List;

/** AudioUtils.loadLocalAudio's answer, on the main thread. */
public interface LocalAudioCallback {
    void onLoaded(List<MusicInfo> data);
}
