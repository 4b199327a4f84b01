// Stand-in for the maker's base library (com.dzm.liblibrary), written from this app's calls; not the real library.
package com.dzm.liblibrary.ui.permission;

import android.app.Activity;
import android.content.Intent;

/**
 * Asks runtime permissions for one activity (the app registers its implementation with
 * BaseActivity.setPermissonViewClass). attach comes first.
 */
public interface PermissonView {

    void attach(Activity activity);

    boolean hasPermissions(String... permissions);

    void requestPermissions(String[] permissions, PermissionCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
