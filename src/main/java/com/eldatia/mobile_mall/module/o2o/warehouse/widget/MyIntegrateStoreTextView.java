/*
 * Makes the agreement title inside the TextView's own text clickable: at construction, init finds
 * the title, places a red ClickableSpan over it, and a tap opens the agreement page in
 * ShowHtml5Activity.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;

/**
 *   分仓加盟控件
 */
public class MyIntegrateStoreTextView extends TextView {
    public MyIntegrateStoreTextView(Context context) {
        // Every constructor chains down to the three-argument one, so init runs exactly once
        // whichever is used.
        this(context,null);
    }

    public MyIntegrateStoreTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyIntegrateStoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs only at construction, so text set later through setText carries no span.
        init();
    }

    private void init() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getText().toString());
        StringBuffer tempBuffer = new StringBuffer(spannableStringBuilder);
        // The span is only set when the text contains the agreement title.
        int start = tempBuffer.indexOf("《示例分仓加盟协议》");
        // When the title is absent, start is -1 and end is meaningless, so the start >= 0 check
        // below guards the setSpan call.
        int end = start + "《示例分仓加盟协议》".length();//定位部分字符按钮颜色
        TextClick clickspan = new TextClick();
        if (start >= 0) {
            spannableStringBuilder.setSpan(clickspan, start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // ClickableSpan taps reach onClick only with LinkMovementMethod installed; it is set even
        // when no span was placed.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(spannableStringBuilder);
    }

    private class TextClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // getContext() here is the enclosing TextView's context, reachable because TextClick
            // is an inner class.
            ShowHtml5Activity.startMe(getContext(), "示例分仓加盟协议",
                    "https://m.shop.example/college/subWarehouse_agreement.html");

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the span gets this color without ClickableSpan's default
            // underline.
            ds.setColor(Color.parseColor("#de3428"));
        }
    }
}
