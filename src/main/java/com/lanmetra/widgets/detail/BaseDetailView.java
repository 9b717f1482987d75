package com.lanmetra.widgets.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A detail screen built in code: subclasses inflate and fill the view; the base owns the map.
 */
public abstract class BaseDetailView {
    protected Context baseContext;
    public View rootView;
    public MapItem mapItem;

    public BaseDetailView(Context context) {
        this.baseContext = context;
    }

    public abstract View createView();

    public abstract void populate();

    /**
     * Creates the map once; createView calls it after inflating.
     */
    protected void bindViews() {
        // Keeps a map already handed over with setupMapItem, so rebuilding the view reuses it.
        if (mapItem == null) {
            setupMapItem(new MapItem(baseContext));
        }
    }

    public void setupMapItem(MapItem item) {
        this.mapItem = item;
        // Clickability follows interactive as it is now; a later change takes effect only on
        // another setupMapItem call.
        item.setClickable(item.interactive);
    }

    public void activate() {
        if (mapItem != null) mapItem.invalidate();
    }

    /**
     * Detaches the map from the old view so a new view can take it.
     */
    public void release() {
        // A view can have only one parent, and adding it to a second one throws
        // IllegalStateException.
        if (mapItem != null && mapItem.getParent() instanceof ViewGroup) {
            ((ViewGroup) mapItem.getParent()).removeView(mapItem);
        }
    }
}
