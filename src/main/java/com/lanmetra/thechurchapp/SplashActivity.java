/*
 * Entry screen that prepares casting, logs display details and clears stale analytics session
 * keys, then picks a route. On a tablet it shows an error screen; otherwise it either opens the
 * utility screen or reads an optional deep link and launches the main app. A recognized deep link
 * reaches MainActivity through TheChurchApp.pendingHandler rather than through the intent. The
 * activity finishes itself after each route.
 */
package com.lanmetra.thechurchapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.sample.castcompanionlibrary.a.a_2;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.DisplayUtils;
import com.lanmetra.util.ListUtils;
import com.lanmetra.util.LogUtils;
import com.lanmetra.util.cast.CastController;

import java.util.List;

public class SplashActivity extends Activity {
	private void initSystem() {
		// Init google cast system as early as possible in the activity lifecycle
		a_2.a(this);
		CastController.getInstance().prepare();
		logDeviceInfo();
		// add transparency
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// we don't need the analytics session data being around if we have
		// just been launched.
		TheChurchApp.clearAnalyticsSession();
	}

	private void logDeviceInfo() {
		LogUtils.log("SplashActivity", getPackageName());
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		LogUtils.log("SplashActivity", metrics.widthPixels + "x" + metrics.heightPixels);
		LogUtils.log("SplashActivity", metrics.toString());
	}
	
	private Boolean isAppUtility() {
		return ("apputility".equals("H2JCJT"));
	}
	
	private void openAppUtility() {
		if (!isFinishing()) {
			Intent utilityIntent = new Intent(this, AppUtilityActivity.class);
			utilityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(utilityIntent);
			finish();
		}
	}

	/**
	 * Display the phoneOnly error...
	 */
	private void showPhoneOnlyError() {
		Intent myIntent = new Intent(this, ErrorActivity.class);
		myIntent.putExtra("showNowPlayingButton", false);
		myIntent.putExtra("errorTitleId", R.string.empty_string);
		myIntent.putExtra("errorTextId", R.string.error_phoneonly);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(myIntent);
		finish();
	}
	/**
	 * Handle any deeplinks and load into the expected spot
	 */
	private void handleDeepLink() {
		// if finishing we should just return
		if (isFinishing()) {
			return;
		}
		TheChurchApp.setCurrentActivity(this);

		Intent data = getIntent();
		Uri uri = data.getData();
		if (uri != null && "saph2jcjt".equals(uri.getScheme()) && "sap".equals(uri.getHost())) {
			ActionHandler handler = null;
			String classifier = null;
			List<String> paths = uri.getPathSegments();
	
			if (paths != null && paths.size() > 0) {
				try {
					// the first path segment is URL-safe encoded
					classifier = new String(android.util.Base64.decode(paths.get(0), android.util.Base64.URL_SAFE));
				}
				catch (Exception e) { /* swallow it */ }
			}
			// A decode failure leaves classifier null, so the handler lookup is skipped.
			if (ListUtils.isNotEmpty(classifier)) {
				// The handler definition is the decoded segment in square brackets; for example, a
				// decoded value abc becomes [abc].
				StringBuilder builder = new StringBuilder();
				// surround the decoded alias with brackets
				builder.append(String.format("[%s]", classifier));

				try {
					handler = ActionHandler.CreateHandler(builder.toString());
					Log.d("SplashActivity", "ActionHandler is " + ((handler == null) ? "NULL" : "NOT NULL"));
				} catch (Exception e) {
					// there could have been a parse failure...
					handler = null;
				}
				
				// Only navigation handlers are kept. MainActivity.initializeContent() passes
				// pendingHandler to selectNavigationHandler() and then clears it.
				if (handler != null && handler instanceof NavigationHandler) {
					TheChurchApp.pendingHandler = handler;
				}
			}
		}
		// The main app is launched whether or not a deep link was found, with CLEAR_TOP so any
		// activities above an existing instance of the target are closed.
		MainActivity.launchApp("H2JCJT", this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();		
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSystem();
        // Phones continue with a portrait lock, while tablets go to the phone-only error screen.
        if (!DisplayUtils.isTablet())
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        	if (isAppUtility()) { openAppUtility(); }else {	handleDeepLink(); }
        		
        } else {
        	showPhoneOnlyError();
        }
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stopping counts as going to the background: it records the time that
		// TheChurchApp.checkSessionTimeout() later measures against.
		TheChurchApp.onAppPaused();
	}
}
