// Stand-in for the maker's base library (com.dzm.liblibrary), written from this app's calls; not the real library.
package com.dzm.liblibrary.ui.loading;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * The default loading dialog: a plain spinner, or with getProgressConfig() a percent bar whose
 * Cancel button dismisses it and then calls the OnDialogCallback. Calls after the activity
 * finished are ignored.
 */
public class DialogHelper implements LoadingDialogView {

    private static final Object PROGRESS_CONFIG = new Object();

    private final Activity activity;
    private ProgressDialog dialog;
    private OnDialogCallback callback;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    public static Object getProgressConfig() {
        return PROGRESS_CONFIG;
    }

    @Override
    public void show(Object cfg) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        dismiss(null);
        dialog = new ProgressDialog(activity);
        if (cfg == PROGRESS_CONFIG) {
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMax(100);
            dialog.setCancelable(false);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The button dismisses the dialog right after this call.
                    if (callback != null) {
                        callback.onCallback(which, null);
                    }
                }
            });
        } else {
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    @Override
    public void dismiss(Object cfg) {
        if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }

    @Override
    public void setProgress(Object cfg, int percent) {
        if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
            dialog.setProgress(percent);
        }
    }

    @Override
    public void setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
    }
}
