// Stand-in for the maker's base library com.dzm.liblibrary (not the real library): only what the app calls.
package com.dzm.liblibrary.utils.media;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one file with android.media.MediaPlayer. Times in ms. Use it from the main thread; every
 * callback comes there. A path that cannot be prepared leaves no player: the other calls then do
 * nothing and getDuration() is 0. A player made with an Activity that is a LifecycleOwner is
 * released when that Activity is destroyed.
 */
public class AudioPlayer {

    public interface OnPlayCallback {
        void onMusicPlay();

        void onMusicStop();

        /**
         * Position 0 once prepared, about every 100 ms while playing, and the end position on
         * completion; only when the duration is known (> 0).
         */
        void positionCallback(int position, int duration);
    }

    public interface OnPrepareCallback {
        /** The file is prepared; getDuration() is valid. */
        void onPrepare();
    }

    private static final long POSITION_INTERVAL_MS = 100L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private boolean looping;
    private OnPlayCallback onPlayCallback;
    private OnPrepareCallback onPrepareCallback;

    private final Runnable positionTask = new Runnable() {
        @Override
        public void run() {
            if (player == null || !player.isPlaying()) {
                return;
            }
            int duration = player.getDuration();
            if (duration > 0 && onPlayCallback != null) {
                onPlayCallback.positionCallback(player.getCurrentPosition(), duration);
            }
            handler.postDelayed(this, POSITION_INTERVAL_MS);
        }
    };

    public AudioPlayer(Context context) {
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                void onDestroy() {
                    release();
                }
            });
        }
    }

    public void setOnPlayCallback(OnPlayCallback onPlayCallback) {
        this.onPlayCallback = onPlayCallback;
    }

    public void setOnPrepareCallback(OnPrepareCallback onPrepareCallback) {
        this.onPrepareCallback = onPrepareCallback;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    /**
     * Prepares path synchronously (releasing any earlier file), fires onPrepare and position 0,
     * then plays when autoPlay.
     */
    public void prepare(String path, boolean autoPlay) {
        release();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.setLooping(looping);
            mp.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            mp.release();
            return;
        }
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                handler.removeCallbacks(positionTask);
                if (onPlayCallback != null) {
                    if (mediaPlayer.getDuration() > 0) {
                        onPlayCallback.positionCallback(mediaPlayer.getDuration(), mediaPlayer.getDuration());
                    }
                    onPlayCallback.onMusicStop();
                }
            }
        });
        player = mp;
        if (onPrepareCallback != null) {
            onPrepareCallback.onPrepare();
        }
        if (mp.getDuration() > 0 && onPlayCallback != null) {
            onPlayCallback.positionCallback(0, mp.getDuration());
        }
        if (autoPlay) {
            start();
        }
    }

    /** Prepares path without playing; onPrepare fires. */
    public void load(String path) {
        prepare(path, false);
    }

    public void start() {
        if (player == null) {
            return;
        }
        player.start();
        if (onPlayCallback != null) {
            onPlayCallback.onMusicPlay();
        }
        handler.removeCallbacks(positionTask);
        handler.post(positionTask);
    }

    /** Same as start(). */
    public void play() {
        start();
    }

    /** Pauses when playing; onMusicStop fires either way. */
    public void pause() {
        handler.removeCallbacks(positionTask);
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        if (onPlayCallback != null) {
            onPlayCallback.onMusicStop();
        }
    }

    public void seekTo(long ms) {
        if (player != null) {
            player.seekTo((int) ms);
        }
    }

    /** Duration in ms, 0 when nothing is prepared. */
    public long getDuration() {
        return player != null ? player.getDuration() : 0L;
    }

    public void release() {
        handler.removeCallbacks(positionTask);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
