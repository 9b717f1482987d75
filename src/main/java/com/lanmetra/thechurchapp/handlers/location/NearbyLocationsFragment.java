/*
 * Shows the handler's locations as a plain list. onDataReady sorts them, binds them through
 * LocationAdapter with location_item rows, registers a NearbyLocationListener with Platform for
 * location updates, and shows the list. Tapping a row stores its position in the handler and
 * navigates onward.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.view.View;
import android.widget.AdapterView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.ListHandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.Platform;

public class NearbyLocationsFragment extends ListHandlerFragment {
	
	LocationAdapter adapter;
	
	public NearbyLocationsFragment() {
		super();
	}

	public NearbyLocationsFragment(NavigationHandler parentHandler) {
		super(parentHandler);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.locations_nearby;
	}

	@Override
	public void onDataReady() {
		final LocationsHandler handler = (LocationsHandler) this.navigationHandler;

		// Sorting happens before the adapter is built, so the rows appear in sorted order from the
		// first draw.
		handler.sortLocations();
		this.adapter = new LocationAdapter(getActivity(), getRowLayoutResId(), handler.getLocations());
		setListAdapter(adapter);
		
		Platform platform = Platform.getInstance();	
		platform.requestLocation(new NearbyLocationListener(this, handler));
		
		showContent();
	}

	@Override
	public int getRowLayoutResId() {
		return R.layout.location_item;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		LocationsHandler handler = (LocationsHandler) this.navigationHandler;
		// The position is stored before navigate is called so the handler can read it.
		handler.selectedIndex = position;
		handler.navigate(getActivity());
	}
}
