/*
 * Fans out streaming-context events to any number of registered listeners through one lazily
 * created object. The private constructor fetches the shared NvsStreamingContext, initialising it
 * with the application context when none exists yet. It then registers this object as the
 * context's compile, playback, playback-2 and engine-state callback. Each callback method loops
 * over the stored listeners and forwards the same arguments to each. Listeners are stored by
 * hashCode, so an object's hash code must stay the same between adding and removing it.
 */
package com.nv.sdk;

import android.util.SparseArray;

import com.dzm.liblibrary.utils.LibUtils;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

public class NvsStreamingContextCallbackHelper implements NvsStreamingContext.CompileCallback,
        NvsStreamingContext.PlaybackCallback2, NvsStreamingContext.PlaybackCallback,
        NvsStreamingContext.StreamingEngineCallback {

    private static NvsStreamingContextCallbackHelper instance;
    /**
     * Keyed by listener hashCode; SparseArray keeps its keys sorted, so events reach listeners in
     * ascending hash order, not in the order they were added.
     */
    private SparseArray<NvsStreamingContextCallback> callbacks = new SparseArray<>();

    private NvsStreamingContextCallbackHelper() {
        NvsStreamingContext context = NvsStreamingContext.getInstance();
        if (context == null) {
            // Initialises the context here when none exists, so the callback registrations below
            // have an object to attach to.
            context = NvSdk.initStreamingContext(LibUtils.getContext());
        }
        context.setCompileCallback(this);
        context.setPlaybackCallback2(this);
        context.setPlaybackCallback(this);
        context.setStreamingEngineCallback(this);
    }

    public static NvsStreamingContextCallbackHelper getInstance() {
        // The first getInstance call builds the object, and that is when the four callbacks get
        // attached; the inner check under the class lock stops two threads from both running the
        // constructor.
        if (instance == null) {
            synchronized (NvsStreamingContextCallbackHelper.class) {
                if (instance == null) {
                    instance = new NvsStreamingContextCallbackHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCompileFailed(NvsTimeline nvsTimeline) {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onCompileFailed(nvsTimeline);
        }
    }

    @Override
    public void onCompileFinished(NvsTimeline nvsTimeline) {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onCompileFinished(nvsTimeline);
        }
    }

    @Override
    public void onCompileProgress(NvsTimeline nvsTimeline, int progress) {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onCompileProgress(nvsTimeline, progress);
        }
    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onFirstVideoFramePresented(nvsTimeline);
        }
    }

    @Override
    public void onPlaybackEOF(NvsTimeline nvsTimeline) {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onPlaybackEOF(nvsTimeline);
        }
    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onPlaybackPreloadingCompletion(nvsTimeline);
        }
    }

    @Override
    public void onPlaybackStopped(NvsTimeline nvsTimeline) {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onPlaybackStopped(nvsTimeline);
        }
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline nvsTimeline, long position) {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onPlaybackTimelinePosition(nvsTimeline, position);
        }
    }

    @Override
    public void onStreamingEngineStateChanged(int state) {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onStreamingEngineStateChanged(state);
        }
    }

    public void addCallback(NvsStreamingContextCallback callback) {
        // A listener whose hash code equals one already stored replaces it, because append falls
        // back to put for an existing key.
        callbacks.append(callback.hashCode(), callback);
    }

    public void removeCallback(NvsStreamingContextCallback callback) {
        // Removes whatever listener is stored under this hash code, so the value must match the
        // one used when adding.
        callbacks.remove(callback.hashCode());
    }

    public interface NvsStreamingContextCallback extends NvsStreamingContext.CompileCallback,
            NvsStreamingContext.PlaybackCallback2, NvsStreamingContext.PlaybackCallback,
            NvsStreamingContext.StreamingEngineCallback {
    }
}
