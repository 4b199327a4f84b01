package com.nv.sdk.dataInfo;

import android.text.TextUtils;

import java.io.File;

//剪切图片时  对应的data_info
public class PhotoCutClipInfo extends ClipInfo {
    /**
     * Placeholder image used whenever the stored path is empty or names a file that no longer
     * exists.
     */
    private final static String PHOTO_CUT_PATH = "assets:/custom.png";

    /**
     * Never returns empty. Asset paths pass through unchecked, since File cannot see packaged
     * assets and exists() would report them missing.
     */
    @Override
    public String getFilePath() {
        if (TextUtils.isEmpty(super.getFilePath())) {
            return PHOTO_CUT_PATH;
        }
        if (super.getFilePath().contains("assets:")) {
            return super.getFilePath();
        }
        // A local file deleted after it was set falls back to the placeholder rather than handing
        // the engine a dead path.
        if (!new File(super.getFilePath()).exists()) {
            return PHOTO_CUT_PATH;
        }
        return super.getFilePath();
    }

    @Override
    public void setFilePath(String filePath) {
        super.setFilePath(filePath);
        // An empty path drops the clip's video effects. The stored path stays empty, but
        // getFilePath then reports the placeholder.
        if (TextUtils.isEmpty(filePath)) {
            getVideoFxInfos().clear();
        }
    }

    /**
     * Fixed at 1.0 for cut photos, so any value set through setScan is ignored on read.
     */
    @Override
    public float getScan() {
        return 1.0f;
    }

    @Override
    protected void iniInfo() {

    }

    @Override
    public PhotoCutClipInfo clone() {
        PhotoCutClipInfo twoDataInfo = new PhotoCutClipInfo();
        twoDataInfo.setRecFile(this.isRecFile());
        twoDataInfo.setRotation(this.getRotation());
        // Copies the resolved path, so a missing or empty source path becomes the placeholder in
        // the copy.
        twoDataInfo.setFilePath(this.getFilePath());
        twoDataInfo.setMute(this.getMute());
        twoDataInfo.setSpeed(this.getSpeed());
        twoDataInfo.changeTrimIn(this.getTrimIn());
        twoDataInfo.changeTrimOut(this.getTrimOut());
        twoDataInfo.setBrightnessVal(this.getBrightnessVal());
        twoDataInfo.setSaturationVal(this.getSaturationVal());
        twoDataInfo.setContrastVal(this.getContrastVal());
        twoDataInfo.setVignetteVal(this.getVignetteVal());
        twoDataInfo.setSharpenVal(this.getSharpenVal());
        twoDataInfo.setVolume(this.getVolume());
        twoDataInfo.setRotateAngle(this.getRotateAngle());
        twoDataInfo.setScaleX(this.getScaleX());
        twoDataInfo.setScaleY(this.getScaleY());
        twoDataInfo.setImgDispalyMode(this.getImgDispalyMode());
        twoDataInfo.setOpenPhotoMove(this.isOpenPhotoMove());
        twoDataInfo.setNormalStartROI(this.getNormalStartROI());
        twoDataInfo.setNormalEndROI(this.getNormalEndROI());
        twoDataInfo.setPan(this.getPan());
        twoDataInfo.setScan(this.getScan());
        twoDataInfo.setFile_duration(this.getFile_duration());
        twoDataInfo.setM_original_trimIn(this.getM_original_trimIn());
        twoDataInfo.setM_original_trimOut(this.getM_original_trimOut());
        twoDataInfo.setWidth(this.getWidth());
        twoDataInfo.setHeight(this.getHeight());
        twoDataInfo.setPhoto(this.isPhoto());
        twoDataInfo.setClipInfoType(this.getClipInfoType());
        twoDataInfo.setTransx(this.getTransx());
        twoDataInfo.setTransy(this.getTransy());
        // Fresh transition and effect objects keep later edits to the copy off the original's
        // instances. Only the listed fields are carried over.
        TransitionInfo transitionInfo = new TransitionInfo();
        transitionInfo.setTransitionId(this.getTransitionInfo().getTransitionId());
        transitionInfo.setTransitionMode(this.getTransitionInfo().getTransitionMode());
        twoDataInfo.setTransitionInfo(transitionInfo);
        VideoClipFxInfo videoClipFxInfo = new VideoClipFxInfo();
        videoClipFxInfo.setFxId(this.getVideoClipFxInfo().getFxId());
        videoClipFxInfo.setFxIntensity(this.getVideoClipFxInfo().getFxIntensity());
        videoClipFxInfo.setFxMode(this.getVideoClipFxInfo().getFxMode());
        videoClipFxInfo.setGrayScale(this.getVideoClipFxInfo().getGrayScale());
        videoClipFxInfo.setIsCartoon(this.getVideoClipFxInfo().getIsCartoon());
        videoClipFxInfo.setStrokenOnly(this.getVideoClipFxInfo().getStrokenOnly());
        twoDataInfo.setVideoClipFxInfo(videoClipFxInfo);
        return twoDataInfo;
    }
}
