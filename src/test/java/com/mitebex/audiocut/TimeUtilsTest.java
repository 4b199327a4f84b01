package com.mitebex.audiocut;

import com.mitebex.audiocut.utils.TimeUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** TimeUtils: formatTime takes µs, formatDuration and formatPosition ms; mm:ss, h:mm:ss from an hour on. */
public class TimeUtilsTest {

    @Test
    public void formatsEachUnitAsMinutesOrHours() {
        assertEquals("01:01", TimeUtils.formatTime(61999999L));
        assertEquals("59:59", TimeUtils.formatDuration(3599000L));
        assertEquals("1:00:00", TimeUtils.formatDuration(3600000L));
        assertEquals("00:00", TimeUtils.formatPosition(-1000L));
    }
}
