/*
 * Run on a new thread by addAnimatedView, it posts position 0 through the adapter's Handler to
 * begin the chain.
 */
package com.lanmetra.thechurchapp.handlers.common;

class AnimatedListStartRunnable implements Runnable {
    final AnimatedListAdapter adapter;

    AnimatedListStartRunnable(AnimatedListAdapter adapter) {
        this.adapter = adapter;
    }

    public void run() {
        // start the first item
        adapter.postAnimateItem(0);
    }
}
