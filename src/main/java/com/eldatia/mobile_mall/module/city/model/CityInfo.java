package com.eldatia.mobile_mall.module.city.model;

import java.io.Serializable;

/**
 * One city of the area list, as read from the area JSON and kept in the file cache. An instance
 * with all fields null pads the hot-city grid.
 */
public class CityInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String cityId;
    public String cityName;
    /**
     * Pinyin of the name, e.g. "GuangZhou"; searching matches its start and its capitals.
     */
    public String citySimpleCode;
    public String provinceCode;

    public String getProvinceCode() {
        return provinceCode;
    }
}
