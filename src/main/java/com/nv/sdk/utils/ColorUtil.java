package com.nv.sdk.utils;

import android.graphics.Color;

import com.meicam.sdk.NvsColor;

/**
 * Colour string conversion for captions.
 */
public class ColorUtil {

    /**
     * "#AARRGGBB" or "#RRGGBB" (alpha FF) to an engine colour with 0..1 channels; null when the
     * string is null or not a colour.
     */
    public static NvsColor toNvsColor(String colorString) {
        if (colorString == null) {
            return null;
        }
        int color;
        try {
            color = Color.parseColor(colorString);
        } catch (IllegalArgumentException e) {
            return null;
        }
        return new NvsColor(Color.red(color) / 255f, Color.green(color) / 255f,
                Color.blue(color) / 255f, Color.alpha(color) / 255f);
    }
}
