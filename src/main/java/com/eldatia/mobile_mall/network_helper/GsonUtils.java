package com.eldatia.mobile_mall.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON to and from beans through one shared Gson.
 */
public class GsonUtils {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static Gson getGson() {
        return GSON;
    }

    /**
     * The bean json stands for, or null when json is null, empty or not valid for clazz.
     */
    public static <T> T parseFromString(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * JSON text of object ("null" for null).
     */
    public static String parseToString(Object object) {
        return GSON.toJson(object);
    }
}
