package com.lanmetra.thechurchapp.handlers.sharing;

import android.view.View;

class LoginCloseListener implements View.OnClickListener {
    /**
     * owner is stored but never read; only fragment is used.
     */
    final TwitterLoginFragment owner;
    final TwitterLoginFragment fragment;

    LoginCloseListener(TwitterLoginFragment owner, TwitterLoginFragment fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Closing hides the spinner and finishes the activity.
        fragment.closeLogin();
    }
}
