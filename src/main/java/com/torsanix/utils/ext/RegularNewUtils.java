/*
 * Checks 18-character resident ids in three steps. The pattern fixes the shape and the century of
 * the birth year. A strict date parse rejects impossible or future birth dates. A weighted
 * checksum over the first 17 digits must then match the last character.
 */
package com.torsanix.utils.ext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks of identity card numbers.
 */
public class RegularNewUtils {

    private static final Pattern ID18 = Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{9}[0-9Xx]$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private RegularNewUtils() {
    }

    /**
     * An 18-character resident id: region, a real birth date not in the future, sequence, and
     * the ISO 7064 check character.
     */
    public static boolean isIDCard18(String id) {
        if (id == null || !ID18.matcher(id).matches()) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects dates such as 30 February instead of rolling them over into
        // March.
        format.setLenient(false);
        try {
            Date birth = format.parse(id.substring(6, 14));
            if (birth.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The sum modulo 11 picks the expected check character; a lowercase x is upper-cased, so
        // it matches X.
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES[sum % 11];
    }
}
