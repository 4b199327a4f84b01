/*
 * Lists local audio loaded by AudioUtils.loadLocalAudio. A tap finishes the screen and returns the
 * MusicInfo as the "data" extra, which FunsActivity reads for request code 100.
 */
package com.mitebex.audiocut.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mitebex.audiocut.R;
import com.mitebex.audiocut.ui.adapter.MusicSelectAdapter;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.anotate.BindAction;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.anotate.BindPermissionManifest;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.utils.media.AudioUtils;
import com.dzm.liblibrary.utils.media.LocalAudioCallback;
import com.dzm.liblibrary.utils.media.MusicInfo;

import java.util.List;

/**
 * 音乐选择界面
 *
 */
@BindLayout(R.layout.activity_music_select)
@BindPermissionManifest({"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"})
@BindAction(actionNead = true,
        actionBackground = R.color.color_white
        )
public class MusicSelectActivity extends BaseActivity {

    // Created in initView and filled by the load callback started in initData.
    private MusicSelectAdapter musicSelectAdapter;

    @Override
    protected void initView() {
        setActionTitle("音乐选择");
        RecyclerView rvMusic=findViewById(R.id.rvMusic);
        rvMusic.setLayoutManager(new LinearLayoutManager(this));

        musicSelectAdapter=new MusicSelectAdapter(this, new OnItemClickListener<MusicInfo>() {
            @Override
            public void itemClick(MusicInfo data, int position, View itemView, RvBaseAdapter adapter) {
                // Returns the tapped song as the "data" result extra and closes the picker.
                UiHelper.with(MusicSelectActivity.this).finish().putExtra("data",data).setResult();
            }
        });
        rvMusic.setAdapter(musicSelectAdapter);
    }

    @Override
    protected void initData() {
        //获取音乐列表
        AudioUtils.loadLocalAudio(this, new LocalAudioCallback() {
            @Override
            public void onLoaded(List<MusicInfo> data) {
                // The loaded list becomes the adapter's full data set.
                musicSelectAdapter.setData(data);
            }
        });
    }
}
