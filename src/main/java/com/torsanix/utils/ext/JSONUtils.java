package com.torsanix.utils.ext;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    private JSONUtils() {
    }

    /** The int under key of a JSON object text; defaultValue when absent, not an int or bad JSON. */
    public static int getInt(String json, String key, int defaultValue) {
        if (json == null || key == null) {
            return defaultValue;
        }
        try {
            return new JSONObject(json).optInt(key, defaultValue);
        } catch (JSONException e) {
            return defaultValue;
        }
    }
}
