/*
 * A clip record for a cut-out still image whose file path falls back to the bundled asset
 * "assets:/custom.png" when the stored path is empty or names a file that is not on disk. Setting
 * an empty path also empties the clip's fx list, while the stored value stays empty and the getter
 * reports the asset. Scan is fixed at 1.0, and iniInfo adds no setup. clone builds a new instance
 * through the setters and gives it fresh transition and clip-fx objects.
 */
package com.nv.sdk.dataInfo;

import android.text.TextUtils;

import java.io.File;

//剪切图片时  对应的data_info
public class PhotoCutClipInfo extends ClipInfo {
    private final static String PHOTO_CUT_PATH = "assets:/custom.png";

    @Override
    public String getFilePath() {
        // TextUtils.isEmpty treats both null and "" as empty, so either gives the fallback asset.
        if (TextUtils.isEmpty(super.getFilePath())) {
            return PHOTO_CUT_PATH;
        }
        // Asset paths are returned without the file check below, because java.io.File looks only
        // at the device file system and would report a packaged asset as missing.
        if (super.getFilePath().contains("assets:")) {
            return super.getFilePath();
        }
        // A disk path whose file has since been removed also gives the fallback, so readers never
        // get a path that fails to resolve.
        if (!new File(super.getFilePath()).exists()) {
            return PHOTO_CUT_PATH;
        }
        return super.getFilePath();
    }

    @Override
    public void setFilePath(String filePath) {
        super.setFilePath(filePath);
        // Clearing the path drops the fx entries tied to the old image; the getter then reports
        // the asset path, not an empty one.
        if (TextUtils.isEmpty(filePath)) {
            getVideoFxInfos().clear();
        }
    }

    @Override
    public float getScan() {
        // Always 1.0, whatever value setScan was given.
        return 1.0f;
    }

    @Override
    protected void iniInfo() {

    }

    @Override
    public PhotoCutClipInfo clone() {
        PhotoCutClipInfo copy = new PhotoCutClipInfo();
        copy.setRecFile(this.isRecFile());
        copy.setRotation(this.getRotation());
        // This goes through getFilePath, so a source with an empty path gives the copy the asset
        // path; that value is never empty, so this call never clears the copy's fx list.
        copy.setFilePath(this.getFilePath());
        copy.setMute(this.getMute());
        copy.setSpeed(this.getSpeed());
        copy.changeTrimIn(this.getTrimIn());
        copy.changeTrimOut(this.getTrimOut());
        copy.setBrightnessVal(this.getBrightnessVal());
        copy.setSaturationVal(this.getSaturationVal());
        copy.setContrastVal(this.getContrastVal());
        copy.setVignetteVal(this.getVignetteVal());
        copy.setSharpenVal(this.getSharpenVal());
        copy.setVolume(this.getVolume());
        copy.setRotateAngle(this.getRotateAngle());
        copy.setScaleX(this.getScaleX());
        copy.setScaleY(this.getScaleY());
        copy.setImgDispalyMode(this.getImgDispalyMode());
        copy.setOpenPhotoMove(this.isOpenPhotoMove());
        copy.setNormalStartROI(this.getNormalStartROI());
        copy.setNormalEndROI(this.getNormalEndROI());
        copy.setPan(this.getPan());
        copy.setScan(this.getScan());
        copy.setFile_duration(this.getFile_duration());
        copy.setM_original_trimIn(this.getM_original_trimIn());
        copy.setM_original_trimOut(this.getM_original_trimOut());
        copy.setWidth(this.getWidth());
        copy.setHeight(this.getHeight());
        copy.setPhoto(this.isPhoto());
        copy.setClipInfoType(this.getClipInfoType());
        copy.setTransx(this.getTransx());
        copy.setTransy(this.getTransy());
        // New transition and fx objects keep later edits to the copy off the original;
        // getTransitionInfo() and getVideoClipFxInfo() must return non-null here, or clone throws
        // NullPointerException.
        TransitionInfo transitionInfo = new TransitionInfo();
        transitionInfo.setTransitionId(this.getTransitionInfo().getTransitionId());
        transitionInfo.setTransitionMode(this.getTransitionInfo().getTransitionMode());
        copy.setTransitionInfo(transitionInfo);
        VideoClipFxInfo videoClipFxInfo = new VideoClipFxInfo();
        videoClipFxInfo.setFxId(this.getVideoClipFxInfo().getFxId());
        videoClipFxInfo.setFxIntensity(this.getVideoClipFxInfo().getFxIntensity());
        videoClipFxInfo.setFxMode(this.getVideoClipFxInfo().getFxMode());
        videoClipFxInfo.setGrayScale(this.getVideoClipFxInfo().getGrayScale());
        videoClipFxInfo.setIsCartoon(this.getVideoClipFxInfo().getIsCartoon());
        videoClipFxInfo.setStrokenOnly(this.getVideoClipFxInfo().getStrokenOnly());
        copy.setVideoClipFxInfo(videoClipFxInfo);
        return copy;
    }
}
