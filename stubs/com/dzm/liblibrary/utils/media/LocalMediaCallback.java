// Stand-in for the maker's base library com.dzm.liblibrary (not the real library): only what the app calls.
package com.dzm.liblibrary.utils.media;

import java.util.List;

/** MediaUtils.loadLocalMedia's answer, on the main thread. */
public interface LocalMediaCallback {
    void onLoaded(List<MediaData> data);
}
