// Stand-in for the maker's base library com.dzm.liblibrary (not the real library): only what the app calls.
package com.dzm.liblibrary.utils.media;

import java.io.Serializable;

/** A local media file from MediaUtils. type 2 = video; duration in ms (MediaStore's value). */
public class MediaData implements Serializable {

    private final String path;
    private final int type;
    private final long duration;

    public MediaData(String path, int type, long duration) {
        this.path = path;
        this.type = type;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }
}
