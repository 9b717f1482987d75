package com.lanmetra.util.touch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on a view into click, double click, long click and release. A press held for
 * longClickDuration ms is a long click, and lifting it afterwards a release; a second tap within
 * doubleClickInterval ms is a double click (0 turns double clicks off, so every tap is a click at
 * once).
 */
public abstract class TouchGestureListener implements View.OnTouchListener {

	/**
	 * Both are in milliseconds. They are read at each touch, so a change applies to the next
	 * gesture.
	 */
	public int longClickDuration = 800;
	public int doubleClickInterval = 300;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean longClicked;
	private View pressedView;
	private Runnable pendingClick;

	private final Runnable longClick = new Runnable() {
		@Override
		public void run() {
			longClicked = true;
			onLongClick(pressedView);
		}
	};

	public TouchGestureListener(Context context) {}

	@Override
	public boolean onTouch(final View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Kept for the long-click runnable, which has no view argument.
			pressedView = view;
			longClicked = false;
			// Cancelled by UP or CANCEL. If it fires first, the UP becomes a release instead of a
			// click.
			handler.postDelayed(longClick, longClickDuration);
			break;
		case MotionEvent.ACTION_UP:
			handler.removeCallbacks(longClick);
			if (longClicked) {
				onRelease(view);
			} else if (doubleClickInterval <= 0) {
				onClick(view);
			} else if (pendingClick != null) {
				handler.removeCallbacks(pendingClick);
				pendingClick = null;
				onDoubleClick(view);
			} else {
				// The first tap waits doubleClickInterval; with no second tap it becomes a click.
				pendingClick = new Runnable() {
					@Override
					public void run() {
						pendingClick = null;
						onClick(view);
					}
				};
				handler.postDelayed(pendingClick, doubleClickInterval);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture gives no click. A click already pending from an earlier tap
			// still fires.
			handler.removeCallbacks(longClick);
			break;
		default:
			break;
		}
		// Consumes every event, so UP and CANCEL keep arriving after DOWN.
		return true;
	}

	public void onClick(View view) {}

	public void onDoubleClick(View view) {}

	public void onLongClick(View view) {}

	public void onRelease(View view) {}
}
