/*
 * Renders a grid of media thumbnails, drawing each from the frame at time zero of the file at its
 * path. A duration label is overlaid only on items whose type is 2. When the adapter is attached,
 * it also derives an item width from the screen width and the grid's span count.
 */
package com.mitebex.audiocut.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitebex.audiocut.R;
import com.mitebex.audiocut.utils.TimeUtils;
import com.dzm.imageloader.ImageLoader;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;
import com.dzm.liblibrary.utils.media.MediaData;

public class MusicVideoSelectAdapter extends RvBaseAdapter<MediaData> {
    private int itemWidth;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (itemWidth == 0) { //只计算一次
            // Casts unconditionally, so the RecyclerView must use a GridLayoutManager or this
            // throws.
            int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
            // The division is integer math done before the halving. With a 1080 px width, a 12 px
            // gap and 3 spans: (1080 - 12*2)/3 = 352, and times 0.5 gives 176.
            itemWidth = (int) ((recyclerView.getResources().getDisplayMetrics().widthPixels - recyclerView.getResources().getDimensionPixelSize(R.dimen.base4dp) * (spanCount - 1)) / spanCount * 0.5f);
        }
    }

    public MusicVideoSelectAdapter(Context context, OnItemClickListener<MediaData> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<MediaData> onCreateHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<MediaData>(inflate(R.layout.item_music_video_select, parent)) {
            ImageView ivImage;
            TextView ivTime;

            @Override
            public void initView() {
                ivImage = (ImageView) findView(R.id.ivImage);
                ivTime = (TextView) findView(R.id.ivTime);
            }

            @Override
            public void bindData(MediaData item, RvBaseAdapter adapter, int position) {
                ImageLoader.with(ivImage).frame(0L).load(item.getPath());
                if (item.getType() == 2) {
                    // Duration is multiplied by 1000 before formatTime, so a stored 5 is passed as
                    // 5000.
                    ivTime.setText(TimeUtils.formatTime(item.getDuration() * 1000L));
                    ivTime.setVisibility(View.VISIBLE);
                } else {
                    ivTime.setVisibility(View.GONE);
                }
            }
        };
    }
}
