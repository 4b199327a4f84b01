/*
 * Result screen for one saved work. It reloads the EditBean by id from the database and plays its
 * file with AudioPlayer, tracked by a seek bar from 0 to 1000. It can convert the file to MP3 with
 * FFmpeg; on success the old file is deleted, the database row is updated and an RxBus event is
 * posted. Back, the left button and the right button all start MainActivity. The play button state
 * follows the player's callbacks, not the clicks.
 */
package com.mitebex.audiocut.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitebex.audiocut.R;
import com.mitebex.audiocut.helper.ActivityInitHelper2;
import com.mitebex.audiocut.helper.RxBusHelper;
import com.mitebex.audiocut.helper.db.DbHelper;
import com.mitebex.audiocut.helper.db.EditBean;
import com.mitebex.audiocut.utils.FileNameUtils;
import com.mitebex.audiocut.utils.TimeUtils;
import com.mitebex.audiocut.utils.ffmpeg.FFmpegManager;
import com.dzm.liblibrary.anotate.BindActivityInit;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.click.LibOnSeekBarChangeListener;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.utils.ResourceUtils;
import com.dzm.liblibrary.utils.ToastUtils;
import com.dzm.liblibrary.utils.file.FileUtils;
import com.dzm.liblibrary.utils.media.AudioPlayer;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

import java.io.File;

@BindLayout(R.layout.activity_music_edit_over)
@BindActivityInit(ActivityInitHelper2.class)
public class MusicEditorOverActivity extends BaseActivity implements AudioPlayer.OnPlayCallback {


    /**
     * Set only in initView from the database; null means no valid work.
     */
    private EditBean editBean;
    private View iv_play;
    private SeekBar sb_music_time;
    private TextView tv_cur_time;
    private TextView tv_end_time;
    private View batch_action_right;

    /**
     * Created in initData only when editBean exists; the click and callback handlers use it.
     */
    private AudioPlayer audioPlayer;

    @Override
    protected void initClick() {
        // Without a work, initView only left for MainActivity and bound no views.
        if (editBean==null) return;
        setOnClickListener(R.id.batch_action_back);
        setOnClickListener(batch_action_right);
        setOnClickListener(iv_play);
        setOnClickListener(R.id.tvMp3);

        sb_music_time.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser){
                    // Progress is per mille of the duration. For example, 250 of a 120000 duration
                    // seeks to 30000. formatDuration gets that same value in ms.
                    long position= (long) ((progress*1.0f/1000f)*audioPlayer.getDuration());
                    audioPlayer.seekTo(position);
                    tv_cur_time.setText(TimeUtils.formatDuration(position));
                }
            }
        });
    }

    @Override
    protected void initData() {
        if (editBean==null) return;
        audioPlayer=new AudioPlayer(this);
        //设置播放回调
        audioPlayer.setOnPlayCallback(this);
        //不开启循环播放
        audioPlayer.setLooping(false);

        audioPlayer.prepare(editBean.path,false);

    }

    @Override
    protected void initView() {


        // Without a bean in the intent, or when its row no longer exists, it jumps to MainActivity
        // and skips view setup, and initClick and initData skip theirs.
        EditBean tmpBean= (EditBean) getIntent().getSerializableExtra("data");
        if (tmpBean==null){
            rightClick();
            return;
        }

        // Reloaded by id so path and type come from the current row rather than the serialized
        // copy in the intent.
        editBean=DbHelper.getMusicHelper().getById(tmpBean.id);
        if (editBean==null){
            rightClick();
            return;
        }

        View batch_rl_action=findViewById(R.id.batch_rl_action);
        LinearLayout.LayoutParams paramsAction= (LinearLayout.LayoutParams) batch_rl_action.getLayoutParams();
        // Top margin equals the status bar height, so the action row sits below the status bar.
        paramsAction.topMargin= ResourceUtils.getStatusBarHeight();
        batch_rl_action.setLayoutParams(paramsAction);

        // Extra "neadHome", default true, decides whether the right (home) button is shown.
        boolean isNadHome=getIntent().getBooleanExtra("neadHome",true);

        iv_play = findViewById(R.id.iv_play);
        sb_music_time = findViewById(R.id.sb_music_time);
        tv_cur_time = findViewById(R.id.tv_cur_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        batch_action_right=findViewById(R.id.batch_action_right);
        batch_action_right.setVisibility(isNadHome?View.VISIBLE:View.GONE);

        // 1000 steps match the per-mille conversions in the seek listener and positionCallback.
        sb_music_time.setMax(1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.batch_action_back:
                leftClick();
                break;
            case R.id.batch_action_right:
                rightClick();
                break;
            case R.id.iv_play:
                // iv_play's selected state is set by onMusicPlay and onMusicStop, so it tells
                // whether to pause or start.
                if (iv_play.isSelected()){
                    //暂停
                    audioPlayer.pause();
                }else{
                    //播放
                    audioPlayer.start();
                }
                break;
            case R.id.tvMp3:
                toMp3();
                break;
        }
    }


    @Override
    public void onMusicPlay() {
        iv_play.setSelected(true);

    }

    @Override
    public void onMusicStop() {
        iv_play.setSelected(false);

    }

    @Override
    public void positionCallback(int position, int duration) {

        tv_end_time.setText(TimeUtils.formatPosition(duration));
        tv_cur_time.setText(TimeUtils.formatPosition(position));

        // 更新滚动条
        sb_music_time.setProgress((int) ((position * 1.0f / duration) * 1000f));

    }

    @Override
    protected void leftClick() {
        // Left and back both lead to the same home navigation.
        rightClick();
    }

    @Override
    public void onBackPressed() {
        rightClick();
    }

    @Override
    protected void rightClick() {
        UiHelper.with(this).startActivity(MainActivity.class);
    }



    /**
     * Repoints the row at the MP3 and marks it TYPE_MUSIC_MP3_DAT, saves it, posts event 5 on
     * RxBus, then goes home.
     */
    private void saveData(String path){
        //修改数据库
        editBean.path=path;
        editBean.type= EditBean.TYPE_MUSIC_MP3_DAT;
        DbHelper.getMusicHelper().update(editBean);
        RxBusHelper.post(5);

        ToastUtils.show("保存成功，请在作品也查看");

        rightClick();
    }

    /**
     * 转码为MP3
     */
    private void toMp3(){

        // The name drops every ".m4a" in it, e.g. "song.m4a" becomes "song", before FileNameUtils
        // builds the output path.
        final String mp3Path=FileNameUtils.getFilePath(new File(editBean.path).getName().replace(".m4a",""),true);
       // convert returns false when it does not run; only that case toasts here, while the
       // callbacks handle outcomes once it runs.
       if (!FFmpegManager.getInstance().convert(editBean.path,mp3Path,new ExecuteBinaryResponseHandler(){
           @Override
           public void onStart() {
               ToastUtils.show("转码中...");
               getLoading().show(null);
           }

           @Override
           public void onSuccess(String message) {
               File mp3File=new File(mp3Path);
               // Success is accepted only if the output file exists.
               if (!mp3File.exists()){
                   ToastUtils.show("MP3转码失败！");
                   return;
               }
               // The source is deleted only after the MP3 is confirmed, and before the row is
               // repointed.
               FileUtils.delete(new File(editBean.path));
               saveData(mp3File.getAbsolutePath());
           }

           @Override
           public void onFailure(String message) {

               ToastUtils.show("MP3转码失败！");
           }

           @Override
           public void onFinish() {
               getLoading().dismiss(null);
           }
       })){
           ToastUtils.show("MP3转码失败！");
       }
    }
}
