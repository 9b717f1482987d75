/*
 * Lets a caller set the text shown in its host's title bar.
 */
package com.lanmetra.thechurchapp.api;

public interface TitleBarHost {
	void setTitleText(String text);
}
