// Stand-in for the editing engine's thumbnail strip (not the real SDK): one plain solid block per sequence, no thumbnails.
package com.meicam.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out a horizontal strip of a start padding block, one grey block per sequence as wide as its
 * in-to-out span times pixels per microsecond, and an end padding block, rebuilt whenever padding,
 * scale or sequences change.
 */
public class NvsMultiThumbnailSequenceView extends HorizontalScrollView {
    private static final int BLOCK_COLOR = 0xFF666666;

    private final LinearLayout strip;
    private List<ThumbnailSequenceDesc> descs = new ArrayList<>();
    private double pixelPerMicrosecond;
    private int startPadding, endPadding, thumbnailImageFillMode;
    private boolean scrollEnabled = true;
    private OnScrollChangeListener scrollChangeListener;

    public NvsMultiThumbnailSequenceView(Context context) {
        this(context, null);
    }

    public NvsMultiThumbnailSequenceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NvsMultiThumbnailSequenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The mode is stored but never read, so it changes nothing here, while the SDK view uses it to
     * fit each thumbnail image.
     */
    public void setThumbnailImageFillMode(int mode) {
        thumbnailImageFillMode = mode;
    }

    public void setStartPadding(int padding) {
        startPadding = padding;
        rebuild();
    }

    public void setEndPadding(int padding) {
        endPadding = padding;
        rebuild();
    }

    /** A non-finite value (a zero-length timeline) counts as 0. */
    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        this.pixelPerMicrosecond = Double.isInfinite(pixelPerMicrosecond) || Double.isNaN(pixelPerMicrosecond) ? 0 : pixelPerMicrosecond;
        rebuild();
    }

    public void setThumbnailSequenceDescArray(ArrayList<ThumbnailSequenceDesc> descArray) {
        descs = descArray == null ? new ArrayList<ThumbnailSequenceDesc>() : descArray;
        rebuild();
    }

    public void setOnScrollChangeListenser(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    /** When false, touch does not scroll; smoothScrollTo still does. */
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    private void rebuild() {
        strip.removeAllViews();
        addBlock(startPadding, 0);
        for (ThumbnailSequenceDesc desc : descs) {
            addBlock((int) Math.round((desc.outPoint - desc.inPoint) * pixelPerMicrosecond), BLOCK_COLOR);
        }
        addBlock(endPadding, 0);
    }

    private void addBlock(int width, int color) {
        View block = new View(getContext());
        block.setBackgroundColor(color);
        strip.addView(block, new LinearLayout.LayoutParams(Math.max(0, width), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(this, l, t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    public static class ThumbnailSequenceDesc {
        public String mediaFilePath;
        public long trimIn;
        public long trimOut;
        public long inPoint;
        public long outPoint;
        public boolean stillImageHint;

        public ThumbnailSequenceDesc() {
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(NvsMultiThumbnailSequenceView view, int scrollX, int scrollY);
    }
}
