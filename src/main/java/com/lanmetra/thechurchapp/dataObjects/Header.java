package com.lanmetra.thechurchapp.dataObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.net.URL;
import java.util.List;

/**
 * The header of a screen or of the whole app: title, tint and header images.
 */
public class Header {

	/**
	 * Gson maps these from the constant names as written.
	 */
	public enum HeaderStyle { Banner, Featured }

	@Expose
	public String title;

	@Expose
	public String tintColorHex;

	@Expose
	public HeaderStyle style;

	@Expose
	@SerializedName("images")
	public List<URL> imageUrls;

	public Header() {
	}

	/**
	 * The header images for the given width; the feed gives one size, so every width (also -1,
	 * "any") gets the same list.
	 */
	public List<URL> getImageUrls(int width) {
		// Null when the feed gives no images. The same list is returned, not a copy.
		return imageUrls;
	}
}
