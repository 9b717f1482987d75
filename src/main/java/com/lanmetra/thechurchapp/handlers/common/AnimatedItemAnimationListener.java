/*
 * Chains the staggered fade-in of AnimatedListAdapter: when one item's enter animation starts, its
 * view is shown and the next position is posted, so the items animate one after another.
 */
package com.lanmetra.thechurchapp.handlers.common;

import android.view.View;
import android.view.animation.Animation;

class AnimatedItemAnimationListener implements Animation.AnimationListener {
    final AnimatedListAdapter adapter;
    final View view;
    final int position;

    AnimatedItemAnimationListener(AnimatedListAdapter adapter, View view, int position) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // make sure item is visible
        if (view != null) {
            // Needed because addAnimatedView set the view INVISIBLE before queuing it.
            view.setVisibility(View.VISIBLE);
        }

        // advance to the next item
        adapter.postAnimateItem(position + 1);
    }
}
