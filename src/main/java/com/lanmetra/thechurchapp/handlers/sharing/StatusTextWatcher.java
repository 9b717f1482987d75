/*
 * Refreshes the tweet screen's character count after each edit of the status text; the other two
 * callbacks are left empty.
 */
package com.lanmetra.thechurchapp.handlers.sharing;

import android.text.Editable;
import android.text.TextWatcher;

class StatusTextWatcher implements TextWatcher {
	final TweetFragment owner;
	final TweetFragment fragment;

	StatusTextWatcher(TweetFragment owner, TweetFragment fragment) {
		this.owner = owner;
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.updateCharCount();
	}
}
