package com.lanmetra.thechurchapp.handlers.sharing;

import android.view.View;

class TweetLogoutListener implements View.OnClickListener {
    final TweetFragment owner;
    /**
     * owner is stored but never read; only f is used.
     */
    final TweetFragment f;

    TweetLogoutListener(TweetFragment owner, TweetFragment f) {
        this.owner = owner;
        this.f = f;
    }

    @Override
    public void onClick(View view) {
        f.logout();
    }
}
