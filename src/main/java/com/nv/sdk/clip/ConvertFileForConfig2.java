/*
 * Converts the trimmed range of a ClipInfo with NvsMediaFileConvertor on a dedicated
 * HandlerThread. On success it updates the ClipInfo's path and duration and reports the output
 * path, along with progress and errors, to OnConvertCallback through HanderUtils.post. start2
 * creates the thread and handler and posts MSG_START, which runs startTask; the convertor's
 * onProgress and onFinish callbacks then feed the callback and notifyResult. cancel posts
 * MSG_RELEASE, which releases the convertor and quits the thread; forceQuit posts MSG_QUIT, which
 * cancels the task, deletes the partial output and quits. The stopped flag, set by the teardown
 * paths and cleared by start2, makes notifyResult drop later results.
 */
package com.nv.sdk.clip;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dzm.liblibrary.utils.HanderUtils;
import com.dzm.liblibrary.utils.LogUtils;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsMediaFileConvertor;
import com.meicam.sdk.NvsStreamingContext;
import com.nv.sdk.dataInfo.ClipInfo;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * @describe:设置片段的倒回状态
 */

public class ConvertFileForConfig2 implements NvsMediaFileConvertor.MeidaFileConvertorCallback {
    private static final int MSG_START = 1;
    private static final int MSG_RELEASE = 2;
    private static final int MSG_QUIT = 3;


    private OnConvertCallback callback;
    private NvsMediaFileConvertor convertor;
    private ConvertThread convertThread; //转码后台运行的线程
    private Handler handler;
    private String outputPath; //转码完成的输出文件
    private long taskId;
    private String outputFileName;
    private boolean stopped = false;
    private boolean converting = false;
    private ClipInfo clipInfo;
    private String outputDir;

    public ConvertFileForConfig2(ClipInfo clipInfo, String outDirPath) {
        this.clipInfo = clipInfo;
        outputDir = outDirPath;
    }

    private void cancelTask() {
        // Cancelling also releases the convertor and deletes the partial output file. Afterwards
        // stopped is set, so any late result is ignored.
        if (convertor != null) {
            convertor.cancelTask(taskId);
            convertor.release();
            convertor = null;
            if (!TextUtils.isEmpty(outputPath)) {
                File outFile = new File(outputPath);
                if (outFile.exists()) {
                    outFile.delete();
                }
            }
        }
        converting = false;
        stopped = true;
    }

    private boolean startTask() {
        // startTask fails only when clipInfo is null; the handler then turns that failure into
        // onError.
        if (clipInfo == null) return false;
        // An existing convertor is reused; a new one is created after cancelTask or
        // releaseConvertor has set it to null.
        if (convertor == null) {
            convertor = new NvsMediaFileConvertor();
        }
        long trimIn = clipInfo.getTrimIn();
        long trimOut = clipInfo.getTrimOut();
        convertor.setMeidaFileConvertorCallback(this, null);
        String srcFilePath = clipInfo.getFilePath();
        // A name set through setOutputFileName wins, e.g. outputDir /out and name a.mp4 give
        // /out/a.mp4; otherwise the name is the current millis with no extension.
        if (TextUtils.isEmpty(outputFileName)) {
            outputPath = outputDir + File.separator + System.currentTimeMillis();
            if (TextUtils.equals(srcFilePath, outputPath)) {
                outputPath = outputDir + File.separator + "c_" + System.currentTimeMillis() + "_" + trimIn + "_" + trimOut;
            }
        } else {
            outputPath = outputDir + File.separator + outputFileName;
        }
        long trimInTemp = trimIn < 0 ? 0 : trimIn;
        // Negative trims mean the whole file: below 0, trim-in becomes 0 and trim-out becomes the
        // file duration.
        long trimOutTemp = trimOut < 0 ? clipInfo.getFile_duration() : trimOut;
        // The returned taskId is kept so that cancelTask can cancel this exact task.
        taskId = convertor.convertMeidaFile(srcFilePath, outputPath, true, trimInTemp, trimOutTemp, null);
        return true;
    }


    @Override
    public void notifyAudioMuteRage(long taskId, long startTime, long endTime) {

    }

    /**
     * 每段转码结束
     */
    @Override
    public void onFinish(long taskId, String inputFile, String outputFile, int err) {
        // An err of 0 counts as success; any other value is reported as an error.
        notifyResult(outputFile, err == 0);
    }

    private void notifyResult(final String outputFile, boolean success) {
        // After cancel or forceQuit, stopped is set, so a result that arrives later changes
        // nothing and posts no callback.
        if (stopped) return;
        if (success) {
            clipInfo.setFilePath(outputFile);
            // The clip keeps its old duration if the output file's info can't be read.
            NvsAVFileInfo avFileInfo = NvsStreamingContext.getInstance().getAVFileInfo(outputFile);
            if (avFileInfo != null) {
                clipInfo.setDuration(avFileInfo.getDuration());
            }
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onComplete(outputFile);
                }
            });
        } else {
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError();
                }
            });
        }
        // This line is skipped by the stopped return above; the teardown paths clear converting
        // themselves.
        converting = false;
    }

    /**
     * 总进度回调
     *
     * @param taskId   任务序号
     * @param progress 当前总进度
     */
    @Override
    public void onProgress(final long taskId, final float progress) {
        LogUtils.debug("onProgress ==> " + taskId + "    " + progress);
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                // The fraction is scaled to a whole percentage by truncation, e.g. 0.427 becomes
                // 42 and 0.999 becomes 99.
                if (callback != null) callback.onProgress2((int) (progress * 100));
            }
        });

    }

    public void start2() {
        // Ignored while converting. Each call creates a new thread and handler, and ends the
        // previous conversion's thread.
        if (converting) return;
        stopped = false;
        if (convertThread != null) convertThread.quit();
        convertThread = new ConvertThread("convert thread");
        convertThread.start();
        // The handler is bound to the new thread's looper, so startTask, release and cancel all
        // run there, one at a time.
        handler = new Handler(convertThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_START:
                        if (!startTask()) notifyResult(null, false);
                        break;
                    case MSG_RELEASE:
                        // Release only frees the convertor; it does not delete the output file,
                        // which the MSG_QUIT path does when a convertor exists.
                        releaseConvertor();
                        convertThread.quit();
                        break;
                    case MSG_QUIT:
                        cancelTask();
                        convertThread.quit();
                        break;
                }
            }
        };
        sendStartMessage();
    }

    public boolean isConverting() {
        return converting;
    }

    private void sendStartMessage() {
        try {
            // converting is set before the message is handled, so a second start2 call made right
            // away returns early.
            converting = true;
            if (handler != null) handler.sendEmptyMessage(MSG_START);
        } catch (Exception e) {

        }
    }

    public void forceQuit() {
        // stopped is set at once on the caller's thread, so results are dropped even before
        // MSG_QUIT is handled.
        this.stopped = true;
        //通过反射标记Looper退出
        try {

            Field field = Looper.class.getDeclaredField("mQueue");
            field.setAccessible(true);
            Class<?> queueClass = Class.forName("android.os.MessageQueue");
            Constructor[] constructors = queueClass.getDeclaredConstructors();
            for (Constructor constructor : constructors) {
                constructor.setAccessible(true);
                Class<?>[] parameters = constructor.getParameterTypes();
                for (Class parameterType : parameters) {
                    if (parameterType.getName().equalsIgnoreCase("boolean")) {
                        field.set(handler.getLooper(), constructor.newInstance(true));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (handler != null) {
            handler.sendEmptyMessage(MSG_QUIT);
        }

    }

    public void cancel() {
        sendStopMessage();

    }

    private void sendStopMessage() {
        try {
            if (handler != null) handler.sendEmptyMessage(MSG_RELEASE);
        } catch (Exception e) {

        }
    }

    private void releaseConvertor() {
        if (convertor != null) convertor.release();
        // Clearing the handler makes later cancel and forceQuit messages go nowhere until start2
        // builds a new one.
        handler = null;
        convertor = null;
        converting = false;
        stopped = true;
    }

    public interface OnConvertCallback {
        /**
         * @param progress 进度百分比
         */
        void onProgress2(int progress);

        /**
         * 转码出错
         */
        void onError();

        /**
         * 转码完成
         */
        void onComplete(String outputPath);
    }

    public void setCallback(OnConvertCallback callback) {
        this.callback = callback;
    }

    /**
     * HandlerThread subclass that adds nothing beyond its constructors.
     */
    private class ConvertThread extends HandlerThread {
        public ConvertThread(String name) {
            super(name);
        }

        public ConvertThread(String name, int priority) {
            super(name, priority);
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
        }

    }

    /**
     * Read when startTask builds the output path, so it must be set before start2.
     */
    public void setOutputFileName(String fileName) {
        outputFileName = fileName;
    }
}
