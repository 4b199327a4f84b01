// Stand-in for the maker's base library (com.dzm.liblibrary), written from this app's calls; not the real library.
package com.dzm.liblibrary.ui.loading;

/**
 * A loading dialog of one activity. cfg null = spinner; DialogHelper.getProgressConfig() = percent
 * progress. Main thread only.
 */
public interface LoadingDialogView {

    void show(Object cfg);

    void dismiss(Object cfg);

    void setProgress(Object cfg, int percent);

    void setOnDialogCallback(OnDialogCallback callback);

    interface OnDialogCallback {
        void onCallback(int type, Object obj);
    }
}
