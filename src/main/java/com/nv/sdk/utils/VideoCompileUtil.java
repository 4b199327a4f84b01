package com.nv.sdk.utils;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

/**
 * Renders a timeline range to a file. Progress, finish and failure arrive through the streaming
 * context's compile callback.
 */
public class VideoCompileUtil {
    // Engine grade codes for a 720p output at high bitrate.
    private static final int VIDEO_RESOLUTION_GRADE = 2;
    private static final int VIDEO_BITRATE_GRADE = 2;

    /**
     * startTime and endTime are timeline positions in µs; flags go to the engine unchanged
     * (the app passes 8, audio only).
     */
    public static void compile(NvsStreamingContext streamingContext, NvsTimeline timeline,
                               String compilePath, long startTime, long endTime, int flags) {
        streamingContext.compileTimeline(timeline, startTime, endTime, compilePath,
                VIDEO_RESOLUTION_GRADE, VIDEO_BITRATE_GRADE, flags);
    }
}
