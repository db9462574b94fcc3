/*
 * These tests check display text helpers, running under Robolectric because spans and colours need
 * Android classes. The TimeUtils count-down formats either drop seconds or keep them. The hh:mm:ss
 * form does not wrap hours into days and shows zeros for negative input. ColorStringBuilder adds
 * one foreground span per non-null piece, and SpannableStringUtils colours only the piece appended
 * last.
 */
package com.eldatia.mobile_mall.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Texts the screens show: count-downs, date ranges and coloured pieces.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextRulesTest {

    @Test
    public void countDownTexts() {
        // That is 94,509,000 ms.
        long millis = ((26 * 60 + 5) * 60 + 9) * 1000L; // 1 day 2 h 5 min 9 s
        assertEquals("1天2小时5分", TimeUtils.formatTimeWithout10(millis));
        assertEquals("1天2小时5分9秒", TimeUtils.formatTimeWithout100(millis));
        // 59 seconds is under a minute, and the format without seconds has nothing to show, so it
        // gives an empty string.
        assertEquals("", TimeUtils.formatTimeWithout10(59_000));
        // The 26 hours are not split into a day, unlike the two texts above.
        assertEquals("26:05:09", TimeUtils.format2hhmmss(millis));
        // Negative time is shown as zeros, not as a negative count.
        assertEquals("00:00:00", TimeUtils.format2hhmmss(-5));
        assertEquals("", TimeUtils.getAgoTimeYMD("all"));
    }

    @Test
    public void colouredPiecesKeepTheirOwnColours() {
        SpannableStringBuilder text = new ColorStringBuilder()
                .append("可抵扣", Color.GRAY)
                .append("¥5.0", Color.RED)
                .append(null, Color.BLUE)
                .toSpannable();
        assertEquals("可抵扣¥5.0", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(Color.RED, spans[1].getForegroundColor());
        // The red span starts at 3, after the three characters of "可抵扣".
        assertEquals(3, text.getSpanStart(spans[1]));

        // The colour applies to "12.00" alone. Its span starts at 5, the length of the prefix
        // "销售提成：".
        SpannableStringBuilder built = SpannableStringUtils.getBuilder("销售提成：").append("12.00")
                .setForegroundColor(Color.RED).create();
        assertEquals("销售提成：12.00", built.toString());
        ForegroundColorSpan[] builtSpans = built.getSpans(0, built.length(), ForegroundColorSpan.class);
        assertEquals(1, builtSpans.length);
        assertEquals(5, built.getSpanStart(builtSpans[0]));
    }
}
