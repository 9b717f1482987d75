/*
 * Turns WebView touch gestures into reader fragment callbacks. Flings, vertical scrolls and single
 * taps are forwarded only when the web view has a fragment. Every handler returns true, so each
 * event is reported as handled.
 */
package com.lanmetra.thechurchapp.handlers.reader;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ReaderGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ReaderWebView webView;

    ReaderGestureListener(ReaderWebView webView)
    {
        this.webView = webView;
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY)
    {
        // only trigger the on fling event if we have scrolled down within the html content and the velocity is perceptible
        if (webView.fragment != null &&
                webView.getScrollY() > 0 &&
                Math.abs(velocityY) >= 5000)
        {
            webView.fragment.onFlingDown();
        }

        // ALWAYS return true.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY)
    {
        // Small moves of 50 or less are ignored. A negative distanceY is passed as scrolling up,
        // which hides the action bar.
        if (webView.fragment != null && Math.abs(distanceY) > 50)
            webView.fragment.onScrollDirection(distanceY < 0);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        if (webView.fragment != null)
            webView.fragment.onSingleTap();
        return true;
    }
}
