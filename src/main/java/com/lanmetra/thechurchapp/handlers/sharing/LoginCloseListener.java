package com.lanmetra.thechurchapp.handlers.sharing;

import android.view.View;

class LoginCloseListener implements View.OnClickListener {
    /**
     * owner is stored but never read; only f is used.
     */
    final TwitterLoginFragment owner;
    final TwitterLoginFragment f;

    LoginCloseListener(TwitterLoginFragment owner, TwitterLoginFragment f) {
        this.owner = owner;
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        // Closing hides the spinner and finishes the activity.
        f.closeLogin();
    }
}
