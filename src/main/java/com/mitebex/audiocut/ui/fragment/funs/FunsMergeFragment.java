/*
 * Builds a merged audio timeline from the MusicInfo items the user picks, keeping them in order in
 * data. Every add, delete or edit rebuilds all music tracks from data, refreshes the thumbnail
 * scroller and updates the time label. Editing opens FunsActivity with request code 201, and the
 * item's hashCode is the key used to match the result. mIsSeekTimeline decides whether scrolling
 * should seek: touch and stopping playback set it, and starting playback clears it. Saving exports
 * the whole timeline, and only when data is not empty.
 */
package com.mitebex.audiocut.ui.fragment.funs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitebex.audiocut.R;
import com.mitebex.audiocut.ui.activity.FunsActivity;
import com.mitebex.audiocut.ui.adapter.MusicMergeAdapter;
import com.mitebex.audiocut.ui.view.MusicThumScrollView;
import com.mitebex.audiocut.utils.TimeUtils;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.utils.ResourceUtils;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.timeline.music.TimelineMusicUtil;

import java.util.ArrayList;

@BindLayout(R.layout.fragment_funs_merge)
public class FunsMergeFragment extends BaseFunsFragment {
    private TextView tv_play_time;
    private ImageView ivPlay;
    private View llPj;
    private MusicThumScrollView mainThumScrollView;
    private NvsMultiThumbnailSequenceView nvsView;
    private MusicMergeAdapter musicMergeAdapter;
    private ArrayList<MusicInfo> data = new ArrayList<>();
    /**
     * True only when scroll-driven time changes come from the user. This stops playback's own
     * smoothScrollTo from seeking the timeline.
     */
    private boolean mIsSeekTimeline = false;

    @Override
    protected void initClick() {
        setOnClickListener(ivPlay);
        musicMergeAdapter.setMergeCallback(new MusicMergeAdapter.OnMergeCallback() {
            @Override
            public void onCut(MusicInfo info) {
                stopEngine();
                // Passes the item's hashCode as infoCode, so onActivityResult can find the same
                // list entry once the edited copy comes back.
                UiHelper.with(FunsMergeFragment.this)
                        .setRequestCode(201)
                        .putExtra("dataInfo", info)
                        .putExtra("type", 1)
                        .putExtra("isToMerge", Boolean.TRUE)
                        .putExtra("infoCode", info.hashCode())
                        .startActivity(FunsActivity.class);
            }

            @Override
            public void onDelete(MusicInfo info) {
                stopEngine();
                // Removal uses MusicInfo equality, and the tracks are rebuilt from the remaining
                // items.
                data.remove(info);
                if (data.isEmpty()) {
                    llPj.setVisibility(View.GONE);
                }
                TimelineMusicUtil.rebuildMusicTracks(mTimeline, data);
                mainThumScrollView.setTimeline(mTimeline);
                tv_play_time.setText(TimeUtils.formatTime(getCurrentTime()) + "/" + TimeUtils.formatTime(mTimeline.getDuration()));
                // Once the list is empty, the host activity is told, through a bundle with
                // enable=false and type=2, that there is nothing left to act on.
                if (data.isEmpty() && mContext instanceof BaseActivity) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("enable", false);
                    bundle.putInt("type", 2);
                    ((BaseActivity) mContext).onDataTransmit(bundle);
                }
            }
        });
        nvsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the view still handle the touch; the touch only marks later
                // scroll changes as user seeks.
                mIsSeekTimeline = true;
                return false;
            }
        });

        mainThumScrollView.setScrollChangeListener(new MusicThumScrollView.OnScrollChangeListener() {
            @Override
            public void onClipSelected(int index) {

            }

            @Override
            public void onTimeChanged(long time) {
                // Scroll changes caused by playback are ignored, so they do not seek.
                if (!mIsSeekTimeline) {
                    return;
                }
                tv_play_time.setText(TimeUtils.formatTime(time) + "/" + TimeUtils.formatTime(mTimeline.getDuration()));
                seekTimeline(time);
            }

            @Override
            public void onScrollEnd() {

            }
        });
    }

    @Override
    protected void initView() {
        RecyclerView rvMerge = findViewById(R.id.rvMerge);
        rvMerge.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no items; they are supplied in toSelectMusicInfo.
        musicMergeAdapter = new MusicMergeAdapter(mContext, null);
        rvMerge.setAdapter(musicMergeAdapter);

        mainThumScrollView = findViewById(R.id.mtsv);
        mainThumScrollView.setwLenth(ResourceUtils.getDimen(R.dimen.base20dp));
        nvsView = mainThumScrollView.getM_multiThumbnailSequenceView();
        tv_play_time = findViewById(R.id.tv_play_time);
        ivPlay = findViewById(R.id.ivPlay);
        llPj = findViewById(R.id.llPj);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 201) {
            // A missing infoCode reads as 0, which skips the update. The first entry whose
            // hashCode matches gets the returned trim, speed and volume, and the method returns
            // after rebuilding.
            int code = data.getIntExtra("infoCode", 0);
            if (code != 0) {
                MusicInfo info = (MusicInfo) data.getSerializableExtra("dataInfo");
                if (info != null) {
                    for (MusicInfo musicInfo : this.data) {
                        if (musicInfo.hashCode() == code) {
                            musicInfo.setTrimIn(info.getTrimIn());
                            musicInfo.setTrimOut(info.getTrimOut());
                            musicInfo.setSpeed(info.getSpeed());
                            musicInfo.setVolume(info.getVolume());
                            TimelineMusicUtil.rebuildMusicTracks(mTimeline, this.data);
                            mainThumScrollView.setTimeline(mTimeline);
                            tv_play_time.setText(TimeUtils.formatTime(getCurrentTime()) + "/" + TimeUtils.formatTime(mTimeline.getDuration()));
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPlay: {
                // ivPlay's selected state tracks playback, because onPlayStart and onPlayStop set
                // it.
                if (ivPlay.isSelected()) {
                    stopEngine();
                } else {
                    startPlay();
                }
                break;
            }
        }
    }

    @Override
    public void onPlayStart() {
        mIsSeekTimeline = false;
        ivPlay.setSelected(true);
    }

    @Override
    public void onPlayStop() {
        mIsSeekTimeline = true;
        ivPlay.setSelected(false);
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long stamp) {
        super.onPlaybackTimelinePosition(timeline, stamp);
        tv_play_time.setText(TimeUtils.formatTime(stamp) + "/" + TimeUtils.formatTime(mTimeline.getDuration()));
        // Maps the playback position to a scroll offset in proportion to the total pixel width.
        // For example, 5 s into a 20 s timeline that spans 2000 px scrolls to 500 px.
        int scrollX = Math.round((stamp * 1.0f) / mTimeline.getDuration() * mainThumScrollView.timeToPixel(mTimeline.getDuration()));
        nvsView.smoothScrollTo(scrollX, 0);
    }


    @Override
    public void toSave() {
        if (data.isEmpty()) {
            return;
        }
        // The merge has no cut range, so the whole timeline from 0 to its duration is saved.
        setStart_EndTime(0, mTimeline.getDuration());
        super.toSave();
    }

    @Override
    public void toSelectMusicInfo(MusicInfo info) {
        llPj.setVisibility(View.VISIBLE);
        // New items are appended at the end, then the music tracks are rebuilt from the full list.
        data.add(info);
        musicMergeAdapter.setItems(data);
        TimelineMusicUtil.rebuildMusicTracks(mTimeline, data);
        mainThumScrollView.setTimeline(mTimeline);
        tv_play_time.setText(TimeUtils.formatTime(getCurrentTime()) + "/" + TimeUtils.formatTime(mTimeline.getDuration()));
    }
}
