/*
 * Converts the trimmed range of a ClipInfo into a new file with NvFileConvertProcess. Progress,
 * errors and completion go to an OnConvertCallback through HanderUtils.post. start is ignored
 * while converting; otherwise prepareConvert creates a fresh process and config and clears
 * cancelled. convertFile then creates the output directory, builds the output path, and opens and
 * starts the process on the calling thread. On completion, the clip's file path is replaced by the
 * output file unless cancel was called in the meantime.
 */
package com.nv.sdk.clip;

import android.text.TextUtils;

import com.dzm.liblibrary.utils.HanderUtils;
import com.dzm.liblibrary.utils.LogUtils;
import com.meicam.nvconvertorlib.NvFileConvertConfig;
import com.meicam.nvconvertorlib.NvFileConvertProcess;
import com.nv.sdk.dataInfo.ClipInfo;

import java.io.File;

/**
 * @describe:转码生成需求配置的视频
 */

public class ConvertFileForConfig implements NvFileConvertProcess.NvFileConvertProcessNotify,
        NvFileConvertProcess.NvFileConvertProgressNotify {
    private NvFileConvertProcess convertProcess;
    private NvFileConvertConfig convertConfig;

    private OnConvertCallback callback;
    private boolean cancelled = false;
    private boolean converting = false;
    private ClipInfo clipInfo;
    private String outputDir;


    public ConvertFileForConfig(ClipInfo clipInfo, String outDirPath) {
        this.clipInfo = clipInfo;
        this.outputDir = outDirPath;
    }

    private void convertFile() {
        LogUtils.debug("ConvertFileForConfig ==> convertFile");
        File directory = new File(outputDir);
        if (!directory.exists()) directory.mkdirs();
        long tempStart = clipInfo.getTrimIn();
        long tempEnd = clipInfo.getTrimOut();
        String srcFilePath = clipInfo.getFilePath();
        // The output path is outputDir plus the current millis with no file extension; the
        // fallback name adds the trim values.
        String dstFilePath = outputDir + File.separator + System.currentTimeMillis();
        if (TextUtils.equals(srcFilePath, dstFilePath)) {
            dstFilePath = outputDir + File.separator + "c_" + System.currentTimeMillis() + "_" + tempStart + "_" + tempEnd;
        }
        // Negative trims stand for the whole file: a trim-in below 0 starts at 0, and a trim-out
        // below 0 ends at the file duration, e.g. -1 with a duration of 8000000 gives 8000000.
        long trimIn = tempStart < 0 ? 0 : tempStart;
        long trimOut = tempEnd < 0 ? clipInfo.getFile_duration() : tempEnd;
        convertConfig.convertStart = microsToSeconds(trimOut);
        convertConfig.convertEnd = microsToSeconds(trimIn);
        convertConfig.gopsize = 5;
        // On an Open or Start failure only onError is posted; converting stays false, so start can
        // be called again.
        if (convertProcess.Open(srcFilePath, dstFilePath, convertConfig) < 0) {
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError();
                }
            });
            return;
        }
        if (convertProcess.Start() != 0) {
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError();
                }
            });
            return;
        }
        // converting is set only once Start has returned 0, and it blocks further start calls
        // until completion or cancel.
        converting = true;
    }

    private void prepareConvert() {
        LogUtils.debug("ConvertFileForConfig ==> convertPrePare");
        // Clearing cancelled here lets a conversion that was cancelled be started again.
        cancelled = false;
        convertProcess = new NvFileConvertProcess(this);
        convertProcess.SetProgressNotify(this);

        convertConfig = new NvFileConvertConfig();
        convertConfig.videoResolution = 4;
        convertConfig.convertStart = 2147483648f;
        convertConfig.convertEnd = 0;
    }

    /**
     * 每段转码结束
     *
     * @param filePath 该段的文件
     */
    @Override
    public void convertComplete(String filePath) {
        converting = false;
        // converting is cleared even after a cancel, but the clip path update and the complete
        // callback are skipped then.
        if (cancelled) return;
        clipInfo.setFilePath(filePath);
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.complete();
            }
        });
    }

    @Override
    public void convertProgress(final int progress) {
        LogUtils.debug("ConvertFileForConfig ==> convertProgress:" + progress);
        // Each progress notification is forwarded to the callback through its own
        // HanderUtils.post.
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onProgress(progress);
            }
        });


    }

    public void cancel() {
        converting = false;
        cancelled = true;
        // Any exception thrown by cancle is swallowed; the flags are already set, so a later
        // completion is ignored.
        try {
            if (convertProcess != null) {
                convertProcess.cancle();
            }
        } catch (Exception e) {
        }
    }

    public void start() {
        if (converting) return;
        prepareConvert();
        convertFile();
    }

    private String buildFilePath(String filePath, long start, long end) {
        return filePath.substring(0, filePath.lastIndexOf(".")) + "_" + start + "_" + end
                + filePath.substring(filePath.lastIndexOf("."), filePath.length());
    }

    private String buildConvertedPath(String filePath) {
        return filePath.substring(0, filePath.lastIndexOf(".")) + "_01";
    }

    private float microsToSeconds(long micros) {
        return micros / 1000000f;
    }


    public interface OnConvertCallback {
        void onProgress(int progress);

        /**
         * 转码出错
         */
        void onError();

        /**
         * 转码完成
         */
        void complete();
    }

    public boolean isConverting() {
        return converting;
    }

    public void setCallback(OnConvertCallback callback) {
        this.callback = callback;
    }
}
