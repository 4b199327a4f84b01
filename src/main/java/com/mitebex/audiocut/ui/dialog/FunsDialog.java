/*
 * Bottom-anchored dialog that lists the entries returned by FunsHelper.getFunsList in a vertical
 * RecyclerView through a FunsAdapter, and closes when the flFunsDiss view is tapped.
 */
package com.mitebex.audiocut.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mitebex.audiocut.R;
import com.mitebex.audiocut.helper.FunsHelper;
import com.mitebex.audiocut.ui.adapter.FunsAdapter;
import com.mitebex.audiocut.ui.model.FunsModel;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.ui.dialog.BaseDialog;

@BindLayout(R.layout.dialog_funs)
public class FunsDialog extends BaseDialog {

    public FunsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // onClick acts only on this view id, where it dismisses the dialog.
        setOnClickListener(R.id.flFunsDiss);
        RecyclerView rvFuns = findViewById(R.id.rvFuns);
        // A linear layout manager stacks the items vertically, one per row.
        rvFuns.setLayoutManager(new LinearLayoutManager(mContext));
        FunsAdapter funsAdapter = new FunsAdapter(mContext, new OnItemClickListener<FunsModel>() {
            @Override
            public void itemClick(FunsModel data, int position, View itemView, RvBaseAdapter adapter) {

            }
        });
        rvFuns.setAdapter(funsAdapter);
        funsAdapter.setData(FunsHelper.getFunsList());
        setBottom();
        setBottomIn();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.flFunsDiss){
            dismiss();
        }
    }
}
