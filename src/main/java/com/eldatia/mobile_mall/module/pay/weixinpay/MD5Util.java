package com.eldatia.mobile_mall.module.pay.weixinpay;

import java.security.MessageDigest;

/**
 * MD5 as a lower-case hex string.
 */
public final class MD5Util {

    private MD5Util() {
    }

    /**
     * Hashes the text encoded with the given charset; a null or empty charset name uses the
     * platform default. Returns null if the text is null or the charset is unknown.
     */
    public static String MD5Encode(String origin, String charsetName) {
        if (origin == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = (charsetName == null || charsetName.isEmpty())
                    ? origin.getBytes() : origin.getBytes(charsetName);
            return byteArrayToHexString(md.digest(bytes));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String byteArrayToHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte value : b) {
            int n = value & 0xff;
            if (n < 0x10) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(n));
        }
        return sb.toString();
    }
}
