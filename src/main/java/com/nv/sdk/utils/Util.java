package com.nv.sdk.utils;

import com.meicam.sdk.NvsVideoResolution;

/**
 * Timeline sizes by ratio code. The codes the app passes: 4 = 16:9 landscape (1280x720),
 * 16 = 2:3 portrait (480x720); any other code gets 1280x720.
 */
public class Util {

    public static NvsVideoResolution getVideoResolution(int ratio) {
        return getResolutionByRatio(ratio);
    }

    public static NvsVideoResolution getVideoEditResolution(int ratio) {
        return getResolutionByRatio(ratio);
    }

    /**
     * Always a new, non-null resolution, so callers may change it freely.
     */
    public static NvsVideoResolution getResolutionByRatio(int ratio) {
        NvsVideoResolution resolution = new NvsVideoResolution();
        if (ratio == 16) {
            resolution.imageWidth = 480;
            resolution.imageHeight = 720;
        } else {
            resolution.imageWidth = 1280;
            resolution.imageHeight = 720;
        }
        return resolution;
    }
}
