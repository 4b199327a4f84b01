/*
 * Plays one audio file in a centred dialog with a play/pause button, a seek bar and elapsed and
 * total times. init finds the views and sets up seeking and release on dismiss; initDialogData
 * creates the AudioPlayer, wires its callbacks to the views and loads the path given to setPath,
 * so setPath must come before that. Dismissing pauses and releases the player.
 */
package com.mitebex.audiocut.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitebex.audiocut.R;
import com.mitebex.audiocut.utils.TimeUtils;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.click.LibOnSeekBarChangeListener;
import com.dzm.liblibrary.ui.dialog.BaseDialog;
import com.dzm.liblibrary.utils.media.AudioPlayer;

@BindLayout(R.layout.dialog_play)
public class PlayDialog extends BaseDialog {

    private TextView tvStartTime;
    private TextView tvTimeLenth;
    private SeekBar seekProgress;
    private TextView tvPath;
    private ImageView ivPlay;

    private String path;
    private AudioPlayer audioPlayer;


    public PlayDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void init() {
        tvStartTime = findViewById(R.id.tvStartTime);
        tvTimeLenth = findViewById(R.id.tvTimeLenth);
        seekProgress = findViewById(R.id.seekProgress);
        tvPath = findViewById(R.id.tvPath);
        ivPlay = findViewById(R.id.ivPlay);

        seekProgress.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, so the setProgress calls from positionCallback do not feed
                // back into seekTo.
                if (fromUser){
                    if (audioPlayer != null){
                        // Treats progress as a 0–100 percentage of the duration; for example
                        // progress 25 with duration 200 seeks to 50.
                        audioPlayer.seekTo((seekBar.getProgress()*audioPlayer.getDuration())/100);
                    }
                }
            }
        });
        setOnClickListener(ivPlay);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The null check covers a dismiss that happens before initDialogData has created
                // the player.
                if (audioPlayer != null) {
                    audioPlayer.pause();
                    audioPlayer.release();
                }
            }
        });
        //设置会居中的宽度比例
        setCenter(0.875F);
    }

    @Override
    protected void initDialogData() {
        tvPath.setText(path);
        audioPlayer = new AudioPlayer(mContext);
        audioPlayer.setOnPrepareCallback(new AudioPlayer.OnPrepareCallback() {
            @Override
            public void onPrepare() {
                tvTimeLenth.setText(TimeUtils.formatTime(audioPlayer.getDuration() * 1000L));
            }
        });
        audioPlayer.setOnPlayCallback(new AudioPlayer.OnPlayCallback() {
            @Override
            public void positionCallback(int position, int duration) {
                tvStartTime.setText(TimeUtils.formatTime(position * 1000L));
                // Maps position to a percentage for the seek bar; for example position 30 of
                // duration 120 gives 25.
                seekProgress.setProgress(position * 100 / duration);
            }

            @Override
            public void onMusicPlay() {
                // The selected state of ivPlay mirrors playback, and onClick reads it to choose
                // between pause and play.
                ivPlay.setSelected(true);
            }

            @Override
            public void onMusicStop() {
                ivPlay.setSelected(false);
            }
        });
        audioPlayer.setLooping(false);
        audioPlayer.load(path);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivPlay){
            if (ivPlay.isSelected()){
                audioPlayer.pause();
            }else {
                audioPlayer.play();
            }
        }
    }

    public void setPath(String path) {
        this.path = path;
    }
}
