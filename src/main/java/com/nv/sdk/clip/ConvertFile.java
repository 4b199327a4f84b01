/*
 * Converts the trimmed range of one RecordClip into a new file in outputDir, then writes the
 * result back into the clip. start records the clip's hash, prepares a fresh process and config,
 * and posts the start message. doConvert then opens and starts the process on the base class's
 * thread. On completion, onConvertFinished closes the process and updates the clip's path,
 * duration and conversion flag. It then posts onConverted through HanderUtils.
 */
package com.nv.sdk.clip;

import android.text.TextUtils;

import com.dzm.liblibrary.utils.HanderUtils;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;
import com.nv.sdk.utils.PathUtils;

import java.io.File;

public class ConvertFile extends BaseConvert {

    private RecordClip clip;

    private ConvertFileCallback callback;
    private int clipHash;

    @Override
    protected void onConvertFinished(final String outPath, boolean success) {
        convertProcess.Close();
        // If setClip swapped in a clip with a different hash after start, the result is dropped
        // and that clip is left untouched.
        if (clip.hashCode() != clipHash) return;

        clip.setIsConvertSuccess(success);
        // The capture flag is saved before the path change and written back after it.
        boolean oldIsCaptureVideo = clip.isCaptureVideo();
        clip.setFilePath(success ? outPath : clip.getFilePath());
        long duration = clip.getDuration();
        if (success) {
            NvsAVFileInfo fileInfo =
                    NvsStreamingContext.getInstance().getAVFileInfo(outPath);
            if (fileInfo != null) duration = fileInfo.getDuration();
        }
        clip.setDuration(duration);
        clip.setCaptureVideo(oldIsCaptureVideo);
        if (!oldIsCaptureVideo && !success) {
            clip.setTrimIn(clip.getTrimIn());
            clip.setTrimOut(clip.getTrimOut());
        }
        // These setters receive the clip's own current values, so those values are written again
        // after the path and duration have changed.
        clip.setDurationBySpeed(clip.getDurationBySpeed());
        clip.setSpeed(clip.getSpeed());
        clip.setRotateAngle(clip.getRotateAngle());

        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onConverted(clip);
            }
        });
    }

    @Override
    public boolean doConvert() {
        String srcFilePath = clip.getFilePath();
        // The output goes in outputDir, named by current millis plus the input's extension. If
        // that equals the input path, "c_" plus the input file name is used instead.
        String dstFilePath = outputDir + File.separator + System.currentTimeMillis() +
                srcFilePath.substring(srcFilePath.lastIndexOf("."));
        if (TextUtils.equals(srcFilePath, dstFilePath)) {
            dstFilePath = outputDir + File.separator + "c_" + PathUtils.getFileName(srcFilePath);
        }
        File file = new File(dstFilePath);
        if (file.exists()) {
            file.delete();
        }
        // Trim points go to the config in seconds; for example, a trim-in of 2500000 becomes 2.5.
        convertConfig.convertStart = microsToSeconds(clip.getTrimIn());
        convertConfig.convertEnd = microsToSeconds(clip.getTrimOut());
        convertConfig.gopsize = 5;
        // A negative Open result makes doConvert return false, which the base class reports as a
        // failure with a null path.
        if (convertProcess.Open(srcFilePath, dstFilePath, convertConfig) < 0) {
            return false;
        }
        convertProcess.Start();
        return true;
    }


    @Override
    public void start() {
        if (clip != null) {
            clipHash = clip.hashCode();
        }
        super.prepareConvert();
        super.start();
    }

    public ConvertFile(String outputDir) {
        super(outputDir);
    }

    public RecordClip getClip() {
        return clip;
    }

    public void setCallback(ConvertFileCallback callback) {
        this.callback = callback;
    }

    public void setClip(RecordClip clip) {
        this.clip = clip;
    }

    public interface ConvertFileCallback {
        void onConverted(RecordClip clip);
    }
}
