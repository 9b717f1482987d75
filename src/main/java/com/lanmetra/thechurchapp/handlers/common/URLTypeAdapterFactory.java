/*
 * Gives Gson a URLTypeAdapter for fields whose raw type is exactly URL, and null for every other
 * type, so Gson keeps looking.
 */
package com.lanmetra.thechurchapp.handlers.common;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.net.URL;

/**
 * Hands URL fields to URLTypeAdapter.
 */
class URLTypeAdapterFactory implements TypeAdapterFactory {
	@SuppressWarnings("unchecked")
	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		return (type.getRawType() == URL.class) ? (TypeAdapter<T>) new URLTypeAdapter(gson, type) : null;
	}
}
