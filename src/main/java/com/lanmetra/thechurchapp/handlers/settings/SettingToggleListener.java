package com.lanmetra.thechurchapp.handlers.settings;

import android.widget.CompoundButton;

/**
 * Handles the switch of one settings row.
 */
class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsRowAdapter adapter;
	final SettingsRow row;

	SettingToggleListener(SettingsRowAdapter adapter, SettingsRow row) {
		this.adapter = adapter;
		this.row = row;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// The new value, including itemsEnabled for the master, is stored before the redraw, so
		// the redraw reads it.
		adapter.handler.updateSetting(row.setting, checked);

		// The master redraws the rows, so the children's dimming and its on/off label follow it.
		if (row.setting.featureType == BooleanSetting.FeatureType.MASTER) {
			adapter.notifyDataSetChanged();
		}
	}
}
