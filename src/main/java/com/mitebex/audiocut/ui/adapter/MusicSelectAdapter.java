/*
 * Renders rows for choosing an audio file, showing title, duration, extension and file size for
 * each MusicInfo. It adds no click handling of its own beyond the listener passed to the base
 * adapter through the constructor.
 */
package com.mitebex.audiocut.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitebex.audiocut.R;
import com.mitebex.audiocut.utils.TimeUtils;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;
import com.dzm.liblibrary.utils.file.FileUtils;
import com.dzm.liblibrary.utils.media.MusicInfo;

import java.io.File;

public class MusicSelectAdapter extends RvBaseAdapter<MusicInfo> {

    public MusicSelectAdapter(Context context, OnItemClickListener<MusicInfo> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<MusicInfo> onCreateHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<MusicInfo>(inflate(R.layout.item_music_select, parent)) {
            TextView tv_title, tvTime, tvType, tvSize;

            @Override
            public void initView() {
                tv_title = (TextView) findView(R.id.tv_title);
                tvTime = (TextView) findView(R.id.tvTime);
                tvType = (TextView) findView(R.id.tvType);
                tvSize = (TextView) findView(R.id.tvSize);
            }

            @Override
            public void bindData(MusicInfo item, RvBaseAdapter adapter, int position) {
                tv_title.setText(item.getTitle());
                // Microseconds become milliseconds, e.g. 59999000 us is 59999 ms and shows as 00:59.
                tvTime.setText(TextUtils.concat("时长:", TimeUtils.formatDuration(item.getDuration() / 1000L)));
                tvType.setText(TextUtils.concat("类型:", FileUtils.getExtension(item.getFilePath())));
                // Size is read from disk on every bind by building a File from the path. It
                // reflects the file as it is at that moment rather than a stored value, and
                // scrolling repeats the lookup.
                tvSize.setText(TextUtils.concat("尺寸:", FileUtils.formatSize(FileUtils.getFileSize(new File(item.getFilePath())))));
            }
        };
    }
}
