/*
 * Vertical layout with a ruler above a scrolling thumbnail strip, and a fixed cursor at the middle
 * of the screen. setwLenth fixes the scale in pixels per second. setTimeline then builds the strip
 * from the clips of the timeline's video track and sizes the ruler to the duration. Scrolling the
 * strip scrolls the ruler with it and reports the time under the cursor. dispatchDraw overlays the
 * cut and the cursor. setInOutPoints clamps to the duration stored by setTimeline, so it belongs
 * after that call.
 */
package com.mitebex.audiocut.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dzm.liblibrary.utils.ResourceUtils;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.timeline.music.TimelineMusicUtil;

import java.util.ArrayList;

/**
 * 音频精细裁剪：刻度尺 + 缩略条，游标下的时间随滑动变化，入点/出点标记画在缩略条上
 */
public class CutFineView extends LinearLayout {

    /**
     * Timeline times are in microseconds.
     */
    private static final double microsPerSecond = 1e6;
    // Seconds between ruler labels: the first step that puts labels at least 100 px apart.
    private static final int[] labelSteps = {1, 2, 5, 10, 30, 60};
    /**
     * The ruler is as wide as the whole duration; its container is moved with scrollTo to follow
     * the strip.
     */
    private LinearLayout rulerContainer;
    private CutRulerView rulerView;
    private NvsMultiThumbnailSequenceView sequenceView;
    private int screenWidth = ResourceUtils.getScreenWidth();
    private int lineWidth = ResourceUtils.dp2px(2);
    private int cursorWidth;
    private int pixelPerSecond;
    private double pixelPerMicrosecond;
    /**
     * Timeline length in µs, set by setTimeline. Until then it is 0, and setInOutPoints clamps
     * both points to 0.
     */
    private long duration;
    private long inPoint;
    private long outPoint;
    private boolean isSeekTimeline = true;
    private OnScrollChangeListener scrollListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CutFineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Gives a valid scale, with a cursor width of 0, before any setwLenth call.
        setwLenth(0);
        rulerContainer = new LinearLayout(context);
        rulerView = new CutRulerView(context);
        rulerContainer.addView(rulerView);
        addView(rulerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        sequenceView = new NvsMultiThumbnailSequenceView(context);
        //去掉阴影
        sequenceView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        sequenceView.setOnScrollChangeListenser(new NvsMultiThumbnailSequenceView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(NvsMultiThumbnailSequenceView view, int scrollX, int scrollY) {
                // The ruler and the markers follow the strip.
                rulerContainer.scrollTo(scrollX, 0);
                invalidate();
                if (isSeekTimeline && null != scrollListener) {
                    // Example: screen 1080 px and cursor 0 give 13 px/s, or 1.3e-5 px/µs. A
                    // scrollX of 130 then gives 130 / 1.3e-5 = 10,000,000 µs, which is 10 s,
                    // rounded to the nearest µs.
                    scrollListener.onScroll((long) Math.floor(scrollX / pixelPerMicrosecond + 0.5));
                }
            }
        });
        addView(sequenceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 游标宽度，在 setTimeline 之前调用：与 MusicThumScrollView 相同的比例，一屏约 80 秒
     */
    public void setwLenth(int wLenth) {
        cursorWidth = wLenth;
        // Integer division: (1080 - 0) / 80 is 13, not 13.5, so one screen spans a little over 80
        // s.
        pixelPerSecond = (screenWidth - cursorWidth) / 80;
        pixelPerMicrosecond = pixelPerSecond / microsPerSecond;
    }

    /**
     * 用 timeline 的第 0 条视频轨（每段音乐一个图片片段）生成缩略条和刻度尺
     */
    public void setTimeline(NvsTimeline timeline) {
        duration = timeline.getDuration();
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> sequenceDescArray = new ArrayList<>();
        NvsVideoTrack mainTrack = TimelineMusicUtil.getVideoTrack(timeline);
        // With no video track the strip stays empty, but the ruler is still sized from the
        // duration.
        int count = mainTrack == null ? 0 : mainTrack.getClipCount();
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
        }
        // Time 0 sits under the cursor at scroll 0; the end padding lets the last microsecond
        // reach the cursor too.
        int startPadding = (screenWidth - cursorWidth) / 2;
        sequenceView.setThumbnailImageFillMode(1);
        sequenceView.setStartPadding(startPadding);
        sequenceView.setEndPadding(screenWidth - startPadding);
        sequenceView.setPixelPerMicrosecond(pixelPerMicrosecond);
        sequenceView.setThumbnailSequenceDescArray(sequenceDescArray);

        // The ruler draws its first tick 8dp in from its left edge, so it starts 8dp before the
        // strip's time 0 and runs over the whole duration.
        int step = labelSteps[labelSteps.length - 1];
        // Example: at 13 px/s, 1, 2 and 5 s give 13, 26 and 65 px, while 10 s gives 130 px, so the
        // step is 10. If no step reaches 100 px, it stays 60.
        for (int labelStep : labelSteps) {
            if (labelStep * pixelPerSecond >= 100) {
                step = labelStep;
                break;
            }
        }
        int rulerStart = ResourceUtils.dp2px(8);
        // Wide enough for the duration in pixels plus 8dp on each side.
        LayoutParams rulerLp = new LayoutParams(timeToPixel(duration) + rulerStart * 2, LayoutParams.WRAP_CONTENT);
        rulerLp.leftMargin = startPadding - rulerStart;
        rulerView.setLayoutParams(rulerLp);
        rulerView.updateScale(pixelPerSecond, timeToPixel(duration) - pixelPerSecond * step, step);
    }

    /**
     * 设置裁剪入点/出点（µs），限制在 [0, duration]
     *
     * @param reset true: the pair that goes with a fresh setTimeline (load or speed change);
     *              false: the user moved a marker. Both are stored and redrawn the same way.
     */
    public void setInOutPoints(long in, long out, boolean reset) {
        // Example: with a duration of 30,000,000 µs, in = -5 becomes 0 and out = 40,000,000
        // becomes 30,000,000. The order of in and out is not checked.
        inPoint = Math.max(0, Math.min(in, duration));
        outPoint = Math.max(0, Math.min(out, duration));
        invalidate();
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public long[] getInpointOutpoint() {
        return new long[]{inPoint, outPoint};
    }

    /**
     * 播放中为 false：跟随播放的滚动不回调 onScroll
     */
    public void setIsSeekTimeline(boolean isSeekTimeline) {
        this.isSeekTimeline = isSeekTimeline;
    }

    /**
     * 播放进度：把 stamp 滚到游标下（与 FunsMergeFragment 相同的换算）
     */
    public void updateProgress(long stamp, long duration) {
        // The duration parameter shadows the field. Example: a stamp of 5 s out of 20 s scrolls to
        // a quarter of the duration's pixel width. The scroll fires onScrollChanged, so the ruler
        // and markers follow it too.
        int scrollX = Math.round((stamp * 1.0f) / duration * timeToPixel(duration));
        sequenceView.smoothScrollTo(scrollX, 0);
    }

    private int timeToPixel(long time) {
        // Rounds half up to a whole pixel; setTimeline, dispatchDraw and updateProgress all use
        // this mapping.
        return (int) Math.floor(time * pixelPerMicrosecond + 0.5);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The cursor sits at the strip's start padding, so time t appears at offset plus
        // timeToPixel(t).
        int cursorX = (screenWidth - cursorWidth) / 2;
        int offset = cursorX - sequenceView.getScrollX();
        int top = sequenceView.getTop();
        int bottom = sequenceView.getBottom();
        int inX = offset + timeToPixel(inPoint);
        int outX = offset + timeToPixel(outPoint);
        // Dims the strip outside the cut, then draws the in/out markers and the cursor.
        paint.setColor(0x99000000);
        // The left dim is clamped to 0, so an in marker off screen to the left draws nothing
        // there.
        canvas.drawRect(0, top, Math.max(0, inX), bottom, paint);
        canvas.drawRect(Math.min(outX, getWidth()), top, getWidth(), bottom, paint);
        paint.setColor(Color.parseColor("#FFC107"));
        // The in marker is drawn left of inX and the out marker right of outX, so neither covers
        // the kept part.
        canvas.drawRect(inX - lineWidth, top, inX, bottom, paint);
        canvas.drawRect(outX, top, outX + lineWidth, bottom, paint);
        paint.setColor(Color.WHITE);
        // The cursor runs the full height, through the ruler as well as the strip.
        canvas.drawRect(cursorX - lineWidth / 2f, 0, cursorX + lineWidth / 2f, getHeight(), paint);
    }

    public void setOnScrollListener(OnScrollChangeListener listener) {
        this.scrollListener = listener;
    }

    public interface OnScrollChangeListener {
        /**
         * @param time 游标下的时间（µs）
         */
        void onScroll(long time);
    }
}
