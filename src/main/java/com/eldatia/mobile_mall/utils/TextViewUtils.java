/*
 * Lazily created shared helper that strikes through a TextView's text and formats prices to two
 * decimal places.
 */
package com.eldatia.mobile_mall.utils;

import android.graphics.Paint;
import android.widget.TextView;

import java.text.DecimalFormat;

public class TextViewUtils {
    private static TextViewUtils instance;
    private DecimalFormat mFormat = new DecimalFormat("#0.00");

    public static TextViewUtils getInstance() {
        if (instance == null) {
            synchronized (TextViewUtils.class) {
                instance = new TextViewUtils();
            }
        }

        return instance;
    }

    public void setStrikethrough(TextView textView) {
        if (textView != null) {
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * The "#0.00" pattern always gives two decimals and at least one integer digit, so 3.0 becomes
     * "3.00" and 0.5 becomes "0.50".
     */
    public String handlePrice(Double nickPrice) {
        if (mFormat == null) {
            mFormat = new DecimalFormat("#0.00");
        }

        return mFormat.format(nickPrice);
    }
}
