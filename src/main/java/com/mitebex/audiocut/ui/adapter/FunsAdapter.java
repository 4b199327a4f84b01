/*
 * Renders feature entries from FunsModel items. Each row takes its icon and title from the model,
 * while the description text and the icon's background come from FunsHelper, looked up by the
 * model's typeIndex.
 */
package com.mitebex.audiocut.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitebex.audiocut.R;
import com.mitebex.audiocut.helper.FunsHelper;
import com.mitebex.audiocut.ui.model.FunsModel;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;

public class FunsAdapter extends RvBaseAdapter<FunsModel> {
    public FunsAdapter(Context context, OnItemClickListener<FunsModel> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<FunsModel> onCreateHolder(ViewGroup parent, int viewType) {
        // Views are looked up once in initView and reused on every bindData, so only the four
        // setters run per bind.
        return new RvBaseHolder<FunsModel>(inflate(R.layout.item_funs1,parent)) {
            ImageView ivIcon;
            TextView tvTitle,pic_desc;
            FrameLayout flIcon;

            @Override
            public void initView() {
                ivIcon = (ImageView) findView(R.id.ivIcon);
                tvTitle = (TextView) findView(R.id.tvTitle);
                pic_desc = (TextView) findView(R.id.pic_desc);
                flIcon = (FrameLayout) findView(R.id.flIcon);
            }

            @Override
            public void bindData(FunsModel item, RvBaseAdapter adapter, int position) {
                ivIcon.setImageResource(item.iconRes);
                tvTitle.setText(item.title);
                // Both values derive from typeIndex alone, so two items with the same typeIndex
                // share the same description and background.
                pic_desc.setText(FunsHelper.getDesc(item.typeIndex));
                flIcon.setBackgroundResource(FunsHelper.getIconBackground(item.typeIndex));
            }
        };
    }

}
