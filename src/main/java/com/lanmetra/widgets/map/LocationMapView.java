/*
 * Draws a map without tiles whose camera is a centre point and a zoom level; each pin sits at the
 * view centre plus its degree offset times pixelsPerDegree, which doubles with each zoom step.
 * zoomToFitPins only sets a flag, and the fit runs in the next onDraw once the view has a width,
 * because it needs the view's size. setCamera, centerOnLocation and showLocationInAreas move the
 * camera directly and cancel any pending fit. A released touch within 24 dp of a pin selects the
 * nearest one and reports its index to the listener.
 */
package com.lanmetra.widgets.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * A map drawn as a plain placeholder: a flat grid with each location as a labelled round pin at its
 * coordinates (a flat projection; no map tiles are fetched). Touching a pin selects it.
 */
public class LocationMapView extends FrameLayout {

	public interface OnSelectionChangedListener {
		void onPinSelected(int locationIndex);
	}

	/**
	 * A fit never zooms in past this, so pins at a single spot are not drawn at an unbounded
	 * scale.
	 */
	private static final float MAX_ZOOM = 16f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private List<Location> pins = new ArrayList<Location>();
	private double centerLatitude;
	private double centerLongitude;
	private float zoom = 12f;
	/**
	 * Set by zoomToFitPins and cleared by fitPins or setCamera; only onDraw acts on it.
	 */
	private boolean fitPending = false;
	private float heightRatio = 0;
	private float widthRatio = 0;
	/**
	 * Index into pins of the highlighted pin, or -1 for none; setLocationPins does not reset it.
	 */
	private int selectedIndex = -1;
	private OnSelectionChangedListener listener;

	public LocationMapView(Context context) {
		super(context);
		setWillNotDraw(false);
		density = getResources().getDisplayMetrics().density;
	}

	public void setLocationPins(List<Location> locations) {
		// Copies the list, so later changes to the caller's list are not seen; a null list throws.
		pins = new ArrayList<Location>(locations);
		invalidate();
	}

	/** Height = width × ratio. */
	public void setHeightRatio(float ratio) {
		heightRatio = ratio;
		requestLayout();
	}

	/** Width = height × ratio. */
	public void setWidthRatio(float ratio) {
		widthRatio = ratio;
		requestLayout();
	}

	public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Package-private; BaseDetailView uses it to apply an initial position. It clears fitPending,
	 * so an explicit camera beats a requested fit.
	 */
	void setCamera(double latitude, double longitude, float zoom) {
		centerLatitude = latitude;
		centerLongitude = longitude;
		this.zoom = zoom;
		fitPending = false;
		invalidate();
	}

	public void centerOnLocation(int index) {
		// Keeps the current zoom; an index outside pins throws.
		Location pin = pins.get(index);
		setCamera(pin.getLatitude(), pin.getLongitude(), zoom);
	}

	/**
	 * Selects the pin and moves the map so that the pin sits in the middle of the largest of the
	 * given free areas.
	 */
	public void showLocationInAreas(int index, List<Rect> areas) {
		selectedIndex = index;
		centerOnLocation(index);

		Rect largest = null;
		for (Rect area : areas) {
			// Empty rectangles are skipped, and on equal areas the first one wins.
			if (!area.isEmpty() && ((largest == null) || (area.width() * area.height() > largest.width() * largest.height()))) {
				largest = area;
			}
		}
		// Before layout the width is 0, so the pin stays in the middle of the view.
		if ((largest != null) && (getWidth() > 0)) {
			double scale = pixelsPerDegree();
			// Converts the offset of the area's centre from the view's centre into degrees and
			// shifts the camera the opposite way. For example, an area centred 100 px right of the
			// middle moves the centre 100/scale degrees west, so the pin draws 100 px right.
			// Latitude is added because screen y grows downward.
			centerLongitude -= (largest.exactCenterX() - getWidth() / 2f) / scale;
			centerLatitude += (largest.exactCenterY() - getHeight() / 2f) / scale;
		}
	}

	/**
	 * Centres and zooms the map to show every pin, once the view has a size.
	 */
	public void zoomToFitPins() {
		fitPending = true;
		invalidate();
	}

	private void fitPins() {
		// Starts from inverted extremes so the first positioned pin sets all four bounds; pins
		// without a position are skipped.
		double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
		int count = 0;
		for (Location pin : pins) {
			if (pin.hasPosition()) {
				minLat = Math.min(minLat, pin.getLatitude());
				maxLat = Math.max(maxLat, pin.getLatitude());
				minLon = Math.min(minLon, pin.getLongitude());
				maxLon = Math.max(maxLon, pin.getLongitude());
				count++;
			}
		}
		// Cleared before the count check, so a fit with no positioned pins is not retried on every
		// draw.
		fitPending = false;
		if (count == 0) {
			return;
		}
		centerLatitude = (minLat + maxLat) / 2;
		centerLongitude = (minLon + maxLon) / 2;

		// Leave a pin radius and a bit more free at every edge.
		float margin = 32 * density;
		// The degrees per pixel needed for the wider span to fit inside the view less both
		// margins. Math.max(1, ...) keeps a view narrower than two margins from dividing by zero
		// or by a negative size.
		double degreesPerPixel = Math.max((maxLon - minLon) / Math.max(1, getWidth() - 2 * margin),
				(maxLat - minLat) / Math.max(1, getHeight() - 2 * margin));
		zoom = MAX_ZOOM;
		if (degreesPerPixel > 0) {
			// Solves 256·density·2^zoom/360 = 1/degreesPerPixel for zoom, e.g. density 1 and 0.01
			// degrees per pixel give log2(360/2.56) ≈ 7.1. A single pin gives 0 degrees per pixel
			// and keeps MAX_ZOOM.
			zoom = (float) Math.min(MAX_ZOOM, Math.log(360 / (256 * density * degreesPerPixel)) / Math.log(2));
		}
	}

	private double pixelsPerDegree() {
		// At zoom 0, 360 degrees span 256·density pixels, and each step doubles that. Latitude
		// uses the same scale, so the projection is flat.
		return 256 * density * Math.pow(2, zoom) / 360;
	}

	private float pinX(Location pin) {
		return (float) (getWidth() / 2f + (pin.getLongitude() - centerLongitude) * pixelsPerDegree());
	}

	private float pinY(Location pin) {
		return (float) (getHeight() / 2f - (pin.getLatitude() - centerLatitude) * pixelsPerDegree());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (heightRatio > 0) {
			// The height ratio wins when both ratios are set.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * heightRatio), MeasureSpec.EXACTLY);
		} else if (widthRatio > 0) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec) * widthRatio), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A pending fit waits here until the view has been laid out, so zoomToFitPins may be
		// called before layout.
		if (fitPending && (getWidth() > 0)) {
			fitPins();
		}

		canvas.drawColor(getResources().getColor(R.color.map_placeholder_background));
		paint.setColor(getResources().getColor(R.color.map_placeholder_grid));
		float step = 48 * density;
		for (float x = step; x < getWidth(); x += step) {
			canvas.drawLine(x, 0, x, getHeight(), paint);
		}
		for (float y = step; y < getHeight(); y += step) {
			canvas.drawLine(0, y, getWidth(), y, paint);
		}

		float radius = 8 * density;
		paint.setTextSize(12 * density);
		for (int i = 0; i < pins.size(); i++) {
			Location pin = pins.get(i);
			if (pin.hasPosition()) {
				float x = pinX(pin);
				float y = pinY(pin);
				paint.setColor(getResources().getColor(i == selectedIndex ? R.color.map_pin_selected : R.color.map_pin));
				canvas.drawCircle(x, y, radius, paint);
				if (pin.title != null) {
					paint.setColor(getResources().getColor(R.color.map_pin_label));
					// The label starts one and a half radii right of the pin's centre, with its
					// baseline half a radius below it.
					canvas.drawText(pin.title, x + radius * 1.5f, y + radius / 2, paint);
				}
			}
		}
	}

	/**
	 * A touch released on or near a pin selects the nearest one.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled view does not consume touches.
		if (!isEnabled()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int nearest = -1;
			// Only pins within 24 dp qualify. The limit shrinks to each closer pin found, so the
			// nearest one wins; on a tie the later index wins because <= is used.
			float nearestDistance = 24 * density;
			for (int i = 0; i < pins.size(); i++) {
				Location pin = pins.get(i);
				if (pin.hasPosition()) {
					float distance = (float) Math.hypot(pinX(pin) - event.getX(), pinY(pin) - event.getY());
					if (distance <= nearestDistance) {
						nearest = i;
						nearestDistance = distance;
					}
				}
			}
			if (nearest >= 0) {
				selectedIndex = nearest;
				invalidate();
				if (listener != null) {
					listener.onPinSelected(nearest);
				}
			}
			// Runs on every release, whether or not a pin was hit, so the view's click listener
			// still fires.
			performClick();
		}
		// Consuming every event, including ACTION_DOWN, is what lets this view receive the later
		// ACTION_UP.
		return true;
	}
}
