/*
 * Opens the result screen for a saved work made by TestMedia.work: a 4-second .m4a, its database
 * row, and a matching MediaPlayer length. The first test drives play, pause and seek on
 * Robolectric's main-looper clock. It then triggers MP3 conversion, which is expected to fail with
 * a toast while leaving the file and the row's type untouched, and follows three routes back to
 * MainActivity. The second test opens the screen with no work and with a deleted one. In both
 * cases the screen must start MainActivity at once.
 */
package com.mitebex.audiocut;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitebex.audiocut.helper.db.DbHelper;
import com.mitebex.audiocut.helper.db.EditBean;
import com.mitebex.audiocut.ui.App;
import com.mitebex.audiocut.ui.activity.MainActivity;
import com.mitebex.audiocut.ui.activity.MusicEditorOverActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The result screen of a saved work. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    @After
    public void tearDown() {
        Launch.closeAll();
    }

    @Test
    public void playsPausesSeeksLeadsHomeAndFailsMp3Softly() throws Exception {
        App app = TestMedia.app(false);
        // 4 seconds gives the 4000 ms MediaPlayer length that the end time shows as 00:04.
        EditBean bean = TestMedia.work("work", EditBean.TYPE_MUSIC_DAT, 4, 0);
        Activity activity = Launch.start(new Intent(app, MusicEditorOverActivity.class).putExtra("data", bean));
        TextView cur = activity.findViewById(R.id.tv_cur_time);
        TextView end = activity.findViewById(R.id.tv_end_time);
        SeekBar seek = activity.findViewById(R.id.sb_music_time);
        View play = activity.findViewById(R.id.iv_play);

        play.performClick();
        assertTrue(play.isSelected());
        // Advancing the clock 1050 ms passes the one-second mark, so the current time reads 00:01.
        TestMedia.idle(1050);
        assertEquals("00:01", cur.getText().toString());
        assertEquals("00:04", end.getText().toString());
        play.performClick();
        assertFalse(play.isSelected());
        int paused = seek.getProgress();
        // A further second of clock while paused must not move the bar.
        TestMedia.idle(1000);
        assertEquals(paused, seek.getProgress());

        // A touch at three quarters of the bar seeks to about 3 s; playing on shows it.
        Launch.tap(seek, 0.75f);
        assertEquals("00:03", cur.getText().toString());
        play.performClick();
        TestMedia.idle(200);
        // 200 ms more playing makes about 3.2 s, still shown as 00:03.
        assertEquals("00:03", cur.getText().toString());
        // The bounds assume a bar of 1000 steps: 3.2 s of 4 s is 800, and the limits leave slack
        // either side.
        assertTrue(seek.getProgress() >= 750 && seek.getProgress() < 820);

        activity.findViewById(R.id.tvMp3).performClick();
        // Conversion finishes off the main thread, so the toast is polled for.
        TestMedia.waitUntil(() -> "MP3转码失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(bean.path).exists());
        // A failed conversion must keep the row's type.
        assertEquals(EditBean.TYPE_MUSIC_DAT, DbHelper.getMusicHelper().getById(bean.id).type);

        activity.findViewById(R.id.batch_action_right).performClick();
        // getNextStartedActivity consumes the intent it returns, so each check sees only the start
        // its own action caused.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.batch_action_back).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opened without a work, or for a deleted one, the screen goes straight home. */
    @Test
    public void withoutItsWorkLeadsHome() throws Exception {
        App app = TestMedia.app(false);
        EditBean bean = TestMedia.work("gone", EditBean.TYPE_MUSIC_DAT, 1, 0);
        // Deletes the row; the bean still carries the stale id.
        DbHelper.getMusicHelper().delete(bean);
        // Covers both a missing "data" extra and a bean whose row no longer exists.
        for (Intent intent : new Intent[]{new Intent(app, MusicEditorOverActivity.class),
                new Intent(app, MusicEditorOverActivity.class).putExtra("data", bean)}) {
            Activity activity = Launch.start(intent);
            assertEquals(MainActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
