/*
 * Shows the main video track of a timeline as a row of thumbnails fitted to the screen width, with
 * touch and scrolling turned off. loadClips and loadClipsTrimmed each rebuild the thumbnail
 * descriptions, set the scale and store the timeline. They then pass the range and optional
 * position to the inherited setTimeRange and currentPosition and call updateDisplay.
 * onRangeChanged reloads the stored timeline through loadClipsAt, keeping the position.
 */
package com.mitebex.audiocut.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dzm.liblibrary.utils.ResourceUtils;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;

/**
 * 关联timeline的缩略图
 */
public class VideoThumbnailView extends BaseThumbView {
    /**
     * Assigned only in getBackView; both load methods use it, so that must have run before any
     * load.
     */
    private NvsMultiThumbnailSequenceView thumbnailView;
    /**
     * Last timeline loaded, reused when the range changes.
     */
    private NvsTimeline currentTimeline;

    public VideoThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 加载视频片段
     *
     * @param timeline    m_timeline
     * @param currentTime 设置正在滚到的时间，小于0则不变
     */
    public void loadClips(NvsTimeline timeline, long min, long max, long currentTime) {
        // Without a track from getMainVideoTrack, the view is left as it was.
        NvsVideoTrack track = TimelineUtil2.getMainVideoTrack(timeline);
        if (track == null) {
            return;
        }
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> sequenceDescArray = new ArrayList<>();
        int count = track.getClipCount();
        long duration = 0;
        NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
        // A single null clip returns before any state changes. With no clips, the loop is skipped
        // and an empty list is set.
        if (count == 1) {
            NvsClip clip = track.getClipByIndex(0);
            if (clip == null) {
                return;
            }
            desc.mediaFilePath = clip.getFilePath();
            desc.trimIn = clip.getTrimIn();
            desc.trimOut = clip.getTrimOut();
            desc.inPoint = clip.getInPoint();
            desc.outPoint = clip.getOutPoint();
            desc.stillImageHint = false;
            sequenceDescArray.add(desc);
            // Played length is trim span over speed: a 10 s trim at speed 2 counts 5,000,000 µs,
            // giving 2.16e-4 px/µs on a 1080 px screen.
            duration = (long) (duration + (clip.getTrimOut() - clip.getTrimIn()) / clip.getSpeed());
        } else {
            for (int i = 0; i < count; i++) {
                NvsClip clip = track.getClipByIndex(i);
                if (clip == null) {
                    continue;
                }
                desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
                desc.mediaFilePath = clip.getFilePath();
                desc.trimIn = clip.getTrimIn();
                desc.trimOut = clip.getTrimOut();
                desc.inPoint = 0;
                desc.outPoint = clip.getTrimOut();
                desc.stillImageHint = false;
                sequenceDescArray.add(desc);
                duration = (long) (duration + (clip.getTrimOut() - clip.getTrimIn()) / clip.getSpeed());
            }
        }
        thumbnailView.setThumbnailImageFillMode(1);
        thumbnailView.setThumbnailSequenceDescArray(sequenceDescArray);
        // The whole track is fitted to the screen width. Example: 1080 px over 10,000,000 µs gives
        // 1.08e-4 px/µs, or 108 px per second. A track with no length keeps the scale it had.
        if (duration > 0) {
            thumbnailView.setPixelPerMicrosecond((double) ResourceUtils.getScreenWidth() / duration);
        }
        thumbnailView.setScrollEnabled(false);

        currentTimeline = timeline;
        setTimeRange(min, max);
        // A negative currentTime leaves the position as it was, which loadClipsAt relies on by
        // passing -1.
        if (currentTime >= 0) {
            currentPosition = currentTime;
        }
        updateDisplay();
    }

    /**
     * 加载剪裁片段
     *
     * @param currentTime 设置正在滚到的时间，小于0则不变
     */
    public void loadClipsTrimmed(NvsTimeline timeline, long min, long max, long trimIn, long trimOut, long currentTime) {
        NvsVideoTrack track = TimelineUtil2.getMainVideoTrack(timeline);
        if (track == null) {
            return;
        }
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> sequenceDescArray = new ArrayList<>();
        int count = track.getClipCount();
        long duration = 0;
        NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
        if (count == 1) {
            NvsClip clip = track.getClipByIndex(0);
            if (clip == null) {
                return;
            }
            desc.mediaFilePath = clip.getFilePath();
            // The passed trim points replace the clip's own, and the in and out points are scaled
            // by speed: an in point of 2,000,000 at speed 2 gives 4,000,000.
            desc.trimIn = trimIn;
            desc.trimOut = trimOut;
            desc.inPoint = (long) (clip.getInPoint() * clip.getSpeed());
            desc.outPoint = (long) (clip.getOutPoint() * clip.getSpeed());
            desc.stillImageHint = false;
            sequenceDescArray.add(desc);
            // Here duration is the clip's own trim span, not the passed one, without speed: the
            // same 10 s clip at speed 2 counts 10,000,000 µs, giving 1.08e-4 px/µs on 1080 px.
            duration += clip.getTrimOut() - clip.getTrimIn();
        } else {
            for (int i = 0; i < count; i++) {
                NvsClip clip = track.getClipByIndex(i);
                if (clip == null) {
                    continue;
                }
                desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
                desc.mediaFilePath = clip.getFilePath();
                desc.trimIn = clip.getTrimIn();
                desc.trimOut = clip.getTrimOut();
                desc.inPoint = 0;
                desc.outPoint = clip.getTrimOut();
                desc.stillImageHint = false;
                sequenceDescArray.add(desc);
                duration += clip.getTrimOut() - clip.getTrimIn();
            }
        }
        thumbnailView.setThumbnailImageFillMode(1);
        thumbnailView.setThumbnailSequenceDescArray(sequenceDescArray);
        if (duration > 0) {
            thumbnailView.setPixelPerMicrosecond((double) ResourceUtils.getScreenWidth() / duration);
        }
        thumbnailView.setScrollEnabled(false);

        currentTimeline = timeline;

        setTimeRange(min, max);
        if (currentTime >= 0) {
            currentPosition = currentTime;
        }
        updateDisplay();
    }

    @Override
    protected View getBackView() {
        // Built here with touch and scrolling off, so it only displays, and returned as the back
        // view.
        thumbnailView = new NvsMultiThumbnailSequenceView(getContext());
        thumbnailView.setScrollEnabled(false);
        thumbnailView.setEnabled(false);
        return thumbnailView;
    }


    public VideoThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onRangeChanged(long start, long end) {
        // Only the range changes here; loadClipsAt passes -1, so the position is kept.
        loadClipsAt(currentTimeline, start, end);
    }

    public void loadClipsAt(NvsTimeline timeline, long start, long end) {
        loadClips(timeline, start, end, -1);
    }

    /**
     * 刻度尺时间文字大小
     */
    @Override
    protected int getTimeTxtSize() {
        // Fixed value of 10 for the ruler text size.
        return 10;
    }

    @Override
    public void refresh() {
        super.refresh();
    }

}
