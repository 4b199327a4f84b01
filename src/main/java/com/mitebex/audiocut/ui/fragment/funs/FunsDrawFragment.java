/*
 * Loads one media item into a fresh timeline, lets the user pick a cut range on a thumbnail strip,
 * and loops preview playback inside that range. The range is kept in startTime/endTime in timeline
 * units, while the strip reports values 1000 times smaller, so every hand-off multiplies or
 * divides by 1000. A seek bar sets the volume gain of the main video track. On save, the strip's
 * interval is passed to the base class before its own save runs.
 */
package com.mitebex.audiocut.ui.fragment.funs;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitebex.audiocut.R;
import com.mitebex.audiocut.ui.view.BaseThumbView;
import com.mitebex.audiocut.ui.view.VideoThumbnailView;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.click.LibOnSeekBarChangeListener;
import com.dzm.liblibrary.utils.LogUtils;
import com.dzm.liblibrary.utils.media.MediaData;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTrack;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVolume;
import com.nv.sdk.LiveWindow;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.Util;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.fragment_funs_draw)
public class FunsDrawFragment extends BaseFunsFragment {
    private VideoThumbnailView vtView;
    private TextView tv_sp_ys;
    private SeekBar sb_ys_volem;
    private long startTime;
    private long endTime;
    private LiveWindow liveWindow;
    private View flPlay2;

    /**
     * Uses the streaming context, creating it if needed, and returns null if that fails. The
     * resolution falls back in steps: first the stored one, then Util.getVideoEditResolution(4),
     * then 1280x720. It is then given a 1:1 pixel aspect, a 25 fps rate and 44100 Hz stereo audio.
     */
    @Override
    protected NvsTimeline getTimeline() {
        // 获取NvsStreamingContext实例，没有则初始化
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if (streamingContext == null) {
            streamingContext = NvSdk.initStreamingContext(mContext);
        }
        if (streamingContext == null) {
            LogUtils.error("failed to get streamingContext");
            return null;
        }
        NvsVideoResolution videoEditRes = TimelineData.instance().getVideoResolution();
        if (videoEditRes == null || videoEditRes.imageWidth == 0 || videoEditRes.imageHeight == 0) {
            videoEditRes = Util.getVideoEditResolution(4);
            TimelineData.instance().setVideoResolution(videoEditRes);
        }
        if (videoEditRes.imageHeight == 0 || videoEditRes.imageWidth == 0) {
            videoEditRes.imageHeight = 720;
            videoEditRes.imageWidth = 1280;
            TimelineData.instance().setVideoResolution(videoEditRes);
        }
        // Rounds the width down to a multiple of 4 and the height down to an even number, so
        // 1282x721 becomes 1280x720.
        videoEditRes.imageWidth = videoEditRes.imageWidth - (videoEditRes.imageWidth % 4);
        videoEditRes.imageHeight = videoEditRes.imageHeight - (videoEditRes.imageHeight % 2);
        videoEditRes.imagePAR = new NvsRational(1, 1);

        NvsRational videoFps = new NvsRational(25, 1);

        NvsAudioResolution audioRes = new NvsAudioResolution();
        audioRes.sampleRate = 44100;
        audioRes.channelCount = 2;
        // 根据配置创建一个有效的时间线对象实例
        return streamingContext.createTimeline(videoEditRes, videoFps, audioRes);
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.flPlay);

        vtView.setOnVideoSeekListener(new BaseThumbView.OnVideoSeekListener() {
            @Override
            public void onSeekStarted() {
            }

            @Override
            public void onSeekFinished() {
                // The strip's interval is scaled by 1000 into timeline units, and playback
                // restarts over the new range.
                long[] cutInterval = vtView.getCutInterval();
                startTime = cutInterval[0] * 1000;
                endTime = cutInterval[1] * 1000;
                playMusci(startTime, endTime);
            }

            @Override
            public void onSeekChanged(int start, int end) {
            }
        });


        sb_ys_volem.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    NvsTrack track = TimelineUtil2.getMainVideoTrack(mTimeline);
                    if (track != null) {
                        // Progress 75 gives a gain of 0.75, applied equally to the left and right
                        // channels. The label below is also updated for programmatic changes, so
                        // it stays in sync with setProgress in initData.
                        float volem = (progress * 1f) / 100;
                        track.setVolumeGain(volem, volem);
                    }
                }
                tv_sp_ys.setText(String.format("%d%%", progress));
            }
        });
    }

    @Override
    protected void initData() {
        // Without arguments no clip is added and the timeline stays empty.
        if (getArguments() == null) return;
        MediaData mediadata = (MediaData) getArguments().getSerializable("recognition");
        List<MediaData> mediaDataList = new ArrayList<>();
        mediaDataList.add(mediadata);
        TimelineUtil2.addClipsToTimeline(mTimeline, NvSdk.convertMediaList(mediaDataList));
        startTime = 0;

        // Until the user drags the strip, the range covers the whole clip.
        endTime = mTimeline.getDuration();
        vtView.bindTimeline(mTimeline, 0, mTimeline.getDuration() / 1000);
        NvsTrack track = TimelineUtil2.getMainVideoTrack(mTimeline);
        if(track != null){
            NvsVolume volume = track.getVolumeGain();
            if(volume != null){
                // The reverse of the seek bar mapping: a left gain of 0.75 gives progress 75. The
                // right channel is not read.
                int pg = (int) (volume.leftVolume*100);
                sb_ys_volem.setProgress(pg);
                tv_sp_ys.setText(String.format("%d%%", pg));
            }
        }
    }

    @Override
    protected void initView() {
        flPlay2 = findViewById(R.id.flPlay2);
        vtView = findViewById(R.id.video_thumb);
        sb_ys_volem = findViewById(R.id.sb_ys_volem);
        tv_sp_ys = findViewById(R.id.tv_sp_ys);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flPlay:
                if (isPlay()) {
                    stopEngine();
                } else {
                    startPlay();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long stamp) {
        super.onPlaybackTimelinePosition(timeline, stamp);
        // Any position outside startTime..endTime restarts playback over the range, which makes
        // the preview loop inside the cut.
        if (stamp > endTime) {
            playMusci(startTime, endTime);
        } else if (stamp < startTime) {
            playMusci(startTime, endTime);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-seeks to the current time when the fragment comes back, so the preview frame is
        // redrawn.
        seekTimeline(getCurrentTime());
    }

    @Override
    public void toSave() {
        long[] times = vtView.getCutInterval();
        // Reads the interval fresh from the strip, scaled into timeline units, rather than relying
        // on the fields.
        setStart_EndTime(times[0]*1000,times[1]*1000);
        super.toSave();
    }

    @Override
    protected LiveWindow getLiveWindow() {
        liveWindow = findViewById(R.id.lvWindow);
        return liveWindow;
    }

    @Override
    public void onPlayStart() {
        // flPlay2 is shown only while playback is stopped.
        flPlay2.setVisibility(View.GONE);
    }

    @Override
    public void onPlayStop() {
        flPlay2.setVisibility(View.VISIBLE);
    }
}
