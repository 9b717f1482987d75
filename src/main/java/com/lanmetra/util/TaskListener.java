package com.lanmetra.util;

/**
 * Told on the main thread how a named background task ended.
 */
public interface TaskListener {

	/**
	 * Gets the same name the task was started with. No result is passed.
	 */
	void onTaskFailed(String taskName);

	/**
	 * result is whatever the task returned, and may be null.
	 */
	void onTaskComplete(String taskName, Object result);
}
