// Stand-in for the sign-in library's com.login.dialog.ShiYongCallback (trial callback; not the real library).
package com.login.dialog;

public interface ShiYongCallback {
    void onTrial();
}
