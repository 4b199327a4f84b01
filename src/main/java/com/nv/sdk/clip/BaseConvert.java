/*
 * Base for file conversions that run on a background HandlerThread owned by each instance. start
 * posts MSG_START, and the handler thread then calls the subclass's doConvert. When the convert
 * process reports completion, convertComplete moves the output to a path ending in "_01" and hands
 * that path to onConvertFinished. cancel posts MSG_CANCEL once, which cancels the process and
 * quits the thread, and the cancelled flag then blocks further starts and completion reports.
 * Subclasses must call prepareConvert before start, because doConvert relies on the convertProcess
 * and convertConfig it creates.
 */
package com.nv.sdk.clip;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.dzm.liblibrary.utils.LogUtils;
import com.meicam.nvconvertorlib.NvFileConvertConfig;
import com.meicam.nvconvertorlib.NvFileConvertProcess;

import java.io.File;

public abstract class BaseConvert implements NvFileConvertProcess.NvFileConvertProcessNotify,
        NvFileConvertProcess.NvFileConvertProgressNotify {

    protected String outputDir;
    protected NvFileConvertProcess convertProcess;
    protected NvFileConvertConfig convertConfig;
    protected boolean cancelled;
    private static final int MSG_START = 1;
    private static final int MSG_CANCEL = 2;
    private HandlerThread handlerThread;
    private Handler handler;

    public BaseConvert(String outputDir) {
        this.outputDir = outputDir;
        // The thread is named after this instance's hash code, and start and cancel messages run
        // on it in the order they were posted.
        handlerThread = new HandlerThread("" + hashCode());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_CANCEL:
                        if (convertProcess != null) {
                            convertProcess.cancle();
                        }
                        if (handlerThread != null) {
                            handlerThread.quit();
                        }
                        break;
                    case MSG_START:
                        // doConvert runs on the handler thread; a false return is reported as a
                        // failed conversion with a null output path.
                        if (!doConvert()) {
                            onConvertFinished(null, false);
                        }
                        break;

                }
            }
        };
    }

    /***
     * @param filePath path of the converted output file
     */
    @Override
    public void convertComplete(String filePath) {
        // A completion that arrives after cancel is dropped, so onConvertFinished is not called
        // for a cancelled conversion.
        if (cancelled) return;

        // For example, /out/a.mp4 is renamed to /out/a_01.mp4, and any existing file at that path
        // is deleted first.
        String convertFilePath = buildConvertedPath(filePath);
        File convertFile = new File(convertFilePath);
        if (convertFile.exists()) {
            convertFile.delete();
        }

        //convert result
        File file = new File(filePath);
        file.renameTo(convertFile);

        onConvertFinished(convertFilePath, true);
    }

    protected abstract void onConvertFinished(String outPath, boolean success);

    protected void prepareConvert() {
        convertProcess = new NvFileConvertProcess(this);
        convertProcess.SetProgressNotify(this);

        convertConfig = new NvFileConvertConfig();
        convertConfig.videoResolution = 4;
        convertConfig.convertStart = 2147483648f;
        convertConfig.convertEnd = 0;
    }

    public void cancel() {
        if (!cancelled) {
            // The cancel message is posted only on the first call; later calls just leave the flag
            // set.
            handler.sendEmptyMessage(MSG_CANCEL);
        }
        cancelled = true;
    }

    public void start() {
        if (cancelled) return;
        handler.sendEmptyMessage(MSG_START);
    }

    protected abstract boolean doConvert();

    @Override
    public void convertProgress(int progress) {
        LogUtils.debug("convertProgress => " + progress);
    }

    /**
     * Generate cropped video paths
     */
    protected String buildSegmentPath(String filePath, long start, long end) {
        // For example, /out/a.mp4 with start 10 and end 20 gives /out/a10_20.mp4; the path must
        // contain a dot, or substring throws.
        return filePath.substring(0, filePath.lastIndexOf(".")) + start + "_" + end
                + filePath.substring(filePath.lastIndexOf("."), filePath.length());
    }

    protected String buildConvertedPath(String filePath) {
        return filePath.substring(0, filePath.lastIndexOf(".")) + "_01"
                + filePath.substring(filePath.lastIndexOf("."), filePath.length());
    }

    public boolean isCancelled() {
        return cancelled;
    }

    protected float microsToSeconds(long micros) {
        return micros / 1000000f;
    }
}
