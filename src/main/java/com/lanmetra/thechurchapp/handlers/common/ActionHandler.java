package com.lanmetra.thechurchapp.handlers.common;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonElement;
import com.lanmetra.thechurchapp.api.ApiParser;
import com.lanmetra.thechurchapp.api.FeedApiClient;
import com.lanmetra.thechurchapp.api.FeedLoadListener;
import com.lanmetra.util.ListUtils;
import com.lanmetra.util.http.HttpRequestOptions;

import java.lang.reflect.Type;
import java.net.URL;

/**
 * Root of every handler: a named action with an optional feed link. It loads and parses its feed
 * (XML through its ApiParser, JSON through Gson into its own @Expose fields).
 */
public class ActionHandler implements FeedLoadListener, Parcelable {

	private static final String TAG = "ActionHandler";

	public enum DownloadState { NOT_LOADED, LOADING, DOWNLOAD_COMPLETE, DOWNLOAD_FAILED }

	/**
	 * NOT_LOADED and DOWNLOAD_FAILED allow a new request; LOADING and DOWNLOAD_COMPLETE block it.
	 */
	public DownloadState dataState = DownloadState.NOT_LOADED;

	protected HandlerType type;
	/** The registry name, without an argument (e.g. "audio"). */
	protected String handlerName;
	/** The text after the first space of the handler spec (e.g. "3" of "audio 3"), or null. */
	protected String argument;
	/** The feed link as given; relative links resolve against the API base URL. */
	protected String link;
	protected String shortUrl;
	/** String extras that reach the screen's Intent. */
	protected Bundle extras = new Bundle();

	/**
	 * Creates a handler from a JSON spec: an array (the first element is used), an object with
	 * "handler", "link" and the handler's own fields, or a bare handler name.
	 */
	public static ActionHandler CreateHandler(String spec) {
		return HandlerTypeAdapter.createGson().fromJson(spec, ActionHandler.class);
	}

	public HandlerType getType() {
		return type;
	}

	public String getHandlerName() {
		return handlerName;
	}

	public String getShortUrl() {
		return shortUrl;
	}

	public void setShortUrl(String shortUrl) {
		this.shortUrl = shortUrl;
	}

	public void setExtra(String key, String value) {
		extras.putString(key, value);
	}

	public String getExtra(String key) {
		return extras.getString(key);
	}

	/** The handler name with its argument, as written in feeds. */
	String getHandlerSpec() {
		return (argument != null) ? handlerName + " " + argument : handlerName;
	}

	public URL getFeedSource() {
		return FeedApiClient.resolve(link);
	}

	/** The parser for XML feeds; null when the handler reads JSON only. */
	public ApiParser getParser() {
		return null;
	}

	/**
	 * Parses a raw feed into this handler: XML through getParser(), anything else as JSON into the
	 * @Expose fields. Returns false when it cannot be parsed.
	 */
	public boolean parseJson(String raw) {
		if (raw == null) {
			return false;
		}
		try {
			// XML is detected from the content, not the handler; anything else is read as JSON.
			if (ListUtils.isXml(raw)) {
				ApiParser parser = getParser();
				// For a handler without a parser, XML counts as unparsable.
				if (parser == null) {
					return false;
				}
				parser.parse(raw, this);
			} else {
				// Fields go into this instance, not a new object, so the handler keeps its
				// identity.
				fill(this, HandlerTypeAdapter.createGson().fromJson(raw, JsonElement.class));
			}
			return true;
		} catch (RuntimeException e) {
			Log.e(TAG, "Feed parse failed for " + handlerName + ": " + e);
			return false;
		}
	}

	/** Reads the JSON's @Expose fields into the given handler instance. */
	static <T extends ActionHandler> T fill(final T target, JsonElement json) {
		// Only @Expose fields are read, so JSON keys cannot overwrite fields such as dataState.
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.registerTypeAdapterFactory(HandlerTypeAdapter.FACTORY)
				.registerTypeAdapter(target.getClass(), new InstanceCreator<T>() {
					@Override
					public T createInstance(Type type) {
						return target;
					}
				}).create();
		gson.fromJson(json, target.getClass());
		return target;
	}

	/**
	 * Requests the feed unless it is loaded or already loading. Returns true when a request was
	 * made.
	 */
	public boolean loadData() {
		return loadData(getFeedSource());
	}

	public boolean loadData(URL feedSource) {
		// A failed load may be retried; a complete or running one is not repeated.
		if (dataState == DownloadState.LOADING || dataState == DownloadState.DOWNLOAD_COMPLETE) {
			return false;
		}
		// Set before the request, so a second call during loading returns false.
		dataState = DownloadState.LOADING;
		FeedApiClient.getInstance().loadFeed(feedSource, getHandlerName(), this, getHttpURLConnectionOptions());
		return true;
	}

	/** Request options for the feed; null means a plain GET. */
	public HttpRequestOptions getHttpURLConnectionOptions() {
		return null;
	}

	public boolean hasData() {
		return dataState == DownloadState.DOWNLOAD_COMPLETE;
	}

	@Override
	public void FeedLoaded(String data) {
		if (parseJson(data)) {
			dataState = DownloadState.DOWNLOAD_COMPLETE;
			// Complete before onParseCompleted runs, so subclasses already see hasData as true.
			onParseCompleted();
		} else {
			// An unparsable feed ends as DOWNLOAD_FAILED, like a network error.
			FeedLoadError(new Exception("The feed of " + handlerName + " could not be parsed"));
		}
	}

	@Override
	public void FeedLoadError(Exception e) {
		Log.e(TAG, "Feed load failed for " + handlerName + ": " + e);
		dataState = DownloadState.DOWNLOAD_FAILED;
	}

	/** Called once a loaded feed has been parsed. */
	protected void onParseCompleted() {
	}

	/*
	 * Value semantics: handlers from a deep link, a menu row and a tab compare equal when they
	 * name the same handler class, name and link.
	 */

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// An exact class match, so a subclass never equals its parent and equals stays symmetric.
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		ActionHandler other = (ActionHandler) o;
		return same(handlerName, other.handlerName) && same(argument, other.argument) && same(link, other.link);
	}

	private static boolean same(String a, String b) {
		return (a == null) ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals; shortUrl and extras are left out of both.
		int hash = getClass().hashCode();
		hash = 31 * hash + ((handlerName != null) ? handlerName.hashCode() : 0);
		hash = 31 * hash + ((argument != null) ? argument.hashCode() : 0);
		return 31 * hash + ((link != null) ? link.hashCode() : 0);
	}

	/*
	 * Parcelable: the class name goes first so that CREATOR can rebuild the right subclass, which
	 * then reads its own state in readFromParcel. Subclasses extend both methods.
	 */

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Must stay first: CREATOR reads it before anything else to pick the class.
		parcel.writeString(getClass().getName());
		parcel.writeString(handlerName);
		parcel.writeString(argument);
		parcel.writeString(link);
		parcel.writeString(shortUrl);
		parcel.writeBundle(extras);
	}

	public void readFromParcel(Parcel parcel) {
		handlerName = parcel.readString();
		argument = parcel.readString();
		link = parcel.readString();
		shortUrl = parcel.readString();
		extras = parcel.readBundle(ActionHandler.class.getClassLoader());
	}

	public static final Parcelable.Creator<ActionHandler> CREATOR = new Parcelable.Creator<ActionHandler>() {
		@Override
		public ActionHandler createFromParcel(Parcel parcel) {
			try {
				// Every subclass needs a public no-argument constructor for newInstance.
				ActionHandler handler = (ActionHandler) Class.forName(parcel.readString()).newInstance();
				handler.readFromParcel(parcel);
				return handler;
			} catch (Exception e) {
				// A parcel naming an unknown class fails instead of giving a half-read handler.
				throw new IllegalStateException("Handler cannot be restored from the parcel", e);
			}
		}

		@Override
		public ActionHandler[] newArray(int size) {
			return new ActionHandler[size];
		}
	};
}
