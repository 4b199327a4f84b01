/*
 * Registers one generated two-second WAV in the test media store and opens MusicSelectActivity
 * with storage granted. It checks that the single row shows the title, duration, type and file
 * size. Tapping the row must finish the picker with RESULT_OK and a MusicInfo pointing at the WAV.
 */
package com.mitebex.audiocut;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dzm.liblibrary.utils.media.MusicInfo;
import com.mitebex.audiocut.ui.App;
import com.mitebex.audiocut.ui.activity.MusicSelectActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The music picker lists the media store's audio and returns the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class PickMusicTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        Launch.closeAll();
    }

    @Test
    public void listsTheMediaStoreAudioAndReturnsTheTappedOne() throws Exception {
        // Storage granted up front, so the picker loads without a permission prompt.
        App app = TestMedia.app(true);
        File wav = TestMedia.wav(tmp.newFile("tone.wav"), 2);
        // The 2000 ms row duration is what the row shows as 00:02.
        TestMedia.mediaStore().addAudio(wav, "Tone", 2000);

        Activity activity = Launch.start(new Intent(app, MusicSelectActivity.class));
        final RecyclerView rv = activity.findViewById(R.id.rvMusic);
        // Rows arrive from background loading, so the child count is polled.
        TestMedia.waitUntil(() -> rv.getChildCount() == 1);
        // 2 s of 16-bit mono at 44.1 kHz plus the 44-byte header: 176444 B = 172.3KB.
        assertEquals(Arrays.asList("Tone", "时长:00:02", "类型:wav", "尺寸:172.3KB"),
                Launch.texts(rv.getChildAt(0)));

        rv.getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The picked MusicInfo comes back as the Serializable extra "data".
        assertEquals(wav.getPath(), ((MusicInfo) shadow.getResultIntent().getSerializableExtra("data")).getFilePath());
        assertTrue(activity.isFinishing());
    }
}
