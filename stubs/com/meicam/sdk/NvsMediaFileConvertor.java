// Stand-in for the editing engine's media file convertor (not the real SDK): converts nothing and reports so.
package com.meicam.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class NvsMediaFileConvertor {
    /** Error code reported for every task: nothing was converted. */
    private static final int ERROR_NOT_CONVERTED = 1;

    private MeidaFileConvertorCallback callback;
    private Handler handler;
    private long lastTaskId;

    public NvsMediaFileConvertor() {
    }

    public void setMeidaFileConvertorCallback(MeidaFileConvertorCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    /** Returns a task id; the callback then gets onFinish with a non-zero error (on the given handler, else the main looper). */
    public long convertMeidaFile(final String srcFilePath, final String dstFilePath, boolean isReverseConvert,
                                 long fromPosition, long toPosition, Hashtable<String, Object> configurations) {
        final long taskId = ++lastTaskId;
        final MeidaFileConvertorCallback target = callback;
        if (target != null) {
            (handler != null ? handler : new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public void run() {
                    target.onFinish(taskId, srcFilePath, dstFilePath, ERROR_NOT_CONVERTED);
                }
            });
        }
        return taskId;
    }

    public void cancelTask(long taskId) {
    }

    public void release() {
        callback = null;
    }

    public interface MeidaFileConvertorCallback {
        void onProgress(long taskId, float progress);

        void onFinish(long taskId, String srcFile, String dstFile, int errorCode);

        void notifyAudioMuteRage(long taskId, long startTime, long endTime);
    }
}
