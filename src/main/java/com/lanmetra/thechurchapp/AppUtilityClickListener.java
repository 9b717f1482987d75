/*
 * Forwards a click on whichever view it is set on to the owning AppUtilityActivity's submitCode(),
 * without checking which view it was.
 */
package com.lanmetra.thechurchapp;

import android.view.View;

class AppUtilityClickListener implements android.view.View.OnClickListener {
	final AppUtilityActivity activity;
	
	AppUtilityClickListener(AppUtilityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitCode();
	}
}
