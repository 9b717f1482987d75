package com.lanmetra.thechurchapp.api;

/**
 * Told when the app structure (and its tint) is ready to be shown.
 */
public interface AppStructureListener extends ActionBarTitleListener {
	/**
	 * success is false when no usable structure is available.
	 */
	void onStructureReady(boolean success);
}
