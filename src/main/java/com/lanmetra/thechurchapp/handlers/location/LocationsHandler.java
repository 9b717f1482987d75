package com.lanmetra.thechurchapp.handlers.location;

import android.os.Parcel;

import com.lanmetra.thechurchapp.api.ApiParser;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The locations feed: a map of all locations, or with a selected location its detail. The handler
 * argument "nearby" ("locations nearby") shows the list sorted by distance instead of the map.
 * Locations and the selection travel in the parcel, because the detail screen is built from them
 * before its feed reloads.
 */
public class LocationsHandler extends NavigationHandler {
	private static final String NEARBY = "nearby";

	private ArrayList<Location> locations = new ArrayList<Location>();
	private String title;
	/** The location a detail screen shows; -1 for the map or list of all locations. */
	public int selectedIndex = -1;

	protected HandlerFragment fragment;

	public List<Location> getLocations() {
		return locations;
	}

	public void addLocation(Location location) {
		locations.add(location);
	}

	/**
	 * Sorts by distance from the device when its position is known, by title otherwise.
	 */
	public void sortLocations() {
		Collections.sort(locations);
	}

	public Location getSelectedItem() {
		// Throws when selectedIndex is -1 or past the end of the list; call this only for a detail
		// screen.
		return locations.get(selectedIndex);
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public ApiParser getParser() {
		return new LocationsParser();
	}

	/**
	 * A detail screen shows the location it was opened with, which came in the parcel, so it does
	 * not load the feed again.
	 */
	@Override
	public boolean loadData() {
		// The index must also fall inside the list; otherwise the feed loads as usual.
		if ((selectedIndex >= 0) && (selectedIndex < locations.size())) {
			dataState = DownloadState.DOWNLOAD_COMPLETE;
			return false;
		}
		return super.loadData();
	}

	/**
	 * The parser appends, so a reloaded feed replaces the locations read before.
	 */
	@Override
	public boolean parseJson(String raw) {
		locations.clear();
		return super.parseJson(raw);
	}

	@Override
	public HandlerFragment getFragment() {
		if (fragment == null) {
			// The selection wins over the nearby argument. The fragment kind is fixed once built,
			// so later changes to selectedIndex or argument do not switch it.
			if (selectedIndex >= 0) {
				fragment = new LocationDetailFragment(this);
			} else if (NEARBY.equals(argument)) {
				fragment = new NearbyLocationsFragment(this);
			} else {
				fragment = new LocationsFragment(this);
			}
		}
		return fragment;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		parcel.writeString(title);
		parcel.writeTypedList(locations);
		// readFromParcel reads these back in the same order: title, locations, then the index.
		parcel.writeInt(selectedIndex);
	}

	@Override
	public void readFromParcel(Parcel parcel) {
		super.readFromParcel(parcel);
		title = parcel.readString();
		locations = parcel.createTypedArrayList(Location.CREATOR);
		selectedIndex = parcel.readInt();
	}
}
