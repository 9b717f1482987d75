/*
 * Takes the current handler from CastController and passes it on, then always finishes itself.
 * When the app has nothing under it, it starts SplashActivity with the handler parked in
 * TheChurchApp.pendingHandler. Otherwise it navigates to the handler directly.
 */
package com.lanmetra.thechurchapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.cast.CastController;

/**
 * This activity launches the app, or navigates directly, to the handler taken from the cast manager.
 */
public class CastActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		NavigationHandler handler = (NavigationHandler) CastController.getCurrentHandler();


		// True when no other activity of this task sits below this one.
		if (isTaskRoot())
		{
			TheChurchApp.pendingHandler = handler;
			Intent intent = new Intent(this, SplashActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		else
		{
			// REORDER_TO_FRONT brings an existing instance of the target forward instead of
			// stacking a new one.
			int flags = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
			NavigationHandler.navigateOrShowError(handler, this, R.string.error_content_is_unavailable, flags);
		}

		finish();
	}
}
