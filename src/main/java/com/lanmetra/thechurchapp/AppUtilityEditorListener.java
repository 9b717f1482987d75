/*
 * Turns the keyboard's send action into a click on the activity's submit button, so typed input
 * takes the same path as tapping the button.
 */
package com.lanmetra.thechurchapp;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class AppUtilityEditorListener implements TextView.OnEditorActionListener {
	final AppUtilityActivity activity;

	AppUtilityEditorListener(AppUtilityActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// True is returned for every action ID, so each one counts as handled, but only
		// IME_ACTION_SEND has an effect.
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			activity.getSubmitButton().performClick();
		}
		return true;
	}
}
