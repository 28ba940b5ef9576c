// Stand-in for the renamed Gson that the app names (com.fuckhtc.gson): hands on to
// com.google.gson.Gson, naming each field by its com.fuckhtc.gson SerializedName.
package com.fuckhtc.gson;

import com.fuckhtc.gson.annotations.SerializedName;

import java.io.Reader;
import java.lang.reflect.Type;

public final class Gson {
    private final com.google.gson.Gson gson;

    public Gson() {
        this(new com.google.gson.GsonBuilder());
    }

    Gson(com.google.gson.GsonBuilder builder) {
        // Only value() names a field here; Gson's own SerializedName also offers alternate names
        // accepted on reading, which this stub has no way to give.
        gson = builder.setFieldNamingStrategy(field -> {
            SerializedName name = field.getAnnotation(SerializedName.class);
            return name != null ? name.value() : field.getName();
        }).create();
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public <T> T fromJson(Reader json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(Reader json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public String toJson(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }
}
