// Stand-in for the maker's base library (com.dzm.liblibrary), written from this app's calls; not the real library.
package com.dzm.liblibrary.ui.act;

import android.app.Activity;

/**
 * Window set-up named by @BindActivityInit (public no-arg constructor); BaseActivity runs it in
 * onCreate before the content view is set.
 */
public interface ActivityInit {
    void init(Activity activity);
}
