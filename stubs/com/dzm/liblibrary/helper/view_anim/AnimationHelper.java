// Stand-in for the maker's base library (com.dzm.liblibrary), written from this app's calls; not the real library.
package com.dzm.liblibrary.helper.view_anim;

import android.view.View;
import android.view.animation.AlphaAnimation;

/** Shows or hides a view with a short fade; the visibility is set at once. */
public class AnimationHelper {

    private static final long DURATION = 200;

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
        fade(view, 0f, 1f);
    }

    public static void hide(View view) {
        // A view with a running animation is still drawn while it fades out.
        fade(view, 1f, 0f);
        view.setVisibility(View.GONE);
    }

    private static void fade(View view, float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }
}
