// Stand-in for the maker's base library (com.dzm.liblibrary), written from this app's calls; not the real library.
package com.dzm.liblibrary.ui.permission;

public interface PermissionCallback {
    void onResult(boolean isSuccess);
}
