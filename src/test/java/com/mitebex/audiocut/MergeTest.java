package com.mitebex.audiocut;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dzm.liblibrary.utils.media.MusicInfo;
import com.mitebex.audiocut.helper.db.DbHelper;
import com.mitebex.audiocut.helper.db.EditBean;
import com.mitebex.audiocut.ui.App;
import com.mitebex.audiocut.ui.activity.FunsActivity;
import com.mitebex.audiocut.utils.FileNameUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: merge two picked WAVs, trim one through the cut screen, delete one, save. */
@RunWith(RobolectricTestRunner.class)
public class MergeTest {

    private App app;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        app.initSdks();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void mergeTrimDeleteAndSave() throws Exception {
        MusicInfo a = picked(TestMedia.wav(new File(app.getFilesDir(), "in/a.wav"), 2), "a", 2000);
        MusicInfo b = picked(TestMedia.wav(new File(app.getFilesDir(), "in/b.wav"), 3), "b", 3000);
        ActivityController<FunsActivity> merge = Robolectric.buildActivity(FunsActivity.class,
                new Intent(app, FunsActivity.class).putExtra("type", 2)).setup();
        try {
            FunsActivity act = merge.get();
            idle();
            pick(act, R.id.llDr, a);
            pick(act, R.id.rlSelectMusic, b);
            RecyclerView rv = act.findViewById(R.id.rvMerge);
            assertEquals("[a, 时长:00:02, 类型:wav, 裁剪, 删除, b, 时长:00:03, 类型:wav, 裁剪, 删除]", Launch.texts(rv).toString());
            assertEquals("00:03", playTime(act));

            // Trim b to its first second on the cut screen: play from 0 for 1 s, then set the end there.
            row(rv, 1).findViewById(R.id.ivCut).performClick();
            Intent request = shadowOf(act).getNextStartedActivityForResult().intent;
            merge.pause();
            ActivityController<FunsActivity> cut = Robolectric.buildActivity(FunsActivity.class, parcelled(request)).setup();
            idle();
            cut.get().findViewById(R.id.llStart).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            cut.get().findViewById(R.id.tv_setright).performClick();
            cut.get().findViewById(R.id.tvSave).performClick();
            assertTrue(cut.get().isFinishing());
            cut.pause();
            shadowOf(act).receiveResult(request, shadowOf(cut.get()).getResultCode(), parcelled(shadowOf(cut.get()).getResultIntent()));
            merge.resume();
            cut.stop().destroy();
            idle();
            assertEquals("00:02", playTime(act));

            row(rv, 0).findViewById(R.id.ivDelete).performClick();
            idle();
            assertEquals("[b, 时长:00:03, 类型:wav, 裁剪, 删除]", Launch.texts(rv).toString());
            assertEquals("00:01", playTime(act));

            act.findViewById(R.id.tvSave).performClick();
            File out = save(act, "merged");
            EditBean row = DbHelper.getMusicHelper().queryAll().get(0);
            assertEquals(out.getPath(), row.path);
            assertEquals(5, row.type);
            assertEquals(1000000L, row.duration, 40000);
            assertEquals(row.duration / 1e6, TestMedia.seconds(out), 0.1);
        } finally {
            merge.pause().stop().destroy();
        }
    }

    /** A MusicInfo as AudioUtils.loadLocalAudio builds it from a media store row. */
    static MusicInfo picked(File file, String title, long durationMs) {
        MusicInfo info = new MusicInfo();
        info.setTitle(title);
        info.setFilePath(file.getPath());
        info.setDuration(durationMs * 1000L);
        info.setTrimIn(0);
        info.setTrimOut(info.getDuration());
        info.setOldTrimOut(info.getTrimOut());
        info.setCutTrimout(info.getTrimOut());
        return info;
    }

    /** Taps the pick control; the music picker answers request 100 with the music under "data". */
    private static void pick(Activity act, int control, MusicInfo info) {
        act.findViewById(control).performClick();
        Intent request = shadowOf(act).getNextStartedActivityForResult().intent;
        shadowOf(act).receiveResult(request, Activity.RESULT_OK, parcelled(new Intent().putExtra("data", info)));
        idle();
    }

    /** Types a name into the showing RenameDialog, confirms, and waits for the compile to finish the screen. */
    static File save(final Activity act, String name) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etRenameName)).setText(name);
        dialog.findViewById(R.id.tvRenameRight).performClick();
        TestMedia.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return act.isFinishing();
            }
        });
        return new File(FileNameUtils.MUSIC_DIR, name + ".m4a");
    }

    /** The intent as another process gets it (extras copied through a Parcel). */
    static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private static android.view.View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String playTime(Activity act) {
        String text = ((TextView) act.findViewById(R.id.tv_play_time)).getText().toString();
        return text.substring(text.indexOf('/') + 1);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
