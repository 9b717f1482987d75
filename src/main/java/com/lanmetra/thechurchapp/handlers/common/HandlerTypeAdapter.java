/*
 * Turns feed JSON into handler objects and writes them back in the same shape. On read, the value
 * is first taken as a JSON tree, arrays are peeled down to their first element, and the "handler"
 * and "link" strings pick and create the class through NavigationHandler.CreateHandler. On write,
 * the concrete class's exposed fields are serialized, and its handler name and link are added so a
 * later read rebuilds the same class.
 */
package com.lanmetra.thechurchapp.handlers.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a field declared as ActionHandler or NavigationHandler into the handler class its
 * "handler" name registers: <code>{"handler":"table","link":"/feeds/home", ...}</code> (the other
 * keys fill that class's @Expose fields), an array of such objects (the first counts) or a bare
 * name. FACTORY also serves URL and Uri fields.
 */
public final class HandlerTypeAdapter extends TypeAdapter<ActionHandler> {

	/**
	 * Only the two exact declared types match, so a field declared as a concrete subclass such as
	 * TableHandler gets Gson's normal reflective handling, not this adapter.
	 */
	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
		@SuppressWarnings("unchecked")
		@Override
		public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
			Class<? super T> raw = type.getRawType();
			if (raw == ActionHandler.class || raw == NavigationHandler.class) {
				return (TypeAdapter<T>) new HandlerTypeAdapter(gson);
			}
			TypeAdapter<T> adapter = URLTypeAdapter.factory.create(gson, type);
			// Checks URL before Uri; when both give null, Gson goes on to its other factories for
			// the type.
			return (adapter != null) ? adapter : UriTypeAdapter.factory.create(gson, type);
		}
	};

	private final Gson gson;

	HandlerTypeAdapter(Gson gson) {
		this.gson = gson;
	}

	/** The Gson setup every handler feed is read with. */
	static Gson createGson() {
		// With the Expose filter, fields without @Expose, such as backNavigation, are neither read
		// nor written.
		return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().registerTypeAdapterFactory(FACTORY).create();
	}

	@Override
	public ActionHandler read(JsonReader in) throws IOException {
		JsonElement json = gson.getAdapter(JsonElement.class).read(in);
		// Unwraps nested arrays one level at a time: [[{"handler":"grid"}]] becomes the object,
		// and an empty array at any level becomes null.
		while (json != null && json.isJsonArray()) {
			JsonArray array = json.getAsJsonArray();
			json = (array.size() > 0) ? array.get(0) : null;
		}
		if (json == null || json.isJsonNull()) {
			return null;
		}
		// A bare string like "audio 3" creates an AudioHandler with argument "3" and a null link.
		if (json.isJsonPrimitive()) {
			return NavigationHandler.CreateHandler(json.getAsString(), null);
		}
		JsonObject object = json.getAsJsonObject();
		NavigationHandler handler = NavigationHandler.CreateHandler(string(object, "handler"), string(object, "link"));
		// An unknown or missing handler name gives null here, and the rest of the object is
		// dropped.
		return (handler != null) ? ActionHandler.fill(handler, object) : null;
	}

	private static String string(JsonObject object, String key) {
		JsonElement value = object.get(key);
		// Missing keys, JSON null, objects and arrays all count as absent; a number comes back as
		// its text.
		return (value != null && value.isJsonPrimitive()) ? value.getAsString() : null;
	}

	@Override
	public void write(JsonWriter out, ActionHandler value) throws IOException {
		if (value == null) {
			out.nullValue();
			return;
		}
		@SuppressWarnings("unchecked")
		TypeAdapter<ActionHandler> fields = (TypeAdapter<ActionHandler>) gson.getDelegateAdapter(FACTORY, TypeToken.get(value.getClass()));
		JsonObject object = fields.toJsonTree(value).getAsJsonObject();
		// Added after the field tree is built, so these two keys always hold the current handler
		// name and link that read needs.
		object.addProperty("handler", value.getHandlerSpec());
		object.addProperty("link", value.link);
		gson.getAdapter(JsonElement.class).write(out, object);
	}
}
