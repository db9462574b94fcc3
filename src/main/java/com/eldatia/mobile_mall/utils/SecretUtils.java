/*
 * Hashing helpers that delegate to MD5Util. getBase64 prefixes the MD5 result with a fixed
 * constant, then Base64-encodes the UTF-8 bytes of the combined string.
 */
package com.eldatia.mobile_mall.utils;

import com.eldatia.mobile_mall.module.pay.alipay.Base64;
import com.eldatia.mobile_mall.module.pay.weixinpay.MD5Util;

import java.io.UnsupportedEncodingException;

/**
 * 加密工具类
 */

public class SecretUtils {

    public static String md5(String str) {
        return MD5Util.MD5Encode(str,"");
    }

    public static String getBase64(String encodeStr) {
        return base64("SALT_PLACEHOLDER" + MD5Util.MD5Encode(encodeStr,""));
    }

    private static String base64(String str) {
        byte[] encode = null;
        try {
            encode = str.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Returns null only when UTF-8 encoding fails; otherwise it returns the Base64 text.
        return encode != null ? Base64.encode(encode) : null;
    }

}
