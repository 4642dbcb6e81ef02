package com.app.get;

import android.view.animation.Animation;

/**
 * The tag on the top panel holds the running animation and is cleared at its end. A non-null tag
 * therefore means an animation is in progress.
 */
final class MainAnimationListener implements Animation.AnimationListener {
    final Main main;

    MainAnimationListener(Main main) {
        this.main = main;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.main.binding.topOrMainFrame.setTag(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.main.binding.topOrMainFrame.setTag(animation);
    }
}
