package com.lanmetra.thechurchapp.handlers.sharing;

import android.view.View;

class LoginButtonListener implements View.OnClickListener {
    final TwitterLoginFragment owner;
    final TwitterLoginFragment f;

    LoginButtonListener(TwitterLoginFragment owner, TwitterLoginFragment f) {
        this.owner = owner;
        this.f = f;
    }

    @Override
    public void onClick(View view) {
        // The spinner is shown before the login request so it is visible until a task callback
        // hides it.
        f.setSpinnerVisibility(View.VISIBLE);
        f.attemptLogin();
    }
}
