package com.lanmetra.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanmetra.thechurchapp.TheChurchApp;

/**
 * Named properties of the app (shown in settings rows), kept in SharedPreferences.
 */
public class SapPropertyStore {

	private static final String PREFS_NAME = "sap_properties";
	private static final SapPropertyStore instance = new SapPropertyStore();

	public static SapPropertyStore getInstance() {
		return instance;
	}

	private SharedPreferences prefs() {
		// The system hands back the same preferences object for a name, so looking it up on each
		// call stays cheap. MODE_PRIVATE keeps it to this app.
		return TheChurchApp.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The property's value, or null when it is not set.
	 */
	public String getProperty(String key) {
		return prefs().getString(key, null);
	}
}
