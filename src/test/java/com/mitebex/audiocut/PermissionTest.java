/*
 * Exercises the storage explanation dialog with storage left ungranted. setUp registers a media
 * store holding one video, so a successful load shows exactly one item. Each test opens
 * FunsActivity, answers its single prompt, then opens the video picker, which prompts twice.
 * picker() sets the shared grid field that later assertions read. Refusing must leave both screens
 * usable and the picker empty. Confirming must send both permissions to the system, and a granted
 * result must fill the picker.
 */
package com.mitebex.audiocut;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;

import com.mitebex.audiocut.ui.activity.FunsActivity;
import com.mitebex.audiocut.ui.activity.MusicSelectActivity;
import com.mitebex.audiocut.ui.activity.MusicVideoSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RxPermissionHelper's explanation dialog when storage permissions are missing. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    /**
     * assertArrayEquals compares in order, so the request must list read before write.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Application app;
    /**
     * Set by picker(); null until it runs.
     */
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        app = TestMedia.app(false);
        // One-second video with a 1000 ms row; the granted picker should list exactly this.
        TestMedia.mediaStore().addVideo(TestMedia.video(new File(app.getFilesDir(), "clip.mp4"), 1), 1000);
    }

    @After
    public void tearDown() {
        Launch.closeAll();
    }

    /** The showing explanation dialog names storage once with its reason; then this button is clicked. */
    private static void answer(int button) {
        // Always reads the most recently shown dialog, so consecutive calls answer the picker's
        // two prompts in the order they appear.
        List<String> texts = Launch.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Two permissions are requested, but the text must name storage once.
        assertEquals(1, texts.stream().filter("存储权限"::equals).count());
        assertTrue(texts.toString().contains("读、写权限"));
        // The returned dialog is checked after the click, proving each button dismisses it.
        assertFalse(Launch.inDialog(button).isShowing());
    }

    /** The video picker over a media store holding one video. */
    private Activity picker() {
        Activity picker = Launch.start(new Intent(app, MusicVideoSelectActivity.class).putExtra("type", 6));
        // The grid exists as soon as the picker starts, so later checks can read its adapter
        // whether or not media loaded.
        grid = picker.findViewById(R.id.rvAllVideo);
        return picker;
    }

    @Test
    public void cancelAnswersFalse_screensStayUsable() throws Exception {
        Activity funs = Launch.start(new Intent(app, FunsActivity.class).putExtra("type", 1));
        answer(R.id.tv_cancel);
        // Even after a refusal, this control still opens the music picker.
        funs.findViewById(R.id.llDr).performClick();
        assertEquals(MusicSelectActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The video picker asks twice (manifest, then before loading media); refused, it loads nothing.
        Set<Thread> before = TestMedia.threads();
        Activity picker = picker();
        answer(R.id.tv_cancel);
        answer(R.id.tv_cancel);
        TestMedia.workEnded(before);
        // Counted only after background work ended; an earlier zero could just mean loading had
        // not finished.
        assertEquals(0, grid.getAdapter().getItemCount());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void confirmAsksTheSystem_grantedPickerLoads() throws Exception {
        Activity funs = Launch.start(new Intent(app, FunsActivity.class).putExtra("type", 1));
        answer(R.id.tv_ensure);
        // Confirming hands exactly the two storage permissions to the system request.
        assertArrayEquals(STORAGE, shadowOf(funs).getLastRequestedPermission().requestedPermissions);

        Activity picker = picker();
        answer(R.id.tv_cancel);
        answer(R.id.tv_ensure);
        // Read from the picker's own shadow, so FunsActivity's earlier request cannot be picked up
        // here.
        ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
        // Granted on the application before the result is delivered, so any fresh permission check
        // also sees them held.
        shadowOf(app).grantPermissions(STORAGE);
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Loading posts back from a background thread, so the count is polled until it reaches the
        // one video.
        TestMedia.waitUntil(() -> grid.getAdapter().getItemCount() == 1);
    }
}
