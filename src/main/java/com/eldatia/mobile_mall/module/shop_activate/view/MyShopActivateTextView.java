/*
 * Text view that turns one phrase of its own text into a colored, tappable link that opens an
 * agreement page. The constructor reads the phrase and the color from styled attributes. init then
 * wraps the first occurrence of the phrase in a TextClick span. Tapping opens ShowHtml5Activity
 * with one of two fixed pages, chosen by an exact match on the phrase.
 */
package com.eldatia.mobile_mall.module.shop_activate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;

/**
 * 认证协议
 */
public class MyShopActivateTextView extends TextView {
    private String text;
    private int color;

    public MyShopActivateTextView(Context context) {
        this(context, null);
    }

    public MyShopActivateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyShopActivateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.mShopActivate);
        // Index 1 of the mShopActivate styleable is the link phrase; index 0 is the link color,
        // which defaults to 0, a fully transparent ARGB value.
        text = ta.getString(1);
        color = ta.getColor(0, 0);
        ta.recycle();
        init();
    }

    private void init() {
        // getText here returns the text the super constructor set from the layout. Text set later
        // in code gets no span, because init runs only here.
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(getText().toString());
        StringBuffer stringBuffer = new StringBuffer(spannableBuilder);
        if(!TextUtils.isEmpty(text)){
            // Only the first occurrence is linked; for example, a 4-character phrase found at
            // index 2 covers 2 to 6.
            int start = stringBuffer.indexOf(text);
            int end = text.length() + start;
            spannableBuilder.setSpan(new TextClick(),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // ClickableSpan gets taps only when LinkMovementMethod is the movement method.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(spannableBuilder);
    }

    private class TextClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // Exact phrase match; any other phrase makes the tap do nothing.
            if(TextUtils.equals("《商城主资料认证协议》",text)){
                ShowHtml5Activity.startMe(getContext(), text, "https://m.mall.example/college/mallAuthentication.html");
            }else if(TextUtils.equals("《蜘点社区e仓入驻协议》",text)){
                ShowHtml5Activity.startMe(getContext(), text, "https://m.mall.example/e_shop/join_e_warehouse_agreement.html");
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Not calling super leaves out the default underline and link color, so only the
            // attribute color is used.
            ds.setColor(color);
        }
    }
}
