/*
 * Shows a confirm/cancel dialog whose title, message and button labels are stored by chained
 * setters and copied into the views when init runs, which finds the views, fills them and
 * registers the two buttons for clicks. A button tap dismisses the dialog unless setCanDiss(false)
 * was called, then reports true for the ensure button and false otherwise to whichever result
 * listeners are set. Only setContent also updates a view that already exists; the title and
 * button-label setters take effect only if called before init.
 */
package com.mitebex.audiocut.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mitebex.audiocut.R;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.ui.dialog.BaseDialog;

/**
 * 确认是否操作dialog
 */

@BindLayout(R.layout.dlg_ensure)
public class EnsureDialog extends BaseDialog {

    private TextView mTvTitle, mTvCancel, mTvEnsure;
    protected TextView mTvContent;

    private String mContentStr, mLeftBtnStr, mRightBtnStr, titleStr;
    private OnEnsureListener mListener;
    private OnEnsureContentLongListener onEnsureContentLongListener;
    private OnEnsureDialogListener onEnsureDialogListener;
    /**
     * When false, button taps still report results but leave the dialog open, so a listener that
     * receives the dialog decides when to close it.
     */
    private boolean canDiss = true;

    public EnsureDialog(Context context) {
        super(context);
    }

    /**
     * Each text is applied only when non-null, so texts never set keep what the layout shows.
     */
    private void initData() {
        if (mRightBtnStr != null) {
            mTvEnsure.setText(mRightBtnStr);
        }
        if (mLeftBtnStr != null) {
            mTvCancel.setText(mLeftBtnStr);
        }
        if (titleStr != null) {
            mTvTitle.setText(titleStr);
        }
        if (mContentStr != null) {
            mTvContent.setText(mContentStr);
        }
    }

    private void initEvent() {
        setOnClickListener(mTvCancel);
        setOnClickListener(mTvEnsure);
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mTvEnsure = findViewById(R.id.tv_ensure);
        mTvCancel = findViewById(R.id.tv_cancel);
        // Returns false so the long press is not consumed and the view's normal handling still
        // runs; the listener is optional.
        mTvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onEnsureContentLongListener != null) {
                    onEnsureContentLongListener.onContentLongClick();
                }
                return false;
            }
        });
    }

    @Override
    protected void init() {
        initView();
        initData();
        initEvent();
        //设置会居中的宽度比例
        setCenter(0.8f);
    }


    @Override
    public void onClick(View v) {
        // Dismissal comes before the callbacks, so a listener that opens another dialog does so
        // after this one has closed.
        if (canDiss) {
            dismiss();
        }
        if (mListener != null) {
            // Both listener kinds fire when both are set, each with the same result.
            mListener.onEnsureResult(v.getId() == R.id.tv_ensure);
        }
        if (onEnsureDialogListener != null) {
            onEnsureDialogListener.onEnsureResultWithDialog(v.getId() == R.id.tv_ensure, this);
        }
    }

    /**
     * Unlike the other text setters, this one also updates the view once it exists, so the message
     * can change while the dialog is showing.
     */
    public EnsureDialog setContent(String content) {
        mContentStr = content;
        if (mTvContent != null) {
            mTvContent.setText(content);
        }
        return this;
    }

    public EnsureDialog setSelectedListener(OnEnsureListener onSelectedListener) {
        mListener = onSelectedListener;
        return this;
    }

    /**
     * Overload for callers that also need the dialog, for example to dismiss it themselves when
     * canDiss is false.
     */
    public EnsureDialog setSelectedListener(OnEnsureDialogListener onSelectedListener) {
        this.onEnsureDialogListener = onSelectedListener;
        return this;
    }

    public EnsureDialog setCanDiss(boolean canDiss) {
        this.canDiss = canDiss;
        return this;
    }

    public EnsureDialog setCancelText(String text) {
        mLeftBtnStr = text;
        return this;
    }

    public EnsureDialog setEnsureText(String text) {
        mRightBtnStr = text;
        return this;
    }

    public EnsureDialog setOnEnsureContentLongListener(OnEnsureContentLongListener listener) {
        this.onEnsureContentLongListener = listener;
        return this;
    }

    public EnsureDialog setTitle(String titleStr) {
        this.titleStr = titleStr;
        return this;
    }

    public interface OnEnsureDialogListener {
        void onEnsureResultWithDialog(boolean result, EnsureDialog dialog);
    }

    public interface OnEnsureListener {
        void onEnsureResult(boolean result);
    }

    public interface OnEnsureContentLongListener {
        void onContentLongClick();
    }
}
