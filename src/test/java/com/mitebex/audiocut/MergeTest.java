/*
 * A Robolectric test of the merge screen (FunsActivity type 2). It picks a 2 s and a 3 s WAV,
 * trims the second through a cut screen started for a result, deletes the first row and saves. The
 * result hand-off is driven step by step: pause merge, start cut, let cut finish and pause it,
 * deliver its parcelled result, resume merge, then stop and destroy cut. The row texts and the
 * total play time are checked after each step, and the saved file and database row at the end.
 */
package com.mitebex.audiocut;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mitebex.audiocut.helper.db.DbHelper;
import com.mitebex.audiocut.helper.db.EditBean;
import com.mitebex.audiocut.ui.App;
import com.mitebex.audiocut.ui.activity.FunsActivity;
import com.mitebex.audiocut.ui.view.CutFineView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Merge two picked WAVs, trim one through the cut screen, delete one, save. */
@RunWith(RobolectricTestRunner.class)
public class MergeTest {

    @After
    public void tearDown() {
        Launch.closeAll();
    }

    @Test
    public void mergeTrimDeleteAndSave() throws Exception {
        App app = TestMedia.app(true);
        Activity act = Launch.start(new Intent(app, FunsActivity.class).putExtra("type", 2));
        TestMedia.pickMusic(act, R.id.llDr, TestMedia.wav(new File(app.getFilesDir(), "in/a.wav"), 2), "a", 2000);
        TestMedia.pickMusic(act, R.id.rlSelectMusic, TestMedia.wav(new File(app.getFilesDir(), "in/b.wav"), 3), "b", 3000);
        RecyclerView rv = act.findViewById(R.id.rvMerge);
        // The texts list each row's visible texts in order: name, duration, type, then the cut and
        // delete labels.
        assertEquals("[a, 时长:00:02, 类型:wav, 裁剪, 删除, b, 时长:00:03, 类型:wav, 裁剪, 删除]", Launch.texts(rv).toString());
        assertEquals("00:03", playTime(act));

        // Trim b to its first second on the cut screen: scroll the strip to 1 s, then set the end there.
        row(rv, 1).findViewById(R.id.ivCut).performClick();
        Intent request = shadowOf(act).getNextStartedActivityForResult().intent;
        Launch.controller(act).pause();
        Activity cut = Launch.start(request);
        ((CutFineView) cut.findViewById(R.id.musicCutFine)).getChildAt(1).scrollTo(3, 0);
        TestMedia.idle();
        cut.findViewById(R.id.tv_setright).performClick();
        cut.findViewById(R.id.tvSave).performClick();
        assertTrue(cut.isFinishing());
        Launch.controller(cut).pause();
        // The result intent is parcelled, so the merge screen gets a copy, as it would from
        // another activity.
        shadowOf(act).receiveResult(request, shadowOf(cut).getResultCode(), Launch.parcelled(shadowOf(cut).getResultIntent()));
        Launch.controller(act).resume();
        Launch.controller(cut).stop().destroy();
        TestMedia.idle();
        assertEquals("00:02", playTime(act));

        row(rv, 0).findViewById(R.id.ivDelete).performClick();
        TestMedia.idle();
        assertEquals("[b, 时长:00:03, 类型:wav, 裁剪, 删除]", Launch.texts(rv).toString());
        assertEquals("00:01", playTime(act));

        act.findViewById(R.id.tvSave).performClick();
        File out = TestMedia.rename("merged");
        TestMedia.waitUntil(act::isFinishing);
        EditBean row = DbHelper.getMusicHelper().queryAll().get(0);
        assertEquals(out.getPath(), row.path);
        assertEquals(EditBean.TYPE_MUSIC_DAT, row.type);
        // With a deleted and b cut to 1 s, the work's row holds 1 000 000 µs, and the file must
        // match that within 0.1 s.
        assertEquals(1000000L, row.duration);
        assertEquals(row.duration / 1e6, TestMedia.seconds(out), 0.1);
    }

    private static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, which
        // would make this line throw.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String playTime(Activity act) {
        String text = ((TextView) act.findViewById(R.id.tv_play_time)).getText().toString();
        // indexOf gives -1 when there is no '/', and substring(0) then returns the whole text.
        return text.substring(text.indexOf('/') + 1);
    }
}
