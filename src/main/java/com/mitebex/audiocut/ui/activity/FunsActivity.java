/*
 * Hosts one function fragment, chosen by the "type" extra, under a title bar with a song name
 * label and a save button. Picking music opens MusicSelectActivity with request code 100. Its
 * result is handed to the fragment, enables saving and adjusts the labels per type. Save and back
 * are delegated to the fragment through toSave and canOnBackPressed. A bundle given to
 * onDataTransmit either ends this screen with a result (type 1) or updates the save state (type
 * 2). initClick binds listeners to the view fields that initView looks up.
 */
package com.mitebex.audiocut.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.mitebex.audiocut.R;
import com.mitebex.audiocut.helper.DialogSaveProcessHelper;
import com.mitebex.audiocut.helper.FunsHelper;
import com.mitebex.audiocut.ui.fragment.funs.BaseFunsFragment;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.anotate.BindLoading;
import com.dzm.liblibrary.anotate.BindPermissionManifest;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.nv.sdk.NvSdk;

@BindLayout(R.layout.activity_funs)
@BindLoading(DialogSaveProcessHelper.class)
@BindPermissionManifest({"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"})
public class FunsActivity extends BaseActivity {

    private View flFuns;
    private TextView batch_action_title;
    private TextView tvName;
    private TextView tvSave;
    private View llDr;
    private View rlSelectMusic;

    // Function type read from the intent, default 1. Types 1, 2 and 6 get their own UI handling
    // here; any other value only gets its fragment and title.
    private int funsType;
    // Can be null, so every use below checks it first.
    private BaseFunsFragment funsFragment;

    @Override
    protected void initClick() {
        setOnClickListener(R.id.batch_action_back);
        setOnClickListener(rlSelectMusic);
        setOnClickListener(tvSave);
        setOnClickListener(llDr);
    }

    @Override
    protected void initData() {
        funsType=getIntent().getIntExtra("type",1);

        funsFragment=FunsHelper.createFragment(funsType);


        //切换fragment
        switchFragment(funsFragment,getIntent().getExtras());

        batch_action_title.setText(FunsHelper.getTitle(funsType));

        switch (funsType){
            case 1:
                boolean isToMerge=getIntent().getBooleanExtra("isToMerge",false);
                boolean isToMainMore=getIntent().getBooleanExtra("isToMainMore",false);
                // Opened from merge or the main "more" entry, the song is fixed, so both picking
                // rows are hidden. The name and save button are set only if "dataInfo" is present;
                // otherwise save stays disabled from initView.
                if (isToMerge||isToMainMore){
                    llDr.setVisibility(View.GONE);
                    rlSelectMusic.setVisibility(View.GONE);
                    MusicInfo musicInfo= (MusicInfo) getIntent().getSerializableExtra("dataInfo");
                    if (musicInfo!=null){
                        tvName.setText(musicInfo.getTitle());
                        tvSave.setEnabled(true);
                    }
                }else{
                    // Normal type 1 entry shows llDr as the first pick prompt; rlSelectMusic
                    // appears only after a pick for type 2.
                    llDr.setVisibility(View.VISIBLE);
                    rlSelectMusic.setVisibility(View.GONE);
                }

                break;
            case 2:
                tvName.setText("添加音乐");
                flFuns.setBackgroundResource(R.color.color_indicator);
                rlSelectMusic.setVisibility(View.GONE);
                break;
            // Type 6 needs no song pick, so save is enabled at once and relabelled.
            case 6:
                flFuns.setBackgroundResource(R.color.color_indicator);
                rlSelectMusic.setVisibility(View.GONE);
                llDr.setVisibility(View.GONE);
                tvSave.setEnabled(true);
                tvSave.setText("提取");
                batch_action_title.setText(FunsHelper.getTitle(funsType));
                break;

        }

    }

    /**
     * 切换fragment
     */
    private void switchFragment(Fragment fmt,Bundle bundle){
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        // The tag is the fragment's hashCode as text, e.g. "12345678".
        transaction.add(R.id.flFuns,fmt,String.valueOf(fmt.hashCode()));
        // Arguments are set before the transaction is committed, while the fragment is not yet
        // attached.
        if (bundle!=null){
            fmt.setArguments(bundle);
        }

        // Commits even if the activity state was already saved; the change may then be lost on
        // restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initView() {
        flFuns=findViewById(R.id.flFuns);
        batch_action_title=findViewById(R.id.batch_action_title);
        tvName=findViewById(R.id.tvName);
        tvSave=findViewById(R.id.tvSave);
        llDr=findViewById(R.id.llDr);
        // Save starts disabled until a song is picked or a type case enables it.
        tvSave.setEnabled(false);
        rlSelectMusic=findViewById(R.id.rlSelectMusic);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for request 100, the picker started in onClick, are handled. The "data"
        // extra is MusicInfo as returned by MusicSelectActivity.
        if (Activity.RESULT_OK==resultCode&&100==requestCode){
            MusicInfo musicInfo= (MusicInfo) data.getSerializableExtra("data");
            if (funsFragment!=null){
                funsFragment.toSelectMusicInfo(musicInfo);
            }
            tvSave.setEnabled(true);
            llDr.setVisibility(View.GONE);
            // Type 1 shows the chosen title. Type 2 switches to "continue adding" and shows
            // rlSelectMusic so more songs can be picked.
            switch (funsType){
                case 1:
                    tvName.setText(musicInfo.getTitle());
                    break;
                case 2:
                    tvName.setText("继续添加音乐");
                    rlSelectMusic.setVisibility(View.VISIBLE);
                    break;
            }

        }


    }

    @Override
    public void onBackPressed() {

        // Back leaves only when there is no fragment or the fragment allows it.
        if (funsFragment==null||funsFragment.canOnBackPressed()){
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.batch_action_back:
                onBackPressed();
                break;
            case R.id.llDr:
            case R.id.rlSelectMusic:
                // For type 1 opened with a fixed song, pick taps are ignored.
                if (funsType==1){
                    boolean isToMerge=getIntent().getBooleanExtra("isToMerge",false);
                    boolean isToMainMore=getIntent().getBooleanExtra("isToMainMore",false);
                    if (isToMerge||isToMainMore){
                        return;
                    }
                }

                // Request code 100 must match the check in onActivityResult.
                UiHelper.with(this).requestCode(100).startActivity(MusicSelectActivity.class);
                break;
            case R.id.tvSave:
                if (funsFragment!=null){
                    funsFragment.toSave();
                }
                break;
        }
    }

    @Override
    public void onDataTransmit(Bundle bundle) {
        // This local variable shadows the field and reads the bundle's own "type", default 0,
        // which matches neither case, so such a bundle does nothing.
        int funsType=bundle.getInt("type",0);
        switch (funsType){
            case 1:
                // Type 1 returns the whole bundle as this activity's result and finishes.
                UiHelper.with(this).putExtras(bundle).finish().setResult();
                break;
            case 2:
                // Type 2 sets save from the "enable" flag, default false, and returns to the first
                // pick prompt.
                tvSave.setEnabled(bundle.getBoolean("enable"));
                llDr.setVisibility(View.VISIBLE);
                rlSelectMusic.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void beforInit() {
        //初始化nvsdk
        NvSdk.initSdk(this);
    }
}
