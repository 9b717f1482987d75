package com.lanmetra.thechurchapp;

import android.view.View;

/**
 * Shows the splash's progress indicator when the app structure is still loading after the
 * minimum splash time.
 */
class DelayedLoadingTask implements Runnable {
	final MainActivity activity;

	DelayedLoadingTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Gone once the content replaced the splash layout.
		View progress = activity.findViewById(R.id.splash_progress);
		// The indicator is not shown once the activity is finishing.
		if (progress != null && !activity.isFinishing()) {
			progress.setVisibility(View.VISIBLE);
		}
	}
}
