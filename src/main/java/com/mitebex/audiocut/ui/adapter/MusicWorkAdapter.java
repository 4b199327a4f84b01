/*
 * Lists saved edit results (EditBean rows) with title, duration, type and size, and wires two
 * actions. Tapping a row plays its file in a PlayDialog. Tapping the more area opens
 * MusicMoreDialog, except for types 5 and 6, which export the file to a new media file behind a
 * VIP check. A successful export switches the item to its exported type, saves it through DbHelper
 * and posts two events through RxBusHelper.
 */
package com.mitebex.audiocut.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitebex.audiocut.R;
import com.mitebex.audiocut.helper.RxBusHelper;
import com.mitebex.audiocut.helper.db.DbHelper;
import com.mitebex.audiocut.helper.db.EditBean;
import com.mitebex.audiocut.ui.dialog.MusicMoreDialog;
import com.mitebex.audiocut.ui.dialog.PlayDialog;
import com.mitebex.audiocut.utils.TimeUtils;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.utils.file.FileStreamCallback;
import com.dzm.liblibrary.utils.file.FileUtils;
import com.login.UserManager;
import com.login.VipManager;
import com.login.dialog.ShiYongCallback;

import java.io.File;

public class MusicWorkAdapter extends RvBaseAdapter<EditBean> {

    @Override
    protected void onItemClick(EditBean musicBean, RvBaseHolder<EditBean> holder, View view, RvBaseAdapter<EditBean> adp) {
        // Base handling runs first, then a PlayDialog is opened for the item's path on every row
        // tap.
        super.onItemClick(musicBean, holder, view, adp);
        PlayDialog playDialog = new PlayDialog(context);
        playDialog.setPath(musicBean.path);
        playDialog.show();
    }

    public MusicWorkAdapter(Context context, OnItemClickListener<EditBean> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<EditBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<EditBean>(inflate(R.layout.item_music_work, parent)) {
            TextView tv_title, tvTime, tvType, tvSize;
            ImageView ivMore;
            TextView tvDaoChu;

            @Override
            public void initView() {
                tv_title = (TextView) findView(R.id.tv_title);
                tvTime = (TextView) findView(R.id.tvTime);
                tvType = (TextView) findView(R.id.tvType);
                tvSize = (TextView) findView(R.id.tvSize);
                ivMore = (ImageView) findView(R.id.ivMore);
                tvDaoChu = (TextView) findView(R.id.tvDaoChu); //显示导出
                addOnClick(R.id.flMore);
            }

            @Override
            public void bindData(EditBean item, RvBaseAdapter adp, int position) {
                tv_title.setText(item.title);
                if (item.type == EditBean.TYPE_MUSIC_MP3_DAT || item.type == EditBean.TYPE_MUSIC_DAT) {
                    tvDaoChu.setVisibility(View.VISIBLE);
                } else {
                    tvDaoChu.setVisibility(View.GONE);
                }
                tvTime.setText(TextUtils.concat("时长:", TimeUtils.formatDuration(item.duration / 1000L)));
                // Type 0 shows the real file extension. Among other types, only the two mp3
                // constants show mp3, and every other value, including unknown ones, falls to m4a.
                if (item.type == 0) {
                    tvType.setText(TextUtils.concat("类型:", FileUtils.getExtension(item.path)));
                } else {
                    switch (item.type) {
                        case EditBean.TYPE_MUSIC_MP3_DAT:
                            tvType.setText(TextUtils.concat("类型:", "mp3"));
                            break;
                        case EditBean.TYPE_MUSIC_MP3:
                            tvType.setText(TextUtils.concat("类型:", "mp3"));
                            break;
                        default:
                            tvType.setText(TextUtils.concat("类型:", "m4a"));
                            break;
                    }
                }
                // Size is read from the file on disk at each bind.
                tvSize.setText(TextUtils.concat("尺寸:", FileUtils.formatSize(FileUtils.getFileSize(new File(item.path)))));
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.flMore) {
                    // Types 6 and 5 are the only ones exported here. After a successful export
                    // they become 4 and 3, so the same row then opens MusicMoreDialog instead.
                    if (data.type == 6 || data.type == 5) {
                        ShiYongCallback shiYongCallback = new ShiYongCallback() {
                            @Override
                            public void onTrial() {
                                exportAudio();
                            }
                        };
                        // When checkVip returns false, the trial callback runs directly and
                        // exports at once. When it returns true, export happens only if checkVip
                        // itself calls onTrial on the callback it was given.
                        if (!VipManager.getInstance().checkVip(context, shiYongCallback)) {
                            shiYongCallback.onTrial();
                        }
                    } else {
                        MusicMoreDialog dialog = new MusicMoreDialog(context);
                        dialog.setEditBean(data);
                        dialog.show();
                    }
                }
            }

            //导出音频
            private void exportAudio() {
                // A loading dialog is shown only when the context is a BaseActivity, and onFinish
                // hides it under the same check.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).getLoading().show(null);
                }
                File srcFile = new File(data.path);
                FileStreamCallback foutCallback = new FileStreamCallback() {
                    @Override
                    public void onSuccess(File file) {
                        // The type is rewritten before the database update, so the stored row
                        // records the exported state. One trial use is consumed on every
                        // successful export, whichever path led here.
                        if (data.type == 6) {
                            data.type = 4;
                        } else if (data.type == 5) {
                            data.type = 3;
                        }
                        DbHelper.getMusicHelper().update(data);
                        UserManager.getInstance().useTrial();
                        RxBusHelper.post(9);
                        RxBusHelper.post(8);
                    }

                    @Override
                    public void start() {
                    }

                    @Override
                    public void onProgress(long total, long current) {
                    }

                    @Override
                    public void onFinish() {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).getLoading().dismiss(null);
                        }
                    }
                };
                // The destination name comes from the source file name, not from the item's title
                // field.
                String title = srcFile.getName();
                if (data.type == 6) {
                    // Type 6 keeps the name and adds .mp3 unless it is already there: song.dat
                    // becomes song.dat.mp3, and song.mp3 stays as it is.
                    FileUtils.copyFile(srcFile, FileUtils.createMediaFile(4, !title.endsWith(".mp3") ? title + ".mp3" : title, "audio/*"), foutCallback);
                } else if (data.type == 5) {
                    // Type 5 strips only a trailing .dat before adding .m4a: song.dat becomes
                    // song.m4a, song.wav becomes song.wav.m4a, and song.m4a is kept.
                    if (!title.endsWith(".m4a")) {
                        if (title.endsWith(".dat")) {
                            title = title.substring(0, title.lastIndexOf("."));
                        }
                        title = title + ".m4a";
                    }
                    FileUtils.copyFile(srcFile, FileUtils.createMediaFile(4, title, "audio/*"), foutCallback);
                }
            }
        };
    }

}
