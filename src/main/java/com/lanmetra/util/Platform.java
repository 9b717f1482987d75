package com.lanmetra.util;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

import com.lanmetra.thechurchapp.TheChurchApp;

import java.util.Locale;

/**
 * The device's platform and position (from LocationManager).
 */
public class Platform {

	public enum PlatformType { GOOGLE, AMAZON }

	/**
	 * Told of each new device position.
	 */
	public interface LocationListener {
		void onLocationChanged(android.location.Location location);
	}

	private static final float METERS_PER_MILE = 1609.344f;
	private static Platform instance;

	private android.location.Location lastLocation;

	public static synchronized Platform getInstance() {
		// The instance is created on first use, under the class lock.
		if (instance == null)
			instance = new Platform();
		return instance;
	}

	/**
	 * Returns the last known position (null when there is none). With a listener, also asks every
	 * enabled provider for one new fix, which is passed to the listener on the main thread.
	 */
	public android.location.Location requestLocation(final LocationListener listener) {
		LocationManager lm = (LocationManager) TheChurchApp.getContext().getSystemService(Context.LOCATION_SERVICE);
		try {
			// getProviders(true) lists only enabled providers.
			for (String provider : lm.getProviders(true)) {
				android.location.Location fix = lm.getLastKnownLocation(provider);
				// The newest fix by time is kept across providers and across calls.
				if (fix != null && (lastLocation == null || fix.getTime() > lastLocation.getTime()))
					lastLocation = fix;
				if (listener != null) {
					// One request is made per provider, so the listener may be called once for
					// each.
					lm.requestSingleUpdate(provider, new android.location.LocationListener() {
						@Override
						public void onLocationChanged(android.location.Location location) {
							lastLocation = location;
							listener.onLocationChanged(location);
						}
					}, Looper.getMainLooper());
				}
			}
		} catch (SecurityException e) {
			// Without location permission, the last position already known is still returned, and
			// may be null.
			LogUtils.log("Platform", "No location permission");
		}
		return lastLocation;
	}

	/**
	 * Miles from the device to the location, or -1 when the device position is unknown.
	 */
	public static float getDistance(com.lanmetra.thechurchapp.handlers.location.Location location) {
		android.location.Location here = getInstance().lastLocation;
		// Passing no listener only reads cached fixes and makes no new request.
		if (here == null)
			here = getInstance().requestLocation(null);
		if (here == null)
			return -1;
		float[] result = new float[1];
		android.location.Location.distanceBetween(here.getLatitude(), here.getLongitude(),
				location.getLatitude(), location.getLongitude(), result);
		// Example: 16093.44 m gives 10.0 miles.
		return result[0] / METERS_PER_MILE;
	}

	public static String formatDistance(float miles) {
		// Locale.US keeps '.' as the decimal separator, so 2.345f gives "2.3 mi".
		return String.format(Locale.US, "%.1f mi", miles);
	}

	public static PlatformType getPlatformType() {
		// Case is ignored, and any other manufacturer counts as GOOGLE.
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER) ? PlatformType.AMAZON : PlatformType.GOOGLE;
	}
}
