/*
 * Bottom action sheet for one saved music entry: set it as ringtone, open it for cutting, share
 * the file or delete it. setEditBean must be called before a tap, since every action reads the
 * entry's path, and each action first dismisses this sheet. Ringtone and delete go through an
 * EnsureDialog and act only when the user confirms.
 */
package com.mitebex.audiocut.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.mitebex.audiocut.R;
import com.mitebex.audiocut.helper.MusicRingtoneHelper;
import com.mitebex.audiocut.helper.RxBusHelper;
import com.mitebex.audiocut.helper.db.DbHelper;
import com.mitebex.audiocut.helper.db.EditBean;
import com.mitebex.audiocut.ui.activity.FunsActivity;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.dialog.BaseDialog;
import com.dzm.liblibrary.utils.file.FileUtils;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.lib.pay.WxShare;

import java.io.File;

@BindLayout(R.layout.dialog_music_more)
public class MusicMoreDialog extends BaseDialog {

    /**
     * The entry every action works on; set by setEditBean and read at click time, not at init.
     */
    private EditBean editBean;

    public MusicMoreDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setOnClickListener(R.id.llLs);
        setOnClickListener(R.id.llCut);
        setOnClickListener(R.id.llShare);
        setOnClickListener(R.id.llDelete);
        setBottom();
        setBottomIn();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llLs:
                dismiss();
                new EnsureDialog(getContext())
                        .setContent("是否将当前音乐设置为铃声？")
                        .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                            @Override
                            public void onEnsureResult(boolean result) {
                                if (result) {
                                    MusicRingtoneHelper.setRingtone(getContext(), editBean.path, 0);
                                }
                            }
                        }).show();
                break;
            case R.id.llCut:
                dismiss();
                MusicInfo info = new MusicInfo();
                info.setFilePath(editBean.path);
                info.setDuration(editBean.duration);
                // The trim range covers the whole track, from 0 to the full duration, so the
                // editor opens with nothing cut; for example a duration of 90000 gives trim in 0
                // and trim out 90000.
                info.setTrimIn(0);
                info.setTrimOut(info.getDuration());
                info.setOldTrimOut(info.getDuration());
                info.setCutTrimout(info.getDuration());
                info.setTitle(editBean.title);
                // Casts mContext to Activity, so this action needs the dialog to be built with an
                // Activity context; infoCode carries the hash of the same MusicInfo sent as
                // dataInfo.
                UiHelper.with((Activity) mContext)
                        .putExtra("dataInfo", info)
                        .putExtra("type", 1)
                        .putExtra("isToMainMore", Boolean.TRUE)
                        .putExtra("infoCode", info.hashCode())
                        .startActivity(FunsActivity.class);
                break;
            case R.id.llShare:
                dismiss();
                // Shares the file at the entry's path through WxShare, passing the music file icon
                // resource along.
                WxShare.shareFile(getContext(), new File(editBean.path), R.mipmap.ic_file_music);
                break;
            case R.id.llDelete:
                dismiss();
                new EnsureDialog(mContext).setContent("是否删除此音乐？").setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void onEnsureResult(boolean result) {
                        if (result) {
                            // Deletes the file first, then the database row, and only after both
                            // posts 7 through RxBusHelper.
                            FileUtils.delete(new File(editBean.path));
                            DbHelper.getMusicHelper().delete(editBean);
                            RxBusHelper.post(7);
                        }
                    }
                }).show();
                break;
        }
    }

    public void setEditBean(EditBean editBean) {
        this.editBean = editBean;
    }
}
