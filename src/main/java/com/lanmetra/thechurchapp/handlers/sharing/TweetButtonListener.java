/*
 * Handles the tweet button: shows the fragment's spinner, then posts the typed status text.
 */
package com.lanmetra.thechurchapp.handlers.sharing;

import android.view.View;

class TweetButtonListener implements View.OnClickListener {
    final TweetFragment owner;
    final TweetFragment fragment;

    TweetButtonListener(TweetFragment owner, TweetFragment fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // onTaskComplete or onTaskFailed hides the spinner afterwards.
        fragment.setSpinnerVisibility(View.VISIBLE);
        fragment.postTweet();
    }
}
