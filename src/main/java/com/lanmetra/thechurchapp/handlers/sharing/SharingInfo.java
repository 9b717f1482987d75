package com.lanmetra.thechurchapp.handlers.sharing;

import java.net.URL;

/**
 * What a detail screen offers to share, as read from its feed's sharing element.
 */
public class SharingInfo {
	public String name;
	public String description;
	public String code;
	public String extra;
	public URL url;
}
