// Stand-in for the maker's base library (com.dzm.liblibrary), written from this app's calls; not the real library.
package com.dzm.liblibrary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dzm.liblibrary.adapter.model.FmtModel;

import java.util.List;

/** Pages of fixed fragments, with their titles. */
public class FmtBaseAdapter extends FragmentPagerAdapter {

    private final List<FmtModel> fmts;

    public FmtBaseAdapter(FragmentManager fm, List<FmtModel> fmts) {
        super(fm);
        this.fmts = fmts;
    }

    @Override
    public Fragment getItem(int position) {
        return fmts.get(position).fragment;
    }

    @Override
    public int getCount() {
        return fmts.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fmts.get(position).title;
    }
}
