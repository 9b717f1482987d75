package com.lanmetra.util.download;

import android.os.Environment;

/**
 * Checks for saving media on the device.
 */
public final class DownloadUtils {

	private DownloadUtils() {}

	/**
	 * True when the shared storage that downloads go to is mounted writable.
	 */
	public static boolean canDownload() {
		// MEDIA_MOUNTED_READ_ONLY is a different state, so read-only storage returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
