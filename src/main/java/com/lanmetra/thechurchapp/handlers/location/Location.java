package com.lanmetra.thechurchapp.handlers.location;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.lanmetra.thechurchapp.dataObjects.FieldItem;
import com.lanmetra.util.ListUtils;
import com.lanmetra.util.Platform;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A place shown on the map and in location lists, with a title, coordinates, up to three used
 * address lines and extra detail items. Only title, coordinates, address and items cross a Parcel;
 * the map pin does not.
 */
public class Location implements Parcelable, Comparable<Location> {
	private static final String TAG = "Location";

	public static final Parcelable.Creator<Location> CREATOR = new LocationCreator();

	@Expose public String title;

	@Expose private double latitude;
	@Expose private double longitude;
	@Expose private ArrayList<String> address;
	@Expose private ArrayList<FieldItem> items;

	private Drawable mapPin = null;

	public Location() {
		address = new ArrayList<String>();
		items = new ArrayList<FieldItem>();
	}

	/**
	 * Reads fields in the same order writeToParcel writes them; changing one order without the
	 * other corrupts every field after the change.
	 */
	Location(Parcel in) {
		this.title = in.readString();
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
		this.address = in.createStringArrayList();
		this.items = new ArrayList<FieldItem>();
		in.readTypedList(this.items, FieldItem.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/*
	 * Returns the i'th address line (1 based), or empty string if the given field has no data
	 */
	public String getAddressLine(int i) {
		// Indexes below 1 give a negative line and address.get throws, so callers pass 1 or more.
		String addressLine = null;
		int line = i - 1;

		if (line < address.size())
			addressLine = address.get(line);

		return (addressLine == null ? "" : addressLine);
	}

	public String getCompleteAddress() {
		// Missing lines become empty strings, so "Main St" with no other lines formats as "Main St
		// " and trim leaves "Main St".
		return getFormattedAddress("%s %s %s");
	}

	public String getDisplayAddress() {
		String address = getFormattedAddress("%s%n%s%n%s");
		// Returns null rather than an empty string when no line has text, so callers can test for
		// null alone.
		return (ListUtils.hasText(address) ? address : null);
	}

	public String getFormattedDescription() {
		String address = getDisplayAddress();
		final boolean hasTitle = ListUtils.hasText(this.title);
		final boolean hasAddress = ListUtils.hasText(address);
		String description = null;

		if (hasTitle && hasAddress)
			description = String.format("%s%n%s", this.title, address);
		else if (hasTitle)
			description = this.title;
		else if (hasAddress)
			description = address;

		return description;
	}

	/**
	 * Returns a URI that launches google maps to get directions to this location when used
	 * via an {@link android.content.Intent}.
	 */
	public Uri getGoogleMapsUri() {
		Platform platform = Platform.getInstance();
		// Passing null asks only for the current known position without subscribing to updates.
		android.location.Location location = platform.requestLocation(null);
		String mapUri = "http://maps.google.com/maps";

		// Directions start at the current position when it is known; coordinates of this
		// location are added when it has them.
		if (location != null) {
			if (hasPosition()) {
				// Coordinates are formatted with %f in the US locale, so the decimal separator is
				// always a point.
				mapUri = String.format(Locale.US, "%s?saddr=%f,%f&daddr=%s&sll=%f,%f", mapUri, location.getLatitude(), location.getLongitude(),
														URLEncoder.encode(getCompleteAddress()), this.latitude, this.longitude);
			} else {
				mapUri = String.format(Locale.US, "%s?saddr=%f,%f&daddr=%s", mapUri, location.getLatitude(), location.getLongitude(), URLEncoder.encode(getCompleteAddress()));
			}
		} else {
			if (hasPosition()) {
				// With no device position the map just searches for the address, at zoom 16.
				mapUri = String.format(Locale.US, "%s?q=%s&ll=%f,%f&z=16", mapUri, URLEncoder.encode(getCompleteAddress()), this.latitude, this.longitude);
			} else {
				mapUri = String.format("%s?q=%s&z=16", mapUri, URLEncoder.encode(getCompleteAddress()));
			}
		}

		Log.d(TAG, "Google Maps Uri: " + mapUri);
		return (mapUri != null ? Uri.parse(mapUri) : null);
	}

	public List<FieldItem> getItems() {
		return this.items;
	}

	public double getLatitude() {
		return this.latitude;
	}

	public double getLongitude() {
		return this.longitude;
	}

	public Drawable getMapPin() {
		return mapPin;
	}

	/**
	 * Returns true if this location has at least one address line.
	 */
	public boolean hasAddress() {
		return !this.address.isEmpty();
	}

	/**
	 * Returns true if this location has a latitude and longitude, neither of which is zero.
	 */
	public boolean hasPosition() {
		// A coordinate of exactly zero counts as missing, so a place on the equator or prime
		// meridian has no position.
		return (this.latitude != 0 && this.longitude != 0);
	}

	/**
	 * Returns true if this location has at least coordinates, or partial address data.
	 */
	public boolean isValid() {
		return (hasPosition() || hasAddress());
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Sets an {@link Drawable} that will be used for this location when displayed as a pin on a map.
	 */
	public void setMapPin(Drawable mapPin) {
		this.mapPin = mapPin;
	}

	////////////////////////////////////////////////////////////////////////////////
	// Parcelable interface methods
	////////////////////////////////////////////////////////////////////////////////

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.title);
		out.writeDouble(this.latitude);
		out.writeDouble(this.longitude);
		out.writeStringList(this.address);
		out.writeTypedList(this.items);
	}

	////////////////////////////////////////////////////////////////////////////////
	// Utility methods
	////////////////////////////////////////////////////////////////////////////////

	/*
	 * Appends an address line to the end of this location. The first time this method is called the address will
	 * be line 1. If multiple calls are made, each string is appended to the end.
	 */
	public void addAddressLine(String addressLine) {
		this.address.add(addressLine);
	}

	public void addFieldItems(List<FieldItem> items) {
		this.items.addAll(items);
	}

	@Override
	public int compareTo(Location another) {
		// A negative distance means no device position is known; the list is then ordered by
		// title, with untitled locations last.
		float distance1 = Platform.getDistance(this);
		int difference;

		if (distance1 >= 0) {
			float distance2 = Platform.getDistance(another);
			difference = Float.compare(distance1, distance2);
		} else if (this.title != null && another.title != null)
			difference = this.title.compareTo(another.title);
		else
			difference = (this.title != null) ? -1 : ((another.title != null) ? 1 : 0);

		return difference;
	}

	/*
	 * Returns a formatted address with all parts of the address.
	 */
	private String getFormattedAddress(String format) {
		// Only the first three address lines are used; later ones are ignored.
		return String.format(format, getAddressLine(1), getAddressLine(2), getAddressLine(3)).trim();
	}
}
