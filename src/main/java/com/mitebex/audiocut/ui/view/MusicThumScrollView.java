/*
 * Shows a scrolling strip of clip thumbnails with a row of coloured title labels over it, both
 * built by setTimeline from a timeline's video track. As the strip scrolls, its X offset is turned
 * into microseconds for onTimeChanged and copied to the label row, so labels stay over their
 * clips. Taps become clip indexes for onClipSelected and lifts become onScrollEnd. Call setwLenth
 * before setTimeline, since the scale, padding and label widths are read while building.
 */
package com.mitebex.audiocut.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dzm.liblibrary.utils.ResourceUtils;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.timeline.music.TimelineMusicUtil;

import java.util.ArrayList;

public class MusicThumScrollView extends RelativeLayout {

    private static final float microsPerSecond = 1e6f;
    private LinearLayout labelContainer;
    private MainClickMultiThumbnailSequenceView sequenceView;
    private NvsTimeline timeline;
    /**
     * Pixels per microsecond of played time, read by every time and pixel conversion here.
     */
    private double pixelPerMicrosecond = 0;
    private int clipGap = ResourceUtils.dp2px(2);
    private int screenWidth = ResourceUtils.getScreenWidth();
    private OnScrollChangeListener scrollListener;
    private int cursorWidth;
    private int selectedIndex;


    public MusicThumScrollView(@NonNull Context context) {
        this(context, null);
    }

    private void initViews(@NonNull Context context) {
        // The first division is between integers: a 1080 px screen with cursorWidth 0 gives 1080 /
        // 80 = 13, a scale of 1.3e-5 px/µs or 13 px per second. cursorWidth is still 0 here, since
        // the constructor runs this before any setter.
        pixelPerMicrosecond = (screenWidth - cursorWidth) / 80 / microsPerSecond;
        labelContainer = new LinearLayout(context);
        labelContainer.setOrientation(LinearLayout.HORIZONTAL);
        sequenceView = new MainClickMultiThumbnailSequenceView(context);
        //去掉阴影
        sequenceView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        sequenceView.setOnSeqyenceViewClickListener(new MainClickMultiThumbnailSequenceView.OnSeqyenceViewClickListener() {
            @Override
            public void onTouchUp() {
                if (null != scrollListener) {
                    scrollListener.onScrollEnd();
                }
            }

            @Override
            public void onClickAt(float x) {
                // 计算当前 X 轴长度所对应的时间轴上所选取的时间
                x = x - (screenWidth - cursorWidth) / 2;
                if (x < 0) {
                    return;
                }
                long time = (long) Math.floor(x / pixelPerMicrosecond + 0.5);
                int index = findClipIndexAt(time);
                if (index < 0) {
                    return;
                }
                if (null != scrollListener) {
                    scrollListener.onClipSelected(index);
                }
            }
        });
    }

    /**
     * Sums each clip's played length (trim span over speed) and returns the first clip ending past
     * the time. Example: clips of 4 s and 6 s at speed 1 put 5 s in clip 1, while 12 s gives -1. A
     * missing track gives 0.
     */
    private int findClipIndexAt(long time) {
        NvsVideoTrack mainTrack = TimelineMusicUtil.getVideoTrack(timeline);
        if (mainTrack == null) {
            return 0;
        }
        int count = mainTrack.getClipCount();
        int clipIndex;
        long cursor = 0;
        for (clipIndex = 0; clipIndex < count; clipIndex++) {
            NvsClip clip = mainTrack.getClipByIndex(clipIndex);
            if (clip == null) {
                continue;
            }
            cursor = (long) (cursor + (clip.getTrimOut() - clip.getTrimIn()) / clip.getSpeed());
            if (time < cursor) {
                return clipIndex;
            }
        }
        return -1;
    }

    /**
     * 切换到特定片段，返回start/end的时间
     *
     * @return {start, end}
     */
    public long[] seekToClip(int clipIndex) {
        // Negative indexes are clamped to 0.
        if (clipIndex < 0) {
            clipIndex = 0;
        }
        selectedIndex = clipIndex;
        NvsVideoTrack mainTrack = TimelineMusicUtil.getVideoTrack(timeline);
        if (mainTrack == null) {
            return null;
        }
        int count = mainTrack.getClipCount();
        long cursor = 0;
        long[] times = new long[2];
        for (int index = 0; index < count; index++) {
            NvsClip clip = mainTrack.getClipByIndex(index);
            if (clip == null) {
                continue;
            }
            double speed = clip.getSpeed();
            long trimIn = clip.getTrimIn();
            long trimOut = clip.getTrimOut();
            if (index == clipIndex) {
                // Scroll X is the clip start in pixels, moved 4 px on for every clip but the
                // first: clips of 4 s and 6 s at 1.3e-5 px/µs put clip 1 at about 52 + 4 = 56 px.
                int scrollX = (int) (cursor * pixelPerMicrosecond);
                if (clipIndex != 0) {
                    scrollX += 4;
                }
                // 切换Clip
                sequenceView.setScrollEnabled(false);
                sequenceView.smoothScrollTo(scrollX, 0);
                // The reported time comes from the scroll X, not the clip start, so it includes
                // the 4 px: 56 px gives about 4,307,692 µs.
                long time = (long) Math.floor(scrollX / pixelPerMicrosecond + 0.5);
                if (null != scrollListener) {
                    scrollListener.onTimeChanged(time);
                }
                onScrolled(time, scrollX);
                labelContainer.scrollTo(scrollX, 0);
                sequenceView.setScrollEnabled(true);
                times[1] = (long) ((trimOut - trimIn) / speed) + cursor;
                break;
            }
            cursor = (long) (cursor + (trimOut - trimIn) / speed);
        }
        // After a break, cursor holds the clip start, so index 1 above returns {4000000,
        // 10000000}. For an index past the last clip, the loop ends with no scroll, the total
        // length in times[0] and 0 in times[1].
        times[0] = cursor;
        return times;
    }

    public interface OnScrollChangeListener {
        void onTimeChanged(long time);

        void onScrollEnd();

        void onClipSelected(int clipIndex);
    }

    private void onScrolled(long time, int scrollX) {

    }

    public void setTimeline(NvsTimeline timeline) {
        selectedIndex = 0;
        // Both children are removed here and re-added below, so repeat calls rebuild from scratch.
        // With no track, the view is left empty.
        this.removeAllViews();
        labelContainer.removeAllViews();
        this.timeline = timeline;
        labelContainer.scrollTo(0, 0);

        NvsVideoTrack mainTrack = TimelineMusicUtil.getVideoTrack(timeline);
        if (mainTrack == null) {
            return;
        }
        int count = mainTrack.getClipCount();
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> sequenceDescArray = new ArrayList<>();
        for (int index = 0; index < count; index++) {
            NvsClip clip = mainTrack.getClipByIndex(index);
            if (clip == null) {
                continue;
            }
            NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
            desc.mediaFilePath = clip.getFilePath();
            desc.trimIn = clip.getTrimIn();
            desc.trimOut = clip.getTrimOut();
            desc.inPoint = clip.getInPoint();
            desc.outPoint = clip.getOutPoint();
            desc.stillImageHint = false;
            sequenceDescArray.add(desc);

            double speed = clip.getSpeed();
            MusicInfo info = TimelineMusicUtil.getMusicInfo(clip);
            MusicThumTxtView txtView = new MusicThumTxtView(getContext());
            if (info == null) {
                // A clip without music info gets a thumbnail and a blank, hidden label of its
                // width, so the later labels stay in line.
                txtView.setVisibility(INVISIBLE);
            } else {
                // Color.parseColor throws IllegalArgumentException for a colour string it cannot
                // parse.
                txtView.setVBackgroundColor(Color.parseColor(info.getBackColor()));
                txtView.setMusicTxt(info.getTitle());
            }
            LinearLayout.LayoutParams labelParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Labels are split by one clipGap centred on each clip boundary. The first starts at
            // the start padding and loses half a gap. The last gets a gap margin, loses half a gap
            // and ends where the track ends. Middle ones lose a whole gap, and a single clip takes
            // this first branch.
            if (index == 0) {
                labelParam.leftMargin = (screenWidth - cursorWidth) / 2;
                labelParam.width = (int) ((clip.getTrimOut() - clip.getTrimIn()) / speed * pixelPerMicrosecond) - clipGap / 2;
            } else if (index == count - 1) {
                labelParam.leftMargin = clipGap;
                labelParam.width = (int) ((clip.getTrimOut() - clip.getTrimIn()) / speed * pixelPerMicrosecond) - clipGap / 2;
            } else {
                labelParam.leftMargin = clipGap;
                labelParam.width = (int) ((clip.getTrimOut() - clip.getTrimIn()) / speed * pixelPerMicrosecond) - clipGap;
            }

            labelContainer.addView(txtView, labelParam);
        }
        sequenceView.setThumbnailImageFillMode(1);
        // The start padding equals the first label's left margin and the offset onClickAt
        // subtracts.
        sequenceView.setStartPadding((screenWidth - cursorWidth) / 2);
        sequenceView.setEndPadding((screenWidth - cursorWidth) / 2);
        sequenceView.setPixelPerMicrosecond(pixelPerMicrosecond);
        sequenceView.setThumbnailSequenceDescArray(sequenceDescArray);
        sequenceView.setOnScrollChangeListenser(new NvsMultiThumbnailSequenceView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(NvsMultiThumbnailSequenceView sequenceView, int scrollX, int scrollY) {
                long time = (long) Math.floor(scrollX / pixelPerMicrosecond + 0.5);
                if (null != scrollListener) {
                    scrollListener.onTimeChanged(time);
                }
                onScrolled(time, scrollX);
                labelContainer.scrollTo(scrollX, 0);
            }
        });
        // The label row is added after the strip, so it is drawn on top.
        RelativeLayout.LayoutParams thumLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(sequenceView, thumLp);
        RelativeLayout.LayoutParams txtLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(labelContainer, txtLp);
    }

    public void setwLenth(int wLenth) {
        // Only the scale changes here; padding and label widths follow on the next setTimeline
        // call.
        cursorWidth = wLenth;
        pixelPerMicrosecond = (screenWidth - cursorWidth) / 80 / microsPerSecond;
    }

    public MusicThumScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MusicThumScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public NvsMultiThumbnailSequenceView getM_multiThumbnailSequenceView() {
        return sequenceView;
    }

    /**
     * Rounds to the nearest pixel: 10,000,000 µs at 1.3e-5 px/µs gives 130.
     */
    public int timeToPixel(long time) {
        return (int) Math.floor(time * pixelPerMicrosecond + 0.5);
    }

    public void assignTimeline(NvsTimeline timeline) {
        // Changes only the timeline used by tap lookup and seekToClip; the thumbnails and labels
        // stay as setTimeline last built them.
        this.timeline = timeline;
    }

    public void setScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollListener = listener;
    }
}
