/*
 * Holds one detail row and builds a fresh NavigationHandler for it on demand, copying every param
 * onto the handler as an extra. The row parcels itself by writing the strings, the uri as text and
 * the params as a Bundle, and it is rebuilt by reading them back in the same order.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * A row of a location's details (phone, website, service times) and the handler it opens.
 */
public class FieldItem implements Parcelable {

	@Expose
	@SerializedName("handler")
	public String handlerName;

	@Expose
	public String name;

	@Expose
	public String subtitle;

	@Expose
	public Uri uri;

	/** Parameters handed to the handler as extras; "param" doubles as its link without a uri. */
	@Expose
	private Map<String, String> params = new HashMap<String, String>();

	public FieldItem() {
	}

	/**
	 * Params can be null at this point, so the map is created on first use.
	 */
	public void putParam(String key, String value) {
		if (params == null) {
			params = new HashMap<String, String>();
		}
		params.put(key, value);
	}

	/**
	 * A new handler for this row, or null when it opens nothing.
	 */
	public NavigationHandler getNavigationHandler() {
		// The uri wins over the params. For example, with uri null and params {param: "42", x:
		// "y"}, the link is "42", and both entries, "param" included, become extras.
		String link = (uri != null) ? uri.toString() : (params != null) ? params.get("param") : null;
		NavigationHandler handler = NavigationHandler.CreateHandler(handlerName, link);
		if (handler != null && params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				handler.setExtra(param.getKey(), param.getValue());
			}
		}
		return handler;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(handlerName);
		parcel.writeString(name);
		parcel.writeString(subtitle);
		// A null uri is written as a null string, so reading it back yields null again.
		parcel.writeString((uri != null) ? uri.toString() : null);
		Bundle bundle = new Bundle();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				bundle.putString(param.getKey(), param.getValue());
			}
		}
		parcel.writeBundle(bundle);
	}

	public static final Parcelable.Creator<FieldItem> CREATOR = new Parcelable.Creator<FieldItem>() {
		@Override
		public FieldItem createFromParcel(Parcel parcel) {
			// The fields are read in exactly the order writeToParcel wrote them, so a change to
			// one side needs the same change to the other.
			FieldItem item = new FieldItem();
			item.handlerName = parcel.readString();
			item.name = parcel.readString();
			item.subtitle = parcel.readString();
			String uri = parcel.readString();
			item.uri = (uri != null) ? Uri.parse(uri) : null;
			Bundle bundle = parcel.readBundle(FieldItem.class.getClassLoader());
			// Each bundle entry becomes a param again; null params were written as an empty
			// bundle.
			for (String key : bundle.keySet()) {
				item.putParam(key, bundle.getString(key));
			}
			return item;
		}

		@Override
		public FieldItem[] newArray(int size) {
			return new FieldItem[size];
		}
	};
}
