/*
 * Starts the given AnimationDrawable when run; AnimatingFrameLayout posts it to a Handler from
 * verifyDrawable so the start happens later.
 */
package com.lanmetra.widgets;

import android.graphics.drawable.AnimationDrawable;

class AnimationStarter implements Runnable {
    final AnimatingFrameLayout owner;
    final AnimationDrawable drawable;

    AnimationStarter(AnimatingFrameLayout owner, AnimationDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        this.drawable.start();
    }
}
