// Stand-in for the maker's base library (com.dzm.liblibrary), written from this app's calls; not the real library.
package com.dzm.liblibrary.ui.permission;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.dzm.liblibrary.utils.LibUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionsChecker {

    /** The given permissions the app does not hold yet. */
    public static List<String> getDeniedPermissions(String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(LibUtils.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
