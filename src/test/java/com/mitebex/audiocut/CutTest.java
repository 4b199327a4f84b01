package com.mitebex.audiocut;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dzm.liblibrary.utils.media.MusicInfo;
import com.mitebex.audiocut.helper.db.DbHelper;
import com.mitebex.audiocut.helper.db.EditBean;
import com.mitebex.audiocut.ui.App;
import com.mitebex.audiocut.ui.activity.FunsActivity;
import com.mitebex.audiocut.ui.activity.MusicEditorOverActivity;
import com.mitebex.audiocut.ui.fragment.funs.FunsCutFragment;
import com.mitebex.audiocut.ui.view.CutFineView;
import com.mitebex.audiocut.utils.FileNameUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the cut screen (FunsActivity type 1) and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class CutTest {

    private Application app;
    private ActivityController<FunsActivity> controller;
    private FunsActivity funs;
    private FunsCutFragment cut;
    private CutFineView fine;
    private MusicInfo music;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((App) app).initSdks();
        File wav = TestMedia.wav(new File(app.getFilesDir(), "tone.wav"), 4);
        TestMedia.mediaStore().addAudio(wav, "tone", 4000);
        // Pick the WAV as the user does: the cut screen's picker, then the returned MusicInfo.
        controller = Robolectric.buildActivity(FunsActivity.class, new Intent(app, FunsActivity.class).putExtra("type", 1)).setup();
        funs = controller.get();
        funs.findViewById(R.id.llDr).performClick();
        Intent pickIntent = shadowOf(funs).getNextStartedActivity();
        final Activity select = Launch.start(pickIntent);
        final RecyclerView rv = select.findViewById(R.id.rvMusic);
        TestMedia.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rv.findViewHolderForAdapterPosition(0) != null;
            }
        });
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent result = shadowOf(select).getResultIntent();
        music = (MusicInfo) result.getSerializableExtra("data");
        shadowOf(funs).receiveResult(pickIntent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        cut = (FunsCutFragment) funs.getSupportFragmentManager().getFragments().get(0);
        fine = funs.findViewById(R.id.musicCutFine);
    }

    /** The engine's callback list outlives a test: take the screen down as Android would, so it unregisters. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Scrolls the strip under the cursor (3 px a second on this screen) and returns the playhead. */
    private long scroll(int px) {
        fine.getChildAt(1).scrollTo(px, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return cut.getTimelineCurrentPosition();
    }

    private void click(int id) {
        funs.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Save, then the rename dialog confirmed with this name. */
    private Dialog save(String name) {
        click(R.id.tvSave);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etRenameName)).setText(name);
        // Not idled: a cancel can come before any compile callback.
        rename.findViewById(R.id.tvRenameRight).performClick();
        return rename;
    }

    /** A finger put down and lifted at the right end of the bar. */
    private static void touchEnd(SeekBar bar) {
        long t = SystemClock.uptimeMillis();
        float x = bar.getWidth() - 1, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int rows(String path) {
        int n = 0;
        for (EditBean row : DbHelper.getMusicHelper().queryAll()) {
            n += row.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void cutSavesTheRangeAsAWork() throws Exception {
        assertEquals("tone", ((TextView) funs.findViewById(R.id.tvName)).getText().toString());
        assertEquals(1000000, scroll(3));
        assertEquals("00:01/00:04", ((TextView) funs.findViewById(R.id.tvTime)).getText().toString());
        click(R.id.tv_setleft);
        assertEquals(3000000, scroll(9));
        click(R.id.tv_setright);
        // A start past the end is refused and changes nothing.
        scroll(11);
        click(R.id.tv_setleft);
        assertEquals("裁剪起始位置不能大于结束位置", ShadowToast.getTextOfLatestToast());
        assertEquals(1000000, fine.getInPoint());
        assertEquals(3000000, fine.getOutPoint());

        save("cut");
        TestMedia.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return funs.isFinishing();
            }
        });
        File out = new File(FileNameUtils.MUSIC_DIR, "cut.m4a");
        assertEquals(2.0, TestMedia.seconds(out), 0.1);
        Intent over = shadowOf(funs).getNextStartedActivity();
        assertEquals(MusicEditorOverActivity.class.getName(), over.getComponent().getClassName());
        EditBean work = (EditBean) over.getSerializableExtra("data");
        EditBean row = DbHelper.getMusicHelper().queryById(work.id);
        assertEquals(out.getPath(), row.path);
        assertEquals(5, row.type);
        assertEquals(2000000, row.duration);
    }

    @Test
    public void cancellingTheProgressStopsTheSaveAndOffersItAgain() throws Exception {
        save("gone");
        String path = new File(FileNameUtils.MUSIC_DIR, "gone.m4a").getPath();
        click(ShadowDialog.getLatestDialog(), R.id.tvSaveCancel);
        Dialog ensure = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.on_video_cancle),
                ((TextView) ensure.findViewById(R.id.tv_content)).getText().toString());
        // Well past the length of a compile: no row and no result screen come.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(0, rows(path));
        assertNull(shadowOf(funs).getNextStartedActivity());
        assertFalse(funs.isFinishing());

        click(ensure, R.id.tv_ensure);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertTrue(again.findViewById(R.id.etRenameName) != null);
        // Confirming it saves this time.
        String name = ((EditText) again.findViewById(R.id.etRenameName)).getText().toString();
        click(again, R.id.tvRenameRight);
        TestMedia.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return funs.isFinishing();
            }
        });
        assertEquals(1, rows(new File(FileNameUtils.MUSIC_DIR, name + ".m4a").getPath()));
    }

    @Test
    public void inOutPointsKeepTheirOrderAndMinimumAndSeekBarsChangeTheTimeline() {
        // Out at the playhead, at least 40 000 µs after the in point.
        cut.seekTimeline(20000);
        click(R.id.tv_setright);
        assertEquals(40000, fine.getOutPoint());
        cut.seekTimeline(2000000);
        click(R.id.tv_setright);
        assertEquals(2000000, fine.getOutPoint());
        // In at the playhead, at least 40 000 µs before the out point.
        cut.seekTimeline(1980000);
        click(R.id.tv_setleft);
        assertEquals(1960000, fine.getInPoint());
        // An end before the start is refused.
        cut.seekTimeline(1000000);
        click(R.id.tv_setright);
        assertEquals("裁剪结束位置不能小于起始位置", ShadowToast.getTextOfLatestToast());
        assertEquals(2000000, fine.getOutPoint());

        touchEnd((SeekBar) funs.findViewById(R.id.seek_voice));
        assertEquals("200%", ((TextView) funs.findViewById(R.id.tv_voice)).getText().toString());
        assertEquals(2.0f, music.getVolume(), 0);
        // Speed x2 halves the timeline and the in/out points; playing on stops at the new end.
        touchEnd((SeekBar) funs.findViewById(R.id.seek_speed));
        assertEquals("X2.0", ((TextView) funs.findViewById(R.id.tv_speed)).getText().toString());
        assertEquals(980000, fine.getInPoint());
        assertEquals(1000000, fine.getOutPoint());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2000000, cut.getTimelineCurrentPosition());
    }

    @Test
    public void renameRefusesEmptyIllegalAndTakenNames() throws Exception {
        assertTrue(new File(FileNameUtils.MUSIC_DIR, "taken.m4a").createNewFile());
        String[][] cases = {{" ", "名称不能为空"}, {"a/b", "名称不能包含 / \\ : * ? \" < > | 等字符"},
                {"taken", "该名称已存在，请换一个名称"}};
        for (String[] c : cases) {
            Dialog rename = save(c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertTrue(rename.isShowing());
            assertTrue(ShadowDialog.getLatestDialog() == rename);
            rename.dismiss();
        }
    }
}
