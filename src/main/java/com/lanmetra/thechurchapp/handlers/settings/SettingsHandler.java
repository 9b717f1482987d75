package com.lanmetra.thechurchapp.handlers.settings;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.thechurchapp.api.FeedApiClient;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.http.HttpRequestOptions;

import java.util.List;

/**
 * Settings feed handler: rows of plain navigation items and boolean toggles. Toggle values are kept
 * on the device, override the feed's defaults, and are posted back to the settings URL by
 * uploadSettings. The master toggle's value is the app-wide notifications switch.
 */
public class SettingsHandler extends NavigationHandler {

	/**
	 * These preference names hold the values kept on the device. Renaming them loses the values
	 * already stored.
	 */
	private static final String NOTIFICATIONS_ENABLED_KEY = "settings_notifications_enabled";
	/**
	 * A toggle's preference name is this prefix plus its key; for example, key "alerts" is stored
	 * as "setting_alerts".
	 */
	private static final String SETTING_KEY_PREFIX = "setting_";

	@Expose public String title;

	@Expose public List<SettingsRow> tableRows;

	/**
	 * The master toggle's value; child toggles are dimmed and locked while it is false.
	 */
	public boolean itemsEnabled = true;

	/**
	 * Set by any toggle change. uploadSettings clears it once the request is started, not when the
	 * request succeeds.
	 */
	private boolean changed = false;
	protected SettingsListFragment fragment;

	/**
	 * True unless the master notifications toggle has been turned off.
	 */
	public static boolean notificationsEnabled() {
		return TheChurchApp.getPreferences().getBoolean(NOTIFICATIONS_ENABLED_KEY, true);
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public HandlerFragment getFragment() {
		if (fragment == null) {
			fragment = new SettingsListFragment(this);
		}
		return fragment;
	}

	/**
	 * Applies the values kept on the device to the parsed toggles before the rows are shown.
	 */
	@Override
	protected void onParseCompleted() {
		if (tableRows != null) {
			SharedPreferences prefs = TheChurchApp.getPreferences();
			for (SettingsRow row : tableRows) {
				BooleanSetting setting = (row != null ? row.setting : null);
				if ((setting != null) && (setting.key != null)) {
					// A value stored on the device wins. The feed's value applies only when
					// nothing is stored yet.
					setting.setValue(prefs.getBoolean(SETTING_KEY_PREFIX + setting.key, setting.getValue()));
					if (setting.featureType == BooleanSetting.FeatureType.MASTER) {
						// If the feed has several MASTER rows, the last one sets itemsEnabled.
						itemsEnabled = setting.getValue();
						// Written at once, so notificationsEnabled agrees with the feed's master
						// value even before the user changes anything.
						prefs.edit().putBoolean(NOTIFICATIONS_ENABLED_KEY, itemsEnabled).commit();
					}
				}
			}
		}
		super.onParseCompleted();
	}

	/**
	 * Stores a toggle change on the device and marks it for the next upload.
	 */
	void updateSetting(BooleanSetting setting, boolean value) {
		setting.setValue(value);
		changed = true;
		SharedPreferences.Editor editor = TheChurchApp.getPreferences().edit();
		// A toggle without a key changes only in memory and is left out of the upload.
		if (setting.key != null) {
			editor.putBoolean(SETTING_KEY_PREFIX + setting.key, value);
		}
		if (setting.featureType == BooleanSetting.FeatureType.MASTER) {
			itemsEnabled = value;
			editor.putBoolean(NOTIFICATIONS_ENABLED_KEY, value);
		}
		// Both values are written in one synchronous commit.
		editor.commit();
	}

	/**
	 * Posts every toggle value as {"settings":{"key":value,...}} to the settings URL; does nothing
	 * when no toggle changed since the last upload.
	 */
	public void uploadSettings() {
		if (!changed || (tableRows == null)) {
			return;
		}

		JsonObject values = new JsonObject();
		for (SettingsRow row : tableRows) {
			if ((row != null) && (row.setting != null) && (row.setting.key != null)) {
				values.addProperty(row.setting.key, row.setting.getValue());
			}
		}
		JsonObject body = new JsonObject();
		body.add("settings", values);

		HttpRequestOptions options = new HttpRequestOptions();
		options.contentType = "application/json";
		// getBytes uses the platform charset, which is UTF-8 on Android.
		options.body = body.toString().getBytes();
		// The request goes to this handler's own feed source.
		FeedApiClient.getInstance().loadFeed(getFeedSource(), getHandlerName(), new SettingsUploadListener(), options);
		// Cleared without waiting for the answer. A failed upload is sent again only after another
		// toggle change.
		changed = false;
	}
}
