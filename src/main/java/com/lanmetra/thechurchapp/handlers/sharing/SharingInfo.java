package com.lanmetra.thechurchapp.handlers.sharing;

import com.google.gson.annotations.Expose;

import java.net.URL;

/**
 * What a detail screen offers to share, as read from its feed's sharing element.
 */
public class SharingInfo {
	@Expose public String name;
	@Expose public String description;
	@Expose public String code;
	@Expose public String extra;
	/**
	 * Parsed as a URL. SharingView shares its string form.
	 */
	@Expose public URL url;
}
