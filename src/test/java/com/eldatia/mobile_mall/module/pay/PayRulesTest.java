/*
 * These tests check three payment helpers. A result string is split into its status, memo and
 * result parts, and any part it lacks reads as an empty string. The MD5 helper returns lower-case
 * hex, or null when it gets null text or an unknown charset. The Base64 encoder pads its output
 * with "=" to whole groups of four characters and returns null for a null array.
 */
package com.eldatia.mobile_mall.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.eldatia.mobile_mall.module.pay.alipay.Base64;
import com.eldatia.mobile_mall.module.pay.alipay.PayResult;
import com.eldatia.mobile_mall.module.pay.weixinpay.MD5Util;

import org.junit.Test;

/**
 * Reading the Alipay result string, and the MD5 and Base64 used to sign requests.
 */
public class PayRulesTest {

    @Test
    public void payResultReadsEachPart() {
        // Each part is the text between the braces that follow its key, so the quotes and
        // semicolons inside result={...} stay in the result.
        PayResult r = new PayResult("resultStatus={9000};memo={ok};result={partner=\"1\";success=\"true\"}");
        assertEquals("9000", r.getResultStatus());
        assertEquals("ok", r.getMemo());
        assertEquals("partner=\"1\";success=\"true\"", r.getResult());
    }

    @Test
    public void payResultKeepsNestedBracesAndMissingPartsEmpty() {
        // The braces around result hold more braces inside them, and all of those are kept. There
        // is no memo part, so the memo must come back as "" and not as null.
        PayResult r = new PayResult("resultStatus={6001};result={{\"a\":{\"b\":1}}}");
        assertEquals("6001", r.getResultStatus());
        assertEquals("{\"a\":{\"b\":1}}", r.getResult());
        assertEquals("", r.getMemo());
    }

    @Test
    public void payResultOfNothingIsEmpty() {
        assertEquals("", new PayResult(null).getResultStatus());
        assertEquals("", new PayResult("").getResult());
    }

    @Test
    public void md5IsLowerCaseHex() {
        // An empty charset name gives the same hex as "utf-8" does for this ASCII input, as the
        // next two lines show.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.MD5Encode("", ""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.MD5Encode("abc", ""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.MD5Encode("abc", "utf-8"));
        assertNull(MD5Util.MD5Encode(null, ""));
        assertNull(MD5Util.MD5Encode("abc", "no-such-charset"));
    }

    @Test
    public void base64PadsToFourCharacters() {
        assertEquals("YWJj", Base64.encode("abc".getBytes()));
        // Two input bytes fill three characters and one "=" pads the group. One byte, on the next
        // line, needs two "=".
        assertEquals("YWI=", Base64.encode("ab".getBytes()));
        assertEquals("YQ==", Base64.encode("a".getBytes()));
        assertEquals("", Base64.encode(new byte[0]));
        assertNull(Base64.encode(null));
    }
}
