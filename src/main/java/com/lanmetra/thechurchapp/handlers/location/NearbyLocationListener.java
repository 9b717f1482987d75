/*
 * Platform location callback for the nearby list: it ignores the position it is given, asks the
 * handler to re-sort, and tells the fragment's adapter to redraw.
 */
package com.lanmetra.thechurchapp.handlers.location;

import com.lanmetra.util.Platform;

/**
 * Re-sorts the nearby list when a device position arrives.
 */
class NearbyLocationListener implements Platform.LocationListener {
	final NearbyLocationsFragment fragment;
	final LocationsHandler handler;

	NearbyLocationListener(NearbyLocationsFragment fragment, LocationsHandler handler) {
		this.fragment = fragment;
		this.handler = handler;
	}

	@Override
	public void onLocationChanged(android.location.Location location) {
		handler.sortLocations();
		// When the fragment has no adapter yet, only the handler's list is reordered.
		if (fragment.adapter != null) {
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
