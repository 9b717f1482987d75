/*
 * Callback that receives the text to show as the action bar title.
 */
package com.lanmetra.thechurchapp.api;

public interface ActionBarTitleListener {
	void setActionBarTitle(String title);
}
