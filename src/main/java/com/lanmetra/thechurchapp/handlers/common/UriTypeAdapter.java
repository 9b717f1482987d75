/*
 * Gson TypeAdapter that reads and writes android.net.Uri values as JSON strings, with JSON null
 * mapped to a null Uri in both directions. read and write only delegate to readUri and writeUri,
 * and string parsing goes through ListUtils.parseUri with a tag string.
 */
package com.lanmetra.thechurchapp.handlers.common;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.lanmetra.util.ListUtils;

import java.io.IOException;

public final class UriTypeAdapter extends TypeAdapter<Uri> {
    /**
     * Shared factory instance for registering this adapter with Gson.
     */
    public static final TypeAdapterFactory factory = new UriTypeAdapterFactory();
    private final Gson gson;
    private final TypeToken<?> typeToken;

    public UriTypeAdapter(Gson gson, TypeToken<?> typeToken) {
        this.gson = gson;
        this.typeToken = typeToken;
    }

    public Uri readUri(JsonReader in) throws IOException {
        // check to see if it's null
        Uri uri = null;
        // The null token has to be consumed with nextNull; returning without it would leave the
        // reader positioned on the null.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
        } else {
            // no, read it in
            uri = ListUtils.parseUri("UrlTypeAdapter", in.nextString());
        }
        return uri;
    }

    public void writeUri(JsonWriter out, Uri value) throws IOException {
        // check to see if it's null
        if (value != null) {
            // send it out serialized
            out.value(value.toString());
        } else {
            // send it out null
            out.nullValue();
        }
    }

    @Override
    public Uri read(JsonReader in) throws IOException {
        return readUri(in);
    }

    @Override
    public void write(JsonWriter out, Uri value) throws IOException {
        writeUri(out, value);
    }
}
