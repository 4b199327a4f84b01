/*
 * Converts one source media file into an output file over a trim range with NvsMediaFileConvertor,
 * doing the work on its own HandlerThread. start3 creates that thread and a Handler that handles
 * start, release and cancel messages. The convertor's callbacks onProgress and onFinish pass
 * results to OnConvertCallback through runnables posted with HanderUtils.d. The converting and
 * cancelled flags are shared by the caller, the convert thread and the convertor callbacks:
 * converting makes start3 refuse a second start, and cancelled stops results from being delivered.
 * Set the paths, trim range and callback before start3, because startConvert reads them on the
 * convert thread.
 */
package com.nv.sdk.clip;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dzm.liblibrary.utils.HanderUtils;
import com.dzm.liblibrary.utils.LogUtils;
import com.meicam.sdk.NvsMediaFileConvertor;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class ConvertFileForConfig3 implements NvsMediaFileConvertor.MeidaFileConvertorCallback {

    /**
     * Created lazily by startConvert and set to null by both cancel and release, so the next run
     * builds a new one.
     */
    private NvsMediaFileConvertor convertor;
    private String sourcePath;
    private String outputPath;
    /**
     * Id returned by convertMeidaFile; cancelConvert uses it to cancel the running task.
     */
    private long taskId;
    private long trimIn;
    private long trimOut;

    private ConvertThread convertThread;
    private Handler handler;
    /**
     * Set by cancelAndQuit, cancelConvert and releaseConvertor, and cleared only in start3;
     * notifyResult checks it.
     */
    private boolean cancelled = false;
    /**
     * Becomes true in postStart before the start message is sent, and false on a result, a cancel
     * or a release.
     */
    private boolean converting = false;
    private static final int MSG_START = 1;
    private static final int MSG_RELEASE = 2;
    private static final int MSG_CANCEL = 3;


    /**
     * Runs on the convert thread. It cancels the running task, releases the convertor and deletes
     * any partial output file.
     * Setting cancelled afterwards keeps a late onFinish from reaching the callback.
     */
    private void cancelConvert() {
        if (convertor != null) {
            convertor.cancelTask(taskId);
            convertor.release();
            convertor = null;
            if (!TextUtils.isEmpty(outputPath)) {
                File file = new File(outputPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        converting = false;
        cancelled = true;
    }

    /**
     * Returns early when cancelled, so neither onSuccess nor onFailed fires. The callback is
     * checked inside the posted runnable, so it is read when the runnable runs, not when it is
     * posted.
     */
    private void notifyResult(final String path, final boolean isSuccess) {

        if (cancelled) return;
        if (isSuccess) {
            HanderUtils.d(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(path);
                    }

                }
            });
        } else {
            HanderUtils.d(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed();
                    }

                }
            });

        }

        converting = false;
    }


    /**
     * Reuses an existing convertor, registers this object for its callbacks and submits the task;
     * the outcome arrives later through onFinish.
     */
    private boolean startConvert() {
        if (convertor == null) {
            convertor = new NvsMediaFileConvertor();
        }
        convertor.setMeidaFileConvertorCallback(this, null);
        taskId = convertor.convertMeidaFile(sourcePath, outputPath,
                true, trimIn, trimOut, null);
        return true;
    }


    /**
     * Releases the convertor without calling cancelTask. Setting handler to null makes later
     * postStart, postRelease and cancelAndQuit calls send nothing.
     */
    private void releaseConvertor() {
        if (convertor != null) {
            convertor.release();
        }
        handler = null;
        convertor = null;
        converting = false;
        cancelled = true;
    }


    /**
     * converting is set before the message is sent, so isConverting reports true at once and
     * another start3 call returns early.
     */
    private void postStart() {
        try {
            converting = true;
            if (handler != null)
                handler.sendEmptyMessage(MSG_START);
        } catch (Exception e) {

        }
    }

    /**
     * cancelled is set first on the calling thread, so notifyResult drops any result from then on,
     * even before MSG_CANCEL is handled.
     */
    public  void cancelAndQuit() {
        cancelled = true;
        // Swap the looper's message queue for a fresh one via reflection before posting the cancel message
        try {
            Class<?> queueClass = Class.forName("android.os.MessageQueue");
            Field fieldQueue = Looper.class.getDeclaredField("mQueue");
            fieldQueue.setAccessible(true);
            Constructor<?>[] constructQueue = queueClass.getDeclaredConstructors();
            // Each constructor that has a boolean parameter is called with true, and the new queue
            // is stored in the looper's mQueue field.
            for (Constructor<?> c : constructQueue) {
                c.setAccessible(true);

                Class<?>[] parameters = c.getParameterTypes();
                for (Class<?> p : parameters) {
                    if (p.getName().equalsIgnoreCase("boolean")) {
                        fieldQueue.set(handler.getLooper(), c.newInstance(true));
                        break;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (handler != null)
            handler.sendEmptyMessage(MSG_CANCEL);
    }

    /**
     * The convert thread handles MSG_RELEASE by releasing the convertor and quitting; any
     * exception from sending is ignored.
     */
    public void postRelease() {
        try {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_RELEASE);
            }
        } catch (Exception e) {

        }
    }


    /**
     * progress is scaled by 100 and cast to int, so 0.456 becomes 45.
     */
    @Override
    public void onProgress(long taskId, float progress) {
        LogUtils.b("onProgress ==> " + taskId + "    " + progress);

        HanderUtils.d(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgress3((int) (progress * 100));
                }
            }
        });


    }

    @Override
    public void notifyAudioMuteRage(long taskId, long startTime, long endTime) {

    }

    /**
     * An errorCode of 0 counts as success and any other value leads to onFailed; the convertor's
     * output path is passed on.
     */
    @Override
    public void onFinish(long taskId, String srcPath, String outputPath, int errorCode) {
        notifyResult(outputPath, errorCode == 0);

    }

    public void start3() {
        // Only one conversion runs at a time, on a new thread that replaces the previous one.
        // Resetting cancelled lets this run's result be delivered.
        if (converting) return;
        cancelled = false;
        // The previous thread's looper is stopped before it is replaced.
        if (convertThread != null) convertThread.quit();
        convertThread = new ConvertThread("convert thread");
        convertThread.start();

        // The handler is bound to the new thread's looper, so start, release and cancel all run in
        // order on the convert thread.
        handler = new Handler(convertThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_START:
                        if (!startConvert()) {
                            notifyResult(null, false);
                        }
                        break;
                    case MSG_RELEASE:
                        releaseConvertor();
                        // After a release the thread ends, and the next start3 creates a new one.
                        convertThread.quit();
                        break;
                    case MSG_CANCEL:
                        cancelConvert();
                        convertThread.quit();
                        break;
                }
            }
        };
        postStart();
    }


    /**
     * HandlerThread.getLooper in start3 waits until this thread has prepared its looper, so the
     * Handler can be built right after start.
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


    public boolean isConverting() {
        return converting;
    }

    public void release() {
        postRelease();
    }

    private OnConvertCallback callback;

    public void setTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    public void setCallback(OnConvertCallback callback) {
        this.callback = callback;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setTrimIn(long beginTime) {
        this.trimIn = beginTime;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    /**
     * Every method is called from a runnable posted with HanderUtils.d; onProgress3 receives the
     * progress as a whole percentage.
     */
    public interface OnConvertCallback {

        void onSuccess(String newFilePath);

        void onProgress3(int progress);

        void onFailed();
    }
}
