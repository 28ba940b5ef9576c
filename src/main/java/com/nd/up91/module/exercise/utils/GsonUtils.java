package com.nd.up91.module.exercise.utils;

import com.fuckhtc.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON of the module's beans, through the one Gson that also reads the server's answers.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    /**
     * The JSON text of an object, e.g. [12,15] for a list of two ids.
     */
    public static String convertString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
