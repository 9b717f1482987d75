/*
 * Runs AnimatedListAdapter.startItemAnimation for one position when the adapter's Handler delivers
 * it, so each step starts from that Handler's looper.
 */
package com.lanmetra.thechurchapp.handlers.common;

class AnimatedListItemRunnable implements Runnable {
    final AnimatedListAdapter adapter;
    final int position;

    AnimatedListItemRunnable(AnimatedListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void run() {
        adapter.startItemAnimation(position);
    }
}
