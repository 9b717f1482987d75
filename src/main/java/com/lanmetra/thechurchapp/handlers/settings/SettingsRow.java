package com.lanmetra.thechurchapp.handlers.settings;

import com.google.gson.annotations.Expose;
import com.lanmetra.thechurchapp.handlers.table.TableRow;

/**
 * A settings row: a table row with an optional toggle and an optional property shown as its
 * alternative text.
 */
public class SettingsRow extends TableRow {

	/**
	 * Null for rows without a toggle.
	 */
	@Expose public BooleanSetting setting;

	/**
	 * Kept as parsed. Nothing in this class reads or checks it.
	 */
	@Expose public String sapPropertyKey;
}
