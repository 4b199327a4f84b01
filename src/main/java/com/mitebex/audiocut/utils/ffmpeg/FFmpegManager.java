package com.mitebex.audiocut.utils.ffmpeg;

import android.content.Context;

import com.dzm.liblibrary.utils.LibUtils;
import com.dzm.liblibrary.utils.LogUtils;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

/**
 * Runs FFmpegAndroid's ffmpeg binary. The binary is loaded on the first convert; a failed load is
 * retried on the next one.
 */
public class FFmpegManager {

    private static FFmpegManager instance;

    private final Context context;
    private boolean isLoaded;

    private FFmpegManager(Context context) {
        this.context = context;
    }

    public static FFmpegManager getInstance() {
        if (instance == null) {
            synchronized (FFmpegManager.class) {
                if (instance == null) {
                    instance = new FFmpegManager(LibUtils.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Converts src to dst, overwriting dst; the format follows dst's extension (.mp3).
     *
     * @return true when the command was started and the handler will be called; false when ffmpeg
     * cannot load or run on this device or another command is still running
     */
    public boolean convert(String src, String dst, ExecuteBinaryResponseHandler handler) {
        try {
            FFmpeg ffmpeg = FFmpeg.getInstance(context);
            if (!isLoaded) {
                // The load runs in the background before the command below; if it fails, the
                // command fails too and the next convert loads again.
                ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                    @Override
                    public void onFailure() {
                        isLoaded = false;
                    }
                });
                isLoaded = true;
            }
            ffmpeg.execute(new String[]{"-y", "-i", src, dst}, handler);
            return true;
        } catch (FFmpegNotSupportedException e) {
            LogUtils.error("FFmpegManager ==> not supported: " + e.getMessage());
        } catch (FFmpegCommandAlreadyRunningException e) {
            LogUtils.error("FFmpegManager ==> busy: " + e.getMessage());
        } catch (Throwable e) {
            // Also an Error: without its native helper (UnsatisfiedLinkError) the library cannot
            // run here.
            LogUtils.error("FFmpegManager ==> cannot run: " + e);
        }
        return false;
    }
}
