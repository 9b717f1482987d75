package com.lanmetra.thechurchapp.handlers.audio;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Runs on the service's timer thread and hands the progress report over to the main thread.
 */
class ProgressTimerTask extends TimerTask
{
	final Handler mainHandler;

	ProgressTimerTask(AudioPlayerService service)
	{
		this.mainHandler = new Handler(service.getMainLooper());
	}

	@Override
	public void run()
	{
		// Listeners touch views, so the report runs on the main thread, not the timer thread.
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				AudioPlayerManager.publishProgress();
			}
		});
	}
}
