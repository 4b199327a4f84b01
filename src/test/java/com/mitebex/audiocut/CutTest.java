package com.mitebex.audiocut;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dzm.liblibrary.utils.media.MusicInfo;
import com.mitebex.audiocut.helper.db.DbHelper;
import com.mitebex.audiocut.helper.db.EditBean;
import com.mitebex.audiocut.ui.activity.FunsActivity;
import com.mitebex.audiocut.ui.activity.MusicEditorOverActivity;
import com.mitebex.audiocut.ui.fragment.funs.FunsCutFragment;
import com.mitebex.audiocut.ui.view.CutFineView;
import com.mitebex.audiocut.utils.FileNameUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cut screen (FunsActivity type 1) and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class CutTest {

    private Application app;
    private FunsActivity funs;
    private FunsCutFragment cut;
    private CutFineView fine;
    private MusicInfo music;

    @Before
    public void setUp() throws Exception {
        app = TestMedia.app(true);
        funs = (FunsActivity) Launch.start(new Intent(app, FunsActivity.class).putExtra("type", 1));
        music = TestMedia.pickMusic(funs, R.id.llDr, TestMedia.wav(new File(app.getFilesDir(), "tone.wav"), 4), "tone", 4000);
        cut = (FunsCutFragment) funs.getSupportFragmentManager().getFragments().get(0);
        fine = funs.findViewById(R.id.musicCutFine);
    }

    @After
    public void tearDown() {
        Launch.closeAll();
    }

    /** Scrolls the strip under the cursor (3 px a second on this screen) and returns the playhead. */
    private long scroll(int px) {
        fine.getChildAt(1).scrollTo(px, 0);
        TestMedia.idle();
        return cut.getTimelineCurrentPosition();
    }

    /** A finger put down and lifted at this fraction of the bar. */
    private void touch(int bar, float fraction) {
        Launch.tap(funs.findViewById(bar), fraction);
        TestMedia.idle();
    }

    private int rows(File file) {
        int n = 0;
        for (EditBean row : DbHelper.getMusicHelper().queryAll()) {
            n += row.path.equals(file.getPath()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void cutSavesTheRangeAsAWork() throws Exception {
        assertEquals("tone", ((TextView) funs.findViewById(R.id.tvName)).getText().toString());
        assertEquals(1000000, scroll(3));
        assertEquals("00:01/00:04", ((TextView) funs.findViewById(R.id.tvTime)).getText().toString());
        Launch.click(funs, R.id.tv_setleft);
        assertEquals(3000000, scroll(9));
        Launch.click(funs, R.id.tv_setright);
        // A start past the end is refused and changes nothing.
        scroll(11);
        Launch.click(funs, R.id.tv_setleft);
        assertEquals("裁剪起始位置不能大于结束位置", ShadowToast.getTextOfLatestToast());
        assertEquals(1000000, fine.getInPoint());
        assertEquals(3000000, fine.getOutPoint());

        Launch.click(funs, R.id.tvSave);
        File out = TestMedia.rename("cut");
        TestMedia.waitUntil(funs::isFinishing);
        assertEquals(2.0, TestMedia.seconds(out), 0.1);
        Intent over = shadowOf(funs).getNextStartedActivity();
        assertEquals(MusicEditorOverActivity.class.getName(), over.getComponent().getClassName());
        EditBean row = DbHelper.getMusicHelper().queryById(((EditBean) over.getSerializableExtra("data")).id);
        assertEquals(out.getPath(), row.path);
        assertEquals(EditBean.TYPE_MUSIC_DAT, row.type);
        assertEquals(2000000, row.duration);
    }

    @Test
    public void cancellingTheProgressStopsTheSaveAndOffersItAgain() throws Exception {
        Set<Thread> before = TestMedia.threads();
        Launch.click(funs, R.id.tvSave);
        File gone = TestMedia.rename("gone");
        Launch.inDialog(R.id.tvSaveCancel);
        Dialog ensure = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.on_video_cancle),
                ((TextView) ensure.findViewById(R.id.tv_content)).getText().toString());
        // Once the save's compile has ended: no file, row or result screen.
        TestMedia.workEnded(before);
        assertFalse(gone.exists());
        assertEquals(0, rows(gone));
        assertNull(shadowOf(funs).getNextStartedActivity());
        assertFalse(funs.isFinishing());

        // Save again from the offer: this time it saves the whole range.
        Launch.inDialog(R.id.tv_ensure);
        File again = TestMedia.rename(null);
        TestMedia.waitUntil(funs::isFinishing);
        assertEquals(1, rows(again));
        assertEquals((fine.getOutPoint() - fine.getInPoint()) / 1e6, TestMedia.seconds(again), 0.1);
    }

    @Test
    public void inOutPointsKeepTheirOrderAndMinimumAndSeekBarsChangeTheTimeline() throws Exception {
        // Out at the playhead, at least 40 000 µs after the in point.
        cut.seekTimeline(20000);
        Launch.click(funs, R.id.tv_setright);
        assertEquals(40000, fine.getOutPoint());
        cut.seekTimeline(2000000);
        Launch.click(funs, R.id.tv_setright);
        assertEquals(2000000, fine.getOutPoint());
        // In at the playhead, at least 40 000 µs before the out point.
        cut.seekTimeline(1980000);
        Launch.click(funs, R.id.tv_setleft);
        assertEquals(1960000, fine.getInPoint());
        // An end before the start is refused.
        cut.seekTimeline(1000000);
        Launch.click(funs, R.id.tv_setright);
        assertEquals("裁剪结束位置不能小于起始位置", ShadowToast.getTextOfLatestToast());
        assertEquals(2000000, fine.getOutPoint());
        Launch.click(funs, R.id.tv_setleft);
        assertEquals(1000000, fine.getInPoint());

        touch(R.id.seek_voice, 1);
        assertEquals("200%", ((TextView) funs.findViewById(R.id.tv_voice)).getText().toString());
        assertEquals(2.0f, music.getVolume(), 0);
        // Speed x2 halves the timeline and the in/out points; playing on stops at the new end.
        touch(R.id.seek_speed, 1);
        assertEquals("X2.0", ((TextView) funs.findViewById(R.id.tv_speed)).getText().toString());
        assertEquals(500000, fine.getInPoint());
        assertEquals(1000000, fine.getOutPoint());
        TestMedia.idle(3000);
        assertEquals(2000000, cut.getTimelineCurrentPosition());
        // A second change, X2 to X1.5, keeps the markers on 1 s to 2 s of the music, and the save
        // is as long as the range between them.
        touch(R.id.seek_speed, 0.75f);
        assertEquals("X1.5", ((TextView) funs.findViewById(R.id.tv_speed)).getText().toString());
        assertEquals(666667, fine.getInPoint(), 1);
        assertEquals(1333333, fine.getOutPoint(), 1);
        Launch.click(funs, R.id.tvSave);
        File out = TestMedia.rename("faster");
        TestMedia.waitUntil(funs::isFinishing);
        assertEquals(0.667, TestMedia.seconds(out), 0.1);
    }

    /** Leaving the screen while it plays stops the playback and lets go of the screen-on lock. */
    @Test
    public void leavingWhilePlayingStopsAndReleasesTheScreen() {
        Launch.click(funs, R.id.llStart);
        TestMedia.idle(200);
        assertTrue(cut.isPlay());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Launch.controller(funs).pause().stop().destroy();
        assertFalse(cut.isPlay());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void renameRefusesEmptyIllegalAndTakenNames() throws Exception {
        assertTrue(new File(FileNameUtils.MUSIC_DIR, "taken.m4a").createNewFile());
        String[][] cases = {{" ", "名称不能为空"}, {"a/b", "名称不能包含 / \\ : * ? \" < > | 等字符"},
                {"taken", "该名称已存在，请换一个名称"}};
        for (String[] c : cases) {
            Launch.click(funs, R.id.tvSave);
            Dialog rename = ShadowDialog.getLatestDialog();
            TestMedia.rename(c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertTrue(rename.isShowing() && ShadowDialog.getLatestDialog() == rename);
            rename.dismiss();
        }
    }
}
