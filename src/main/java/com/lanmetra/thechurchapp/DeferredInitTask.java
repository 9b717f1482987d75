package com.lanmetra.thechurchapp;

/**
 * Work that waits until the app has been running for a while: the launch is counted once the
 * app has stayed up.
 */
class DeferredInitTask implements Runnable {
	final TheChurchApp app;

	DeferredInitTask(TheChurchApp app) {
		this.app = app;
	}

	@Override
	public void run() {
		// Each run counts one launch, so schedule this task once per launch.
		TheChurchApp.incrementLaunchCount();
	}
}
