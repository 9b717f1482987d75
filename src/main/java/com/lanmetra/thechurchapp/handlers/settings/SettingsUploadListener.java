package com.lanmetra.thechurchapp.handlers.settings;

import android.util.Log;

import com.lanmetra.thechurchapp.api.FeedLoadListener;

/**
 * Receives the answer to a settings upload; the screen is not reloaded from it.
 */
class SettingsUploadListener implements FeedLoadListener {

	@Override
	public void FeedLoaded(String data) {
		// The answer's body is ignored. The screen keeps the values stored locally.
		Log.d("SettingsHandler", "Settings uploaded");
	}

	@Override
	public void FeedLoadError(Exception e) {
		// A failure is only logged. The handler has already cleared its changed flag.
		Log.e("SettingsHandler", "Settings upload failed: " + e);
	}
}
