/*
 * Gson TypeAdapter that reads and writes java.net.URL values as JSON strings, with JSON null
 * mapped to a null URL in both directions. read and write only delegate to readUrl and writeUrl,
 * and string parsing goes through ListUtils.parseUrl with a tag string.
 */
package com.lanmetra.thechurchapp.handlers.common;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.lanmetra.util.ListUtils;

import java.io.IOException;
import java.net.URL;

public final class URLTypeAdapter extends TypeAdapter<URL> {
    /**
     * Shared factory instance for registering this adapter with Gson.
     */
    public static final TypeAdapterFactory factory = new URLTypeAdapterFactory();
    private final Gson gson;
    private final TypeToken<?> typeToken;

    public URLTypeAdapter(Gson gson, TypeToken<?> typeToken) {
        this.gson = gson;
        this.typeToken = typeToken;
    }

    public URL readUrl(JsonReader in) throws IOException {
        // check to see if it's null
        URL url = null;
        // The null token has to be consumed with nextNull; returning without it would leave the
        // reader positioned on the null.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
        } else {
            // no, read it in
            url = ListUtils.parseUrl("UrlTypeAdapter", in.nextString());
        }
        return url;
    }

    public void writeUrl(JsonWriter out, URL value) throws IOException {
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
    public URL read(JsonReader in) throws IOException {
        return readUrl(in);
    }

    @Override
    public void write(JsonWriter out, URL value) throws IOException {
        writeUrl(out, value);
    }
}
