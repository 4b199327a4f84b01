/*
 * A Robolectric test of the main screen. It switches between the two tabs, checking the pager page
 * and which tab is selected. It opens and closes the function panel with its button, the back key
 * and the dismiss icon. It then opens entries from the panel list and the Home list. open clicks
 * an entry, checks the started intent's "type" extra, starts that screen and follows any further
 * starts, then checks the reached screen's class and a title among its visible texts. A final back
 * press, with the panel closed, finishes the main screen.
 */
package com.mitebex.audiocut;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dzm.liblibrary.ui.widget.LibViewPager;
import com.mitebex.audiocut.ui.activity.FunsActivity;
import com.mitebex.audiocut.ui.activity.MainActivity;
import com.mitebex.audiocut.ui.activity.MusicVideoSelectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, function panel and the entries of the panel and the Home page. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Application app;
    private Activity main;

    @After
    public void tearDown() {
        Launch.closeAll();
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both count as closed.
     */
    private boolean panelShown() {
        return main.findViewById(R.id.llFuns).getVisibility() == View.VISIBLE;
    }

    /** Clicks entry i of the list: the screen it starts, with this "type", shows this title. */
    private void open(int list, int i, Class<?> screen, int type, String title) {
        ((RecyclerView) main.findViewById(list)).getChildAt(i).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // getIntExtra falls back to 0, so an intent without "type" fails every case here, since
        // each expects a nonzero type.
        assertEquals(type, intent.getIntExtra("type", 0));
        Activity opened = Launch.follow(Launch.start(intent));
        assertTrue(screen.isInstance(opened));
        assertTrue(Launch.texts(opened.getWindow().getDecorView()).contains(title));
    }

    @Test
    public void tabsSwitchPages_panelOpensAndCloses_entriesOpenFunctions() {
        app = TestMedia.app(true);
        main = Launch.start(new Intent(app, MainActivity.class));
        LibViewPager pager = main.findViewById(R.id.vpMain);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.flTabMain).isSelected());
        Launch.click(main, R.id.flTabMy);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.flTabMy).isSelected() && !main.findViewById(R.id.flTabMain).isSelected());
        assertTrue(main.findViewById(R.id.tvMyEmpty).isShown());
        Launch.click(main, R.id.flTabMain);
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.findViewById(R.id.flTabMy).isSelected());

        assertFalse(panelShown());
        Launch.click(main, R.id.ivTabFuns);
        assertTrue(panelShown());
        // With the panel open, back only closes the panel and leaves the activity running.
        main.onBackPressed();
        assertFalse(panelShown());
        assertFalse(main.isFinishing());
        Launch.click(main, R.id.ivTabFuns);
        Launch.click(main, R.id.ivFunsDiss);
        assertFalse(panelShown());

        // The panel's cut and extract (through the video picker) entries, and the Home page's merge entry.
        Launch.click(main, R.id.ivTabFuns);
        // Opening an entry also hides the panel, so the panel button is pressed again before the
        // next panel entry.
        open(R.id.rvFuns, 0, FunsActivity.class, 1, "音频裁剪");
        assertFalse(panelShown());
        Launch.click(main, R.id.ivTabFuns);
        // Panel entry 2 opens the video picker with type 6, titled with its all-videos string;
        // Home entry 1 then opens merge, type 2.
        open(R.id.rvFuns, 2, MusicVideoSelectActivity.class, 6, app.getString(R.string.app_video_local_all));
        assertFalse(panelShown());
        open(R.id.rvMainFuns, 1, FunsActivity.class, 2, "音频混音");

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
