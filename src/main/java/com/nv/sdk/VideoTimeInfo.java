/*
 * Serializable holder for a timeline together with its start time, duration and current position.
 */
package com.nv.sdk;

import com.meicam.sdk.NvsTimeline;

import java.io.Serializable;

public class VideoTimeInfo implements Serializable {

    public long startTime;
    public long duration;
    public long currentTime;
    public NvsTimeline timeline;
}
