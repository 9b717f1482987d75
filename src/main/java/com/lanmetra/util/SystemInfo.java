/*
 * Collects the app's version, package, install id, device, OS, screen, device type and network
 * state as label and value rows for the debug screen. The rows are appended to the caller's list
 * in a fixed order, and nothing already in the list is removed. If the package lookup fails, the
 * version row reads "unknown" and the other rows are still added.
 */
package com.lanmetra.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.lanmetra.thechurchapp.TheChurchApp;

import java.util.List;

/**
 * Device, OS and app facts for the debug screen.
 */
public final class SystemInfo {

	private SystemInfo() {}

	public static void appendDebugData(List<Pair<String, String>> items) {
		Context ctx = TheChurchApp.getContext();
		String version = "unknown";
		// The package lookup can throw, and the debug rows must still be built when it does, so
		// any exception keeps the fallback.
		try {
			PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			// The version name is followed by the version code in parentheses, for example "2.1
			// (21)".
			version = info.versionName + " (" + info.versionCode + ")";
		} catch (Exception e) {
			// keep "unknown"
		}
		DisplayMetrics dm = DisplayUtils.getDisplayMetrics();
		items.add(Pair.create("App version", version));
		items.add(Pair.create("Package", ctx.getPackageName()));
		items.add(Pair.create("Install id", AppUtils.getInstallId()));
		items.add(Pair.create("Device", Build.MANUFACTURER + " " + Build.MODEL));
		items.add(Pair.create("Android", Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"));
		// The screen row reads like "1080x1920 @480dpi", using the metrics that DisplayUtils
		// supplies.
		items.add(Pair.create("Screen", dm.widthPixels + "x" + dm.heightPixels + " @" + dm.densityDpi + "dpi"));
		items.add(Pair.create("Device type", DisplayUtils.isTablet() ? "tablet" : "handset"));
		items.add(Pair.create("Network", NetworkUtils.getNetworkStatus().name()));
	}
}
