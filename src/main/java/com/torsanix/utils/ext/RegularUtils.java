package com.torsanix.utils.ext;

import java.util.regex.Pattern;

/**
 * Input rules of the account screens.
 */
public class RegularUtils {

    /** Mainland mobile number: 11 digits starting with 13..19. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Nickname: Chinese characters, letters, digits, '_' and '-'. */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_-]+$");
    /** Security answer: Chinese characters, letters and digits only. */
    private static final Pattern ANSWER = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9]+$");

    private RegularUtils() {
    }

    public static boolean isRightPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isRightName(String name) {
        return name != null && NAME.matcher(name).matches();
    }

    public static boolean isRightEncryptedQuestion(String answer) {
        return answer != null && ANSWER.matcher(answer).matches();
    }
}
