/*
 * Parcelable creator that rebuilds each Location through its Parcel constructor and makes Location
 * arrays of the requested size.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.os.Parcel;
import android.os.Parcelable;

class LocationCreator implements Parcelable.Creator<Location> {

	@Override
	public Location createFromParcel(Parcel in) {
		return new Location(in);
	}

	@Override
	public Location[] newArray(int size) {
		return new Location[size];
	}
}
