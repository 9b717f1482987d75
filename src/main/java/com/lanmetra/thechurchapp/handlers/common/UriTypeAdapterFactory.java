/*
 * Gives Gson a UriTypeAdapter for any type assignable to Uri, and null for everything else,
 * letting other factories handle it.
 */
package com.lanmetra.thechurchapp.handlers.common;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Hands Uri fields (of any Uri subclass) to UriTypeAdapter.
 */
class UriTypeAdapterFactory implements TypeAdapterFactory {
	@SuppressWarnings("unchecked")
	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		return Uri.class.isAssignableFrom(type.getRawType()) ? (TypeAdapter<T>) new UriTypeAdapter(gson, type) : null;
	}
}
