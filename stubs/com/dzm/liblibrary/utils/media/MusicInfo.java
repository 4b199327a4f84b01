// Stand-in for the maker's base library com.dzm.liblibrary (not the real library): only what the app calls.
package com.dzm.liblibrary.utils.media;

import java.io.Serializable;

/**
 * A music clip. Times in µs. Compared by identity: equals and hashCode are Object's (the app finds
 * an instance again by its hashCode).
 */
public class MusicInfo implements Serializable {

    private String title;
    private String filePath;
    private long duration;
    private long inPoint;
    private long trimIn;
    private long trimOut;
    private long oldTrimOut;
    private long cutTrimin;
    private long cutTrimout;
    private double speed = 1.0;
    private float volume = 1.0F;
    private String fxID = "None";
    private String backColor = "#4A90E2";
    private long originalInPoint;
    private long originalOutPoint;
    private long originalTrimIn;
    private long originalTrimOut;
    private int extraMusic;
    private long extraMusicLeft;
    private boolean hasFadeIn;
    private boolean hasFadeOut;
    private long fadeInDuration;
    private long fadeOutDuration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public void setTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public void setTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    public void setOldTrimOut(long oldTrimOut) {
        this.oldTrimOut = oldTrimOut;
    }

    public long getCutTrimin() {
        return cutTrimin;
    }

    public long getCutTrimout() {
        return cutTrimout;
    }

    public void setCutTrimout(long cutTrimout) {
        this.cutTrimout = cutTrimout;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public String getFxID() {
        return fxID;
    }

    public String getBackColor() {
        return backColor;
    }

    public long getOriginalInPoint() {
        return originalInPoint;
    }

    public long getOriginalOutPoint() {
        return originalOutPoint;
    }

    public long getOriginalTrimIn() {
        return originalTrimIn;
    }

    public long getOriginalTrimOut() {
        return originalTrimOut;
    }

    public int getExtraMusic() {
        return extraMusic;
    }

    public long getExtraMusicLeft() {
        return extraMusicLeft;
    }

    public boolean isHasFadeIn() {
        return hasFadeIn;
    }

    public boolean isHasFadeOut() {
        return hasFadeOut;
    }

    public long getFadeInDuration() {
        return fadeInDuration;
    }

    public long getFadeOutDuration() {
        return fadeOutDuration;
    }
}
