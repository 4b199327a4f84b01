package com.mitebex.audiocut;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dzm.liblibrary.utils.media.MusicInfo;
import com.login.VipManager;
import com.mitebex.audiocut.helper.RxBusHelper;
import com.mitebex.audiocut.helper.db.DbHelper;
import com.mitebex.audiocut.helper.db.EditBean;
import com.mitebex.audiocut.ui.App;
import com.mitebex.audiocut.ui.activity.FunsActivity;
import com.mitebex.audiocut.ui.activity.MainActivity;
import com.mitebex.audiocut.ui.activity.MusicEditorOverActivity;
import com.mitebex.audiocut.ui.dialog.MusicMoreDialog;
import com.mitebex.audiocut.ui.dialog.PlayDialog;
import com.mitebex.audiocut.utils.FileNameUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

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

@RunWith(RobolectricTestRunner.class)
public class WorksTest {

    private App app;
    private RecyclerView rv;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        app.initSdks();
        new DbHelper();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VipManager.setVipForTest(false);
    }

    @After
    public void tearDown() {
        VipManager.setVipForTest(false);
    }

    /** A saved 3 s .m4a work, as the save code stores it. */
    private EditBean work(String title, int type, long updateTime) throws Exception {
        EditBean bean = new EditBean();
        bean.title = title;
        bean.path = TestMedia.m4a(new File(FileNameUtils.getMusicPath(title, true)), 3).getPath();
        bean.type = type;
        bean.duration = 3000000L;
        bean.updateTime = updateTime;
        bean.id = DbHelper.getMusicHelper().insert(bean);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bean.path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        return bean;
    }

    private Activity myTab() {
        Activity main = Launch.start(new Intent(app, MainActivity.class));
        main.findViewById(R.id.flTabMy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rv = main.findViewById(R.id.rvMyWorks);
        return main;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void listsNewestFirstReloadsOnSaveAndPlaysATappedWork() throws Exception {
        work("old", EditBean.TYPE_MUSIC_DAT, 1000);
        myTab();
        assertEquals(Arrays.asList("old"), titles());

        EditBean fresh = work("fresh", EditBean.TYPE_MUSIC_DAT, 2000);
        RxBusHelper.post(5);
        TestMedia.waitUntil(() -> rv.getChildCount() == 2);
        assertEquals(Arrays.asList("fresh", "old"), titles());

        rv.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PlayDialog && dialog.isShowing());
        assertEquals(fresh.path, ((TextView) dialog.findViewById(R.id.tvPath)).getText().toString());
        assertEquals("00:03", ((TextView) dialog.findViewById(R.id.tvTimeLenth)).getText().toString());
        dialog.findViewById(R.id.ivPlay).performClick();
        assertTrue(dialog.findViewById(R.id.ivPlay).isSelected());
    }

    @Test
    public void exportOfACutWorkNeedsVipThenCopiesToMusic() throws Exception {
        EditBean cut = work("cut", EditBean.TYPE_MUSIC_DAT, 1000);
        myTab();
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "cut.m4a");
        View label = rv.getChildAt(0).findViewById(R.id.tvDaoChu);
        assertEquals(View.VISIBLE, label.getVisibility());

        // Unpaid: the stand-in asks for VIP (checkVip true) and no copy starts.
        rv.getChildAt(0).findViewById(R.id.flMore).performClick();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exported.exists());
        assertEquals(EditBean.TYPE_MUSIC_DAT, DbHelper.getMusicHelper().getById(cut.id).type);

        VipManager.setVipForTest(true);
        rv.getChildAt(0).findViewById(R.id.flMore).performClick();
        TestMedia.waitUntil(() -> DbHelper.getMusicHelper().getById(cut.id).type == EditBean.TYPE_MUSIC);
        assertArrayEquals(Files.readAllBytes(new File(cut.path).toPath()), Files.readAllBytes(exported.toPath()));
        TestMedia.waitUntil(() -> rv.getChildAt(0).findViewById(R.id.tvDaoChu).getVisibility() == View.GONE);
    }

    @Test
    public void moreOnAnExportedWorkSetsRingtoneSharesCutsAgainAndDeletes() throws Exception {
        TestMedia.MediaStoreProvider store = TestMedia.mediaStore();
        EditBean song = work("song", EditBean.TYPE_MUSIC, 1000);
        Activity main = myTab();

        more(R.id.llLs);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        assertTrue(ringtone.toString().startsWith("content://media/external/audio/media/"));
        try (Cursor c = app.getContentResolver().query(ringtone, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(song.path, c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        assertEquals("设置铃声成功", ShadowToast.getTextOfLatestToast());

        more(R.id.llShare);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith("/song.m4a"));

        more(R.id.llCut);
        Intent cutIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(FunsActivity.class.getName(), cutIntent.getComponent().getClassName());
        assertEquals(song.path, ((MusicInfo) cutIntent.getSerializableExtra("dataInfo")).getFilePath());
        Activity funs = Launch.start(cutIntent);
        assertEquals("song", ((TextView) funs.findViewById(R.id.tvName)).getText().toString());
        funs.findViewById(R.id.tvSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRenameRight).performClick();
        TestMedia.waitUntil(() -> DbHelper.getMusicHelper().queryAll().size() == 2);
        EditBean again = DbHelper.getMusicHelper().queryAll().get(0);
        assertEquals(EditBean.TYPE_MUSIC_DAT, again.type);
        assertEquals(3.0, TestMedia.seconds(new File(again.path)), 0.1);
        assertEquals(MusicEditorOverActivity.class.getName(),
                shadowOf(funs).getNextStartedActivity().getComponent().getClassName());
        TestMedia.waitUntil(() -> rv.getChildCount() == 2);

        rv.getChildAt(1).findViewById(R.id.flMore).performClick();
        clickInLatestDialog(R.id.llDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        assertFalse(new File(song.path).exists());
        assertNull(DbHelper.getMusicHelper().getById(song.id));
        TestMedia.waitUntil(() -> rv.getChildCount() == 1);
        assertEquals(Arrays.asList(again.title), titles());
    }

    /** More on the first row, then an entry of the sheet it opens. */
    private void more(int entry) {
        rv.getChildAt(0).findViewById(R.id.flMore).performClick();
        clickInLatestDialog(entry);
    }

    private static void clickInLatestDialog(int id) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof MusicMoreDialog && sheet.isShowing());
        sheet.findViewById(id).performClick();
    }
}
