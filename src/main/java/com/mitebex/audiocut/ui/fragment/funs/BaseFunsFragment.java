/*
 * Plays a music timeline through the shared streaming context and compiles a chosen range of it to
 * a file. initBeforView obtains or creates the context, builds the live window and timeline, and
 * hooks the loading dialog's cancel action. onResume registers this fragment for engine callbacks
 * and binds the timeline to the window, onPause unregisters, and onDestroy stops playback, drops
 * the wake lock and removes the timeline. Engine callbacks are forwarded to the UI thread, where a
 * state change drives the onPlayStart/onPlayStop hooks and the wake lock. Saving runs
 * setStart_EndTime, then toSave, the rename dialog, a compile, and onCompileFinished, which
 * records the file in the database and opens the result screen.
 */
package com.mitebex.audiocut.ui.fragment.funs;

import android.content.Context;
import android.os.PowerManager;

import com.mitebex.audiocut.R;
import com.mitebex.audiocut.helper.RxBusHelper;
import com.mitebex.audiocut.helper.db.DbHelper;
import com.mitebex.audiocut.helper.db.EditBean;
import com.mitebex.audiocut.ui.activity.MusicEditorOverActivity;
import com.mitebex.audiocut.ui.dialog.EnsureDialog;
import com.mitebex.audiocut.ui.dialog.RenameDialog;
import com.mitebex.audiocut.utils.FileNameUtils;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.fmt.BaseFragment;
import com.dzm.liblibrary.ui.loading.DialogHelper;
import com.dzm.liblibrary.ui.loading.LoadingDialogView;
import com.dzm.liblibrary.utils.HanderUtils;
import com.dzm.liblibrary.utils.LogUtils;
import com.dzm.liblibrary.utils.ResourceUtils;
import com.dzm.liblibrary.utils.ToastUtils;
import com.dzm.liblibrary.utils.file.FileUtils;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.lib.pay.um.MobclickHelper;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.LiveWindow;
import com.nv.sdk.NvSdk;
import com.nv.sdk.NvsStreamingContextCallbackHelper;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.timeline.music.TimelineMusicUtil;

import java.io.File;

/**
 * Subclasses customise it by overriding getTimeline, getLiveWindow, getDefultStartTime,
 * onPlayStart/onPlayStop and toSave.
 */
public abstract class BaseFunsFragment extends BaseFragment implements NvsStreamingContextCallbackHelper.NvsStreamingContextCallback {

    protected NvsStreamingContext mStreamingContext;
    protected NvsTimeline mTimeline;
    private LiveWindow liveWindow;
    /**
     * Set when the user cancels the progress dialog and cleared when a new save is confirmed;
     * while set, onCompileFinished writes no database record.
     */
    private boolean isCancle;
    /**
     * Output path chosen in the rename dialog; onCompileFinished passes it to saveData once the
     * compile ends.
     */
    private String musciSavePath;
    private PowerManager.WakeLock wakeLock;
    /**
     * Stops keepScreenOn from taking a second wake lock while one is held.
     */
    private boolean isKeepScreen;
    /**
     * Compile range supplied by setStart_EndTime; showSaveRenameDialog clamps these fields in
     * place before compiling, so saveData sees the clamped values.
     */
    private long startTime, endTime;
    /**
     * Reset to false before each compile and checked together with isCancle before saving.
     */
    private boolean isSaveErre;

    /**
     * Like the other playback callbacks, it only forwards a type code through post; the base
     * playTypeChange acts on code 1 alone, so codes 2 to 5 matter only to overrides.
     */
    @Override
    public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {
        post(2);
    }

    /**
     * Empty hooks, called on the UI thread whenever the engine state changes, depending on isPlay
     * at that moment.
     */
    public void onPlayStart() {

    }

    public void onPlayStop() {

    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {
        post(3);
    }

    @Override
    public void onPlaybackStopped(NvsTimeline nvsTimeline) {
        post(4);
    }

    @Override
    public void onPlaybackEOF(NvsTimeline nvsTimeline) {
        post(5);
        // Marks that playback reached the end; the next position update clears it again.
        isPlayOver = true;
    }


    private boolean isPlayOver;

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline nvsTimeline, long stamp) {
        isPlayOver = false;
    }

    @Override
    public void onStreamingEngineStateChanged(int state) {
        // playTypeChange re-reads the engine state on the UI thread instead of using this state
        // argument.
        post(1);
        // State 3, the value isPlay treats as playing, holds the screen on; every other state
        // releases the lock.
        if (state == 3) {
            keepScreenOn(mContext, true);
        } else {
            keepScreenOn(mContext, false);
        }
    }

    @Override
    public void onCompileFailed(NvsTimeline nvsTimeline) {

    }

    @Override
    public void onCompileFinished(NvsTimeline nvsTimeline) {
        // Runs for both a finished compile and one ended by the cancel path's stop, so the flags
        // below decide whether to save.
        getLoading().dismiss(null);
        mStreamingContext.setCompileConfigurations(null);
        // Saves only when the compile was not cancelled; the file is recorded as the non-mixed
        // type.
        if (!isSaveErre&&!isCancle) {
            isSaveErre = false;
            saveData(false, musciSavePath);
        }
    }

    @Override
    public void onCompileProgress(NvsTimeline nvsTimeline, int progress) {
        LogUtils.log("MusicEditorCutActivity ==> onCompileProgress =>" + progress);
        getLoading().setProgress(null, progress);
    }

    protected void post(final int type) {
        // Subclass hooks update views, so the dispatch is moved onto the UI thread.
        HanderUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playTypeChange(type);
            }
        });
    }

    protected void playTypeChange(int type) {
        if (type == 1) {
            if (isPlay()) {
                onPlayStart();
            } else {
                onPlayStop();
            }
        }
    }

    /**
     * Idempotent in both directions: repeated keep-on calls are ignored while the flag is set, and
     * release clears the flag even when no lock is held. The flag is set before the PowerManager
     * lookup, so a missing manager still blocks later keep-on calls until a release. Any exception
     * is swallowed.
     */
    protected void keepScreenOn(Context context, boolean keepOn) {
        try {
            if (keepOn) {
                if (this.isKeepScreen) {
                    return;
                }
                this.isKeepScreen = true;
                PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (manager != null) {
                    wakeLock = manager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "KeepScreenOn");
                    wakeLock.acquire();
                }
            } else {
                this.isKeepScreen = false;
                if (this.wakeLock != null) {
                    this.wakeLock.release();
                    this.wakeLock = null;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writes a database record for the compiled file, with the title taken from the file name
     * minus its extension. Duration repeats the range clamp: start 5,000,000 and end 5,000,000
     * give start 4,000,000 and duration 1,000,000. If the clamp makes start negative, for example
     * end 500,000, the whole end value is used as the duration.
     */
    private void saveData(boolean isMixedPlayer, String path) {
        EditBean editBean = new EditBean();
        editBean.path = path;
        if (isMixedPlayer) {
            editBean.type = EditBean.TYPE_MUSIC_MP3_DAT;
        } else {
            editBean.type = EditBean.TYPE_MUSIC_DAT;
        }
        editBean.title = FileUtils.getNameWithoutExtension(new File(path).getName());
        long start = startTime;
        long end = endTime;
        if (start >= end) {
            start = end - 1000000L;
        }
        if (start < 0) {
            editBean.duration = end;
        } else {
            editBean.duration = end - start;
        }
        editBean.updateTime = System.currentTimeMillis();
        // The id returned by insert is stored on the bean before the bean is handed to the next
        // screen.
        editBean.id = DbHelper.getMusicHelper().insert(editBean);
        MobclickHelper.onEvent(mContext, "MusicSaveSuccess");
        RxBusHelper.post(5);
        saveSuccess(editBean);
        ToastUtils.show("保存成功，请在作品也查看");
    }

    /**
     * Opens the result screen with the saved record as the "data" extra and finishes the host
     * activity.
     */
    protected void saveSuccess(EditBean editBean) {
        UiHelper.with(this).putExtra("data", editBean).startActivity(MusicEditorOverActivity.class);
        mContext.finish();
    }

    public void seekTimeline(long position) {
        LogUtils.log("seekTimeline=========>seekTimeline : " + position);
        mStreamingContext.seekTimeline(mTimeline, position, 1, 0);
    }

    @Override
    protected void initBeforView() {
        mStreamingContext = NvsStreamingContext.getInstance();
        // Falls back to the SDK helper when no shared context exists yet.
        if (mStreamingContext == null) {
            mStreamingContext = NvSdk.initStreamingContext(mContext);
        }
        liveWindow = getLiveWindow();
        mTimeline = getTimeline();
        getLoading().setOnDialogCallback(new LoadingDialogView.OnDialogCallback() {
            @Override
            public void onCallback(int type, Object obj) {
                // The flag is set before the stream stops, so onCompileFinished skips the save;
                // confirming the dialog reopens the rename dialog to save again.
                isCancle=true;
                streamStop();
                new EnsureDialog(mContext)
                        .setContent(ResourceUtils.getString(R.string.on_video_cancle))
                        .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                            @Override
                            public void onEnsureResult(boolean result) {
                                if (result) {
                                    showSaveRenameDialog();
                                }
                            }
                        }).show();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks already stopped at onPause, so playback is stopped and the screen lock let
        // go here.
        stopEngine();
        keepScreenOn(mContext, false);
        TimelineUtil2.removeTimeline(mTimeline);
    }

    @Override
    public void onPause() {
        NvsStreamingContextCallbackHelper.getInstance().removeCallback(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        NvsStreamingContextCallbackHelper.getInstance().addCallback(this);
        // Rebinding on every resume pairs with removeCallback in onPause, so callbacks only arrive
        // while the fragment is in the foreground.
        mStreamingContext.connectTimelineWithLiveWindow(mTimeline, liveWindow);
        super.onResume();
    }

    protected void setStart_EndTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    protected void showSaveRenameDialog() {
        final RenameDialog dialog = new RenameDialog(mContext);
        dialog.setPathDir(FileNameUtils.MUSIC_DIR, RenameDialog.EXT_MUSIC);
        dialog.setTitle("保存");
        dialog.mLeftBtnOnclickListener("取消", new RenameDialog.mLeftBtnOnclickListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }
        });
        dialog.mRightBtnOnclickListener("保存", new RenameDialog.mRightBtnOnclickListener() {
            @Override
            public void onConfirm(String title) {
                dialog.dismiss();
                isCancle = false;
                isSaveErre = false;
                getLoading().show(DialogHelper.getProgressConfig());
                musciSavePath = FileNameUtils.getMusicPath(title, true);
                // Clamps the range before compiling: start 3,000,000 with end 3,000,000 becomes
                // 2,000,000; end 500,000 gives -500,000, which is then raised to 0.
                if (startTime >= endTime) {
                    startTime = endTime - 1000000L;
                }
                if (startTime < 0) {
                    startTime = 0;
                }
                TimelineMusicUtil.compileVideo(mStreamingContext, mTimeline, musciSavePath, startTime, endTime);
            }
        });
        dialog.show();
    }

    public void toSelectMusicInfo(MusicInfo musicInfo){

    }

    public void toSave() {
        showSaveRenameDialog();
    }

    protected LiveWindow getLiveWindow() {
        return new LiveWindow(mContext);
    }

    /**
     * Restarts from getDefultStartTime when less than 100,000 of the window is left. With an end
     * value that is 0 or less, the window is measured to the timeline's end. Example: start
     * 9,950,000 on a 10,000,000 timeline with end -1 leaves 50,000, so playback starts at 0.
     */
    protected void playMusci(long startTime, long endTime) {
        LogUtils.log("playVideo : startTime =>" + startTime + "   endTime =>" + endTime);
        if (mTimeline == null) return;
        if (endTime > 0) {
            if (endTime - startTime < 100000) {
                startTime = getDefultStartTime();
            }
        } else if (mTimeline.getDuration() - startTime < 100000) {
            startTime = getDefultStartTime();
        }
        // A zero end is turned into -1, the same value startPlay passes.
        if (endTime == 0) {
            endTime = -1;
        }
        mStreamingContext.playbackTimeline(mTimeline, startTime, endTime, 1, true, 0);
    }

    protected void startPlay() {
        playMusci(getCurrentTime(), -1);
    }

    protected void stopEngine() {
        LogUtils.log("stopEngine=========>stopEngine");
        if (mStreamingContext == null) {
            return;
        }
        // Stops only while the engine reports state 3, so calling this when idle does nothing.
        if (getCurrentEngineState() == 3) {
            streamStop();
        }
    }

    protected void streamStop() {
        mStreamingContext.stop();
    }

    protected int getCurrentEngineState() {
        return mStreamingContext.getStreamingEngineState();
    }

    protected NvsTimeline getTimeline() {
        return TimelineMusicUtil.createMusicTimeline();
    }

    protected long getCurrentTime() {
        return mStreamingContext.getTimelineCurrentPosition(mTimeline);
    }

    /**
     * Reads the position through TimelineUtil2, while getCurrentTime asks the streaming context
     * directly.
     */
    public long getTimelineCurrentPosition() {
        return TimelineUtil2.getTimelinePosition(mTimeline);
    }

    /**
     * Start point used when playMusci finds too little of the window left; subclasses may override
     * it.
     */
    protected long getDefultStartTime() {
        return 0;
    }

    public boolean isPlay() {
        return mStreamingContext != null && 3 == getCurrentEngineState();
    }



}
