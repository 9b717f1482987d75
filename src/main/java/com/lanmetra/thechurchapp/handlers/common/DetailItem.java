package com.lanmetra.thechurchapp.handlers.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanmetra.thechurchapp.TheChurchApp;

import java.net.URL;

/**
 * A named entry that opens a handler: a tab of the app structure, a button or a detail row. In
 * JSON: <code>{"name":"Home","subtitle":"…","handler":{"handler":"table","link":"/feeds/home"}}</code>.
 */
public class DetailItem {

	@Expose
	public String name;

	@Expose
	public String subtitle;

	/** The Android-specific name; it wins over name when set. */
	@Expose
	@SerializedName("nameandroid")
	private String priorityName;

	@Expose
	@SerializedName("handler")
	private NavigationHandler navigationHandler;

	/** A button that has nothing to open is hidden. */
	private boolean hideWithoutHandler;

	/**
	 * Used by Gson: hideWithoutHandler stays false, so parsed items are still shown without a
	 * handler.
	 */
	public DetailItem() {
	}

	public DetailItem(boolean hideWithoutHandler) {
		this.hideWithoutHandler = hideWithoutHandler;
	}

	/**
	 * An item that opens the handler of the given name and link, named by a string resource.
	 */
	public static DetailItem createNavigationItem(int nameStrRes, String handlerName, URL link) {
		DetailItem item = new DetailItem(true);
		item.name = TheChurchApp.getContext().getString(nameStrRes);
		// An unknown handler name leaves the handler null, which hides this item.
		item.navigationHandler = NavigationHandler.CreateHandler(handlerName, (link != null) ? link.toString() : null);
		return item;
	}

	public String getName() {
		// A blank or whitespace-only priority name falls back to name.
		return hasText(priorityName) ? priorityName : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPriorityName(String priorityName) {
		this.priorityName = priorityName;
	}

	public NavigationHandler getNavigationHandler() {
		return navigationHandler;
	}

	public void setNavigationHandler(NavigationHandler navigationHandler) {
		this.navigationHandler = navigationHandler;
	}

	public boolean hideItem() {
		// Hidden when the effective name is blank, or when the item must open something and has
		// nothing to open.
		return !hasText(getName()) || (hideWithoutHandler && navigationHandler == null);
	}

	/**
	 * Shallow copy: the new item shares the same handler instance.
	 */
	public DetailItem copy() {
		DetailItem item = new DetailItem(hideWithoutHandler);
		item.name = name;
		item.subtitle = subtitle;
		item.priorityName = priorityName;
		item.navigationHandler = navigationHandler;
		return item;
	}

	/**
	 * Clears the item so a parser can fill it again for the next element.
	 */
	public void reuse() {
		// hideWithoutHandler is kept, so a reused item keeps its hiding rule.
		name = null;
		subtitle = null;
		priorityName = null;
		navigationHandler = null;
	}

	private static boolean hasText(String text) {
		return text != null && text.trim().length() > 0;
	}
}
