/*
 * Screen for trimming one music clip, with optional volume and speed changes. Once a MusicInfo
 * arrives through the arguments or toSelectMusicInfo, the clip is loaded into the timeline, the
 * controls are shown and volume and speed are reset. The CutFineView holds the in and out points:
 * scrolling it seeks the timeline, and the set-left and set-right buttons move a point to the
 * playhead while keeping a minimum gap. toSave either returns the trimmed MusicInfo to the host
 * activity in merge mode, or passes the range to the base class, which compiles and saves it.
 */
package com.mitebex.audiocut.ui.fragment.funs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitebex.audiocut.R;
import com.mitebex.audiocut.ui.view.CutFineView;
import com.mitebex.audiocut.utils.TimeUtils;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.click.LibOnSeekBarChangeListener;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.utils.ResourceUtils;
import com.dzm.liblibrary.utils.ToastUtils;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.timeline.music.TimelineMusicUtil;

/**
 * 音频裁剪
 */

@BindLayout(R.layout.fragment_funs_cut)
public class FunsCutFragment extends BaseFunsFragment {

    /**
     * Holds the in/out points, which are the only source of the range used by toSave.
     */
    private CutFineView musicCutFine;
    private TextView tvTime;
    private View llMain;
    private SeekBar seek_voice, seek_speed;
    private TextView tv_voice, tv_speed,tv_start;
    private View llStart;
    /**
     * Both come from the arguments; in merge mode infoCode is sent back unchanged with the trimmed
     * clip.
     */
    private boolean isToMerge;
    private int infoCode;
    /**
     * Set by toSelectMusicInfo; in merge mode toSave writes the trim points into it.
     */
    private MusicInfo mMusicInfo;
    // The speed the in/out points were set at.
    private float mSpeed = 1;

    @Override
    protected void initClick() {
        setOnClickListener(llStart);
        setOnClickListener(R.id.tv_setleft);
        setOnClickListener(R.id.tv_setright);
        musicCutFine.setOnScrollListener(new CutFineView.OnScrollChangeListener() {
            @Override
            public void onScroll(long time) {
                seekTimeline(time);
            }
        });
        seek_voice.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags apply to the timeline, so the programmatic setProgress in
                // toSelectMusicInfo updates just the label. Progress 50 maps to 100% and a volume
                // of 1.0.
                if (fromUser) {
                    TimelineMusicUtil.setMusicVolume(mTimeline, progress * 2 / 100.0f);
                }
                tv_voice.setText(progress * 2 + "%");
            }
        });
        seek_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While dragging, speed changes live; progress 0 would give speed 0 and is raised
                // to 0.1.
                float speed = getSpeed(progress);
                if (speed == 0)speed=0.1f;
                if (fromUser) {
                    TimelineMusicUtil.setMusicSpeed(mTimeline, speed);
                }
                tv_speed.setText("X" + speed);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                float speed = getSpeed(progress);
                if (speed == 0)speed=0.1f;
                long[] inpointOutpoint = musicCutFine.getInpointOutpoint();
                // The cut view is rebound to the timeline before the points are rescaled, then
                // playback restarts from the playhead to the timeline's end.
                musicCutFine.setTimeline(mTimeline);
                // Existing in/out points are scaled by old speed / new speed, so they keep their
                // place in the music. Example: in 2,000,000 at X1 becomes 1,000,000 at X2.
                musicCutFine.setInOutPoints((long) (inpointOutpoint[0] * mSpeed / speed), (long) (inpointOutpoint[1] * mSpeed / speed), true);
                mSpeed = speed;
                playMusci(getTimelineCurrentPosition(), mTimeline.getDuration());
            }
        });
    }

    /**
     * Maps progress to progress times 0.02, rounded to one decimal: 50 gives 1.0, and 37 gives
     * 0.74, which rounds through 7.4 to 7 and returns 0.7.
     */
    private float getSpeed(int progress) {
        float speed = progress * 0.02f;
        int tenths = Math.round(speed * 10);
        return tenths / 10.0f;
    }

    @Override
    protected void initData() {
        musicCutFine.setwLenth(ResourceUtils.getDimen(R.dimen.base20dp));
        // Without a dataInfo argument no clip is loaded and the main controls stay hidden.
        if (getArguments() != null) {
            isToMerge = getArguments().getBoolean("isToMerge", false);
            infoCode = getArguments().getInt("infoCode", 0);
            MusicInfo dataInfo = (MusicInfo) getArguments().getSerializable("dataInfo");
            if (dataInfo != null) {
                toSelectMusicInfo(dataInfo);
            }
        }
    }

    @Override
    protected void initView() {
        musicCutFine = findViewById(R.id.musicCutFine);
        tvTime = findViewById(R.id.tvTime);
        llMain = findViewById(R.id.llMain);
        llMain.setVisibility(View.GONE);
        seek_voice = findViewById(R.id.seek_voice);
        tv_voice = findViewById(R.id.tv_voice);
        seek_speed = findViewById(R.id.seek_speed);
        tv_speed = findViewById(R.id.tv_speed);
        llStart = findViewById(R.id.llStart);
        tv_start = findViewById(R.id.tv_start);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llStart:
                // The selected state toggles between play and stop; onPlayStart and onPlayStop
                // keep it in line with the engine.
                if (llStart.isSelected()) {
                    stopEngine();
                    tv_start.setText("试听");
                } else {
                    playMusci(getCurrentTime(), mTimeline.getDuration());
                    tv_start.setText("暂停");
                }
                break;
            case R.id.tv_setleft:
                long newInPoint = getTimelineCurrentPosition();
                // The new in point must stay below the out point. If the gap would be 40,000 or
                // less, the in point snaps to 40,000 before the out point: out 5,000,000 with
                // playhead 4,980,000 gives in 4,960,000.
                if (newInPoint >= musicCutFine.getOutPoint()) {
                    ToastUtils.show("裁剪起始位置不能大于结束位置");
                    return;
                }
                stopEngine();
                if (musicCutFine.getOutPoint()-newInPoint<=40000L){
                    musicCutFine.setInOutPoints(musicCutFine.getOutPoint() - 40000, musicCutFine.getOutPoint(), false);
                    return;
                }
                musicCutFine.setInOutPoints(newInPoint, musicCutFine.getOutPoint(), false);
                break;
            case R.id.tv_setright:
                long newOutPoint = getTimelineCurrentPosition();
                // Mirrors the left button: in 1,000,000 with playhead 1,030,000 is too close, so
                // out becomes 1,040,000.
                if (newOutPoint <= musicCutFine.getInPoint()) {
                    ToastUtils.show("裁剪结束位置不能小于起始位置");
                    return;
                }
                stopEngine();
                if (newOutPoint-musicCutFine.getInPoint()<=40000L){
                    musicCutFine.setInOutPoints(musicCutFine.getInPoint(), musicCutFine.getInPoint() + 40000, false);
                    return;
                }
                musicCutFine.setInOutPoints(musicCutFine.getInPoint(), newOutPoint, false);
                break;

        }
    }

    @Override
    public void onPlayStart() {
        // Mirrors engine state into the cut view and the play button's state and label, which
        // onClick reads.
        musicCutFine.setIsSeekTimeline(false);
        llStart.setSelected(true);
        tv_start.setText("暂停");
    }

    @Override
    public void onPlayStop() {
        musicCutFine.setIsSeekTimeline(true);
        llStart.setSelected(false);
        tv_start.setText("试听");
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long stamp) {
        // super keeps the base end-of-playback flag cleared; the cut view and time label then
        // follow the playhead.
        super.onPlaybackTimelinePosition(timeline, stamp);
        musicCutFine.updateProgress(stamp, mTimeline.getDuration());
        tvTime.setText(TextUtils.concat(TimeUtils.formatTime(stamp), "/", TimeUtils.formatTime(mTimeline.getDuration())));
    }

    @Override
    public void seekTimeline(long position) {
        super.seekTimeline(position);
        // Updates the time label for seeks from scrolling and from clip selection.
        tvTime.setText(TextUtils.concat(TimeUtils.formatTime(position), "/", TimeUtils.formatTime(mTimeline.getDuration())));
    }

    @Override
    public void toSave() {
        long[] inpointOutpoint = musicCutFine.getInpointOutpoint();
        // Merge mode compiles nothing: the trimmed clip goes back through onDataTransmit with type
        // 1, and only when the host is a BaseActivity.
        if (isToMerge) {
            if (mContext instanceof BaseActivity) {
                mMusicInfo.setTrimIn(inpointOutpoint[0]);
                mMusicInfo.setTrimOut(inpointOutpoint[1]);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putSerializable("dataInfo", mMusicInfo);
                bundle.putInt("infoCode", infoCode);
                ((BaseActivity) mContext).onDataTransmit(bundle);
            }
            return;
        }
        // Otherwise the cut range becomes the base class's compile range before the rename dialog
        // opens.
        setStart_EndTime(inpointOutpoint[0], inpointOutpoint[1]);
        super.toSave();
    }

    @Override
    public void toSelectMusicInfo(MusicInfo musicInfo) {
        mMusicInfo = musicInfo;
        TimelineMusicUtil.setMusicClip(mTimeline, musicInfo);
        musicCutFine.setTimeline(mTimeline);
        // A new clip starts untrimmed, covering the full timeline.
        musicCutFine.setInOutPoints(0, mTimeline.getDuration(), true);
        llMain.setVisibility(View.VISIBLE);
        seek_voice.setProgress(50);
        seek_speed.setProgress(50);
        // Labels are set directly because setProgress(50) fires no change callback when a bar
        // already sits at 50.
        tv_voice.setText("100%");
        tv_speed.setText("X1");
        // Seeks to the current position so the time label reflects the new clip's duration.
        seekTimeline(getCurrentTime());
    }

}
