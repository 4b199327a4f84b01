package com.mitebex.audiocut;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.login.VipManager;
import com.mitebex.audiocut.ui.App;
import com.mitebex.audiocut.ui.activity.FunsActivity;
import com.mitebex.audiocut.ui.activity.MusicSelectActivity;
import com.mitebex.audiocut.ui.activity.MusicVideoSelectActivity;
import com.mitebex.audiocut.ui.fragment.funs.FunsCutFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: RxPermissionHelper's explanation dialog when storage permissions are missing. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ((App) app).initSdks();
        VipManager.setVipForTest(false);
    }

    /** The showing explanation dialog: one storage title with its text; then clicks the button. */
    private Dialog answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> texts = Launch.texts(dialog.getWindow().getDecorView());
        assertEquals(1, texts.stream().filter("存储权限"::equals).count());
        assertTrue(texts.toString().contains("读、写权限"));
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.batch_action_title)).getText().toString();
    }

    private static boolean cutShown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.flFuns) instanceof FunsCutFragment;
    }

    @Test
    public void cancelAnswersFalse_screensStayUsable() {
        Activity funs = Launch.start(new Intent(app, FunsActivity.class).putExtra("type", 1));
        assertFalse(cutShown(funs));
        answer(R.id.tv_cancel);
        assertNull(shadowOf(funs).getLastRequestedPermission());
        assertTrue(cutShown(funs));
        assertEquals("音频裁剪", title(funs));
        funs.findViewById(R.id.llDr).performClick();
        assertEquals(MusicSelectActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The video picker asks twice (manifest, then before loading media); both refused: empty grid.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Activity picker = Launch.start(new Intent(app, MusicVideoSelectActivity.class).putExtra("type", 6));
        Dialog first = answer(R.id.tv_cancel);
        assertTrue(ShadowDialog.getLatestDialog() != first);
        answer(R.id.tv_cancel);
        RecyclerView grid = picker.findViewById(R.id.rvAllVideo);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals("no loading dialog", dialogs + 2, ShadowDialog.getShownDialogs().size());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void confirmAsksSystem_grantedScreenProceeds() {
        Activity funs = Launch.start(new Intent(app, FunsActivity.class).putExtra("type", 1));
        answer(R.id.tv_ensure);
        ShadowActivity.PermissionsRequest request = shadowOf(funs).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertFalse(cutShown(funs));

        shadowOf(app).grantPermissions(STORAGE);
        funs.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cutShown(funs));
        assertEquals("音频裁剪", title(funs));
    }
}
