package com.mitebex.audiocut;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitebex.audiocut.helper.db.DbHelper;
import com.mitebex.audiocut.helper.db.EditBean;
import com.mitebex.audiocut.ui.App;
import com.mitebex.audiocut.ui.activity.MainActivity;
import com.mitebex.audiocut.ui.activity.MusicEditorOverActivity;
import com.mitebex.audiocut.utils.FileNameUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    @Test
    public void playsPausesSeeksLeadsHomeAndFailsMp3Softly() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        app.initSdks();
        new DbHelper();
        File m4a = TestMedia.m4a(new File(FileNameUtils.getMusicPath("work", true)), 4);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m4a.getPath()),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        EditBean bean = new EditBean();
        bean.title = "work";
        bean.path = m4a.getPath();
        bean.type = EditBean.TYPE_MUSIC_DAT;
        bean.duration = 4000000L;
        bean.id = DbHelper.getMusicHelper().insert(bean);

        Activity activity = Launch.start(new Intent(app, MusicEditorOverActivity.class).putExtra("data", bean));
        TextView cur = activity.findViewById(R.id.tv_cur_time);
        TextView end = activity.findViewById(R.id.tv_end_time);
        SeekBar seek = activity.findViewById(R.id.sb_music_time);
        View play = activity.findViewById(R.id.iv_play);

        play.performClick();
        assertTrue(play.isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1050));
        assertEquals("00:01", cur.getText().toString());
        assertEquals("00:04", end.getText().toString());
        play.performClick();
        assertFalse(play.isSelected());
        int paused = seek.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(paused, seek.getProgress());

        // A touch at three quarters of the bar seeks to about 3 s; playing on shows it.
        float x = seek.getPaddingLeft() + 0.75f * (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, seek.getHeight() / 2f, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, seek.getHeight() / 2f, 0));
        assertEquals("00:03", cur.getText().toString());
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("00:03", cur.getText().toString());
        assertTrue(seek.getProgress() >= 750 && seek.getProgress() < 820);

        activity.findViewById(R.id.tvMp3).performClick();
        TestMedia.waitUntil(() -> "MP3转码失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(bean.path).exists());
        assertEquals(EditBean.TYPE_MUSIC_DAT, DbHelper.getMusicHelper().getById(bean.id).type);

        activity.findViewById(R.id.batch_action_right).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.batch_action_back).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
