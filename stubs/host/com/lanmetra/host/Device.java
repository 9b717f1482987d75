// Host stand-in for the device: launcher, activity stack, clock, media player and GPS, played under Robolectric for the runner and the tests.
package com.lanmetra.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowViewConfiguration;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class Device {
	public static final String SPLASH = "com.lanmetra.thechurchapp.SplashActivity";
	/** Every media data source plays for three minutes and is ready 100 ms after prepare. */
	public static final int MEDIA_DURATION_MS = 180000;

	private static final int CREATED = 1, STARTED = 2, RESUMED = 3;

	private static final class Entry {
		final ActivityController<? extends Activity> controller;
		int state = 0;
		boolean shown = false;

		Entry(ActivityController<? extends Activity> controller) {
			this.controller = controller;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Entry> stack = new ArrayList<>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private final Set<ServiceConnection> connected = new HashSet<>();
	private final Map<WebView, Object[]> pages = new WeakHashMap<>();
	private int startId = 0;
	/** The phone's apps that take shared text. */
	private static final String[] SHARE_APPS = { "Mail", "Messages", "Notes", "Drive", "Bluetooth" };
	/** Intents the app started for other apps: browser, dialer, calendar, mail, share. */
	public final List<Intent> outside = new ArrayList<>();

	public Device() throws IOException {
		ContentServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIA_DURATION_MS, 100));
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A phone without a menu key: action items that don't fit go to the overflow button
		ShadowViewConfiguration.setHasPermanentMenuKey(false);
		for (String name : SHARE_APPS) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.applicationInfo = new ApplicationInfo();
			info.activityInfo.packageName = info.activityInfo.applicationInfo.packageName = "example." + name.toLowerCase();
			info.activityInfo.name = info.activityInfo.packageName + ".Send";
			info.nonLocalizedLabel = name;
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
		}
	}

	/** Taps the launcher icon, or opens a deep link when uri is given, and lets the splash time pass. */
	public Activity launch(Uri uri) {
		Intent intent = (uri == null) ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER) : new Intent(Intent.ACTION_VIEW, uri);
		intent.setClassName(app, SPLASH).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start(intent);
		run(3000);
		return current();
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** The activities in the task, bottom first. */
	public List<Activity> activities() {
		List<Activity> all = new ArrayList<>();
		for (Entry e : stack) {
			all.add(e.controller.get());
		}
		return all;
	}

	/** Lets ms of real time pass, running the main looper along (postDelayed and wall-clock checks both move). */
	public void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			step(100);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		} while (System.currentTimeMillis() < end);
		settle();
	}

	/** Runs ms of the main looper's clock task by task, starting what each task asked for right after it, as the system would. */
	public void step(long ms) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long until = SystemClock.uptimeMillis() + ms;
		follow();
		for (Duration next; !(next = main.getNextScheduledTaskTime()).isZero() && next.toMillis() <= until; ) {
			main.runOneTask();
			follow();
		}
		main.idleFor(Duration.ofMillis(Math.max(0, until - SystemClock.uptimeMillis())));
		follow();
	}

	/** Runs 40 frames, drawing each, so scrollers and view animations finish. */
	public void settle() {
		for (int i = 0; i < 40; i++) {
			step(16);
			Activity a = current();
			if (a != null) {
				draw(a.getWindow().getDecorView());
			}
		}
	}

	public static Bitmap draw(View view) {
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Starts what the app asked for since the last call, and ends finished activities. */
	public void follow() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			start(intent);
		}
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			ServiceController<? extends Service> service = services.get(className(intent));
			if (service == null && (service = buildService(intent)) == null) {
				continue;
			}
			service.withIntent(intent).startCommand(0, ++startId);
		}
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			ServiceController<? extends Service> service = services.remove(className(intent));
			if (service != null) {
				service.destroy();
			}
		}
		for (Iterator<ServiceController<? extends Service>> i = services.values().iterator(); i.hasNext(); ) {
			ServiceController<? extends Service> service = i.next();
			if (shadowOf(service.get()).isStoppedBySelf()) {
				i.remove();
				service.destroy();
			}
		}
		// Robolectric hands bindService callers no binder; the app binds only the service it started
		if (services.size() == 1) {
			ServiceController<? extends Service> service = services.values().iterator().next();
			// With no service or several services running, no connection is ever answered, where
			// Android connects each binding to the service its intent names.
			for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
				if (connected.add(connection)) {
					// onBind runs again for each connection, where Android calls it once and hands
					// every client the same binder.
					connection.onServiceConnected(new ComponentName(app, service.get().getClass()), service.get().onBind(service.getIntent()));
				}
			}
		}
		reap();
		pages();
	}

	private void start(Intent intent) {
		Class<? extends Activity> cls = ownClass(intent, Activity.class);
		if (cls == null) {
			// Another app's activity is only recorded and printed, and the current activity stays
			// resumed here, where Android would pause and stop it.
			outside.add(intent);
			System.out.println("(started outside: " + describe(intent) + ")");
			return;
		}
		// FLAG_ACTIVITY_CLEAR_TASK acts here even without FLAG_ACTIVITY_NEW_TASK, which Android
		// requires for it to take effect.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			for (Entry e : stack) {
				e.controller.get().finish();
			}
		} else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).controller.get().getClass() == cls) {
					for (int j = i; j < stack.size(); j++) {
						stack.get(j).controller.get().finish();
					}
					break;
				}
			}
		}
		Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null) {
			moveTo(below, STARTED);
		}
		Entry entry = new Entry(Robolectric.buildActivity(cls, intent));
		stack.add(entry);
		moveTo(entry, RESUMED);
		if (below != null && !entry.controller.get().isFinishing()) {
			moveTo(below, CREATED);
		}
		reap();
	}

	/** Destroys finished activities and resumes the one that comes back to the top. */
	private void reap() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry e = stack.get(i);
			if (e.controller.get().isFinishing()) {
				stack.remove(i);
				moveTo(e, 0);
			}
		}
		if (!stack.isEmpty()) {
			moveTo(stack.get(stack.size() - 1), RESUMED);
		}
	}

	private static void moveTo(Entry e, int target) {
		while (e.state < target) {
			if (e.state == 0) {
				e.controller.create();
			} else if (e.state == CREATED) {
				if (e.shown) {
					e.controller.restart();
				} else {
					e.controller.start().postCreate(null);
				}
			} else {
				e.controller.resume().postResume();
				if (!e.shown) {
					e.controller.visible();
					e.shown = true;
				}
			}
			e.state++;
			if (e.controller.get().isFinishing() && target > CREATED) {
				// finish() during a callback: the framework skips the rest of the way up
				target = e.state;
			}
		}
		while (e.state > target) {
			if (e.state == RESUMED) {
				e.controller.pause();
			} else if (e.state == STARTED) {
				e.controller.stop();
			} else {
				e.controller.destroy();
			}
			e.state--;
		}
	}

	private ServiceController<? extends Service> buildService(Intent intent) {
		Class<? extends Service> cls = ownClass(intent, Service.class);
		if (cls == null) {
			return null;
		}
		ServiceController<? extends Service> service = Robolectric.buildService(cls, intent).create();
		services.put(cls.getName(), service);
		return service;
	}

	private String className(Intent intent) {
		Class<?> cls = ownClass(intent, Service.class);
		return (cls == null) ? null : cls.getName();
	}

	/** The app's own class the intent goes to (explicit, or resolved through the manifest), else null. */
	private <T> Class<? extends T> ownClass(Intent intent, Class<T> type) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo info = (type == Activity.class)
					? app.getPackageManager().resolveActivity(intent, 0)
					: app.getPackageManager().resolveService(intent, 0);
			if (info != null && info.activityInfo != null) {
				component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
			} else if (info != null && info.serviceInfo != null) {
				component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
			}
		}
		if (component == null || !app.getPackageName().equals(component.getPackageName())) {
			return null;
		}
		try {
			return Class.forName(component.getClassName(), true, app.getClassLoader()).asSubclass(type);
		} catch (ClassNotFoundException | ClassCastException e) {
			return null;
		}
	}

	/** Press and release the back key on the current activity. */
	public void back() {
		Activity a = current();
		if (a != null) {
			long now = SystemClock.uptimeMillis();
			a.dispatchKeyEvent(new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
			a.dispatchKeyEvent(new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0));
		}
		follow();
	}

	/** A GPS fix at the given place (Robolectric's GPS provider is on). */
	public void gps(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(10);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(location);
		follow();
	}

	/** A tap on the row showing text in a visible list of the activity. */
	public static void tapRow(Activity a, String text) {
		for (View l : views(a.getWindow().getDecorView())) {
			if (l instanceof ListView && l.getGlobalVisibleRect(new Rect()) && tap((ListView) l, text)) {
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** A tap on the list row showing text. */
	public static void tapRow(ListView list, String text) {
		if (!tap(list, text)) {
			throw new AssertionError("no row shows " + text);
		}
	}

	private static boolean tap(ListView list, String text) {
		for (int p = 0; p < list.getCount(); p++) {
			View row = list.getAdapter().getView(p, null, list);
			for (View v : views(row)) {
				if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
					list.performItemClick(row, p, list.getItemIdAtPosition(p));
					return true;
				}
			}
		}
		return false;
	}

	/** All views under root (root first). */
	public static List<View> views(View root) {
		List<View> all = new ArrayList<>();
		collect(root, all);
		return all;
	}

	private static void collect(View view, List<View> all) {
		all.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), all);
			}
		}
	}

	/** The address of the page the WebView shows (scripts run in it aside), or null. */
	public String page(WebView view) {
		Object[] page = pages.get(view);
		return (page == null) ? null : (String) page[0];
	}

	/** There is no browser engine: each page a WebView is given counts as loaded at once, and its client hears so. */
	private void pages() {
		Activity a = current();
		if (a == null) {
			return;
		}
		for (View view : views(a.getWindow().getDecorView())) {
			if (!(view instanceof WebView) || shadowOf((WebView) view).getWebViewClient() == null) {
				continue;
			}
			ShadowWebView web = shadowOf((WebView) view);
			Object[] was = pages.get(view);
			String url = web.getLastLoadedUrl();
			if (url == null || url.startsWith("javascript:")) {
				// a script runs in the page shown; it loads no page
				url = (was == null) ? null : (String) was[0];
			}
			Object[] now = { url, web.getLastLoadDataWithBaseURL(), web.getLastLoadData() };
			if (!Arrays.equals(now, was) && (url != null || now[1] != null || now[2] != null)) {
				pages.put((WebView) view, now);
				String page = (url != null && (was == null || !url.equals(was[0]))) ? url
						: (now[1] != null) ? String.valueOf(web.getLastLoadDataWithBaseURL().baseUrl) : "about:blank";
				web.getWebViewClient().onPageStarted((WebView) view, page, null);
				web.getWebViewClient().onPageFinished((WebView) view, page);
			}
		}
	}

	public static String describe(Intent intent) {
		StringBuilder b = new StringBuilder(String.valueOf(intent.getAction()));
		if (intent.getData() != null) {
			b.append(' ').append(intent.getData());
		}
		if (intent.getType() != null) {
			b.append(" type=").append(intent.getType());
		}
		if (intent.getExtras() != null) {
			for (String key : intent.getExtras().keySet()) {
				Object value = intent.getExtras().get(key);
				b.append(' ').append(key.replaceFirst("^android\\.intent\\.extra\\.", "")).append('=')
						.append(value instanceof Intent ? "[" + describe((Intent) value) + "]"
								: String.valueOf(value instanceof String[] ? String.join(",", (String[]) value) : value).replaceAll("\\s*\\n\\s*", " / "));
			}
		}
		return b.toString();
	}
}
