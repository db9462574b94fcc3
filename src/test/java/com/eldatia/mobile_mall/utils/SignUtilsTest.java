/*
 * These tests check how the request sign text is built. Parameters with null values are dropped,
 * the rest are sorted by key into a TreeMap and joined as key=value pairs with "&", and
 * "timestamp=..." is added at the end. The sign is the MD5 of that text. A JSON body is turned
 * into the same sorted map from its top-level entries, so the JSON form and the map form of the
 * same values give the same sign.
 */
package com.eldatia.mobile_mall.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The request sign covers the parameters sorted by key and the request's timestamp.
 */
public class SignUtilsTest {

    @Test
    public void parametersAreSortedByKeyBeforeTheTimestamp() {
        // A LinkedHashMap keeps insertion order, so the sorted key set below shows that getTreeMap
        // does the sorting itself.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("pageSize", "10");
        params.put("amount", 5);
        // A null value is left out: "none" is missing from the keys below.
        params.put("none", null);
        params.put("city", "杭州");
        TreeMap<String, String> sorted = SignUtils.getTreeMap(params);

        assertEquals("[amount, city, pageSize]", sorted.keySet().toString());
        assertEquals("amount=5&city=杭州&pageSize=10&timestamp=1700000000000",
                SignUtils.toUrlString(sorted, "1700000000000"));
    }

    @Test
    public void signIsTheMd5OfThatText() {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        // md5("a=1&b=2&timestamp=42")
        assertEquals(SignUtils.md5("a=1&b=2&timestamp=42"), SignUtils.stringToUrlSign(SignUtils.getTreeMap(params), "42"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignUtils.md5("abc"));
    }

    @Test
    public void aJsonBodyIsSignedByItsTopLevelEntriesAndTheSameOrderGivesTheSameSign() {
        // The number 1 in the JSON and the string "1" in the map give the same text, so both signs
        // match.
        TreeMap<String, String> fromJson = SignUtils.getTreeMap("{\"b\":\"2\",\"a\":1}");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "2");
        assertEquals(SignUtils.stringToUrlSign(SignUtils.getTreeMap(params), "42"),
                SignUtils.stringToUrlSign(fromJson, "42"));
        // An empty string gives an empty map, so only the timestamp pair is left.
        assertEquals("timestamp=42", SignUtils.toUrlString(SignUtils.getTreeMap(""), "42"));
    }
}
