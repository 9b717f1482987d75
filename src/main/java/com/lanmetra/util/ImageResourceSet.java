package com.lanmetra.util;

import android.util.DisplayMetrics;

import com.lanmetra.thechurchapp.TheChurchApp;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Image URLs of one feed element, per kind of image and per device class, from which the one for
 * this device is picked.
 */
public class ImageResourceSet {

	public enum ImageType { IMAGE, ICON, IMAGES }

	/**
	 * Device classes the feed offers images for: phone, phone at double density, tablet, tablet at
	 * double density.
	 */
	public enum ImageDevice { NONE, DOUBLE, IPAD, IPADDOUBLE }

	/**
	 * Empty lists are never stored, because setUrls removes the slot instead. Any stored list
	 * therefore has a first element for getUrl.
	 */
	private final Map<ImageDevice, Map<ImageType, List<URL>>> urls =
			new EnumMap<ImageDevice, Map<ImageType, List<URL>>>(ImageDevice.class);

	public ImageResourceSet() {}

	/**
	 * Replaces the slot with this URL; null empties it.
	 */
	public void setUrl(ImageDevice device, ImageType type, URL url) {
		setUrls(device, type, url == null ? null : Collections.singletonList(url));
	}

	public void setUrls(ImageDevice device, ImageType type, List<URL> list) {
		Map<ImageType, List<URL>> byType = urls.get(device);
		if (byType == null) {
			byType = new EnumMap<ImageType, List<URL>>(ImageType.class);
			urls.put(device, byType);
		}
		if (list == null || list.isEmpty())
			byType.remove(type);
		else
			byType.put(type, new ArrayList<URL>(list));
	}

	/**
	 * The URL for this device, or null when the set has none of this type.
	 */
	public URL getUrl(ImageType type) {
		List<URL> list = getUrls(type);
		return list == null ? null : list.get(0);
	}

	/**
	 * The URLs for this device: those of its own class, else of the same class at the other density,
	 * else the plain phone ones, else any; null when the set has none of this type.
	 */
	public List<URL> getUrls(ImageType type) {
		DisplayMetrics dm = DisplayUtils.getDisplayMetrics();
		boolean tablet = DisplayUtils.isTablet(TheChurchApp.getContext());
		// A density of 2 or more counts as double.
		boolean dense = dm.density >= 2f;
		ImageDevice single = tablet ? ImageDevice.IPAD : ImageDevice.NONE;
		ImageDevice dbl = tablet ? ImageDevice.IPADDOUBLE : ImageDevice.DOUBLE;
		List<ImageDevice> order = new ArrayList<ImageDevice>();
		// Example: a phone at density 3 tries DOUBLE, NONE, NONE, then every class. Repeated
		// entries only cost a second lookup.
		Collections.addAll(order, dense ? dbl : single, dense ? single : dbl, ImageDevice.NONE);
		// Then every class is tried in declaration order, so any image is preferred to none.
		Collections.addAll(order, ImageDevice.values());
		for (ImageDevice device : order) {
			Map<ImageType, List<URL>> byType = urls.get(device);
			if (byType != null && byType.get(type) != null)
				return byType.get(type);
		}
		return null;
	}

	public void clear() {
		urls.clear();
	}
}
