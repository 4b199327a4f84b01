/*
 * Shows a splash ad and then moves on to MainActivity at most once. initView binds the skip label,
 * the ad container and the app-name text, then queues the load. AdSplashShow reports back through
 * the AdSplashCallback methods here: dismissal and no-ad call next directly, and a click calls it
 * after a delay. The hasJump flag stops a second call from starting MainActivity again.
 */
package com.mitebex.audiocut.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adzz.base.AdSplashCallback;
import com.adzz.base.AdType;
import com.adzz.show.AdSplashShow;
import com.mitebex.audiocut.R;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.utils.HanderUtils;
import com.dzm.liblibrary.utils.Utils;

@BindLayout(R.layout.activity_splash_ad)
public class SplashAdActivity extends BaseActivity implements AdSplashCallback {
    private ViewGroup container;
    private TextView tvAdGo;
    /**
     * Set by the first call to next and never cleared.
     */
    private boolean hasJump = false;
    /**
     * Set in onPause and never reset, so once the activity has paused, the delayed jump after a
     * click is dropped.
     */
    private boolean onPaseAd;
    private AdSplashShow adSplashShow;


    @Override
    protected void initView() {
        tvAdGo = findViewById(R.id.tvAdGo);
        container = findViewById(R.id.splash_container);
        TextView tvMsg = findViewById(R.id.tvSplashMsg);
        tvMsg.setText(Utils.getAppName(this));
        adSplashShow = new AdSplashShow(this, this);

        loadAd();
    }

    @Override
    public void onADClicked(AdType adType) {
        // Waits 1.5 seconds before leaving. If onPause has run by then, it relies on a later
        // onADDismissed or onNoAD instead.
        HanderUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!onPaseAd) {
                    next();
                }
            }
        }, 1500L);
    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }

    @Override
    public void onADDismissed() {
        next();
    }

    @Override
    public void next() {
        if (hasJump) {
            return;
        }
        hasJump = true;

        UiHelper.with(SplashAdActivity.this).finishSelf().startActivity(
                MainActivity.class);
    }

    @Override
    public void onNoAD() {
        next();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPaseAd = true;
    }


    private void loadAd() {
        // Posting the load to the skip view defers it until after initView returns and the view is
        // attached.
        tvAdGo.post(new Runnable() {
            @Override
            public void run() {
                adSplashShow.load();
            }
        });
    }

    @Override
    public View showSkip() {
        return tvAdGo;
    }

    @Override
    public ViewGroup showView() {
        return container;
    }

    /**
     * 禁用返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows back so the user cannot leave mid-ad; any other key falls through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean neadAd() {
        return true;
    }

    @Override
    public void onADPresent(AdType type) {

    }
}
