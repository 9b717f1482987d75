package com.lanmetra.util.net;

/**
 * Receives the result of a {@link Downloader} on the main thread.
 */
public abstract class DownloadCallback {

	/**
	 * Exactly one of these two runs per download.
	 */
	public abstract void onFailure(Exception e);

	/**
	 * data is the whole response body and may be empty.
	 */
	public abstract void onSuccess(byte[] data);
}
