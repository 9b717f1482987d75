package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.view.ViewTreeObserver;

/**
 * Waits until the map has a size, then fits it to its pins once.
 */
class MapPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final EventDetailView view;

    MapPreDrawListener(EventDetailView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        // Until layout gives the map a size, there is nothing to fit the pins to, so the listener
        // stays registered and waits.
        if (view.mapItem.getWidth() > 0 && view.mapItem.getHeight() > 0) {
            ViewTreeObserver observer = view.mapItem.getViewTreeObserver();
            // A dead observer throws on removal.
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(this);
            }
            view.mapItem.zoomToPins();
        }
        return true;
    }
}
