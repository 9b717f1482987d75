/*
 * A WebView for reader pages that runs every touch through a GestureDetector as well as through
 * the normal WebView handling.
 */
package com.lanmetra.thechurchapp.handlers.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A reader page's WebView; it passes taps, scrolls and flings on to its fragment.
 */
public class ReaderWebView extends WebView
{
    ReaderBaseFragment fragment = null;
    private final GestureDetector gestureDetector;

    public ReaderWebView(Context context)
    {
        this(context, null);
    }

    public ReaderWebView(Context context,AttributeSet attrs)
    {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new ReaderGestureListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The detector's result is ignored and the event always reaches super, so scrolling and
        // links keep working alongside the gesture callbacks.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
