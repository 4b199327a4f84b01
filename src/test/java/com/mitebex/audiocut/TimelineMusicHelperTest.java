/*
 * Checks how TimelineMusicUtil fills an editing timeline with music. rebuildMusicTracks puts each
 * music of a list on its own audio track and adds one image placeholder video clip that sets the
 * timeline's length. setMusicClip swaps the single music on tracks 0 and tags the placeholder with
 * that music. Each test starts from a fresh timeline, made after the streaming context is set up,
 * and two whole-file musics a and b.
 */
package com.mitebex.audiocut;

import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.mitebex.audiocut.ui.App;
import com.nv.sdk.NvSdk;
import com.nv.sdk.timeline.music.TimelineMusicUtil;
import com.nv.sdk.utils.PathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The music track building the merge and cut screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class TimelineMusicHelperTest {

    private App app;
    private MusicInfo a, b;
    private NvsTimeline timeline;

    @Before
    public void setUp() throws Exception {
        app = TestMedia.app(false);
        // The streaming context must exist before createMusicTimeline is called on the next line.
        NvSdk.initStreamingContext(app);
        timeline = TimelineMusicUtil.createMusicTimeline();
        // Durations handed to music are in µs (2000000 for a, 3000000 for b); the tests below
        // change trims only on b, never on a.
        a = music(TestMedia.wav(new File(app.getFilesDir(), "in/a.wav"), 2), 2000000);
        b = music(TestMedia.wav(new File(app.getFilesDir(), "in/b.wav"), 3), 3000000);
    }

    /** A whole-file music of this length, as the picker hands it over. */
    private static MusicInfo music(File file, long us) {
        MusicInfo info = new MusicInfo();
        info.setFilePath(file.getPath());
        info.setDuration(us);
        // Trim out equal to the full duration, with trim in left unset, makes the clip span the
        // whole file.
        info.setTrimOut(us);
        return info;
    }

    /** Merge: one audio track per music, all from 0, and one untagged placeholder as long as the longest. */
    @Test
    public void mergeRebuildsOneTrackPerMusic() {
        File image = new File(PathUtils.MUSIC_IMAGE_DIR, PathUtils.MUSIC_IMAGE_NAME);
        // Deleted first, so the exists check after the rebuild proves that the rebuild wrote the
        // placeholder image.
        image.delete();
        // b now plays from 500000 to 3000000 µs, which is 2500000 µs in all and longer than a's
        // 2000000. It also plays at half volume.
        b.setTrimIn(500000);
        b.setVolume(0.5f);
        TimelineMusicUtil.rebuildMusicTracks(timeline, Arrays.asList(a, b));
        assertTrue(image.exists());
        assertEquals(2, timeline.audioTrackCount());
        for (int i = 0; i < 2; i++) {
            MusicInfo music = i == 0 ? a : b;
            NvsAudioTrack track = timeline.getAudioTrackByIndex(i);
            NvsAudioClip clip = track.getClipByIndex(0);
            assertEquals(1, track.getClipCount());
            assertEquals(music.getFilePath(), clip.getFilePath());
            // Every clip starts at 0 whatever its trim in, so all tracks play together.
            assertEquals(0, clip.getInPoint());
            assertEquals(music.getTrimIn(), clip.getTrimIn());
            assertEquals(music.getTrimOut(), clip.getTrimOut());
            // The music's volume lands on its track's gain, checked here on the left channel.
            assertEquals(music.getVolume(), track.getVolumeGain().leftVolume, 0);
        }
        assertEquals(1, timeline.videoTrackCount());
        NvsVideoClip placeholder = TimelineMusicUtil.getVideoTrack(timeline).getClipByIndex(0);
        assertEquals(1, TimelineMusicUtil.getVideoTrack(timeline).getClipCount());
        assertEquals(image.getPath(), placeholder.getFilePath());
        // The placeholder lasts as long as the longest music: max(2000000, 3000000 − 500000) =
        // 2500000.
        assertEquals(2500000, placeholder.getTrimOut());
        // A merge placeholder carries no music, unlike the cut placeholder checked in the next
        // test.
        assertNull(TimelineMusicUtil.getMusicInfo(placeholder));
        assertEquals(2500000, timeline.getDuration());

        // A rebuild replaces every track; with no music the timeline is empty.
        TimelineMusicUtil.rebuildMusicTracks(timeline, Collections.singletonList(a));
        // Only a is left, so there is one track of each kind and a's length of 2000000 µs.
        assertEquals(1, timeline.audioTrackCount());
        assertEquals(1, timeline.videoTrackCount());
        assertEquals(2000000, timeline.getDuration());
        TimelineMusicUtil.rebuildMusicTracks(timeline, Collections.<MusicInfo>emptyList());
        assertEquals(0, timeline.audioTrackCount());
        assertEquals(0, timeline.getDuration());
    }

    /** Cut (also opened from merge): a new music replaces the one on tracks 0, its placeholder tagged with it. */
    @Test
    public void cutHoldsOneTaggedMusic() {
        // a goes in first, so the second call has a music to replace.
        TimelineMusicUtil.setMusicClip(timeline, a);
        // b is trimmed to 2500000 µs, which becomes the timeline length once b replaces a.
        b.setTrimOut(2500000);
        TimelineMusicUtil.setMusicClip(timeline, b);
        assertEquals(1, timeline.videoTrackCount());
        assertEquals(1, timeline.audioTrackCount());
        assertEquals(1, TimelineMusicUtil.getVideoTrack(timeline).getClipCount());
        // The placeholder holds the very MusicInfo that was passed in, checked by identity.
        assertSame(b, TimelineMusicUtil.getMusicInfo(TimelineMusicUtil.getVideoTrack(timeline).getClipByIndex(0)));
        assertEquals(b.getFilePath(), timeline.getAudioTrackByIndex(0).getClipByIndex(0).getFilePath());
        assertEquals(2500000, timeline.getDuration());
    }

    /** When the placeholder image cannot be copied, the cut builder leaves the timeline alone and the merge one empties it. */
    @Test
    public void placeholderCopyFails() throws Exception {
        TimelineMusicUtil.setMusicClip(timeline, a);
        // A plain file used as the image directory, with a separator appended, gives a directory
        // path that the placeholder image cannot be copied into.
        File notADir = new File(app.getFilesDir(), "file");
        assertTrue(notADir.createNewFile() || notADir.isFile());
        // Reassigns the static directory field that both builders read.
        PathUtils.MUSIC_IMAGE_DIR = notADir.getPath() + File.separator;

        TimelineMusicUtil.setMusicClip(timeline, b);
        // The failed call leaves a and its 2000000 µs length in place.
        assertSame(a, TimelineMusicUtil.getMusicInfo(TimelineMusicUtil.getVideoTrack(timeline).getClipByIndex(0)));
        assertEquals(2000000, timeline.getDuration());

        TimelineMusicUtil.rebuildMusicTracks(timeline, Arrays.asList(a, b));
        // No image was written, and the merge builder cleared both kinds of track and reset the
        // length.
        assertFalse(new File(PathUtils.MUSIC_IMAGE_DIR, PathUtils.MUSIC_IMAGE_NAME).exists());
        assertEquals(0, timeline.videoTrackCount());
        assertEquals(0, timeline.audioTrackCount());
        assertEquals(0, timeline.getDuration());
    }
}
