/*
 * Fades the given views from transparent to opaque over one second. One Animation object is
 * started on every view, and its listener makes all of the views VISIBLE when it starts, so views
 * that were hidden appear for the fade.
 */
package com.ixvavia.voa.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class FadeInAndShow {

    final View[] views;

    public FadeInAndShow(View... views) {
        this.views = views;
    }

    public void start() {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        // Without this listener, a view that is INVISIBLE or GONE would run the fade without ever
        // being seen.
        anim.setAnimationListener(new ShowingAnimationListener());
        for (View v : views) {
            v.startAnimation(anim);
        }
    }

    private class ShowingAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
            // unused
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // unused
        }

        @Override
        public void onAnimationStart(Animation animation) {
            for (View v : views) {
                v.setVisibility(View.VISIBLE);
            }
        }

    }
}
