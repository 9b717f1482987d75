package com.lanmetra.thechurchapp.handlers.sharing;

import android.view.View;

class TweetCloseListener implements View.OnClickListener {
    final TweetFragment owner;
    /**
     * owner is stored but never read; only fragment is used.
     */
    final TweetFragment fragment;

    TweetCloseListener(TweetFragment owner, TweetFragment fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closeTweet();
    }
}
