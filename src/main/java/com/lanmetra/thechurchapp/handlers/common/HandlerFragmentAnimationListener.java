/*
 * Finishes HandlerFragment's move away from CONTENT: when the fade-out ends, the animator shows
 * whatever currentState holds at that moment, so when showState is called again during the fade,
 * the last state it set wins.
 */
package com.lanmetra.thechurchapp.handlers.common;

import android.view.animation.Animation;

/**
 * Animation listener for our fade out animation
 */
class HandlerFragmentAnimationListener implements Animation.AnimationListener {
    final HandlerFragment fragment;

    HandlerFragmentAnimationListener(HandlerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (fragment.contentAnimator != null) {
            fragment.contentAnimator.setDisplayedChild(fragment.currentState);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
