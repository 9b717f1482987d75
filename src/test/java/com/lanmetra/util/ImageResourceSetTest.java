/*
 * Checks which device-specific image an ImageResourceSet returns on an mdpi screen when every
 * ImageDevice has a URL.
 */
package com.lanmetra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanmetra.util.ImageResourceSet.ImageDevice;
import com.lanmetra.util.ImageResourceSet.ImageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ImageResourceSetTest {

	/**
	 * Each URL's path is the ImageDevice name, so chosen() can report the winning entry by
	 * stripping the leading slash.
	 */
	private static ImageResourceSet allDevices() throws Exception {
		ImageResourceSet set = new ImageResourceSet();
		for (ImageDevice device : ImageDevice.values())
			set.setUrl(device, ImageType.IMAGE, new URL("http://img.example/" + device));
		return set;
	}

	private static String chosen(ImageResourceSet set) {
		URL url = set.getUrl(ImageType.IMAGE);
		return url == null ? null : url.getPath().substring(1);
	}

	@Test
	@Config(qualifiers = "mdpi")
	public void plainPhoneTakesPhoneImageThenDouble() throws Exception {
		ImageResourceSet set = allDevices();
		assertEquals("NONE", chosen(set));
		// Clearing NONE makes DOUBLE the next choice; ICON was never set, so it is null.
		set.setUrl(ImageDevice.NONE, ImageType.IMAGE, null);
		assertEquals("DOUBLE", chosen(set));
		assertNull(set.getUrl(ImageType.ICON));
	}
}
