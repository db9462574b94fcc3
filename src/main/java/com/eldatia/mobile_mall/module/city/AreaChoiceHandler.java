/*
 * City-list helpers for the picker: padding a grid's list with blank cities, prefix search, and
 * matching a located name to a loaded city. Instances keep no state that these methods use.
 */
package com.eldatia.mobile_mall.module.city;

import android.text.TextUtils;

import com.eldatia.mobile_mall.module.city.model.CityInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * description: 城市工具
 */

public class AreaChoiceHandler {
    List<CityInfo> mHotCities = new ArrayList<>();
    List<String> mLetters = new ArrayList<>();

    public AreaChoiceHandler() {

    }

    public List<CityInfo> getHotCities() {
        return mHotCities;
    }

    public void setHotCities(List<CityInfo> hotCities) {
        mHotCities = hotCities;
    }

    public List<String> getLetters() {
        return mLetters;
    }


    /**
     * Pads with blank CityInfo of the same list type; other list types and empty lists come back
     * unchanged. For example, with col 4: size 5 gives ceil = 2 and 8 % 5 = 3 blanks; size 4 gives
     * 0 blanks; size 1 always gets 2 blanks.
     */
    public List<CityInfo> complement(List<CityInfo> cityInfos, int col) {
        List<CityInfo> ls;
        if (cityInfos instanceof ArrayList) {
            ls = new ArrayList<>();
        } else if (cityInfos instanceof LinkedList) {
            ls = new LinkedList<>();
        } else {
            return cityInfos;
        }
        if (cityInfos.size() == 0) return cityInfos;
        int size = cityInfos.size();
        int nElements = (int) Math.ceil((double) size / col);
        int size2 = size == 1 ? 2 : col * nElements % size;
        ls.addAll(cityInfos);
        for (int i = 0; i < size2; i++) {
            ls.add(new CityInfo());
        }
        return ls;
    }

    /**
     * Matches cities whose name, upper-cased code, or code's capital letters start with keyWord;
     * an empty keyword gives an empty list.
     */
    public List<CityInfo> searchCities(String keyWord, List<CityInfo> cities) {
        List<CityInfo> results = new ArrayList<>();
        if (null != keyWord&&!TextUtils.isEmpty(keyWord)) {
            int size = cities.size();
            for (int i = 0; i < size; i++) {
                CityInfo c = cities.get(i);
                String s = c.cityName;
                String p = c.citySimpleCode;
                if (null != s && s.startsWith(keyWord)) {
                    results.add(c);
                } else if (null != p && p.toUpperCase(Locale.CHINA).startsWith(keyWord)) {
                    results.add(c);
                } else if (null != p && getUpperCase(p).startsWith(keyWord)) {
                    results.add(c);
                }
            }
        }
        return results;
    }

    private String getUpperCase(String strKey) {
        StringBuffer sb = new StringBuffer();
        char c;
        for (int i = 0; i < strKey.length(); i++) {
            c = strKey.charAt(i);
            if (Character.isUpperCase(c))
                sb.append(c);
        }
        return sb.toString();
    }


    /**
     * Returns the first city whose name prefixes the located name, otherwise the first city
     * prefixing "广州", otherwise null.
     */
    public CityInfo getLocCities(String locCityName, List<CityInfo> cities) {
        CityInfo lastCity = null;
        for (CityInfo c : cities) {
            if (TextUtils.isEmpty(locCityName)) {
                continue;
            }
            if (locCityName.startsWith(c.cityName)) {
                return c;
            } else if (null == lastCity && "广州".startsWith(c.cityName)) {
                lastCity = c;
            }
        }
        return lastCity;
    }

    /**
     * True only when both names are non-empty and neither contains the other.
     */
    public boolean isDifferentToLocCity(String gpsCity, String mCurrentCity) {
        if (TextUtils.isEmpty(gpsCity)) return false;
        if (TextUtils.isEmpty(mCurrentCity)) return false;
        return !mCurrentCity.contains(gpsCity) && !gpsCity.contains(mCurrentCity);
    }

}
