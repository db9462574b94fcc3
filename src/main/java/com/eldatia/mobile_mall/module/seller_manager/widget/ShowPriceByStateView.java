package com.eldatia.mobile_mall.module.seller_manager.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.DecimalFormat;

public class ShowPriceByStateView extends AppCompatTextView {

    private String mStrBoxUnit = "箱";

    private double mPrice;
    private DecimalFormat mFormat;

    public ShowPriceByStateView(Context context) {
        super(context);
        init();
    }

    public ShowPriceByStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShowPriceByStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Always two decimals with at least one integer digit; for example, 3.5 becomes 3.50 and
        // 12 becomes 12.00.
        mFormat = new DecimalFormat("#0.00");
    }

    public void showPrice() {
        try {
            String strPrice = mFormat.format(mPrice);
            SpannableString spanString;
            // A null or empty unit drops the slash entirely, and only the ¥ sign is shrunk to 80%.
            if (TextUtils.isEmpty(mStrBoxUnit)) {
                spanString = new SpannableString("¥" + strPrice);
                RelativeSizeSpan span1 = new RelativeSizeSpan(0.8f);
                spanString.setSpan(span1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanString = new SpannableString("¥" + strPrice + "/" + mStrBoxUnit);
                RelativeSizeSpan span = new RelativeSizeSpan(0.8f);
                spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                RelativeSizeSpan span3 = new RelativeSizeSpan(0.8f);
                // Offsets count back from the end. For ¥12.50/箱 (length 8), the shrink covers
                // indices 4 to 8, the text 50/箱, and the 0xff333333 color covers 6 to 8, the text
                // /箱. A longer unit moves both ranges.
                spanString.setSpan(span3, spanString.length() - 4, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span2 = new ForegroundColorSpan(0xff333333);
                spanString.setSpan(span2, spanString.length() - 2, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(spanString);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same layout as the unit branch of showPrice, but with a caller-supplied scale and unit
     * color. There is no empty-unit check, so the slash and unit are always appended.
     */
    public void showPrice(float textSize, int unitColor) {
        try {
            String strPrice = mFormat.format(mPrice);
            SpannableString spanString = new SpannableString("¥" + strPrice + "/" + mStrBoxUnit);
            RelativeSizeSpan span = new RelativeSizeSpan(textSize);
            spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan span3 = new RelativeSizeSpan(textSize);
            spanString.setSpan(span3, spanString.length() - 4, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span2 = new ForegroundColorSpan(unitColor);
            spanString.setSpan(span2, spanString.length() - 2, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spanString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hidePrice() {
        SpannableString spanString = new SpannableString("¥***/" + mStrBoxUnit);
        RelativeSizeSpan span = new RelativeSizeSpan(0.8f);
        spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(0xff333333);
        spanString.setSpan(span2, spanString.length() - 2, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spanString);
    }

    public void setText(double price, boolean isShowPrice) {
        mPrice = price;
        if (isShowPrice) {
            showPrice();
        } else {
            hidePrice();
        }
    }

    public void setText(double price, boolean isShowPrice, String unit) {
        mPrice = price;
        mStrBoxUnit = unit;
        if (isShowPrice) {
            showPrice();
        } else {
            hidePrice();
        }
    }

    /**
     * The masked branch ignores textSize and unitColor and uses the fixed 80% scale and color from
     * hidePrice.
     */
    public void setText(double price, boolean isShowPrice, String unit, float textSize, int unitColor) {
        mPrice = price;
        mStrBoxUnit = unit;
        if (isShowPrice) {
            showPrice(textSize, unitColor);
        } else {
            hidePrice();
        }
    }

    public void setBoxUnit(String unit) {
        mStrBoxUnit = unit;
    }
}
