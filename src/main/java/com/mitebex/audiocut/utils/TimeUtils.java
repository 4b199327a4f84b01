package com.mitebex.audiocut.utils;

import java.util.Locale;

/**
 * Times as "mm:ss", or "h:mm:ss" from one hour on. Each method takes one unit: formatTime
 * microseconds (engine time), formatDuration and formatPosition milliseconds.
 */
public class TimeUtils {

    public static String formatTime(long us) {
        return format(us / 1000000L);
    }

    public static String formatDuration(long ms) {
        return format(ms / 1000L);
    }

    public static String formatPosition(long ms) {
        return format(ms / 1000L);
    }

    /**
     * Whole seconds; a negative value shows as 00:00.
     */
    private static String format(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
