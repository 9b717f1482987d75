/*
 * Handles touches on the drawer menu badge: a tap opens a fixed link in the external browser, a
 * long press opens DebugActivity, and double taps and releases do nothing. AppMenu sets the long
 * press to 5000 ms before attaching this listener.
 */
package com.lanmetra.widgets.appMenu;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.lanmetra.thechurchapp.DebugActivity;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.ListUtils;
import com.lanmetra.util.touch.TouchGestureListener;

class AppBadgeTouchListener extends TouchGestureListener {
	final AppMenu menu;

	AppBadgeTouchListener(AppMenu appMenu, Context context) {
		super(context);
		menu = appMenu;
	}

	@Override
	public void onClick(View view) {
		Log.d("Touch", "onClick()");
		if (ListUtils.isNotEmpty("http://vendor.example/app-badge"))
			NavigationHandler.navigate("externalBrowser", "http://vendor.example/app-badge", menu.activity);
	}

	@Override
	public void onDoubleClick(View view){ }

	@Override
	public void onLongClick(View view){
		Intent debugIntent = new Intent(menu.activity, DebugActivity.class);
		menu.activity.startActivity(debugIntent);
	}

	@Override
	public void onRelease(View view){ }
}
