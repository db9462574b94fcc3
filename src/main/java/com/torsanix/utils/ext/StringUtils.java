package com.torsanix.utils.ext;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * String helpers: emptiness, price texts, url parameters.
 */
public class StringUtils {

    private StringUtils() {
    }

    /** True for null, "" and the text "null". */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0 || "null".contentEquals(str);
    }

    /** A price as a number; anything that is not a number counts as 0. */
    private static BigDecimal toDecimal(Object price) {
        if (price == null) {
            return BigDecimal.ZERO;
        }
        if (price instanceof BigDecimal) {
            return (BigDecimal) price;
        }
        String text = String.valueOf(price).trim().replace(",", "");
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Two decimals, e.g. 12.5 gives "12.50". */
    private static String twoDecimals(Object price) {
        return toDecimal(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** At most two decimals and no trailing zeros, e.g. 12.50 gives "12.5", 3.00 gives "3". */
    private static String noZero(Object price) {
        BigDecimal value = toDecimal(price).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        if (value.signum() == 0) {
            return "0";
        }
        return value.toPlainString();
    }

    private static String prefix(String prefix) {
        return prefix == null ? "" : prefix;
    }

    /** The prefix and the price with two decimals: "¥12.50". */
    public static String convertPrice(Object price, String prefix) {
        return prefix(prefix) + twoDecimals(price);
    }

    /** The same text as {@link #convertPrice}, as a spannable. */
    public static SpannableString convertPriceSame(Object price, String prefix) {
        return new SpannableString(convertPrice(price, prefix));
    }

    /** The prefix and the price without trailing zeros: "¥12.5". */
    public static String convertPriceNoZero(Object price, String prefix) {
        return prefix(prefix) + noZero(price);
    }

    /** Price with two decimals whose prefix is shown smaller. */
    public static SpannableString convertPrice2(Object price, String prefix) {
        String head = prefix(prefix);
        SpannableString text = new SpannableString(head + twoDecimals(price));
        if (head.length() > 0) {
            text.setSpan(new RelativeSizeSpan(0.7f), 0, head.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** Price with two decimals whose prefix and decimal part are shown smaller. */
    public static SpannableString convertPrice3(Object price, String prefix) {
        String head = prefix(prefix);
        String value = twoDecimals(price);
        SpannableString text = new SpannableString(head + value);
        int dot = head.length() + value.indexOf('.');
        if (head.length() > 0) {
            text.setSpan(new RelativeSizeSpan(0.7f), 0, head.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (dot >= head.length()) {
            text.setSpan(new RelativeSizeSpan(0.7f), dot, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * Price with two decimals: the integer part at bigSize px, prefix and decimals at smallSize px.
     */
    public static SpannableString convertPriceWithSize(Object price, String prefix, int bigSize,
                                                       int smallSize) {
        String head = prefix(prefix);
        String value = twoDecimals(price);
        SpannableString text = new SpannableString(head + value);
        int dot = head.length() + value.indexOf('.');
        if (dot < head.length()) {
            dot = text.length();
        }
        if (head.length() > 0) {
            text.setSpan(new AbsoluteSizeSpan(smallSize), 0, head.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.setSpan(new AbsoluteSizeSpan(bigSize), head.length(), dot,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (dot < text.length()) {
            text.setSpan(new AbsoluteSizeSpan(smallSize), dot, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * A label, then the currency prefix and the price: label at labelSize px, prefix at
     * prefixSize px, integer part at bigSize px and decimals at smallSize px.
     */
    public static SpannableString convertPrePriceWithSize(Object price, String label,
                                                          String prefix, int bigSize,
                                                          int prefixSize, int smallSize) {
        String pre = label == null ? "" : label;
        String head = prefix(prefix);
        String value = twoDecimals(price);
        SpannableString text = new SpannableString(pre + head + value);
        int start = pre.length() + head.length();
        int dot = start + value.indexOf('.');
        if (pre.length() > 0) {
            text.setSpan(new AbsoluteSizeSpan(smallSize), 0, pre.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (head.length() > 0) {
            text.setSpan(new AbsoluteSizeSpan(prefixSize), pre.length(), start,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.setSpan(new AbsoluteSizeSpan(bigSize), start, dot, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(smallSize), dot, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** A value and its unit, e.g. (3, "家") gives "3家"; an empty value counts as 0. */
    public static String convert(Object value, String unit) {
        String text = value == null ? "" : String.valueOf(value);
        return (isEmpty(text) ? "0" : text) + (unit == null ? "" : unit);
    }

    /** Two decimals: 3.5f gives "3.50". */
    public static String formatPrice(double price) {
        return String.format(Locale.US, "%.2f", price);
    }

    /** Two decimals of a number given as text; text that is no number gives "0.00". */
    public static String formatPrice(String price) {
        return twoDecimals(price);
    }

    /** A phone number with its middle four digits hidden: 138****5678. */
    public static String getSecretPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** Province, city and area joined; a city equal to its province is written once. */
    public static String convertProvinceCityArea(String province, String city, String area) {
        StringBuilder sb = new StringBuilder();
        if (!isEmpty(province)) {
            sb.append(province);
        }
        if (!isEmpty(city) && !city.equals(province)) {
            sb.append(city);
        }
        if (!isEmpty(area) && !area.equals(city)) {
            sb.append(area);
        }
        return sb.toString();
    }

    /** Each character as a \\uXXXX escape. */
    public static String string2Unicode(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            sb.append(String.format("\\u%04x", (int) str.charAt(i)));
        }
        return sb.toString();
    }

    /** The text url-encoded as UTF-8. */
    public static String utf8Encode(String str) {
        if (isEmpty(str)) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * The query parameters of a url (or of a bare "a=1&b=2" string), decoded, in their order.
     * A url without '?' such as "app://product/detail/productId=7&shopId=2" gives its path's
     * last part as first key.
     */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (isEmpty(url)) {
            return params;
        }
        String query = url;
        int mark = url.indexOf('?');
        if (mark >= 0) {
            query = url.substring(mark + 1);
        }
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            // "scheme://host/path/key=value" carries its first key at the end of the path
            key = key.substring(key.lastIndexOf('/') + 1);
            params.put(decode(key), decode(pair.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
