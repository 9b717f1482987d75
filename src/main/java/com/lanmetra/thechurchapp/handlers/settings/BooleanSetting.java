package com.lanmetra.thechurchapp.handlers.settings;

import com.google.gson.annotations.Expose;

/**
 * An on/off setting identified by its key. The MASTER setting enables or disables its CHILD
 * settings.
 */
public class BooleanSetting {

	public enum FeatureType { MASTER, CHILD }

	@Expose public String key;
	@Expose public FeatureType featureType;
	/**
	 * The feed's value is only the default. SettingsHandler replaces it with the value kept on the
	 * device.
	 */
	@Expose private boolean value;

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}
}
