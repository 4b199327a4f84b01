/*
 * The constructor leaves every field at its default and then calls iniInfo; clone builds a new
 * ClipInfo and fills it through cloneFrom, so both copy paths share one field list. The
 * transition, filter and effect-list getters create and keep an empty object when the field is
 * null, so callers never get null from them. Setters, including changeTrimIn and changeTrimOut,
 * store values as given without checking ranges or keeping fields consistent with each other.
 */
package com.nv.sdk.dataInfo;

import android.graphics.RectF;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One clip of the main (or background) video track: its file, trims and the look settings the add
 * helpers apply. Negative colour values and scales below -1 mean "unset"; trims of 0 or less keep
 * the whole file.
 */
public class ClipInfo implements Serializable, Cloneable {
    private String filePath;
    /**
     * Both start at 0, so a clip built with only a path, as convertMediaList does, keeps the whole
     * file.
     */
    private long trimIn = 0;
    private long trimOut = 0;
    private long inPoint;
    private long duration;
    private long file_duration;
    /**
     * The original trims are stored apart from trimIn and trimOut; changeTrimIn and changeTrimOut
     * never touch them.
     */
    private long m_original_trimIn;
    private long m_original_trimOut;

    private float speed = 1.0f;
    /**
     * Volume starts at full gain 1.0f; mute is a separate flag, and setMute leaves volume as it
     * was.
     */
    private float volume = 1.0f;
    private boolean mute;
    private float pan = 0;
    private float scan = 0;
    /**
     * All five start at -1, so 0 is a real setting, distinct from unset.
     */
    private float brightnessVal = -1;
    private float contrastVal = -1;
    private float saturationVal = -1;
    private float vignetteVal = -1;
    private float sharpenVal = -1;

    private int rotateAngle;
    private int rotation;
    private int width;
    private int height;
    /**
     * -2 is below -1 and so unset; -1 itself is not below -1, so setScaleX(-1) counts as set.
     */
    private double scaleX = -2;
    private double scaleY = -2;
    private double transx;
    private double transy;

    private int imgDispalyMode;
    private RectF normalStartROI;
    private RectF normalEndROI;
    private boolean openPhotoMove;
    /**
     * isPhoto, isRecFile and clipInfoType are independent fields; nothing here keeps them
     * consistent with each other.
     */
    private boolean isPhoto;
    private boolean isRecFile;
    private int clipInfoType;

    private TransitionInfo transitionInfo;
    private VideoClipFxInfo videoClipFxInfo;
    /**
     * Starts as an empty list rather than null; getVideoFxInfos also replaces a null list with an
     * empty one.
     */
    private ArrayList<VideoFxInfo> videoFxInfos = new ArrayList<>();
    /**
     * Written only by cloneFrom, which shares src's reference; there is no setter for it.
     */
    private ClipInfo backInfo;

    public ClipInfo() {
        // Fields above already hold their defaults here, but a subclass override of iniInfo runs
        // before that subclass's own field initializers, so it must not rely on them.
        iniInfo();
    }

    /**
     * Hook for subclasses, run by the constructor. The defaults above do not depend on it.
     */
    protected void iniInfo() {
    }

    /**
     * Copies every field of src into this object. The effect list is a new list holding the same
     * VideoFxInfo objects; the transition, filter and back infos are shared.
     */
    public void cloneFrom(ClipInfo src) {
        filePath = src.filePath;
        trimIn = src.trimIn;
        trimOut = src.trimOut;
        inPoint = src.inPoint;
        duration = src.duration;
        file_duration = src.file_duration;
        m_original_trimIn = src.m_original_trimIn;
        m_original_trimOut = src.m_original_trimOut;
        speed = src.speed;
        volume = src.volume;
        mute = src.mute;
        pan = src.pan;
        scan = src.scan;
        brightnessVal = src.brightnessVal;
        contrastVal = src.contrastVal;
        saturationVal = src.saturationVal;
        vignetteVal = src.vignetteVal;
        sharpenVal = src.sharpenVal;
        rotateAngle = src.rotateAngle;
        rotation = src.rotation;
        width = src.width;
        height = src.height;
        scaleX = src.scaleX;
        scaleY = src.scaleY;
        transx = src.transx;
        transy = src.transy;
        imgDispalyMode = src.imgDispalyMode;
        // The RectF regions are shared as well, so changing one in place on the copy changes it on
        // src.
        normalStartROI = src.normalStartROI;
        normalEndROI = src.normalEndROI;
        openPhotoMove = src.openPhotoMove;
        isPhoto = src.isPhoto;
        isRecFile = src.isRecFile;
        clipInfoType = src.clipInfoType;
        // A null transition or filter stays null in the copy, and each object's getter later
        // creates its own, separate instance.
        transitionInfo = src.transitionInfo;
        videoClipFxInfo = src.videoClipFxInfo;
        // Adding or removing effects on the copy leaves src's list alone; a null list stays null
        // until getVideoFxInfos replaces it.
        videoFxInfos = src.videoFxInfos == null ? null : new ArrayList<>(src.videoFxInfos);
        backInfo = src.backInfo;
    }

    @Override
    public ClipInfo clone() {
        // Built with new ClipInfo rather than super.clone(), so no CloneNotSupportedException
        // arises, the result is a plain ClipInfo even when called on a subclass, and the new
        // object's constructor runs iniInfo first.
        ClipInfo clipInfo = new ClipInfo();
        clipInfo.cloneFrom(this);
        return clipInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    /**
     * Stored as given with no check against trimOut or the file length: changeTrimIn(2000000) with
     * trimOut 1000000 leaves trimIn after trimOut.
     */
    public void changeTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    /**
     * Same as changeTrimIn: no check against trimIn or the file length.
     */
    public void changeTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getFile_duration() {
        return file_duration;
    }

    public void setFile_duration(long file_duration) {
        this.file_duration = file_duration;
    }

    public long getM_original_trimIn() {
        return m_original_trimIn;
    }

    public void setM_original_trimIn(long m_original_trimIn) {
        this.m_original_trimIn = m_original_trimIn;
    }

    public long getM_original_trimOut() {
        return m_original_trimOut;
    }

    public void setM_original_trimOut(long m_original_trimOut) {
        this.m_original_trimOut = m_original_trimOut;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        // The speed is stored alone; duration and trims are not rescaled when it changes.
        this.speed = speed;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public boolean getMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public float getPan() {
        return pan;
    }

    public void setPan(float pan) {
        this.pan = pan;
    }

    public float getScan() {
        return scan;
    }

    public void setScan(float scan) {
        this.scan = scan;
    }

    public float getBrightnessVal() {
        return brightnessVal;
    }

    public void setBrightnessVal(float brightnessVal) {
        this.brightnessVal = brightnessVal;
    }

    public float getContrastVal() {
        return contrastVal;
    }

    public void setContrastVal(float contrastVal) {
        this.contrastVal = contrastVal;
    }

    public float getSaturationVal() {
        return saturationVal;
    }

    public void setSaturationVal(float saturationVal) {
        this.saturationVal = saturationVal;
    }

    public float getVignetteVal() {
        return vignetteVal;
    }

    public void setVignetteVal(float vignetteVal) {
        this.vignetteVal = vignetteVal;
    }

    public float getSharpenVal() {
        return sharpenVal;
    }

    public void setSharpenVal(float sharpenVal) {
        this.sharpenVal = sharpenVal;
    }

    public int getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(int rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getScaleX() {
        return scaleX;
    }

    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    public double getScaleY() {
        return scaleY;
    }

    public void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }

    public double getTransx() {
        return transx;
    }

    public void setTransx(double transx) {
        this.transx = transx;
    }

    public double getTransy() {
        return transy;
    }

    public void setTransy(double transy) {
        this.transy = transy;
    }

    public int getImgDispalyMode() {
        return imgDispalyMode;
    }

    public void setImgDispalyMode(int imgDispalyMode) {
        this.imgDispalyMode = imgDispalyMode;
    }

    public RectF getNormalStartROI() {
        return normalStartROI;
    }

    public void setNormalStartROI(RectF normalStartROI) {
        this.normalStartROI = normalStartROI;
    }

    public RectF getNormalEndROI() {
        return normalEndROI;
    }

    public void setNormalEndROI(RectF normalEndROI) {
        this.normalEndROI = normalEndROI;
    }

    public boolean isOpenPhotoMove() {
        return openPhotoMove;
    }

    public void setOpenPhotoMove(boolean openPhotoMove) {
        this.openPhotoMove = openPhotoMove;
    }

    public boolean isPhoto() {
        return isPhoto;
    }

    public void setPhoto(boolean photo) {
        isPhoto = photo;
    }

    public boolean isRecFile() {
        return isRecFile;
    }

    public void setRecFile(boolean recFile) {
        isRecFile = recFile;
    }

    public int getClipInfoType() {
        return clipInfoType;
    }

    public void setClipInfoType(int clipInfoType) {
        this.clipInfoType = clipInfoType;
    }

    /**
     * Never null: a cleared (null) transition comes back as a fresh one with no transition id.
     */
    public TransitionInfo getTransitionInfo() {
        if (transitionInfo == null) {
            // The new object is kept in the field, so later calls return and edit that same
            // instance.
            transitionInfo = new TransitionInfo();
        }
        return transitionInfo;
    }

    public void setTransitionInfo(TransitionInfo transitionInfo) {
        this.transitionInfo = transitionInfo;
    }

    /**
     * Never null: a cleared (null) filter comes back as a fresh one with no filter id.
     */
    public VideoClipFxInfo getVideoClipFxInfo() {
        if (videoClipFxInfo == null) {
            // Kept in the field like the transition, so filter edits made through the returned
            // object persist.
            videoClipFxInfo = new VideoClipFxInfo();
        }
        return videoClipFxInfo;
    }

    public void setVideoClipFxInfo(VideoClipFxInfo videoClipFxInfo) {
        this.videoClipFxInfo = videoClipFxInfo;
    }

    public ArrayList<VideoFxInfo> getVideoFxInfos() {
        if (videoFxInfos == null) {
            // Covers a null left by cloneFrom from a source whose list was null.
            videoFxInfos = new ArrayList<>();
        }
        return videoFxInfos;
    }

    /**
     * The matching background clip's info, or null when the clip has none.
     */
    public ClipInfo getBackInfo() {
        return backInfo;
    }
}
