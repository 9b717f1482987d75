package com.lanmetra.thechurchapp.handlers.location;

import android.view.View;

/**
 * Opens the detail of the location shown in the popup.
 */
class LocationPopupClickListener implements View.OnClickListener {
	final LocationsMapController controller;

	LocationPopupClickListener(LocationsMapController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// The controller tags the popup with the index, but binding it like a list row may tag it
		// with the location itself.
		Object tag = v.getTag();
		// A tag not found in the list gives -1 from indexOf, the value meaning no selected
		// location.
		controller.handler.selectedIndex = (tag instanceof Integer) ? (Integer) tag : controller.handler.getLocations().indexOf(tag);
		controller.handler.navigate(controller.hostContext);
	}
}
