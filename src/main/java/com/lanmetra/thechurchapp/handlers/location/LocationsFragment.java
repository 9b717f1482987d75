/*
 * Hosts the locations map. createController makes one LocationsMapController for the
 * LocationsHandler and on later calls only hands it the current activity. onDataReady then sets
 * the activity title from the handler and shows the controller's content.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.widgets.map.BaseDetailFragment;

public class LocationsFragment extends BaseDetailFragment {
	public LocationsFragment() {
		super();
	}
	
	public LocationsFragment(NavigationHandler parentHandler){
		super(parentHandler);
	}

	@Override
	public void onDataReady() {
		setActivityTitle(((LocationsHandler)this.navigationHandler).getTitle());
		// The content is loaded before it is shown.
		controller.loadContent();
		showContent();
	}

	@Override
	protected void createController() {
		// With no navigation handler, no controller is created or updated.
		if (this.navigationHandler != null) {
			if (controller == null)
				controller = new LocationsMapController((LocationsHandler) this.navigationHandler, getActivity());
			else
				controller.setContext(getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view comes from BaseDetailFragment.createContentView, with the saved state passed
		// through.
		return createContentView(savedInstanceState);
	}
}
