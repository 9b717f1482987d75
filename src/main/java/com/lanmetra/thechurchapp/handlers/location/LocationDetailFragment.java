package com.lanmetra.thechurchapp.handlers.location;

import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

/**
 * Shows the location picked in the handler, using the detail controller instead of the map of all
 * locations.
 */
public class LocationDetailFragment extends LocationsFragment {
	public LocationDetailFragment() {
		super();
	}

	public LocationDetailFragment(NavigationHandler parentHandler) {
		super(parentHandler);
	}

	@Override
	protected void createController() {
		// The controller is created once; a later call gives the existing one the new activity.
		if (controller == null && this.navigationHandler != null) {
			LocationsHandler handler = (LocationsHandler) this.navigationHandler;
			Location location = handler.getSelectedItem();

			controller = new LocationDetailController(location, getActivity());
		} else if (controller != null)
			controller.setContext(getActivity());
	}
}
