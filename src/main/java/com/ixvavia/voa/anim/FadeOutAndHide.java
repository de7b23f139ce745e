/*
 * Fades the given views from opaque to transparent over one second, using one shared Animation.
 * When it ends, its listener marks every view INVISIBLE.
 */
package com.ixvavia.voa.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class FadeOutAndHide {

    final View[] views;

    public FadeOutAndHide(View... views) {
        this.views = views;
    }

    public void start() {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1000);
        // Because no fill-after is set, alpha springs back to full when the animation ends, so the
        // listener has to hide the views.
        anim.setAnimationListener(new HidingAnimationListener());
        for (View v : views) {
            v.startAnimation(anim);
        }
    }

    private class HidingAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
            for (View v : views) {
                // INVISIBLE rather than GONE keeps each view's space in the layout.
                v.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // unused
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // unused
        }

    }
}
