package com.mitebex.audiocut;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mitebex.audiocut.helper.db.DbHelper;
import com.mitebex.audiocut.helper.db.EditBean;
import com.mitebex.audiocut.ui.App;
import com.mitebex.audiocut.ui.activity.FunsActivity;
import com.mitebex.audiocut.ui.activity.MusicVideoSelectActivity;
import com.mitebex.audiocut.ui.fragment.funs.FunsDrawFragment;
import com.mitebex.audiocut.ui.view.VideoThumbnailView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: pick a video from the media store and extract its audio. */
@RunWith(RobolectricTestRunner.class)
public class ExtractTest {

    private App app;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        app.initSdks();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void extractWholeThenChosenRange() throws Exception {
        File video = TestMedia.video(new File(app.getFilesDir(), "in/clip.mp4"), 3);
        TestMedia.mediaStore().addVideo(video, 3000);
        ActivityController<MusicVideoSelectActivity> picker = Robolectric.buildActivity(MusicVideoSelectActivity.class,
                new Intent(app, MusicVideoSelectActivity.class).putExtra("type", 6)).setup();
        final RecyclerView grid = picker.get().findViewById(R.id.rvAllVideo);
        TestMedia.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() == 1;
            }
        });
        assertEquals("[00:03]", Launch.texts(grid).toString());

        ActivityController<FunsActivity> funs = open(picker.get(), grid);
        try {
            // Extract right away: the whole video.
            funs.get().findViewById(R.id.tvSave).performClick();
            File out = MergeTest.save(funs.get(), "whole");
            assertEquals(TestMedia.seconds(video), TestMedia.seconds(out), 0.1);
            EditBean row = DbHelper.getMusicHelper().queryAll().get(0);
            assertEquals(out.getPath(), row.path);
            assertEquals(5, row.type);
            assertEquals(TestMedia.seconds(out) * 1e6, row.duration, 1e5);
            funs.pause().stop().destroy();

            // Again, with the end handle dragged to the middle: only the chosen range.
            funs = open(picker.get(), grid);
            VideoThumbnailView thumbs = funs.get().findViewById(R.id.video_thumb);
            int width = thumbs.getWidth();
            touch(thumbs, MotionEvent.ACTION_DOWN, width - 5);
            touch(thumbs, MotionEvent.ACTION_MOVE, width / 2);
            touch(thumbs, MotionEvent.ACTION_UP, width / 2);
            long[] range = thumbs.getCutInterval();
            assertTrue(range[1] - range[0] < 2000);
            funs.get().findViewById(R.id.tvSave).performClick();
            out = MergeTest.save(funs.get(), "part");
            assertEquals((range[1] - range[0]) / 1000.0, TestMedia.seconds(out), 0.1);
            assertEquals((range[1] - range[0]) * 1000, DbHelper.getMusicHelper().queryAll().get(0).duration);
        } finally {
            funs.pause().stop().destroy();
            picker.pause().stop().destroy();
        }
    }

    /** Taps the video in the grid and opens the extract screen it starts. */
    private static ActivityController<FunsActivity> open(MusicVideoSelectActivity picker, RecyclerView grid) {
        grid.getChildAt(0).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(FunsActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<FunsActivity> funs = Robolectric.buildActivity(FunsActivity.class, MergeTest.parcelled(next)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        FunsActivity act = funs.get();
        assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.flFuns) instanceof FunsDrawFragment);
        assertEquals("提取", ((TextView) act.findViewById(R.id.tvSave)).getText().toString());
        return funs;
    }

    private static void touch(View view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
