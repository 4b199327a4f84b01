// Stand-in for the maker's base library com.dzm.liblibrary (not the real library): only what the app calls.
package com.dzm.liblibrary.utils.file;

import java.io.File;

/** FileUtils.copyFile's callbacks, all on the main thread: start, onProgress*, onSuccess (success only), onFinish (always). */
public interface FileStreamCallback {
    void start();

    void onProgress(long total, long current);

    void onSuccess(File file);

    void onFinish();
}
