package com.lanmetra.widgets.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanmetra.thechurchapp.ErrorViews;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.ViewUtils;

/**
 * Controller of a screen with a map: builds the content view and fills it once the data is ready.
 */
public abstract class BaseDetailView {
	/** The activity that hosts the screen. */
	public Context hostContext;
	protected LocationMapView mapView;
	/** The camera position given with setMapItem; null lets the map fit its pins. */
	protected MapItem initialPosition;
	/** The view built by createView, set by the fragment. */
	View contentView;

	public BaseDetailView(Context context) {
		this.hostContext = context;
	}

	/**
	 * A reused controller takes the new activity here; createMapView reads hostContext when it
	 * runs.
	 */
	public void setContext(Context context) {
		this.hostContext = context;
	}

	public abstract View createView();

	/**
	 * Called by the parent fragment when the data is ready to be displayed.
	 */
	public abstract void loadContent();

	protected void createMapView() {
		mapView = new LocationMapView(hostContext);
		// Without a given position the camera keeps its defaults, centre 0,0 at zoom 12, until a
		// fit runs.
		if (initialPosition != null) {
			mapView.setCamera(initialPosition.latitude, initialPosition.longitude, initialPosition.zoom);
		}
	}

	protected void setMapItem(MapItem mapItem) {
		initialPosition = mapItem;
		// Each call builds a new LocationMapView and drops the previous one.
		createMapView();
	}

	public void onDestroyView() {
		if ((mapView != null) && (mapView.getParent() instanceof ViewGroup)) {
			((ViewGroup) mapView.getParent()).removeView(mapView);
		}
		// With contentView null, showError does nothing until the fragment sets a new view.
		contentView = null;
	}

	/**
	 * Covers the content with the error view.
	 */
	protected void showError() {
		// Only a ViewGroup can take the error view; added last at MATCH_PARENT, it draws over and
		// covers the other children.
		if (contentView instanceof ViewGroup) {
			View errorView = ViewUtils.inflate(R.layout.error, null, hostContext);
			ErrorViews.populate(errorView, 0, R.string.error_default_title, R.string.error_default_text);
			((ViewGroup) contentView).addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}
}
