/*
 * Binds one Location to a location list row, filling title, display address and distance text. The
 * distance is formatted by Platform only when Platform.getDistance returns zero or more.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.content.Context;
import android.view.View;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.table.ItemListAdapter;
import com.lanmetra.util.Platform;
import com.lanmetra.util.ViewUtils;

import java.util.List;

public class LocationAdapter extends ItemListAdapter<Location> {
	public LocationAdapter(Context context, int resource, List<Location> items) {
		super(context, resource, items);
	}

	@Override
	protected void bindView(int position, View convertView, Location location) {
		Platform.getInstance();
		float distance = Platform.getDistance(location);
		// A negative distance, which is what compareTo treats as no known device position, leaves
		// the distance text null.
		String distanceText = (distance >= 0 ? Platform.formatDistance(distance) : null);

		ViewUtils.setText(convertView, R.id.title, location.title, false);
		ViewUtils.setText(convertView, R.id.address, location.getDisplayAddress(), false);
		ViewUtils.setText(convertView, R.id.distance, distanceText, true);
	}
}
