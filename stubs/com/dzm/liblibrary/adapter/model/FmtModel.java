// Stand-in for the maker's base library (com.dzm.liblibrary), written from this app's calls; not the real library.
package com.dzm.liblibrary.adapter.model;

import android.support.v4.app.Fragment;

/** One page of a FmtBaseAdapter: its fragment and title. */
public class FmtModel {

    public final Fragment fragment;
    public final String title;

    public FmtModel(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }
}
