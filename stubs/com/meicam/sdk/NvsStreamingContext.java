// Stand-in for the editing engine's streaming context (not the real SDK): no licence logic; a playback clock on the
// main looper, durations by Debian's ffprobe and compiling by Debian's ffmpeg.
package com.meicam.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.List;

/**
 * Keeps one shared instance holding the callbacks, the engine state and the timeline last played,
 * seeked or compiled. Playback is a clock of posted runnables that the generation counter cancels,
 * and compiling runs at most one ffmpeg job at a time on a daemon thread.
 */
public class NvsStreamingContext {
    /** Interval of the position callbacks while playing, in ms. */
    private static final long TICK_MS = 40;

    private static NvsStreamingContext instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CompileCallback compileCallback;
    private PlaybackCallback playbackCallback;
    private PlaybackCallback2 playbackCallback2;
    private StreamingEngineCallback streamingEngineCallback;
    private int state;
    private NvsTimeline current;
    /** Bumped by every playbackTimeline/seek/stop, so ticks of an older playback post nothing. */
    private int generation;
    private CompileJob compileJob;

    private NvsStreamingContext() {
    }

    public static NvsStreamingContext init(Context context, String licenceFilePath, int flags) {
        if (instance == null) {
            instance = new NvsStreamingContext();
        }
        return instance;
    }

    public static NvsStreamingContext getInstance() {
        return instance;
    }

    public void setCompileCallback(CompileCallback callback) {
        compileCallback = callback;
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        playbackCallback = callback;
    }

    public void setPlaybackCallback2(PlaybackCallback2 callback) {
        playbackCallback2 = callback;
    }

    public void setStreamingEngineCallback(StreamingEngineCallback callback) {
        streamingEngineCallback = callback;
    }

    public NvsTimeline createTimeline(NvsVideoResolution videoRes, NvsRational fps, NvsAudioResolution audioRes) {
        // The frame rate is ignored; the timeline keeps only the two resolutions.
        return new NvsTimeline(videoRes, audioRes);
    }

    /** A timeline that is playing or compiling is stopped first. */
    public boolean removeTimeline(NvsTimeline timeline) {
        if (timeline != null && timeline == current) {
            stop();
        }
        return timeline != null;
    }

    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow liveWindow) {
        // Nothing is connected and no preview is drawn; the window is ignored and true is
        // returned.
        return true;
    }

    /**
     * The configurations are ignored.
     */
    public void setCompileConfigurations(Hashtable<String, Object> configurations) {
    }

    public NvsAVFileInfo getAVFileInfo(String path) {
        return NvsMediaTool.probe(path);
    }

    public int getStreamingEngineState() {
        return state;
    }

    public long getTimelineCurrentPosition(NvsTimeline timeline) {
        return timeline == null ? 0 : timeline.position;
    }

    private void setState(int newState) {
        state = newState;
        if (streamingEngineCallback != null) {
            streamingEngineCallback.onStreamingEngineStateChanged(newState);
        }
    }

    /** Moves the position; a running playback stops (state 0). */
    public boolean seekTimeline(NvsTimeline timeline, long pos, int videoSizeMode, int flags) {
        generation++;
        current = timeline;
        timeline.position = pos;
        if (state == 3) {
            setState(0);
        }
        return true;
    }

    /**
     * Plays [start, end) (end -1: to the timeline's end): state 3 and its callback at once, then position callbacks on
     * the main looper every 40 ms of its clock, then EOF, state 0 and its callback.
     */
    public boolean playbackTimeline(final NvsTimeline timeline, final long start, long end, int videoSizeMode,
                                    boolean preload, int flags) {
        // The videoSizeMode, preload and flags arguments are ignored, and
        // onPlaybackPreloadingCompletion and onFirstVideoFramePresented are never called here,
        // though the SDK engine reports both while playing.
        final int playback = ++generation;
        final long stop = end < 0 ? timeline.getDuration() : end;
        final long startedAt = SystemClock.uptimeMillis();
        current = timeline;
        timeline.position = start;
        setState(3);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playback != generation) {
                    return;
                }
                timeline.position = Math.min(stop, start + (SystemClock.uptimeMillis() - startedAt) * 1000);
                if (playbackCallback2 != null) {
                    playbackCallback2.onPlaybackTimelinePosition(timeline, timeline.position);
                }
                if (playback != generation) {
                    return;
                }
                if (timeline.position < stop) {
                    handler.postDelayed(this, TICK_MS);
                    return;
                }
                generation++;
                if (playbackCallback != null) {
                    playbackCallback.onPlaybackEOF(timeline);
                }
                setState(0);
            }
        }, TICK_MS);
        return true;
    }

    /** Stops playback (onPlaybackStopped, state 0 and its callback) and cancels a running compile. */
    public void stop() {
        generation++;
        if (compileJob != null) {
            compileJob.cancel();
            compileJob = null;
        }
        state = 0;
        if (playbackCallback != null) {
            playbackCallback.onPlaybackStopped(current);
        }
        setState(0);
    }

    /**
     * Renders the timeline's audio in [start, end] to outputPath with ffmpeg on a background thread; posts
     * onCompileProgress 0..100 and onCompileFinished, or onCompileFailed, to the main looper. False if it cannot start.
     */
    public boolean compileTimeline(NvsTimeline timeline, long start, long end, String outputPath,
                                   int videoResolutionGrade, int videoBitrateGrade, int flags) {
        // The resolution and bitrate grades and the flags are ignored, and the engine state stays
        // as it was while compiling, unlike the SDK engine, which enters its compile state.
        if (timeline == null || outputPath == null || end <= start || compileJob != null) {
            return false;
        }
        current = timeline;
        compileJob = new CompileJob(timeline, start, end, outputPath);
        compileJob.start();
        return true;
    }

    private class CompileJob extends Thread {
        private final NvsTimeline timeline;
        private final long start, end;
        private final String outputPath;
        private volatile boolean cancelled;
        private Process process;

        CompileJob(NvsTimeline timeline, long start, long end, String outputPath) {
            this.timeline = timeline;
            this.start = start;
            this.end = end;
            this.outputPath = outputPath;
            setDaemon(true);
        }

        synchronized void cancel() {
            cancelled = true;
            if (process != null) {
                process.destroy();
            }
        }

        /** Posts a compile callback unless this job was cancelled by then: 0..100 progress, -1 finished, -2 failed. */
        private void post(final int what) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) {
                        return;
                    }
                    if (what < 0 && compileJob == CompileJob.this) {
                        compileJob = null;
                    }
                    if (compileCallback == null) {
                        return;
                    }
                    if (what == -1) {
                        compileCallback.onCompileFinished(timeline);
                    } else if (what == -2) {
                        compileCallback.onCompileFailed(timeline);
                    } else {
                        compileCallback.onCompileProgress(timeline, what);
                    }
                }
            });
        }

        @Override
        public void run() {
            boolean ok = false;
            try {
                post(0);
                List<String> command = NvsMediaTool.compileCommand(timeline, start, end, outputPath);
                synchronized (this) {
                    if (cancelled) {
                        return;
                    }
                    process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                String line;
                int last = 0;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("out_time_us=")) {
                        try {
                            int percent = (int) Math.min(99, Long.parseLong(line.substring(12)) * 100 / (end - start));
                            if (percent > last) {
                                last = percent;
                                post(percent);
                            }
                        } catch (NumberFormatException ignored) {
                            // "N/A" before the first frame
                        }
                    }
                }
                ok = process.waitFor() == 0;
            } catch (Exception e) {
                ok = false;
            }
            if (ok && !cancelled) {
                post(100);
                post(-1);
            } else {
                // A cancelled or failed job leaves no file behind.
                new File(outputPath).delete();
                post(-2);
            }
        }
    }

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    public interface PlaybackCallback {
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface PlaybackCallback2 {
        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface StreamingEngineCallback {
        void onStreamingEngineStateChanged(int state);

        void onFirstVideoFramePresented(NvsTimeline timeline);
    }
}
