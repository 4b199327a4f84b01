package com.mitebex.audiocut;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dzm.liblibrary.utils.media.MusicInfo;
import com.login.VipManager;
import com.mitebex.audiocut.helper.db.DbHelper;
import com.mitebex.audiocut.helper.db.EditBean;
import com.mitebex.audiocut.ui.App;
import com.mitebex.audiocut.ui.dialog.RenameDialog;
import com.mitebex.audiocut.utils.FileNameUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test inputs made in code (WAV, video, saved works, a media store), the app's setup, and waiting for background work. */
public final class TestMedia {

    private TestMedia() {
    }

    /** The app as SplashActivity leaves it (SDKs started), a fresh database, an unpaid user; storage granted if asked. */
    public static App app(boolean grantStorage) {
        App app = (App) RuntimeEnvironment.getApplication();
        app.initSdks();
        new DbHelper();
        VipManager.setVipForTest(false);
        if (grantStorage) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return app;
    }

    /** Picks the WAV as the user does: the screen's pick control, then the music picker listing it. */
    public static MusicInfo pickMusic(Activity screen, int control, File wav, String title, long ms) throws Exception {
        mediaStore().addAudio(wav, title, ms);
        screen.findViewById(control).performClick();
        Intent request = shadowOf(screen).getNextStartedActivity();
        Activity picker = Launch.start(request);
        final RecyclerView rv = picker.findViewById(R.id.rvMusic);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent result = Launch.parcelled(shadowOf(picker).getResultIntent());
        Launch.controller(picker).close();
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), result);
        idle();
        return (MusicInfo) result.getSerializableExtra("data");
    }

    /** Confirms the showing RenameDialog with this name (null: the one it offers); the file it saves to. Not idled. */
    public static File rename(String name) {
        Dialog rename = ShadowDialog.getLatestDialog();
        assertTrue(rename instanceof RenameDialog && rename.isShowing());
        EditText field = rename.findViewById(R.id.etRenameName);
        if (name != null) {
            field.setText(name);
        }
        File file = new File(FileNameUtils.MUSIC_DIR, field.getText().toString().trim() + ".m4a");
        rename.findViewById(R.id.tvRenameRight).performClick();
        return file;
    }

    /** A saved work as the save code stores it: an .m4a of these seconds, its row, and its length for MediaPlayer. */
    public static EditBean work(String title, int type, int seconds, long updateTime) throws Exception {
        EditBean bean = new EditBean();
        bean.title = title;
        bean.path = m4a(new File(FileNameUtils.getMusicPath(title, true)), seconds).getPath();
        bean.type = type;
        bean.duration = seconds * 1000000L;
        bean.updateTime = updateTime;
        bean.id = DbHelper.getMusicHelper().insert(bean);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bean.path), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return bean;
    }

    /** A 44.1 kHz mono 16-bit sine WAV of the given length. */
    public static File wav(File file, double seconds) throws IOException {
        int rate = 44100;
        int samples = (int) (rate * seconds);
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            for (int i = 0; i < samples; i++) {
                short v = (short) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000);
                out.writeShort(Short.reverseBytes(v));
            }
        }
        return file;
    }

    /** A small video with a sound track, made by Debian's ffmpeg. */
    public static File video(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=160x120:rate=10", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=" + seconds, "-shortest", "-pix_fmt", "yuv420p",
                file.getPath());
        return file;
    }

    /** An AAC .m4a of the given length (a sine), made by Debian's ffmpeg, as the app saves its works. */
    public static File m4a(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-c:a", "aac", file.getPath());
        return file;
    }

    /** The file's duration in seconds, by ffprobe. */
    public static double seconds(File file) throws Exception {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries",
                "format=duration", "-of", "default=nw=1:nk=1", file.getPath()).trim());
    }

    private static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out;
        try (InputStream in = p.getInputStream()) {
            out = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (p.waitFor() != 0) {
            throw new IOException(String.join(" ", cmd) + ": " + out);
        }
        return out;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the main looper's clock by ms, running what falls due. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper and waits until the condition holds (background work posts back). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(20);
        }
    }

    /** The live threads, to hand to workEnded once work has started. */
    public static Set<Thread> threads() {
        return new HashSet<>(Thread.getAllStackTraces().keySet());
    }

    /** Waits until each thread started since `before` has ended or idles in a pool (the JDK's own, of the system group, aside); idles. */
    public static void workEnded(Set<Thread> before) throws Exception {
        waitUntil(() -> Thread.getAllStackTraces().entrySet().stream().allMatch(e -> before.contains(e.getKey())
                || e.getKey().getThreadGroup() == null || e.getKey().getThreadGroup().getParent() == null
                || Arrays.stream(e.getValue()).anyMatch(f -> "getTask".equals(f.getMethodName()))));
        idle();
    }

    /** Registers a media store that answers audio and video queries with the rows given. */
    public static MediaStoreProvider mediaStore() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Android's media store, as a test provider: rows per table, by column name. */
    public static class MediaStoreProvider extends ContentProvider {
        final List<Map<String, Object>> audio = new ArrayList<>();
        final List<Map<String, Object>> video = new ArrayList<>();
        private long lastId;

        public void addAudio(File file, String title, long durationMs) {
            audio.add(row(++lastId, file, title, durationMs, "audio/x-wav"));
        }

        public void addVideo(File file, long durationMs) {
            video.add(row(++lastId, file, file.getName(), durationMs, "video/mp4"));
        }

        private static Map<String, Object> row(long id, File file, String title, long durationMs, String mime) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put(MediaStore.MediaColumns._ID, id);
            row.put(MediaStore.MediaColumns.DATA, file.getPath());
            row.put(MediaStore.MediaColumns.TITLE, title);
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            row.put(MediaStore.MediaColumns.DURATION, durationMs);
            row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
            row.put(MediaStore.MediaColumns.SIZE, file.length());
            return row;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                            String sortOrder) {
            List<Map<String, Object>> rows = matching(uri, selection, selectionArgs);
            if (projection == null) {
                projection = row(0, new File("/"), "", 0, "").keySet().toArray(new String[0]);
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /** The table's rows, only the one whose _ID ends the uri, or those where "column=?" holds. */
        private List<Map<String, Object>> matching(Uri uri, String selection, String[] args) {
            List<Map<String, Object>> rows = uri.getPath().contains("/video/") ? video
                    : uri.getPath().contains("/audio/") ? audio : new ArrayList<Map<String, Object>>();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : rows) {
                boolean byId = !uri.getLastPathSegment().matches("\\d+")
                        || String.valueOf(row.get(MediaStore.MediaColumns._ID)).equals(uri.getLastPathSegment());
                boolean bySelection = selection == null || String.valueOf(row.get(
                        selection.replace("=?", "").trim())).equals(args[0]);
                if (byId && bySelection) {
                    out.add(row);
                }
            }
            return out;
        }

        @Override
        public String getType(Uri uri) {
            List<Map<String, Object>> rows = matching(uri, null, null);
            return rows.size() == 1 ? (String) rows.get(0).get(MediaStore.MediaColumns.MIME_TYPE) : null;
        }

        /** Stores an audio row (the values given, a new _ID) and answers content://media/external/audio/media/<id>. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            Map<String, Object> row = new LinkedHashMap<>();
            long id = ++lastId;
            row.put(MediaStore.MediaColumns._ID, id);
            for (String key : values.keySet()) {
                row.put(key, values.get(key));
            }
            audio.add(row);
            return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            List<Map<String, Object>> rows = matching(uri, selection, selectionArgs);
            for (Map<String, Object> row : rows) {
                for (String key : values.keySet()) {
                    row.put(key, values.get(key));
                }
            }
            return rows.size();
        }

        /** The row's file, for reading. */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            List<Map<String, Object>> rows = matching(uri, null, null);
            if (rows.size() != 1) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File((String) rows.get(0).get(MediaStore.MediaColumns.DATA)),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }
}
