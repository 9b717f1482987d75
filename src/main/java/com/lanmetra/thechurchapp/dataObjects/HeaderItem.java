package com.lanmetra.thechurchapp.dataObjects;

import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.ImageResourceSet;

import java.net.URL;

/**
 * A featured item of a table header: texts, image and the handler it opens.
 */
public class HeaderItem {

	public String name;

	public String subtitle;

	private ImageResourceSet images;

	/**
	 * May stay null, meaning the item opens nothing.
	 */
	private NavigationHandler navigationHandler;

	public HeaderItem() {
	}

	public NavigationHandler getNavigationHandler() {
		return navigationHandler;
	}

	public void setNavigationHandler(NavigationHandler navigationHandler) {
		this.navigationHandler = navigationHandler;
	}

	public void setImages(ImageResourceSet images) {
		this.images = images;
	}

	/**
	 * The image for this device; the image set already picks the size that suits the screen.
	 */
	public URL getImageUrl(int width) {
		// The width is ignored. Null when no image set was given.
		return (images != null) ? images.getUrl(ImageResourceSet.ImageType.IMAGE) : null;
	}
}
