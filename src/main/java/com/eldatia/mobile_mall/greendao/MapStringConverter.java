/*
 * greenDAO converter that stores a map of strings as one JSON text column and reads it back; null
 * stays null in both directions.
 */
package com.eldatia.mobile_mall.greendao;

import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a String map as one JSON text column.
 */
public class MapStringConverter implements PropertyConverter<Map<String, String>, String> {

    @Override
    public Map<String, String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic Map<String, String> type, so Gson
        // builds a map of strings. An empty map is stored as "{}" and reads back empty.
        return GsonUtils.getGson().fromJson(databaseValue, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    @Override
    public String convertToDatabaseValue(Map<String, String> entityProperty) {
        return entityProperty == null ? null : GsonUtils.parseToString(entityProperty);
    }
}
