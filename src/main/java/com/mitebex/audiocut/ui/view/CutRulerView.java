/*
 * Draws a horizontal time ruler: evenly spaced vertical ticks hanging below a row of second
 * labels. updateRuler, updateScale and updateRange each store three things and then invalidate:
 * the gap between labelled ticks, the length to cover and the seconds per label step. onDraw then
 * walks the ticks from left to right. Tick lengths are fractions of the content height, recomputed
 * when the size changes.
 */
package com.mitebex.audiocut.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.mitebex.audiocut.R;
import com.dzm.liblibrary.utils.ResourceUtils;

import java.text.DecimalFormat;

/**
 * 时间刻度尺
 */
public class CutRulerView extends View {
    /**
     * Every fifth tick is at least a medium tick, and every tenth a long, labelled one.
     */
    public static final int majorTickStep = 5;
    /**
     * Pixel length the ticks must cover. It stays 0 until an update call, so a fresh ruler draws
     * only ticks 0 and 1.
     */
    private int rulerLength;
    private int longTickLength = 15;
    private int mediumTickLength = 12;
    private int shortTickLength = 10;
    //长刻度线,中刻度线,短刻度线高度,百分比
    public float longTickRatio = 0.3f;
    public float mediumTickRatio = 0.2f;
    public float shortTickRatio = 0.1f;
    //主刻度间距
    private int majorSpan = 500;
    //三种时间线宽度,如果传0，则就是0
    public float longTickWidth = 4;
    public float mediumTickWidth = 4;
    public float shortTickWidth = 4;
    /**
     * One paint serves all three tick kinds, so drawStrokeLine sets the stroke width before every
     * line.
     */
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint;
    private int textSize;
    /**
     * The "#.##" pattern prints at most two decimals and drops trailing zeros, so 0.5 shows as
     * "0.5s" and 1.0 as "1s".
     */
    private DecimalFormat timeFormat;
    //单位秒,如果是2则2秒
    private float timeScale = 1f;

    public CutRulerView(Context context) {
        this(context, null);
    }

    public CutRulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        //颜色
        linePaint.setColor(ResourceUtils.getColor(R.color.color_scale));
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ResourceUtils.getColor(R.color.color_txt10));
        textPaint.setTextSize(30);
        textPaint.setTextAlign(Paint.Align.CENTER);
        this.textSize = (int) textPaint.getTextSize();
        timeFormat = new DecimalFormat("#.##");
    }

    /**
     * 设置长度
     */
    public void updateRuler(int length, int offset) {
        updateScale(length, offset, 1);
    }

    /**
     * The length is multiplied by the scale, so labels stay as far apart as the time they stand
     * for: length 50 with scale 2 puts a "2s" label 100 px after "0s".
     */
    public void updateScale(int length, int offset, int timeScale) {
        majorSpan = length * timeScale;
        this.rulerLength = majorSpan + offset;
        this.timeScale = timeScale;
        invalidate();
    }

    /**
     * 范围
     *
     * @param length     有多长
     * @param offset
     * @param timeSpan
     */
    public void updateRange(int length, int offset, float timeSpan) {
        // Unlike updateScale, the length is used as is and the scale may be fractional: length 500
        // with timeSpan 0.5 labels every 500 px in steps of 0.5 s.
        majorSpan = length;
        rulerLength = majorSpan + offset;
        this.timeScale = timeSpan;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTicks(canvas);
    }

    /**
     * Tick i sits at 8 dp plus i tenths of majorSpan. Example: majorSpan 500 and rulerLength 600
     * give a 50 px step and count 12. Ticks 0 to 13 are drawn, and ticks 0 and 10 carry "0s" and
     * "1s".
     */
    private void drawTicks(Canvas canvas) {
        float start = ResourceUtils.dp2px(8);
        float span = majorSpan / 10f;
        int count = (int) (rulerLength / span);
        //多画一条出去，否则最后一条线看不见
        for (int i = 0; i <= count + 1; i++) {
            // Ticks begin 10 px below the label baseline at y = textSize, so labels sit above
            // them.
            drawTick(canvas, i, start, textSize + 10);
            start += span;
        }
    }

    /**
     * 绘制单条刻度,内部不做太多计算，计算完毕后绘制
     */
    public void drawTick(Canvas canvas, int tick, float start, int top) {
        if (tick % majorTickStep == 0) {
            //长刻度线
            if (tick % (majorTickStep * 2) == 0) {
                drawStrokeLine(canvas, longTickWidth, start, top, start, top + longTickLength);
                // The tick index counts tenths of a step: tick 20 with timeScale 1.5 gives 2 × 1.5
                // = 3, shown as "3s".
                float txtTime = (tick * 1f / 10) * timeScale;
                canvas.drawText(timeFormat.format(txtTime) + "s", start, textSize, textPaint);
            } else {
                //中刻度线
                drawStrokeLine(canvas, mediumTickWidth, start, top, start, top + mediumTickLength);
            }
        } else {
            //短刻度线
            drawStrokeLine(canvas, shortTickWidth, start, top, start, top + shortTickLength);
        }

    }

    /**
     * strokeWidth线宽
     */
    private void drawStrokeLine(Canvas canvas, float strokeWidth, float startX, float startY, float endX, float endY) {
        linePaint.setStrokeWidth(strokeWidth);
        canvas.drawLine(startX, startY, endX, endY, linePaint);
    }

    /**
     * 宽度,非精确模式下取默认宽度
     */
    private int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(getDefaultWidth(), size);
            } else {
                size = getDefaultWidth();
            }
        }
        return size;
    }

    /**
     * 默认宽度
     */
    private int getDefaultWidth() {
        return 400;
    }

    /**
     * 高度
     */
    private int measureHeight(int heightMeasureSpec) {
        //文字大小 头部padding 尾部padding
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            int maxHeight = getPaddingTop() + getPaddingBottom() + textSize;
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(maxHeight, size);
            } else {
                size = maxHeight;
            }
        }
        // The 40 dp floor applies in every mode, EXACTLY included, so the measured height can
        // exceed what the parent offered.
        final int minHeightSize = ResourceUtils.dp2px(40);
        return size < minHeightSize ? minHeightSize : size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }
        // Lengths follow the content height: 120 px with no padding gives 36, 24 and 12 px.
        float refer = h - getPaddingTop() - getPaddingBottom();
        longTickLength = (int) (longTickRatio * refer);
        mediumTickLength = (int) (mediumTickRatio * refer);
        shortTickLength = (int) (shortTickRatio * refer);
    }
}
