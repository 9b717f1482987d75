package com.lanmetra.widgets.map;

/**
 * A map camera position: the centre and the zoom level.
 */
public class MapItem {
	public double latitude;
	public double longitude;
	/**
	 * Each zoom step doubles the pixels per degree in LocationMapView.
	 */
	public float zoom;
}
