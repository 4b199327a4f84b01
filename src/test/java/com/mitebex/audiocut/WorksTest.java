/*
 * Drives the My tab of MainActivity through the Launch helpers, reading the works list as the
 * laid-out child rows of rvMyWorks. One test walks an exported work through its play dialog and
 * then each More entry: set ringtone, share, cut again in FunsActivity, and delete. The other test
 * shows that exporting a cut work copies it into the public Music folder only once VIP is on.
 * Database rows are read through DbHelper.getMusicHelper() to check each step's effect.
 */
package com.mitebex.audiocut;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dzm.liblibrary.utils.media.MusicInfo;
import com.login.VipManager;
import com.mitebex.audiocut.helper.db.DbHelper;
import com.mitebex.audiocut.helper.db.EditBean;
import com.mitebex.audiocut.ui.App;
import com.mitebex.audiocut.ui.activity.FunsActivity;
import com.mitebex.audiocut.ui.activity.MainActivity;
import com.mitebex.audiocut.ui.activity.MusicEditorOverActivity;
import com.mitebex.audiocut.ui.dialog.MusicMoreDialog;
import com.mitebex.audiocut.ui.dialog.PlayDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab's works, their play dialog and More actions. */
@RunWith(RobolectricTestRunner.class)
public class WorksTest {

    private App app;
    /**
     * Set by myTab; titles and more both read it, so myTab must run before either of them.
     */
    private RecyclerView rv;

    @Before
    public void setUp() {
        app = TestMedia.app(true);
    }

    @After
    public void tearDown() {
        Launch.closeAll();
    }

    private Activity myTab() {
        // The works list lives under the My tab, which is reached by clicking flTabMy.
        Activity main = Launch.start(new Intent(app, MainActivity.class));
        Launch.click(main, R.id.flTabMy);
        rv = main.findViewById(R.id.rvMyWorks);
        return main;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Counts only rows laid out as child views, so the waits below poll this count to detect a
        // reload.
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /** More on a row, then an entry of the sheet it opens. */
    private void more(int row, int entry) {
        rv.getChildAt(row).findViewById(R.id.flMore).performClick();
        // The sheet must be open before the entry inside it is clicked.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MusicMoreDialog);
        Launch.inDialog(entry);
    }

    @Test
    public void playSetRingtoneShareCutAgainAndDeleteAnExportedWork() throws Exception {
        TestMedia.mediaStore();
        // An exported work titled song, the only row in the list at first.
        EditBean song = TestMedia.work("song", EditBean.TYPE_MUSIC, 3, 1000);
        Activity main = myTab();
        assertEquals(Arrays.asList("song"), titles());

        rv.getChildAt(0).performClick();
        Dialog play = ShadowDialog.getLatestDialog();
        assertTrue(play instanceof PlayDialog && play.isShowing());
        assertEquals(song.path, ((TextView) play.findViewById(R.id.tvPath)).getText().toString());
        // The length is shown as mm:ss.
        assertEquals("00:03", ((TextView) play.findViewById(R.id.tvTimeLenth)).getText().toString());
        play.findViewById(R.id.ivPlay).performClick();
        // The play button turns selected once playback starts.
        assertTrue(play.findViewById(R.id.ivPlay).isSelected());
        play.dismiss();

        more(0, R.id.llLs);
        // Setting the ringtone asks for confirmation first.
        Launch.inDialog(R.id.tv_ensure);
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        // The default ringtone now points at a media store audio row whose DATA column is the
        // work's own path.
        assertTrue(ringtone.toString().startsWith("content://media/external/audio/media/"));
        try (Cursor c = app.getContentResolver().query(ringtone, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(song.path, c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        assertEquals("设置铃声成功", ShadowToast.getTextOfLatestToast());

        more(0, R.id.llShare);
        // Share starts an intent that wraps the send intent under EXTRA_INTENT; the send intent's
        // stream URI names the work's file.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/song.m4a"));

        // Cut again: a new work, listed first once the list reloads after the save.
        more(0, R.id.llCut);
        Intent cutIntent = shadowOf(main).getNextStartedActivity();
        // Cut again opens FunsActivity, passing the work as a MusicInfo under the dataInfo key.
        assertEquals(FunsActivity.class.getName(), cutIntent.getComponent().getClassName());
        assertEquals(song.path, ((MusicInfo) cutIntent.getSerializableExtra("dataInfo")).getFilePath());
        // The started intent is only recorded, so it is launched here to act on the cut screen.
        Activity funs = Launch.start(cutIntent);
        assertEquals("song", ((TextView) funs.findViewById(R.id.tvName)).getText().toString());
        Launch.click(funs, R.id.tvSave);
        // The file the save wrote, whose path the new row must carry.
        File again = TestMedia.rename(null);
        // The save finishes the cut screen when it is done, so waiting for that puts the checks
        // after the save.
        TestMedia.waitUntil(funs::isFinishing);
        // Row 0 of queryAll is the newest work, which matches the list order checked below.
        EditBean row = DbHelper.getMusicHelper().queryAll().get(0);
        assertEquals(again.getPath(), row.path);
        // A saved cut is stored as TYPE_MUSIC_DAT, the type the export test starts from.
        assertEquals(EditBean.TYPE_MUSIC_DAT, row.type);
        // The cut keeps the full 3 s, within a 0.1 s tolerance.
        assertEquals(3.0, TestMedia.seconds(again), 0.1);
        assertEquals(MusicEditorOverActivity.class.getName(),
                shadowOf(funs).getNextStartedActivity().getComponent().getClassName());
        // The list reloads on its own after the save; two rows means the reload has happened.
        TestMedia.waitUntil(() -> rv.getChildCount() == 2);
        assertEquals(Arrays.asList(row.title, "song"), titles());

        // song is now row 1, below the new work.
        more(1, R.id.llDelete);
        Launch.inDialog(R.id.tv_ensure);
        assertFalse(new File(song.path).exists());
        // Delete removes both the file and its database row.
        assertNull(DbHelper.getMusicHelper().getById(song.id));
        TestMedia.waitUntil(() -> rv.getChildCount() == 1);
        assertEquals(Arrays.asList(row.title), titles());
    }

    @Test
    public void exportOfACutWorkNeedsVipThenCopiesToMusic() throws Exception {
        // A cut work shows the export label tvDaoChu, as checked a few lines below.
        EditBean cut = TestMedia.work("cut", EditBean.TYPE_MUSIC_DAT, 3, 1000);
        myTab();
        // The export target is the public Music folder, with the file named after the title plus
        // .m4a.
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "cut.m4a");
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.tvDaoChu).getVisibility());

        // Unpaid: no copy starts (it would show the loading dialog).
        int dialogs = ShadowDialog.getShownDialogs().size();
        // In this test, clicking More on a cut work is what triggers the export attempt.
        rv.getChildAt(0).findViewById(R.id.flMore).performClick();
        // Lets pending work run before the dialog count is compared.
        TestMedia.idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(exported.exists());
        // Nothing was copied, so the row keeps its cut type.
        assertEquals(EditBean.TYPE_MUSIC_DAT, DbHelper.getMusicHelper().getById(cut.id).type);

        VipManager.setVipForTest(true);
        rv.getChildAt(0).findViewById(R.id.flMore).performClick();
        // The export copies in the background and then marks the row TYPE_MUSIC; the wait ends on
        // that change.
        TestMedia.waitUntil(() -> DbHelper.getMusicHelper().getById(cut.id).type == EditBean.TYPE_MUSIC);
        // The exported file must be a byte-for-byte copy of the work.
        assertArrayEquals(Files.readAllBytes(new File(cut.path).toPath()), Files.readAllBytes(exported.toPath()));
        // With its type now TYPE_MUSIC, the reloaded row hides its export label.
        TestMedia.waitUntil(() -> rv.getChildAt(0).findViewById(R.id.tvDaoChu).getVisibility() == View.GONE);
    }
}
