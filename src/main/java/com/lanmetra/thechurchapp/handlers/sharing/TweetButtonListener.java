package com.lanmetra.thechurchapp.handlers.sharing;

import android.view.View;

class TweetButtonListener implements View.OnClickListener {
    final TweetFragment owner;
    final TweetFragment f;

    TweetButtonListener(TweetFragment owner, TweetFragment f) {
        this.owner = owner;
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        // The spinner stays visible until onTaskComplete or onTaskFailed hides it.
        f.setSpinnerVisibility(View.VISIBLE);
        f.postTweet();
    }
}
