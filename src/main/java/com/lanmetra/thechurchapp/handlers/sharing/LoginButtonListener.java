/*
 * Handles the login button: shows the fragment's spinner, then asks it to log in with the username
 * and password typed into the form.
 */
package com.lanmetra.thechurchapp.handlers.sharing;

import android.view.View;

class LoginButtonListener implements View.OnClickListener {
    final TwitterLoginFragment owner;
    final TwitterLoginFragment fragment;

    LoginButtonListener(TwitterLoginFragment owner, TwitterLoginFragment fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The fragment's task callbacks hide the spinner again once authentication ends.
        fragment.setSpinnerVisibility(View.VISIBLE);
        fragment.attemptLogin();
    }
}
