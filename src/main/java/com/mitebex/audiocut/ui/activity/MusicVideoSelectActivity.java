/*
 * Shows local media in a 4-column grid, loaded only after runtime permissions are granted. A tap
 * opens FunsActivity with the item as "recognition" plus all of this screen's own extras, such as
 * "type" 6 from MainActivity. An OK result for request code 100 is passed on as this screen's
 * result with all its extras, and the screen finishes.
 */
package com.mitebex.audiocut.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mitebex.audiocut.R;
import com.mitebex.audiocut.ui.adapter.MusicVideoSelectAdapter;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.anotate.BindAction;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.anotate.BindPermissionManifest;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.ui.permission.PermissionCallback;
import com.dzm.liblibrary.ui.permission.PermissionUtils;
import com.dzm.liblibrary.utils.media.LocalMediaCallback;
import com.dzm.liblibrary.utils.media.MediaData;
import com.dzm.liblibrary.utils.media.MediaUtils;

import java.util.List;

@BindLayout(R.layout.activity_music_video_select)
@BindAction(actionNead = true,
        actionTitle = R.string.app_video_local_all,
        actionTitleColor = R.color.color_white,
        actionBackground = R.color.color_main,
        actionBackImage = R.mipmap.ic_clip_a_back)
@BindPermissionManifest({"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"})
public class MusicVideoSelectActivity extends BaseActivity implements OnItemClickListener<MediaData> {


    private MusicVideoSelectAdapter videoSelectAdapter;

    // 1601 is kept when the intent has no extras or no "type" key.
    private int type=1601;

    @Override
    protected void initData() {
        if (getIntent().getExtras()!=null){
            type=getIntent().getExtras().getInt("type",1601);
        }

        // Media load only when permission is granted; on denial the grid stays empty.
        getPermision().request(PermissionUtils.getPermissions(), new PermissionCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess){
                    initMedia();
                }
            }
        });

    }

    /**
     * 初始化本地多媒体文件
     */
    private void initMedia(){
        //初始化本地视频文件
        getLoading().show(null);
        MediaUtils.loadLocalMedia(this, 2, new LocalMediaCallback() {
            @Override
            public void onLoaded(List<MediaData> data) {
                // The loading dialog shown before the load is dismissed when the data arrives.
                getLoading().dismiss(null);
                videoSelectAdapter.setData(data);
            }
        });
    }
    @Override
    protected void initView() {
        RecyclerView rvAllVideo=findViewById(R.id.rvAllVideo);
        rvAllVideo.setLayoutManager(new GridLayoutManager(this,4));
        videoSelectAdapter=new MusicVideoSelectAdapter(this,this);
        rvAllVideo.setAdapter(videoSelectAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK==resultCode&&100==requestCode){
            // Forwards every extra of the returned intent unchanged as this activity's result.
            UiHelper.with(this).putExtras(data.getExtras()).finish().setResult();
        }
    }

    @Override
    public void itemClick(MediaData data, int position, View itemView, RvBaseAdapter adapter) {
        UiHelper.with(this).putExtra("recognition",data).putExtras(getIntent().getExtras()).startActivity(FunsActivity.class);
    }
}
