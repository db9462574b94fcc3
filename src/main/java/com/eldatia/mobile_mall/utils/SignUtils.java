package com.eldatia.mobile_mall.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The sign sent with every request: the request parameters sorted by key, joined as
 * "k1=v1&k2=v2", then "&timestamp=" and the request's timestamp, hashed with MD5 (lower-case
 * hex).
 */
public final class SignUtils {

    private SignUtils() {
    }

    /**
     * The parameters sorted by key. Null values are left out; values that are not text are
     * written as JSON, as in the request body.
     */
    public static TreeMap<String, String> getTreeMap(Map<String, ?> params) {
        TreeMap<String, String> map = new TreeMap<>();
        if (params == null) {
            return map;
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            Object value = entry.getValue();
            map.put(entry.getKey(), value instanceof String ? (String) value : JSON.toJSONString(value));
        }
        return map;
    }

    /**
     * The parameters of a request whose body is the given text: the top-level entries when it is
     * a JSON object, none when it is empty, otherwise the whole text under the key "body".
     */
    public static TreeMap<String, String> getTreeMap(String body) {
        if (body == null || body.trim().isEmpty()) {
            return new TreeMap<>();
        }
        try {
            Object parsed = JSON.parse(body);
            if (parsed instanceof JSONObject) {
                return getTreeMap((JSONObject) parsed);
            }
        } catch (RuntimeException ignored) {
            // not JSON: signed as one value
        }
        TreeMap<String, String> map = new TreeMap<>();
        map.put("body", body);
        return map;
    }

    /** "k1=v1&k2=v2&timestamp=ts" over the sorted parameters. */
    static String toUrlString(Map<String, ?> params, String timestamp) {
        StringBuilder sb = new StringBuilder();
        Map<String, ?> sorted = params instanceof TreeMap ? params : new TreeMap<>(params == null ? new TreeMap<String, Object>() : params);
        for (Map.Entry<String, ?> entry : sorted.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append("timestamp=").append(timestamp == null ? "" : timestamp);
        return sb.toString();
    }

    public static String stringToUrlSign(Map<String, ?> params, String timestamp) {
        return md5(toUrlString(params, timestamp));
    }

    static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
