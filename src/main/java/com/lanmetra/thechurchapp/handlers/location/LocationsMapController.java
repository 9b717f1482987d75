package com.lanmetra.thechurchapp.handlers.location;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.util.Platform;
import com.lanmetra.util.ViewUtils;
import com.lanmetra.widgets.appMenu.AppMenu;
import com.lanmetra.widgets.map.BaseDetailView;
import com.lanmetra.widgets.map.LocationMapView;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller class to display a map of app locations.
 */
public class LocationsMapController extends BaseDetailView implements AdapterView.OnItemClickListener, Platform.LocationListener, LocationMapView.OnSelectionChangedListener {
	private static final String TAG = "LocationsMapController";

	LocationsHandler handler;
	private View view;
	private LocationAdapter adapter;

	public LocationsMapController(LocationsHandler handler, Context context) {
		super(context);

		this.handler = handler;

		// Subscribe to location events
		Platform.getInstance().requestLocation(this);
	}

	////////////////////////////////////////////////////////////////////////////////
	// Public Methods
	////////////////////////////////////////////////////////////////////////////////

	/**
	 * Selects a location which will be highlighted on the map.
	 * 
	 * @param locationIndex index of the selected location to highlight
	 */
	public void selectLocation(int locationIndex) {
		ListView listView = getListView();
		int checkedItemPosition = listView.getCheckedItemPosition();

		// Uncheck the previous location.
		if (checkedItemPosition >= 0)
			listView.setItemChecked(checkedItemPosition, false);

		// Check the specified location.
		if (locationIndex >= 0)
			listView.setItemChecked(locationIndex, true);

		// Display the location popup.
		View popup = view.findViewById(R.id.locationPopup);
		popup.setTag(locationIndex);

		if (locationIndex >= 0) {
			popup.setOnClickListener(new LocationPopupClickListener(this));

			// The popup reuses the list row layout, filled by the adapter for the same index.
			Location location = handler.getLocations().get(locationIndex);
			// Kept invisible while laid out so it is not drawn in its old content before the new
			// size is known.
			popup.setVisibility(View.INVISIBLE);
			adapter.getView(locationIndex, popup, null);
			popup.requestLayout();
			ViewUtils.setVisible(popup, true, this.hostContext);

			// Keep the selected pin out from under the popup.
			positionPopup(locationIndex);
		} else {
			popup.setOnClickListener(null);

			// Hiding only when visible avoids running the hide again on an already hidden popup.
			if (popup.getVisibility() != View.INVISIBLE)
				ViewUtils.setVisible(popup, false, this.hostContext);
		}
	}

	/*
	 * Returns the list view of all locations.
	 */
	public ListView getListView() {
		return (ListView) view.findViewById(android.R.id.list);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so onLocationChanged, which can arrive after the view is gone, skips updating
		// the list and pins.
		this.adapter = null;
		this.view = null;
	}

	////////////////////////////////////////////////////////////////////////////////
	// Event methods
	////////////////////////////////////////////////////////////////////////////////

	/*
	 * Sorts locations when the device location is updated.
	 */
	@Override
	public void onLocationChanged(android.location.Location location) {
		// Sorting happens in place, so the adapter and pins are refreshed afterwards to match the
		// new order.
		this.handler.sortLocations();

		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
			this.mapView.setLocationPins(this.handler.getLocations());
		}
	}

	/*
	 * Highlights a corresponding item in the list when a pin is touched.
	 */
	@Override
	public void onPinSelected(int locationIndex) {
		selectLocation(locationIndex);
	}

	/*
	 * Passes the areas of the map not covered by the popup to the map view for the selected location.
	 */
	private void positionPopup(int locationIndex) {
		// Popup edges and map size are in the same view coordinates, so the rectangles mark free
		// map space.
		int w = this.mapView.getWidth();
		int h = this.mapView.getHeight();
		View popup = view.findViewById(R.id.locationPopup);

		// The area below the popup, and in landscape also the area to its right.
		ArrayList<Rect> areas = new ArrayList<Rect>();
		areas.add(new Rect(0, popup.getBottom(), w, h));

		// Only in landscape is there room beside the popup as well as below it.
		if (w > h)
			areas.add(new Rect(popup.getRight(), 0, w, h));

		this.mapView.showLocationInAreas(locationIndex, areas);
	}

	////////////////////////////////////////////////////////////////////////////////
	// Controller methods
	////////////////////////////////////////////////////////////////////////////////

	@Override
	public View createView() {
		this.view = ViewUtils.inflate(R.layout.locations_map, null, this.hostContext);
		createMapView();

		this.mapView.setClickable(true);
		this.mapView.setOnSelectionChangedListener(this);

		// contentContainer
		ViewGroup contentContainer = (ViewGroup) view.findViewById(R.id.contentContainer);
		contentContainer.addView(this.mapView, 0);

		return this.view;
	}

	////////////////////////////////////////////////////////////////////////////////
	// Miscellaneous Methods
	////////////////////////////////////////////////////////////////////////////////

	/**
	 * Called by the parent fragment when the data is ready to be displayed.
	 */
	@Override
	public void loadContent() {
		Log.d(TAG, "Initializing map content");

		List<Location> locations = this.handler.getLocations();

		// An empty or null list shows the error view instead of the map and list.
		if (locations != null && locations.size() > 0) {
			ViewUtils.setVisible(view.findViewById(R.id.loading_spinner), false, this.hostContext);
			View popup = view.findViewById(R.id.locationPopup);

			// Makes the popup background slightly see-through.
			if (popup != null)
				popup.getBackground().setAlpha(240);

			ListView listView = getListView();
			// Sorted before the adapter is built so the list, pins and indices all share the same
			// order.
			this.handler.sortLocations();
			this.adapter = new LocationAdapter(this.hostContext, R.layout.location_item, locations);
			listView.setAdapter(this.adapter);
			listView.setOnItemClickListener(this);

			// Set up the drawer.
			setupDrawer();

			// Pass the list of locations to the map view.
			mapView.setLocationPins(locations);

			// Zoom to show all locations only if no map position was set.
			if (initialPosition == null)
				mapView.zoomToFitPins();
		} else {
			// Show error view
			showError();
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	// AdapterView.OnItemClickListener Methods
	////////////////////////////////////////////////////////////////////////////////

	/**
	 * Handles selection of a location.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Highlight and display the location popup.
		selectLocation(position);

		// Center the map around the location.
		mapView.centerOnLocation(position);

		// Close the side drawer.
		DrawerLayout drawer = (DrawerLayout) this.view.findViewById(R.id.drawer);

		// The drawer is only in some layouts, so it can be null.
		if (drawer != null)
			drawer.closeDrawer(Gravity.RIGHT);
	}

	////////////////////////////////////////////////////////////////////////////////
	// Helper Methods
	////////////////////////////////////////////////////////////////////////////////

	private void setupDrawer() {
		View drawerMenuButton;
		DrawerLayout drawer = (DrawerLayout) this.view.findViewById(R.id.drawer);
		drawerMenuButton = view.findViewById(R.id.drawerMenuButton);

		if (drawer != null && drawerMenuButton != null) {
			drawer.setScrimColor(TheChurchApp.getContext().getResources().getColor(R.color.table_drawer_scrim));
			drawer.setDrawerShadow(R.drawable.shadow_drawermenu_left, Gravity.RIGHT);

			drawer.setDrawerListener(new LocationsDrawerListener(this));

			// Lock the AppMenu from opening when the drawer is initially open.
			if (drawer.isDrawerOpen(Gravity.RIGHT))
				AppMenu.setDrawerLocked(this.hostContext, true);

			drawerMenuButton.setOnClickListener(new DrawerMenuButtonClickListener(this, drawer));
		}

		// Runs even without a drawer, so the button shows whenever the layout has one.
		ViewUtils.setVisible(drawerMenuButton, true, this.hostContext);
	}
}
