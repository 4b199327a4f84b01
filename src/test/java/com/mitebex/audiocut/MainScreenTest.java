package com.mitebex.audiocut;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dzm.liblibrary.ui.widget.LibViewPager;
import com.login.VipManager;
import com.mitebex.audiocut.ui.App;
import com.mitebex.audiocut.ui.activity.FunsActivity;
import com.mitebex.audiocut.ui.activity.MainActivity;
import com.mitebex.audiocut.ui.activity.MusicVideoSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the main screen's tabs, function panel and the entries of the panel and the Home page. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Application app;
    private Activity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ((App) app).initSdks();
        VipManager.setVipForTest(false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Launch.start(new Intent(app, MainActivity.class));
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean panelShown() {
        return main.findViewById(R.id.llFuns).getVisibility() == View.VISIBLE;
    }

    /** Clicks entry i of the list: the screen it starts, with this "type", shows this title. */
    private void open(RecyclerView list, int i, Class<?> screen, int type, String title) {
        list.getChildAt(i).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type, intent.getIntExtra("type", 0));
        Activity opened = Launch.follow(Launch.start(intent));
        assertTrue(screen.isInstance(opened));
        assertTrue(Launch.texts(opened.getWindow().getDecorView()).contains(title));
    }

    @Test
    public void tabsSwitchPages_panelOpensAndCloses_entriesOpenFunctions() {
        LibViewPager pager = main.findViewById(R.id.vpMain);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.flTabMain).isSelected());
        click(R.id.flTabMy);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.flTabMy).isSelected() && !main.findViewById(R.id.flTabMain).isSelected());
        assertTrue(main.findViewById(R.id.tvMyEmpty).isShown());
        click(R.id.flTabMain);
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.findViewById(R.id.flTabMy).isSelected());

        assertFalse(panelShown());
        click(R.id.ivTabFuns);
        assertTrue(panelShown());
        main.onBackPressed();
        assertFalse(panelShown());
        assertFalse(main.isFinishing());
        click(R.id.ivTabFuns);
        click(R.id.ivFunsDiss);
        assertFalse(panelShown());
        click(R.id.ivTabFuns);
        click(R.id.llFuns);
        assertFalse(panelShown());

        RecyclerView funs = main.findViewById(R.id.rvFuns);
        RecyclerView home = main.findViewById(R.id.rvMainFuns);
        Class<?>[] screens = {FunsActivity.class, FunsActivity.class, MusicVideoSelectActivity.class};
        int[] types = {1, 2, 6};
        String[] titles = {"音频裁剪", "音频拼接", app.getString(R.string.app_video_local_all)};
        for (int i = 0; i < 3; i++) {
            click(R.id.ivTabFuns);
            open(funs, i, screens[i], types[i], titles[i]);
            assertFalse(panelShown());
            open(home, i, screens[i], types[i], titles[i]);
        }

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
