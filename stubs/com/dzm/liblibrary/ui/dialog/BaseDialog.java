// Stand-in for the maker's base library (com.dzm.liblibrary), written from this app's calls; not the real library.
package com.dzm.liblibrary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dzm.liblibrary.anotate.BindLayout;

/**
 * Base dialog without title on a transparent window. On first show: the @BindLayout content, then
 * init(); on every show: initDialogData().
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindLayout layout = getClass().getAnnotation(BindLayout.class);
        if (layout != null) {
            setContentView(layout.value());
        }
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initDialogData();
    }

    /** Once, after the content view is set. */
    protected void init() {
    }

    /** On every show, after init(). */
    protected void initDialogData() {
    }

    @Override
    public void onClick(View v) {
    }

    public void setOnClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    public void setOnClickListener(int id) {
        setOnClickListener(findViewById(id));
    }

    /** Centred, widthRatio × screen width wide, as high as its content. */
    protected void setCenter(float widthRatio) {
        setWindow((int) (mContext.getResources().getDisplayMetrics().widthPixels * widthRatio), Gravity.CENTER);
    }

    /** At the bottom, full width. */
    protected void setBottom() {
        setWindow(WindowManager.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
    }

    /** Slides up from the bottom when shown (down when dismissed). */
    protected void setBottomIn() {
        getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
    }

    private void setWindow(int width, int gravity) {
        Window window = getWindow();
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(gravity);
    }
}
