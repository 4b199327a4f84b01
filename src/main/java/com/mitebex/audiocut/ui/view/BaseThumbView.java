/*
 * Abstract FrameLayout that lays a subclass's thumbnail view under a band for the time labels and
 * draws a selected interval over it, with a draggable handle at each end. setTimeRange fixes the
 * whole range that spans the view width. A press near a handle is intercepted, and moves then
 * shift the start or end, keeping a minimum gap, and report to OnVideoSeekListener. dispatchDraw
 * paints the dimmed outside, the frame, the playhead and the time label after the children, so
 * these overlays sit on top of the thumbnails.
 */
package com.mitebex.audiocut.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dzm.liblibrary.utils.ResourceUtils;
import com.meicam.sdk.NvsTimeline;
import com.mitebex.audiocut.utils.TimeUtils;

/**
 * 缩略图 + 左右两个拖动把手选取区间；时间单位 ms（FunsDrawFragment 传 duration / 1000）
 */
public abstract class BaseThumbView extends FrameLayout {
    /**
     * Values of dragHandle: which handle, if any, the current gesture moves.
     */
    private static final int HANDLE_NONE = 0;
    private static final int HANDLE_LEFT = 1;
    private static final int HANDLE_RIGHT = 2;
    /**
     * 播放位置
     */
    protected long currentPosition;
    /**
     * minTime and maxTime span the full view width; startTime and endTime are the selection inside
     * them, and a drag keeps startTime below endTime.
     */
    private long minTime;
    private long maxTime;
    private long startTime;
    private long endTime;
    // Until the user drags a handle the selection is the whole range.
    private boolean isCutSet;
    private int dragHandle = HANDLE_NONE;
    /**
     * One width serves three roles: the drawn handle width, the touch radius (twice this) and the
     * minimum selection (two of these).
     */
    private int handleWidth = ResourceUtils.dp2px(12);
    private int labelHeight;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private OnVideoSeekListener seekListener;

    public BaseThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.WHITE);
        // getTimeTxtSize runs inside this constructor, before the subclass's own field
        // initialisers, so it has to return a value that does not depend on them.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, getTimeTxtSize(), getResources().getDisplayMetrics()));
        // The time labels get a band above the thumbnails.
        labelHeight = (int) (textPaint.getTextSize() * 1.5f);
        // The back view fills the view below the label band.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.topMargin = labelHeight;
        addView(getBackView(), 0, lp);
    }

    /**
     * 底部的缩略图，构造时调用一次
     */
    protected abstract View getBackView();

    /**
     * 需要按新区间重新加载时调用（refresh）
     */
    protected abstract void onRangeChanged(long start, long end);

    /**
     * 时间文字大小（sp）
     */
    protected abstract int getTimeTxtSize();

    public abstract void loadClips(NvsTimeline timeline, long min, long max, long currentTime);

    /**
     * Loads with a current time of 0.
     */
    public void bindTimeline(NvsTimeline timeline, long min, long max) {
        loadClips(timeline, min, max, 0);
    }

    /**
     * Reloads for the whole range, not for the selection.
     */
    public void refresh() {
        onRangeChanged(minTime, maxTime);
        updateDisplay();
    }

    /**
     * 设置总区间；用户选过的区间只被限制在新区间内
     */
    public void setTimeRange(long min, long max) {
        // Example: a selection of 2000 to 5000 with a new range of 0 to 3000 becomes 2000 to 3000.
        // With a new range of 6000 to 9000, both ends clamp to 6000, start is no longer below end,
        // and the selection falls back to the whole range.
        minTime = min;
        maxTime = max;
        if (isCutSet) {
            startTime = Math.max(min, Math.min(startTime, max));
            endTime = Math.max(min, Math.min(endTime, max));
        }
        if (!isCutSet || startTime >= endTime) {
            startTime = min;
            endTime = max;
        }
    }

    public void updateDisplay() {
        invalidate();
    }

    /**
     * @return 选中的区间 {start, end}
     */
    public long[] getCutInterval() {
        return new long[]{startTime, endTime};
    }

    public void setOnVideoSeekListener(OnVideoSeekListener listener) {
        this.seekListener = listener;
    }

    /**
     * Example: range 0 to 10000 and width 1000 px, so time 2500 maps to x 250. An empty range
     * gives 0 instead of dividing by zero.
     */
    private float timeToX(long time) {
        return maxTime <= minTime ? 0 : (float) (time - minTime) * getWidth() / (maxTime - minTime);
    }

    /**
     * Inverse of timeToX. It is called only during a drag, and a drag starts only when findHandle
     * saw a non-zero width and range.
     */
    private long xToTime(float x) {
        return minTime + (long) (x * (maxTime - minTime) / getWidth());
    }

    /**
     * 按下位置最近的把手（把手画在选区内侧），太远则没有
     */
    private int findHandle(float x) {
        if (maxTime <= minTime || getWidth() == 0) {
            return HANDLE_NONE;
        }
        // Each handle is drawn inside the selection, so its centre lies half a handle width in
        // from its edge.
        float left = Math.abs(x - (timeToX(startTime) + handleWidth / 2f));
        float right = Math.abs(x - (timeToX(endTime) - handleWidth / 2f));
        // Example: with handleWidth 36 px, a press more than 72 px from both centres selects no
        // handle.
        if (Math.min(left, right) > handleWidth * 2) {
            return HANDLE_NONE;
        }
        // On a tie the left handle wins.
        return left <= right ? HANDLE_LEFT : HANDLE_RIGHT;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A press on a handle is taken from the thumbnails.
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN && findHandle(ev.getX()) != HANDLE_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragHandle = findHandle(event.getX());
                if (dragHandle == HANDLE_NONE) {
                    return false;
                }
                // Keeps a scrolling parent from taking over the rest of the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (null != seekListener) {
                    seekListener.onSeekStarted();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragHandle == HANDLE_NONE) {
                    return false;
                }
                // The handles never overlap: the selection keeps at least two handle widths.
                long range = maxTime - minTime;
                // Example: range 10000 ms, width 1000 px, handleWidth 36 gives 10000*72/1000 = 720
                // ms. The min keeps the gap no larger than the range, and the max keeps it at
                // least 1.
                long minGap = Math.max(1, Math.min(range, range * handleWidth * 2 / getWidth()));
                if (dragHandle == HANDLE_LEFT) {
                    // The finger is taken as the handle's centre, so the edge time is shifted half
                    // a handle width from the touch point.
                    long time = xToTime(event.getX() - handleWidth / 2f);
                    startTime = Math.max(minTime, Math.min(time, endTime - minGap));
                } else {
                    long time = xToTime(event.getX() + handleWidth / 2f);
                    endTime = Math.min(maxTime, Math.max(time, startTime + minGap));
                }
                isCutSet = true;
                invalidate();
                if (null != seekListener) {
                    // Reports after each move, with both ends cast to int.
                    seekListener.onSeekChanged((int) startTime, (int) endTime);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragHandle == HANDLE_NONE) {
                    return false;
                }
                dragHandle = HANDLE_NONE;
                if (null != seekListener) {
                    seekListener.onSeekFinished();
                }
                return true;
        }
        // Any other action is consumed only while a drag is in progress.
        return dragHandle != HANDLE_NONE;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (maxTime <= minTime) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float left = timeToX(startTime);
        float right = timeToX(endTime);
        // Dims the thumbnails outside the selection, then frames it with the two handles.
        paint.setColor(0x99000000);
        canvas.drawRect(0, labelHeight, left, height, paint);
        canvas.drawRect(right, labelHeight, width, height, paint);
        paint.setColor(Color.parseColor("#FFC107"));
        canvas.drawRect(left, labelHeight, left + handleWidth, height, paint);
        canvas.drawRect(right - handleWidth, labelHeight, right, height, paint);
        canvas.drawRect(left, labelHeight, right, labelHeight + handleWidth / 4f, paint);
        canvas.drawRect(left, height - handleWidth / 4f, right, height, paint);
        // The playhead is drawn only strictly inside the range, never on its edges.
        if (currentPosition > minTime && currentPosition < maxTime) {
            float x = timeToX(currentPosition);
            paint.setColor(Color.WHITE);
            canvas.drawRect(x - handleWidth / 8f, labelHeight, x + handleWidth / 8f, height, paint);
        }
        // The selected times, centred over the selection and kept inside the view.
        String text = TimeUtils.formatDuration(startTime) + " - " + TimeUtils.formatDuration(endTime);
        float textWidth = textPaint.measureText(text);
        // Example: left 0, right 100 and a text width of 200 give (100-200)/2 = -50, which is
        // clamped to 0.
        float textX = Math.max(0, Math.min((left + right - textWidth) / 2, width - textWidth));
        // The baseline is lifted by the descent so the text ends at the bottom of the label band.
        canvas.drawText(text, textX, labelHeight - textPaint.descent(), textPaint);
    }

    /**
     * Call order: onSeekStarted on press, onSeekChanged on each move with the start and end in ms,
     * onSeekFinished on release or cancel.
     */
    public interface OnVideoSeekListener {
        void onSeekStarted();

        void onSeekFinished();

        void onSeekChanged(int start, int end);
    }
}
