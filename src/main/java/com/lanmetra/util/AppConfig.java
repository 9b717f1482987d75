package com.lanmetra.util;

/**
 * Configuration of the app that is running.
 */
public class AppConfig {

	private static final AppConfig instance = new AppConfig();

	public static AppConfig getInstance() {
		return instance;
	}

	/**
	 * The key of the current app.
	 */
	public String getAppKey() {
		// This follows whichever AppInstance is current, so the key can change between calls.
		return AppInstance.getCurrent().getAppKey();
	}
}
