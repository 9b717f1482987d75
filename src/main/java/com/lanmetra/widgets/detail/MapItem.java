/*
 * Draws a map without tiles. setLocationPins copies the given locations and calls zoomToPins,
 * which computes a west/north/east/south box around them with a margin. onDraw clips to a rounded
 * rectangle, fills a flat background and maps each pin linearly from that box to the view's
 * pixels. The pin list and the box are the state these calls share. setHeightRatio ties the
 * measured height to the width.
 */
package com.lanmetra.widgets.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

import com.lanmetra.thechurchapp.handlers.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * A map of a few locations. No map tiles are fetched: the map is drawn as a plain area with a pin
 * for each location, placed by latitude and longitude within the pins' bounds.
 */
public class MapItem extends FrameLayout {
    public boolean interactive = true;
    private final List<Location> pins = new ArrayList<Location>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private float heightRatio = 0;
    private int cornerRadius = 0;
    // bounds of the shown area: west, north, east, south
    private double west, north, east, south;

    public MapItem(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /**
     * Returns the live list, so changes made through it do not refit the bounds until zoomToPins
     * is called.
     */
    public List<Location> getLocationPins() {
        return pins;
    }

    public void setLocationPins(List<Location> locations) {
        pins.clear();
        // A null list leaves the map with no pins; zoomToPins then returns early and keeps the
        // previous bounds.
        if (locations != null) pins.addAll(locations);
        zoomToPins();
    }

    /**
     * Fits the shown area around the pins, with a margin; a single pin sits in the middle.
     */
    public void zoomToPins() {
        // With no pins the bounds stay as they were.
        if (pins.isEmpty()) return;
        west = east = pins.get(0).getLongitude();
        north = south = pins.get(0).getLatitude();
        for (Location pin : pins) {
            west = Math.min(west, pin.getLongitude());
            east = Math.max(east, pin.getLongitude());
            south = Math.min(south, pin.getLatitude());
            north = Math.max(north, pin.getLatitude());
        }
        // The margin is 20% of the span but at least 0.005 degrees, so a single pin (zero span)
        // still gets a 0.01-degree box and onDraw never divides by zero. For example, longitudes
        // 10.0 to 10.1 give a 0.02 margin and bounds of 9.98 to 10.12.
        double marginX = Math.max((east - west) * 0.2, 0.005);
        double marginY = Math.max((north - south) * 0.2, 0.005);
        west -= marginX;
        east += marginX;
        south -= marginY;
        north += marginY;
        invalidate();
    }

    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
        requestLayout();
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height becomes width × ratio, e.g. 400 px wide with 0.5 gives an exact 200 px; a
            // ratio of 0 keeps the parent's spec.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * heightRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawColor(Color.rgb(0xE4, 0xEC, 0xD8));
        // The head radius is a twelfth of the shorter side but at least 6 px, e.g. 25 for a
        // 600×300 view.
        float radius = Math.max(6, Math.min(w, h) / 12f);
        for (Location pin : pins) {
            // West maps to x 0 and east to w. The y axis is flipped because latitude grows
            // northward while screen y grows downward.
            float x = (float) ((pin.getLongitude() - west) / (east - west) * w);
            float y = (float) ((north - pin.getLatitude()) / (north - south) * h);
            paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
            // The pin's tip sits at (x, y): the head circle is centred one radius above it, and a
            // stem half a radius wide joins the two.
            canvas.drawCircle(x, y - radius, radius, paint);
            canvas.drawRect(x - radius / 4, y - radius, x + radius / 4, y, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, y - radius, radius / 3, paint);
        }
        canvas.restore();
    }
}
