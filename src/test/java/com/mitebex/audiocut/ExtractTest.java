/*
 * A Robolectric test of the extract flow. It writes a 3 s video, registers it in the test media
 * store and opens the video picker with type 6. It taps the video to open the extract screen, then
 * saves twice: once with the whole range and once after dragging the end handle to the middle.
 * Each save names the output through the rename dialog and waits for the screen to finish. The
 * test then checks the output file's length and its database row.
 */
package com.mitebex.audiocut;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mitebex.audiocut.helper.db.DbHelper;
import com.mitebex.audiocut.helper.db.EditBean;
import com.mitebex.audiocut.ui.App;
import com.mitebex.audiocut.ui.activity.FunsActivity;
import com.mitebex.audiocut.ui.activity.MusicVideoSelectActivity;
import com.mitebex.audiocut.ui.fragment.funs.FunsDrawFragment;
import com.mitebex.audiocut.ui.view.VideoThumbnailView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick a video from the media store and extract its audio. */
@RunWith(RobolectricTestRunner.class)
public class ExtractTest {

    @After
    public void tearDown() {
        Launch.closeAll();
    }

    @Test
    public void extractWholeThenChosenRange() throws Exception {
        App app = TestMedia.app(true);
        File video = TestMedia.video(new File(app.getFilesDir(), "in/clip.mp4"), 3);
        TestMedia.mediaStore().addVideo(video, 3000);
        Activity picker = Launch.start(new Intent(app, MusicVideoSelectActivity.class).putExtra("type", 6));
        RecyclerView grid = picker.findViewById(R.id.rvAllVideo);
        // The grid fills after the screen starts, so the test waits for the single cell; its label
        // is the 3000 ms duration shown as mm:ss.
        TestMedia.waitUntil(() -> grid.getChildCount() == 1);
        assertEquals("[00:03]", Launch.texts(grid).toString());

        // Extract right away: the whole video.
        Activity funs = open(picker, grid);
        funs.findViewById(R.id.tvSave).performClick();
        File out = TestMedia.rename("whole");
        TestMedia.waitUntil(funs::isFinishing);
        assertEquals(TestMedia.seconds(video), TestMedia.seconds(out), 0.1);
        EditBean row = DbHelper.getMusicHelper().queryAll().get(0);
        assertEquals(out.getPath(), row.path);
        assertEquals(EditBean.TYPE_MUSIC_DAT, row.type);
        // row.duration is in µs, so the file's length in seconds is scaled by 1e6 and may differ
        // by up to 0.1 s.
        assertEquals(TestMedia.seconds(out) * 1e6, row.duration, 1e5);
        Launch.controller(funs).close();

        // Again, with the end handle dragged to the middle: only the chosen range.
        funs = open(picker, grid);
        VideoThumbnailView thumbs = funs.findViewById(R.id.video_thumb);
        int width = thumbs.getWidth();
        // Pressing 5 px inside the right edge grabs the end handle; dragging it to the middle and
        // lifting should leave under 2 s of the 3 s video chosen.
        Launch.touch(thumbs, MotionEvent.ACTION_DOWN, width - 5);
        Launch.touch(thumbs, MotionEvent.ACTION_MOVE, width / 2);
        Launch.touch(thumbs, MotionEvent.ACTION_UP, width / 2);
        // The interval is in ms, as the later checks show: for 0 to 1500 the file must last 1.5 s
        // and the newest row 1 500 000 µs.
        long[] range = thumbs.getCutInterval();
        assertTrue(range[1] - range[0] < 2000);
        funs.findViewById(R.id.tvSave).performClick();
        out = TestMedia.rename("part");
        TestMedia.waitUntil(funs::isFinishing);
        assertEquals((range[1] - range[0]) / 1000.0, TestMedia.seconds(out), 0.1);
        assertEquals((range[1] - range[0]) * 1000, DbHelper.getMusicHelper().queryAll().get(0).duration);
    }

    /** Taps the video in the grid and opens the extract screen it starts. */
    private static Activity open(Activity picker, RecyclerView grid) {
        // The started intent is read from the picker's shadow and passed to Launch.start, so
        // extras arrive parcelled. The new screen must host FunsDrawFragment and label its save
        // button 提取.
        grid.getChildAt(0).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(FunsActivity.class.getName(), next.getComponent().getClassName());
        FunsActivity funs = (FunsActivity) Launch.start(next);
        assertTrue(funs.getSupportFragmentManager().findFragmentById(R.id.flFuns) instanceof FunsDrawFragment);
        assertEquals("提取", ((TextView) funs.findViewById(R.id.tvSave)).getText().toString());
        return funs;
    }
}
