package com.mitebex.audiocut.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitebex.audiocut.R;
import com.dzm.liblibrary.ui.loading.LoadingDialogView;

/**
 * The save dialog of FunsActivity (@BindLoading): a spinner for show(null), a percent bar for any
 * other config (DialogHelper.getProgressConfig()). Cancel or Back dismisses it and then reports to
 * the OnDialogCallback.
 */
public class DialogSaveProcessHelper implements LoadingDialogView {

    /**
     * The only type sent to the callback: the user cancelled.
     */
    private static final int CALLBACK_CANCEL = 1;

    private Activity activity;
    private Dialog dialog;
    private ProgressBar pbSaveSpinner;
    private ProgressBar pbSaveProgress;
    private TextView tvSaveMsg;
    private OnDialogCallback onDialogCallback;

    public DialogSaveProcessHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Built on the first show, once the activity has a window.
     */
    private void createDialog() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_save_process);
        dialog.setCanceledOnTouchOutside(false);
        pbSaveSpinner = dialog.findViewById(R.id.pbSaveSpinner);
        pbSaveProgress = dialog.findViewById(R.id.pbSaveProgress);
        tvSaveMsg = dialog.findViewById(R.id.tvSaveMsg);
        dialog.findViewById(R.id.tvSaveCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // cancel() dismisses first, then this runs; a dismiss(cfg) from code does not get here.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (onDialogCallback != null) {
                    onDialogCallback.onCallback(CALLBACK_CANCEL, null);
                }
            }
        });
    }

    @Override
    public void show(Object cfg) {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            createDialog();
        }
        boolean isProgress = cfg != null;
        pbSaveSpinner.setVisibility(isProgress ? View.GONE : View.VISIBLE);
        pbSaveProgress.setVisibility(isProgress ? View.VISIBLE : View.GONE);
        pbSaveProgress.setProgress(0);
        tvSaveMsg.setText(isProgress ? "正在保存 0%" : "请稍候...");
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dismiss(Object cfg) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void setProgress(Object cfg, int percent) {
        if (dialog == null) {
            return;
        }
        pbSaveProgress.setProgress(percent);
        tvSaveMsg.setText("正在保存 " + percent + "%");
    }

    @Override
    public void setOnDialogCallback(OnDialogCallback callback) {
        this.onDialogCallback = callback;
    }
}
