/*
 * Extends the thumbnail sequence view so a listener hears about taps and finger lifts, while every
 * event still goes to the parent class for scrolling. On a lift within 10 px of the press,
 * onClickAt is reported first; onTouchUp follows on every lift.
 */
package com.mitebex.audiocut.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dzm.liblibrary.utils.LogUtils;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;

public class MainClickMultiThumbnailSequenceView extends NvsMultiThumbnailSequenceView {
    /**
     * Screen X of the last press, compared with the X at lift.
     */
    private float touchDownX;

    public MainClickMultiThumbnailSequenceView(Context context) {
        this(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下坐标
                touchDownX = event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                float rawX = event.getRawX();
                // Example: a press at 300 and a lift at 306 move 6 px, so a tap is reported at 306
                // plus the scroll offset. Lifting at 320 reports only onTouchUp.
                float rangeX = rawX - touchDownX;
                LogUtils.debug("MainClickMultiThumbnailSequenceView ==> "+rangeX+"   "+rawX+"    "+touchDownX+"    "+getScrollX());
                // 移动距离很小时视为点击
                if (Math.abs(rangeX) < 10) {
                    if (null != listener) {
                        listener.onClickAt(getScrollX() + rawX);
                    }
                }
                if (null != listener) {
                    listener.onTouchUp();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public MainClickMultiThumbnailSequenceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainClickMultiThumbnailSequenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnSeqyenceViewClickListener listener;

    public void setOnSeqyenceViewClickListener(OnSeqyenceViewClickListener listener) {
        this.listener = listener;
    }

    public interface OnSeqyenceViewClickListener {
        void onTouchUp();

        void onClickAt(float x);
    }
}
