package com.lanmetra.thechurchapp.handlers.sharing;

import android.view.View;

class TweetCloseListener implements View.OnClickListener {
    final TweetFragment owner;
    /**
     * owner is stored but never read; only f is used.
     */
    final TweetFragment f;

    TweetCloseListener(TweetFragment owner, TweetFragment f) {
        this.owner = owner;
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.closeTweet();
    }
}
