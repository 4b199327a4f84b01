/*
 * A plain mutable holder: each getter returns its field and each setter stores the value as given,
 * with no checks and nothing derived from other fields.
 */
package com.nv.sdk.clip;

/**
 * A recorded or picked clip handed to the convertors: its file, trims and speed (times in µs), and
 * whether the conversion succeeded.
 */
public class RecordClip {
    private String filePath;
    private long duration;
    private long trimIn;
    private long trimOut;
    /**
     * Kept apart from duration, trims and speed; nothing here recomputes it, so a caller that
     * changes speed or trims must set it again itself.
     */
    private long durationBySpeed;
    /**
     * Starts at 1.0f, while every other number starts at 0 and every flag at false.
     */
    private float speed = 1.0f;
    private int rotateAngle;
    private boolean isCaptureVideo;
    /**
     * Stays false until setIsConvertSuccess(true) is called, so a clip that was never converted
     * reads as not successful.
     */
    private boolean isConvertSuccess;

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

    public long getDurationBySpeed() {
        return durationBySpeed;
    }

    public void setDurationBySpeed(long durationBySpeed) {
        this.durationBySpeed = durationBySpeed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(int rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public boolean isCaptureVideo() {
        return isCaptureVideo;
    }

    public void setCaptureVideo(boolean captureVideo) {
        isCaptureVideo = captureVideo;
    }

    public boolean getIsConvertSuccess() {
        return isConvertSuccess;
    }

    public void setIsConvertSuccess(boolean isConvertSuccess) {
        this.isConvertSuccess = isConvertSuccess;
    }
}
