package com.lanmetra.thechurchapp.handlers.sharing;

import android.view.View;

class TweetLogoutListener implements View.OnClickListener {
    final TweetFragment owner;
    /**
     * owner is stored but never read; only fragment is used.
     */
    final TweetFragment fragment;

    TweetLogoutListener(TweetFragment owner, TweetFragment fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.logout();
    }
}
