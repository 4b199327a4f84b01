/*
 * Converts a list of RecordClip entries one after another into outputDir, each cut to its own trim
 * range. doConvert takes the clip at currentIndex and either skips it, reuses an existing
 * converted file, or opens and starts convertProcess. onConvertFinished writes the result into
 * that clip, advances currentIndex and calls start again until every clip is handled. Each
 * finished clip, and then the whole list, goes to ConvertFilesCallback through HanderUtils.d.
 * setClips must be called before conversion begins, since both methods read clips.
 */
package com.nv.sdk.clip;

import android.text.TextUtils;

import com.dzm.liblibrary.utils.HanderUtils;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;
import com.nv.sdk.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConvertFils extends BaseConvert {

    private ArrayList<RecordClip> clips;
    private ConvertFilesCallback callback;


    /**
     * prepareConvert runs right after super, so the conversion setup exists before setClips and
     * start are called.
     */
    public ConvertFils(String outputDir) {
        super(outputDir);
        prepareConvert();
    }

    /**
     * Index of the next clip to handle; it only ever increases, either here or in the skip branch
     * of doConvert.
     */
    private int currentIndex = 0;

    /**
     * Closes convertProcess first. On success the clip gets the new path and the duration read
     * from NvsAVFileInfo; on failure it keeps its original path and stored duration.
     */
    @Override
    protected void onConvertFinished(final String newFilePath, boolean isSuccess) {
        convertProcess.Close();
        if (!clips.isEmpty()) {

            if (currentIndex <= clips.size() - 1) {
                final RecordClip clip = clips.get(currentIndex);
                clip.setIsConvertSuccess(isSuccess);

                // The flag is read before setFilePath and written back afterwards, so the clip
                // keeps the value it had before this update.
                boolean isCaptureVideo = clip.isCaptureVideo();
                clip.setFilePath(isSuccess ? newFilePath : clip.getFilePath());
                long duration = clip.getDuration();
                if (isSuccess) {
                    NvsAVFileInfo info = NvsStreamingContext.getInstance().getAVFileInfo(newFilePath);
                    if (info != null) {
                        duration = info.getDuration();
                    }
                }
                clip.setDuration(duration);

                clip.setCaptureVideo(isCaptureVideo);
                if (!isCaptureVideo && !isSuccess) {
                    clip.setTrimIn(clip.getTrimIn());
                    clip.setTrimOut(clip.getTrimOut());
                }
                clip.setDurationBySpeed(clip.getDurationBySpeed());
                clip.setSpeed(clip.getSpeed());
                clip.setRotateAngle(clip.getRotateAngle());


                HanderUtils.d(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.onClipConverted(clip);
                    }
                });
                currentIndex++;
            }
        }
        // With 3 clips, currentIndex becomes 3 after the third finishes, so onAllConverted fires
        // instead of another start.
        if (currentIndex < clips.size()) {
            start();
        } else {
            HanderUtils.d(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onAllConverted(clips);
                    }
                }
            });
        }
    }

    /**
     * Returns false when no clip is left or Open fails; returns true when a clip is skipped,
     * reused or started.
     */
    @Override
    protected boolean doConvert() {
        if (currentIndex > clips.size() - 1) return false;
        if (clips.isEmpty()) {
            return false;
        }
        RecordClip clip = clips.get(currentIndex);
        // A clip that was already converted is skipped: the index advances and start is called for
        // the next clip.
        if (clip.getIsConvertSuccess()) {
            currentIndex++;
            start();
            return true;
        }

        String oriPath = clip.getFilePath();
        // If the source already sits in outputDir, the names match and a prefix is added, so
        // /out/a.mp4 becomes /out/c_a.mp4.
        String newFilePath = this.outputDir + File.separator + PathUtils.getFileName(oriPath);
        if (TextUtils.equals(oriPath, newFilePath)) {
            newFilePath = this.outputDir + File.separator + "c_" + PathUtils.getFileName(oriPath);
        }
        File directory = new File(outputDir);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        //同一个文件 可能会剪切多次
        String segmentPath = buildSegmentPath(newFilePath, clip.getTrimIn(), clip.getTrimOut());
        // If this converted file already exists, it is reported as a success without running
        // convertProcess.
        String finalPath = buildConvertedPath(segmentPath);

        File pathFile = new File(newFilePath);
        if (pathFile.exists()) {
            pathFile.delete();
        }

        if (new File(finalPath).exists()) {
            onConvertFinished(finalPath, true);
            return true;
        }

        // The clip's trim bounds are converted with microsToSeconds and become the cut range.
        convertConfig.convertStart = microsToSeconds(clip.getTrimIn());
        convertConfig.convertEnd = microsToSeconds(clip.getTrimOut());
        convertConfig.gopsize = 5;
        if (convertProcess.Open(oriPath, segmentPath, convertConfig) < 0) {
            return false;
        }
        convertProcess.Start();
        return true;
    }


    public void setCallback(ConvertFilesCallback callback) {
        this.callback = callback;
    }

    public void setClips(ArrayList<RecordClip> clips) {
        this.clips = clips;
    }

    /**
     * Both methods run inside runnables posted with HanderUtils.d; onAllConverted receives the
     * same list that was given to setClips.
     */
    public interface ConvertFilesCallback {

        void onClipConverted(RecordClip clip);

        void onAllConverted(List<RecordClip> clips);

    }


}
