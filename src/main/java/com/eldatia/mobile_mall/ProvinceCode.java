package com.eldatia.mobile_mall;

import android.text.TextUtils;

import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.PrefKey;

/**
 * Maps a province name ("广东省", "广东", "北京市" ...) to its six-digit administrative code.
 */
public class ProvinceCode {
    private static final String[][] CODES = {
            {"北京", "110000"}, {"天津", "120000"}, {"河北", "130000"}, {"山西", "140000"},
            {"内蒙古", "150000"}, {"辽宁", "210000"}, {"吉林", "220000"}, {"黑龙江", "230000"},
            {"上海", "310000"}, {"江苏", "320000"}, {"浙江", "330000"}, {"安徽", "340000"},
            {"福建", "350000"}, {"江西", "360000"}, {"山东", "370000"}, {"河南", "410000"},
            {"湖北", "420000"}, {"湖南", "430000"}, {"广东", "440000"}, {"广西", "450000"},
            {"海南", "460000"}, {"重庆", "500000"}, {"四川", "510000"}, {"贵州", "520000"},
            {"云南", "530000"}, {"西藏", "540000"}, {"陕西", "610000"}, {"甘肃", "620000"},
            {"青海", "630000"}, {"宁夏", "640000"}, {"新疆", "650000"}, {"台湾", "710000"},
            {"香港", "810000"}, {"澳门", "820000"}
    };

    /**
     * Code of the given province name, or "" when the name is empty or unknown.
     */
    public static String getProvinceCode(String province) {
        if (TextUtils.isEmpty(province)) {
            return "";
        }
        for (String[] item : CODES) {
            if (province.startsWith(item[0])) {
                return item[1];
            }
        }
        return "";
    }

    /**
     * Code of the province the app currently works in (the stored "common_province", set from the
     * location or from the user's choice).
     */
    public static String getProvinceCode() {
        return getProvinceCode(ConfigOperation.getInstance().getTinyDB().getString(PrefKey.COMMON_PROVINCE));
    }

    /**
     * Code of the province the user chose; the app keeps one current province, so this is the
     * same stored value as getProvinceCode().
     */
    public static String getChoiceCode() {
        return getProvinceCode();
    }
}
