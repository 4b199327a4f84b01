/*
 * Launches the app through its launcher intent, reaching SplashActivity and its privacy dialog,
 * and checks the "media_sp" preferences and the external "music" directory afterwards. Agreeing
 * stores "isfirst" as false and starts the SDKs, which shows as the directory appearing. It then
 * finishes the splash and goes through SplashAdActivity to MainActivity. A later launch skips the
 * dialog. Refusing finishes the splash, starts nothing and stores nothing, so the next launch
 * shows a fresh dialog. setUp re-points LibUtils at each test's application before anything
 * launches.
 */
package com.mitebex.audiocut;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dzm.liblibrary.utils.LibUtils;
import com.login.dialog.PrivacyDialog;
import com.mitebex.audiocut.helper.SpHelper;
import com.mitebex.audiocut.ui.activity.MainActivity;
import com.mitebex.audiocut.ui.activity.SplashActivity;
import com.mitebex.audiocut.ui.activity.SplashAdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start (privacy dialog, Agree / Refuse, next launch) and SpHelper's expiry rule. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // LibUtils' context is static and would still hold an earlier test's application.
        LibUtils.init(app);
    }

    @After
    public void tearDown() {
        Launch.closeAll();
    }

    private Activity launch() {
        // Uses the manifest's launcher entry, so the test also checks that SplashActivity is the
        // entry point.
        return Launch.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private SharedPreferences sp() {
        // The preference file is read directly to see what the dialog's answer stored.
        return app.getSharedPreferences("media_sp", Context.MODE_PRIVATE);
    }

    @Test
    public void agreeStartsSdksAndOpensMainThroughSplashAd_nextLaunchSkipsDialog() {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Launch.texts(dialog.getWindow().getDecorView()).toString().contains("读写存储权限"));
        // Showing the dialog alone stores nothing.
        assertTrue(sp().getAll().isEmpty());

        assertTrue(Launch.inDialog("同意") instanceof PrivacyDialog);
        assertFalse(dialog.isShowing());
        // The default of true means false can only come from a stored value.
        assertFalse(sp().getBoolean("isfirst", true));
        assertTrue("SDKs started (FileNameUtils)", new File(app.getExternalFilesDir(null), "music").isDirectory());
        assertTrue(splash.isFinishing());
        Intent toAd = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), toAd.getComponent().getClassName());
        Activity ad = Launch.start(toAd);
        // The ad screen hands on to MainActivity and finishes as it does.
        Activity main = Launch.follow(ad);
        assertTrue(ad.isFinishing());
        assertTrue(main instanceof MainActivity);

        // If the shown-dialog count is unchanged after relaunch, the second launch showed no
        // dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Activity again = launch();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Having agreed before, the splash finishes immediately and hands on to the ad screen.
        assertTrue(again.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Launch.follow(Launch.start(next)) instanceof MainActivity);
    }

    @Test
    public void refuseClosesAppStoringNothing_dialogShowsAgain() {
        Activity splash = launch();
        Dialog dialog = Launch.inDialog("拒绝");
        assertTrue(dialog instanceof PrivacyDialog);
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        // Null means refusing started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(sp().getAll().isEmpty());
        // No music directory means the SDKs were not started.
        assertFalse(new File(app.getExternalFilesDir(null), "music").exists());

        Activity again = launch();
        assertFalse(again.isFinishing());
        // A different, showing dialog proves the prompt was rebuilt rather than left over.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void expiryCheck_pastDateCountsAsExpired() {
        assertTrue(SpHelper.checkExpiry());
    }
}
