/*
 * Builds the detail screen for one Location. createView inflates location_detail and fills it in
 * order: a map placed near the location with its single pin, an info block with title, complete
 * address and a directions button, then an items list led by a selectable address row and followed
 * by one row per FieldItem. The controller is the click listener for the directions button and for
 * every item that has a navigation handler. Directions open the location's Google Maps URI through
 * ACTION_VIEW, and items call their handler's navigate with the current context, which setContext
 * keeps in step with the base class.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.dataObjects.FieldItem;
import com.lanmetra.thechurchapp.handlers.browser.ExternalBrowserHandler;
import com.lanmetra.thechurchapp.handlers.browser.InternalBrowserHandler;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.system.PhoneHandler;
import com.lanmetra.util.ListUtils;
import com.lanmetra.util.ViewUtils;
import com.lanmetra.widgets.TypefaceTextView;
import com.lanmetra.widgets.map.BaseDetailView;
import com.lanmetra.widgets.map.MapItem;

import java.util.Arrays;
import java.util.List;

public class LocationDetailController extends BaseDetailView implements View.OnClickListener {
	private Location location;
	private Context context;

	public LocationDetailController(Location location, Context context) {
		super(context);
		this.location = location;
		this.context = context;
	}

	@Override
	public void setContext(Context context) {
		super.setContext(context);
		this.context = context;
	}

	/**
	 * Everything shown comes from the Location given at construction, so there is nothing to fetch
	 * here.
	 */
	@Override
	public void loadContent() {
		// Do Nothing
	}

	@Override
	public View createView() {
		View rootView = ViewUtils.inflate(R.layout.location_detail, null, this.context);

		addMapView(rootView);
		addInfoSection(rootView);
		addItemsSection(rootView);

		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.detailItem:
				// Only rows whose FieldItem has a navigation handler are given this listener and
				// carry that FieldItem as their tag. A missing tag or handler makes the click do
				// nothing.
				FieldItem fieldItem = (FieldItem) v.getTag();
				NavigationHandler handler = (fieldItem != null ? fieldItem.getNavigationHandler() : null);

				if (handler != null)
					handler.navigate(this.context);

				break;
			case R.id.directions:
				// getGoogleMapsUri asks for directions from the device position when Platform
				// knows it, and otherwise searches for the address.
				Intent intent = new Intent(Intent.ACTION_VIEW, this.location.getGoogleMapsUri());
				this.context.startActivity(intent);
				break;
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// Method that adds views
	/////////////////////////////////////////////////////////////////////////////////////

	private void addMapView(View rootView) {
		MapItem mapItem = new MapItem();
		// The map centre is offset from the pin, 0.001 degrees north and 0.0075 degrees west, so
		// the pin shows below and right of centre at zoom 14. For example, a location at 40.0,
		// -75.0 centres the map at 40.001, -75.0075.
		mapItem.latitude = this.location.getLatitude() + 0.001d;
		mapItem.longitude = this.location.getLongitude() - 0.0075d;
		mapItem.zoom = 14.0f;
		setMapItem(mapItem);

		mapView.setEnabled(false);
		mapView.setLocationPins(Arrays.asList(this.location));

		// Any orientation other than portrait, including square or undefined, takes the
		// width-ratio branch.
		if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			mapView.setHeightRatio(9.0f / 16.0f);
		else
			mapView.setWidthRatio(1.0f);

		ViewGroup mapContainer = ((ViewGroup) rootView.findViewById(R.id.mapContainer));
		// Index 0 puts the map ahead of any views the layout already placed in the container.
		mapContainer.addView(mapView, 0);
	}

	private void addInfoSection(View view) {
		View infoContainer = view.findViewById(R.id.infoContainer);

		ViewUtils.setText(infoContainer, R.id.title, this.location.title, true);
		// This block shows the one-line complete address, while the address row below uses the
		// multi-line display address.
		ViewUtils.setText(infoContainer, R.id.address, this.location.getCompleteAddress(), true);

		infoContainer.findViewById(R.id.directions).setOnClickListener(this);
	}

	private void addItemsSection(View view) {
		// The address row is added before the loop so it sits above every field item.
		addAddressItem(view);

		ViewGroup itemsContainer = (ViewGroup) view.findViewById(R.id.itemsContainer);
		List<FieldItem> fieldItems = this.location.getItems();

		if (fieldItems != null) {
			View itemView;

			for (FieldItem fieldItem : fieldItems) {
				itemView = ViewUtils.inflate(R.layout.detail_item, null, this.context);
				ViewUtils.setText(itemView, R.id.title, fieldItem.name, false);
				ViewUtils.setText(itemView, R.id.subtitle, fieldItem.subtitle, false);

				// A row with no subtitle keeps only its title.
				if (ListUtils.isEmpty(fieldItem.subtitle))
					ViewUtils.hide(itemView, R.id.subtitle);

				NavigationHandler handler = fieldItem.getNavigationHandler();

				// Only items with a navigation handler become clickable, get their FieldItem as
				// tag for onClick, and show a blue subtitle.
				if (handler != null) {
					itemView.setTag(fieldItem);
					itemView.setClickable(true);
					itemView.setOnClickListener(this);

					TypefaceTextView subtitle = ((TypefaceTextView) itemView.findViewById(R.id.subtitle));
					subtitle.setTextColor(0xFF1D8DFE);

					// Browser and phone subtitles, such as links and numbers, stay on one line
					// with a horizontal fade instead of wrapping.
					if ((handler instanceof ExternalBrowserHandler) || (handler instanceof InternalBrowserHandler) || (handler instanceof PhoneHandler)) {
						subtitle.setSingleLine(true);
						subtitle.setFadingEdge(TypefaceTextView.FadingEdge.HORIZONTAL);
					}
				}

				itemsContainer.addView(itemView);
			}
		}
	}

	/**
	 * Adds a view showing the address in the item container.
	 */
	@SuppressLint("NewApi")
	private void addAddressItem(View view) {
		if (this.location != null) {
			String address = this.location.getDisplayAddress();

			// getDisplayAddress returns null when the formatted address lines are blank, so such a
			// location gets no address row.
			if (address != null) {
				ViewGroup itemsContainer = (ViewGroup) view.findViewById(R.id.itemsContainer);
				ViewGroup itemView = (ViewGroup) ViewUtils.inflate(R.layout.detail_item, null, this.context);
				ViewUtils.setText(itemView, R.id.title, "Location", false);

				TypefaceTextView subtitle = ((TypefaceTextView) itemView.findViewById(R.id.subtitle));

				if (subtitle != null) {
					subtitle.setText(address);

					// Text selection needs API 11, which is why NewApi is suppressed; older
					// devices show the address without selection.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						subtitle.setTextIsSelectable(true);
				}

				itemsContainer.addView(itemView);
			}
		}
	}
}
