/*
 * Puts a fixed two-character label in front of the library countdown, on the same line. init
 * measures the label's ink bounds. onMeasure widens the view by that width. onDraw draws the label
 * at the left edge, then shifts the canvas right by the same width for the library's own drawing.
 */
package com.eldatia.mobile_mall.custom_widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import cn.iwgang.countdownview.CountdownView;

public class MyFreeTakeCountDownView extends CountdownView {

    private Paint paint = new Paint();
    private DisplayMetrics dm;

    public MyFreeTakeCountDownView(Context context) {
        super(context);
        init();
    }

    public MyFreeTakeCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyFreeTakeCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {

        dm = getResources().getDisplayMetrics();
        paint.setColor(0xffffffff);
        paint.setTextSize(11 * dm.scaledDensity);
        paint.setAntiAlias(true);

        Rect rect = new Rect();
        paint.getTextBounds("剩余", 0, 2, rect);
        // Negating rect.left moves the glyphs so their ink starts at x = 0 instead of at the
        // font's side bearing.
        left = -rect.left;
        top = rect.bottom;
        textHeight = rect.height();
        textWidth = rect.width();
    }

    private int textHeight;
    private int textWidth;
    private int left;
    private int top;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the width grows; the height stays the library's, so the label has to fit inside it.
        setMeasuredDimension(getMeasuredWidth()+textWidth, getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getMeasuredWidth();
        String text="剩余";
        // The label is centered on half its own ink height (integer division), not on the view's
        // height.
        float baseline = getBaseline(paint,textHeight/2);
        canvas.drawText(text, left, baseline, paint);
        // save and restore limit the translation to the library's drawing.
        canvas.save();
        canvas.translate(textWidth, 0);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void start(long millisecond) {
        updateShow(millisecond);
        super.start(millisecond);
    }

    public static float getBaseline(Paint p, float centerY) {
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        return centerY + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
    }

}
