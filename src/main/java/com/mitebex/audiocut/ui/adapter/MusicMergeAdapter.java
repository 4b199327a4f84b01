/*
 * Lists the audio tracks queued for merging, one row each with title, duration and file extension,
 * plus delete and cut buttons. Taps on the two buttons are routed through the holder's onClick to
 * the optional OnMergeCallback set with setMergeCallback.
 */
package com.mitebex.audiocut.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitebex.audiocut.R;
import com.mitebex.audiocut.utils.TimeUtils;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;
import com.dzm.liblibrary.utils.file.FileUtils;
import com.dzm.liblibrary.utils.media.MusicInfo;

public class MusicMergeAdapter extends RvBaseAdapter<MusicInfo> {
    /**
     * May be null. In that case deletes still take effect in the list but nobody is told, and cut
     * does nothing.
     */
    private OnMergeCallback mergeCallback;

    public void setMergeCallback(OnMergeCallback mergeCallback) {
        this.mergeCallback = mergeCallback;
    }

    public MusicMergeAdapter(Context context, OnItemClickListener<MusicInfo> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<MusicInfo> onCreateHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<MusicInfo>(inflate(R.layout.item_music_merge, parent)) {
            TextView tv_title, tvTime, tvType;


            @Override
            public void initView() {
                tv_title = (TextView) findView(R.id.tv_title);
                tvTime = (TextView) findView(R.id.tvTime);
                tvType = (TextView) findView(R.id.tvType);
                addOnClick(R.id.ivDelete);
                addOnClick(R.id.ivCut);
            }

            @Override
            public void bindData(MusicInfo item, RvBaseAdapter adapter, int position) {
                tv_title.setText(item.getTitle());
                // Duration is in microseconds and becomes milliseconds before formatting, e.g.
                // 125400000 us becomes 125400 ms, shown as 02:05.
                tvTime.setText(TextUtils.concat("时长:", TimeUtils.formatDuration(item.getDuration()/1000L)));
                // The type shown is the extension of the file path, not a detected format.
                tvType.setText(TextUtils.concat("类型:", FileUtils.getExtension(item.getFilePath())));
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ivDelete:
                        // List removal works by object equality, so only the first element equal
                        // to data is removed. The whole list is then rebound, and the callback
                        // fires after removal, so it sees the shortened list.
                        MusicMergeAdapter.this.getData().remove(data);
                        MusicMergeAdapter.this.notifyDataSetChanged();
                        if (mergeCallback != null) {
                            mergeCallback.onDelete(data);
                        }
                        break;
                    case R.id.ivCut:
                        // Cut only notifies the callback; the list is left unchanged.
                        if (mergeCallback != null) {
                            mergeCallback.onCut(data);
                        }
                        break;
                }

            }
        };
    }

    /**
     * Receives the row's item after a delete, when it has already been removed from the adapter,
     * or when cut is tapped.
     */
    public interface OnMergeCallback {
        void onDelete(MusicInfo musicBean);

        void onCut(MusicInfo musicBean);
    }

}
