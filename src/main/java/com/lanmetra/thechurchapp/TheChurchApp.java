/*
 * Application class holding process-wide static state: the application context, the activity in
 * front, a pending deep-link handler, a first-launch flag and the time the app went to the
 * background. Activities call setCurrentActivity() and onAppPaused() as they come and go.
 * checkSessionTimeout() restarts the app once the recorded background time is more than thirty
 * minutes old. The class also keeps analytics counters in shared preferences and, at startup,
 * registers device request headers and schedules deferred work.
 */
package com.lanmetra.thechurchapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.lanmetra.thechurchapp.api.FeedApiClient;
import com.lanmetra.thechurchapp.handlers.audio.NowPlayingManager;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.DisplayUtils;
import com.lanmetra.util.ListUtils;
import com.lanmetra.util.LogUtils;
import com.lanmetra.util.RequestHeaders;
import com.lanmetra.util.cast.CastController;
import com.lanmetra.util.net.StreamHandlerFactory;

import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.message.BasicHeader;

public class TheChurchApp extends Application {

		
	private static TheChurchApp instance;
	public static String LOCK_KEY = "LOCK";
	public static ActionHandler pendingHandler = null;
	private static Activity currentActivity = null;
	private static boolean firstLaunch = true;
    /**
     * Zero means no pause is pending; a positive value is the AppUtils.now() timestamp from the
     * last onAppPaused().
     */
    private static long backgroundTime = 0;
    private static Object sharedData = null;


	public TheChurchApp() {
		// Storing the instance here lets static helpers such as getContext() and getPreferences()
		// reach the application; before construction they see null.
		instance = this;
		
		// ensure that URL stream handlers come from our factory.
		try {
			// The factory can only be set once per process; the second call throws an Error, which is ignored.
			URL.setURLStreamHandlerFactory(new StreamHandlerFactory());
		} catch (Error e) {}
		
	}
	

	public static Context getContext(){
		return instance;
	}
	
	public static void setCurrentActivity(Context ctx){
		if (ctx != null && ctx instanceof Activity) {
			currentActivity = (Activity) ctx;
		}
		// The reset happens even when ctx is not an Activity, so any call clears a pending session
		// timeout.
		backgroundTime = 0;
	}
	
	public static void setSharedData(Object data) {
		sharedData = data;
	}
	
	public static void addAnalyticsParams(List<Pair<String, String>> items) {
		SharedPreferences prefs = getPreferences();
		// Both values are appended to the caller's list, with defaults of 0 and none when the
		// preferences lack them.
		items.add(Pair.create("analytics_launch_count", Integer.toString(prefs.getInt("analytics_launch_count", 0))));
		items.add(Pair.create("PushDeviceToken", prefs.getString("PushDeviceToken", "none")));
	}
	
	/**
	 * Determine if the session has timed out and if so then restart the app
	 * <br><br>
	 * Also will set the current activity if a valid ctx is passed in and that 
	 * activity is an instance of Activity
	 */
	public static void checkSessionTimeout(final Context ctx) {
		if (ctx instanceof Activity) {
			currentActivity = (Activity) ctx;
		}
	    // 30*60*1000 is 1,800,000, which is thirty minutes if AppUtils.now() counts milliseconds.
	    // A pause 31 minutes before resume exceeds it and restarts the app, and restartApp()
	    // zeroes backgroundTime through setCurrentActivity().
	    if (backgroundTime > 0) {
	    	if (AppUtils.now() - backgroundTime > 30*60*1000) {
	    		restartApp(ctx);
	    	}
	    }        
	}
	
	/**
	 * Determine if this is a test build
	 */
	public static boolean isTestBuild() {
		return false;
	} 
	
	public static SharedPreferences getPreferences()
	{
		Context ctx = getContext();
		return ctx.getSharedPreferences(ctx.getString(R.string.preferences), Context.MODE_PRIVATE);
	}
	    
	public static void restartApp(Context ctx) {
		setCurrentActivity(ctx);
		Intent restartIntent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()); 
		// getLaunchIntentForPackage() returns null when the package has no launcher entry, and
		// then no restart happens.
		if (restartIntent != null) {
			restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			ctx.startActivity(restartIntent);
		}  
	}
	
	/**
	 * We have been launched...  
	 */
    public static void markLaunched() {
    	// The flag lives only in memory, so it is true again in every new process;
    	// MainActivity.onStart() uses it to show its debug message once per process.
    	TheChurchApp.firstLaunch = false;
    }
    
    /**
     * @see #markLaunched()
     */
    public static boolean isFirstLaunch() {
        return firstLaunch;
    }


    public static void onAppPaused() {
        currentActivity = null;
        // Clearing currentActivity and stamping the time together mark the app as backgrounded
        // until the next setCurrentActivity() or restart.
        backgroundTime = AppUtils.now();
    }
    
    public static void clearSharedData() {
        setSharedData(null);
        NowPlayingManager.release();
    }
	
	/**
	 * Simple method to update the preferences to increment the launch count.
	 */
	public static void incrementLaunchCount() {
		LogUtils.log("TCA", "Incrementing application launches");
		SharedPreferences p = TheChurchApp.getPreferences();
		SharedPreferences.Editor e= p.edit();
		// Read-modify-write with a default of 0: a stored count of 4 becomes 5, and a first call
		// stores 1. commit() writes synchronously.
		e.putInt("analytics_launch_count", p.getInt("analytics_launch_count", 0)+1);
		e.commit();
	}
	
	public static int getLaunchCount() {
		return (isTestBuild()) ? 9999 : getPreferences().getInt("analytics_launch_count", 0);
	}
	
	/**
	 * Clear all the persistent values used by the analytics session including
	 * - Session start time / end time
	 * - Last pause time
	 * - Event history
	 * - Any data queued up for logging
	 */
	public static void clearAnalyticsSession() {
		SharedPreferences p = TheChurchApp.getPreferences();
		SharedPreferences.Editor e= p.edit();
		String[] keys = {"analytics_session_start", "analytics_session_end", "analytics_last_pause",
				"analytics_event_history", "analytics_log_post"};
		for (String key : keys) {
			// Only keys that exist are removed, and the single commit() applies all removals
			// together.
			if (p.contains(key)) {
				e.remove(key);
			}
		}
		e.commit();
	}
	
	public static Object getSharedData() {
		return sharedData;
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * Define all the headers that can be configured on app launch.
	 */
	private void addHeaders() {
        // The millisecond offset is cut to whole hours, dropping any fraction. UTC-5 gives
        // -18,000,000 / 3,600,000 = -5, which %03d00 formats as -0500, while UTC+5:30 gives 5 and
        // then 00500.
        final int timezone_offset = (int)(TimeZone.getDefault().getOffset(new Date().getTime()) / 3600000) % 24;
        RequestHeaders.add(new BasicHeader("sap-app-version", "3.2.1")						);
		RequestHeaders.add(new BasicHeader("sap-device-model", android.os.Build.MODEL)		);
		RequestHeaders.add(new BasicHeader("sap-device-os", "Android")						);
		RequestHeaders.add(new BasicHeader("sap-device-os-version", android.os.Build.VERSION.RELEASE));
		RequestHeaders.add(new BasicHeader("sap-device-type", (DisplayUtils.isTablet()) ? "tablet" : "handset"));
		RequestHeaders.add(new BasicHeader("sap-device-timezone-offset", String.format("%03d00", timezone_offset)) );

		RequestHeaders.add(new BasicHeader("sap-user-install-id", AppUtils.getInstallId()));
		
		DisplayMetrics dm = DisplayUtils.getDisplayMetrics();
		// The shorter side comes first, so the value is the same in either orientation: a
		// 1920x1080 landscape screen reports 1080x1920.
		String resolution = String.format("%dx%d", 
				Math.min(dm.widthPixels, dm.heightPixels), 
				Math.max(dm.widthPixels, dm.heightPixels));
		
		RequestHeaders.add(new BasicHeader("sap-device-resolution", resolution));
		
		String packageSource = getPackageManager().getInstallerPackageName(getPackageName());
		// The installer name can be null when no installer is recorded for the package, so a fixed
		// fallback is sent instead.
		if (packageSource == null) {
			packageSource = "undefined";
		}
		RequestHeaders.add(new BasicHeader("sap-package-source", packageSource));
		
		addDebugHeaders();
	}
	
	private void addDebugHeaders() {
		boolean overrideEnabled = FeedApiClient.isDebugOverrideEnabled();
		if (overrideEnabled) {
			RequestHeaders.add(new BasicHeader("sap-app-debug-apputility", (overrideEnabled) ? "1" : "0"));
		}
		
		String branch = "";
		String commit = "";
		
		if (ListUtils.isNotEmpty(branch)) {
			RequestHeaders.add(new BasicHeader("sap-app-debug-branch",branch ));
			RequestHeaders.add(new BasicHeader("sap-app-debug-commit",	commit ));
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Headers go into RequestHeaders before cast setup and before the delayed task is
		// scheduled.
		addHeaders();
		
		CastController.initialize();

		// in 30 seconds...
		new Handler().postDelayed(new DeferredInitTask(this), 30000);
		
	}
}
