package com.lanmetra.util;

import com.lanmetra.util.trigger.TriggerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * State of one app (by app key) running in the shell: its tint and triggers. One instance is current.
 */
public class AppInstance {

	/** The key of the church's own app, used when none was launched. */
	public static final String DEFAULT_APP_KEY = "H2JCJT";

	/**
	 * There is one instance per key, kept until reset(). The map and current are only touched
	 * under the class lock.
	 */
	private static final Map<String, AppInstance> instances = new HashMap<String, AppInstance>();
	private static AppInstance current;

	private final String appKey;
	private final TriggerManager triggerManager = new TriggerManager();
	private Integer tintColor;

	private AppInstance(String appKey) {
		this.appKey = appKey;
	}

	/**
	 * The instance for the key, made current.
	 */
	public static synchronized AppInstance forAppKey(String key) {
		// A null key means the default app, so null never becomes a map key.
		if (key == null)
			key = DEFAULT_APP_KEY;
		AppInstance instance = instances.get(key);
		if (instance == null) {
			instance = new AppInstance(key);
			instances.put(key, instance);
		}
		// Looking an instance up also switches the current app, even when the instance already
		// existed.
		current = instance;
		return instance;
	}

	/**
	 * The current instance; the default app's when none is.
	 */
	public static synchronized AppInstance getCurrent() {
		// This never returns null. With no current instance, the default app's is created and made
		// current.
		return current != null ? current : forAppKey(DEFAULT_APP_KEY);
	}

	/**
	 * Forgets every instance.
	 */
	public static synchronized void reset() {
		instances.clear();
		// Instances handed out earlier keep their state, but they are no longer found by key.
		current = null;
	}

	public String getAppKey() {
		return appKey;
	}

	/**
	 * Apps run in the main activity; none runs as a separate sub-app.
	 */
	public boolean isMultiApp() {
		return false;
	}

	/**
	 * No app is tinted before its structure is applied.
	 */
	public boolean isTinted() {
		return false;
	}

	/**
	 * Stores the tint given as "#rrggbb" (or without '#'); empty or bad text leaves no tint.
	 */
	public void setTintColor(String hex) {
		try {
			// Text that ColorUtils.parseColor rejects throws IllegalArgumentException. That leaves
			// no tint rather than failing the caller.
			tintColor = ListUtils.hasText(hex) ? ColorUtils.parseColor(hex) : null;
		} catch (IllegalArgumentException e) {
			tintColor = null;
		}
	}

	/**
	 * The tint, or null when the app has none.
	 */
	public Integer getTintColor() {
		return tintColor;
	}

	public TriggerManager getTriggerManager() {
		return triggerManager;
	}
}
