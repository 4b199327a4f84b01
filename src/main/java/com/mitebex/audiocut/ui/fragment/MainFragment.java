/*
 * Shows the feature entries as a vertical list. The entries come from FunsHelper.getFunsList, and
 * a tap opens the screen for that entry, sending its typeIndex as the "type" int extra.
 */
package com.mitebex.audiocut.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mitebex.audiocut.R;
import com.mitebex.audiocut.helper.FunsHelper;
import com.mitebex.audiocut.ui.activity.FunsActivity;
import com.mitebex.audiocut.ui.activity.MusicVideoSelectActivity;
import com.mitebex.audiocut.ui.adapter.FunsAdapter;
import com.mitebex.audiocut.ui.model.FunsModel;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.fmt.BaseFragment;

/**
 * 首页: the feature entries, opened the same way as MainActivity's function panel.
 */
@BindLayout(R.layout.fragment_main)
public class MainFragment extends BaseFragment {

    @Override
    protected void initView() {
        RecyclerView rvMainFuns = findViewById(R.id.rvMainFuns);
        rvMainFuns.setLayoutManager(new LinearLayoutManager(mContext));
        // The click listener is passed in when the adapter is built, so taps are handled once the
        // data is set below.
        FunsAdapter funsAdapter = new FunsAdapter(mContext, new OnItemClickListener<FunsModel>() {
            @Override
            public void itemClick(FunsModel data, int position, View itemView, RvBaseAdapter adapter) {
                // Type 6 goes through video selection first, which forwards the same extras to
                // FunsActivity.
                if (data.typeIndex != 6) {
                    // Types 1 and 2, and any other type that is not 6, open FunsActivity directly.
                    UiHelper.with(mContext).putExtra("type", data.typeIndex).startActivity(FunsActivity.class);
                } else {
                    UiHelper.with(mContext).putExtra("type", data.typeIndex).startActivity(MusicVideoSelectActivity.class);
                }
            }
        });
        rvMainFuns.setAdapter(funsAdapter);
        // The list is fixed; it is built once each time initView runs, after the adapter is
        // attached.
        funsAdapter.setData(FunsHelper.getFunsList());
    }
}
