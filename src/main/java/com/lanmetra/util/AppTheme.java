package com.lanmetra.util;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.TheChurchApp;

/**
 * Colours of the running app's theme.
 */
public class AppTheme {

	private static final AppTheme instance = new AppTheme();

	public static AppTheme getInstance() {
		return instance;
	}

	/**
	 * The app's tint, or the default accent colour when it has none.
	 */
	public int getAccentColor() {
		Integer tint = AppInstance.getCurrent().getTintColor();
		// The tint is read on every call, so a tint set later, or a switch of current app, takes
		// effect at once.
		return tint != null ? tint : TheChurchApp.getContext().getResources().getColor(R.color.default_accent);
	}
}
