// Stand-in for the maker's base library (com.dzm.liblibrary), written from this app's calls; not the real library.
package com.dzm.liblibrary.helper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * Starts a screen or sets this screen's result, with extras:
 * UiHelper.with(activity).putExtra(..).requestCode(..).finish().startActivity(X.class).
 * finish()/finishSelf() close the calling activity after the terminal call.
 */
public class UiHelper {

    private final Activity activity;
    private final Fragment fragment;
    private final Bundle extras = new Bundle();
    private int requestCode = -1;
    private boolean finish;

    private UiHelper(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static UiHelper with(Activity activity) {
        return new UiHelper(activity, null);
    }

    /** Results of a start for result go to this fragment. */
    public static UiHelper with(Fragment fragment) {
        return new UiHelper(null, fragment);
    }

    public UiHelper putExtra(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public UiHelper putExtra(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public UiHelper putExtras(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    /** Starts for result with this code. */
    public UiHelper requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public UiHelper setRequestCode(int requestCode) {
        return requestCode(requestCode);
    }

    public UiHelper finishSelf() {
        finish = true;
        return this;
    }

    public UiHelper finish() {
        return finishSelf();
    }

    private Activity host() {
        return activity != null ? activity : fragment.getActivity();
    }

    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(host(), cls);
        intent.putExtras(extras);
        if (fragment != null) {
            if (requestCode >= 0) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivity(intent);
            }
        } else if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        if (finish) {
            host().finish();
        }
    }

    /** RESULT_OK with the extras. */
    public void setResult() {
        host().setResult(Activity.RESULT_OK, new Intent().putExtras(extras));
        if (finish) {
            host().finish();
        }
    }
}
