package com.lanmetra.thechurchapp.handlers.common;

import android.widget.AbsListView;

/**
 * Scroll listener that stops the staggered item animation once the list is scrolled
 */
class AnimatedListScrollListener implements AbsListView.OnScrollListener {
    final AnimatedListAdapter adapter;

    AnimatedListScrollListener(AnimatedListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        adapter.animateItems = false;
    }
}
