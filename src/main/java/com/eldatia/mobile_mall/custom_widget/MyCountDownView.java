/*
 * Extends the library countdown view with a centered caption drawn above the timer: a prefix
 * string followed by the remaining day count, with the digits in their own color. init sizes the
 * caption from an 11 sp paint. onMeasure adds the caption height plus a 5 dp gap. onDraw draws the
 * caption and then shifts the canvas down so the library draws the timer beneath it.
 */
package com.eldatia.mobile_mall.custom_widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import cn.iwgang.countdownview.CountdownView;

import com.eldatia.mobile_mall.utils.UIHelper;

public class MyCountDownView extends CountdownView {
    private int color = 0xffffffff;
    private int color_Day = 0xfffce756;
    private Paint paint = new Paint();
    private DisplayMetrics dm;
    private String suffixTxt;
    private float suffixWidth;


    public MyCountDownView(Context context) {
        super(context);
        init();
    }

    public MyCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        dm = getResources().getDisplayMetrics();
        paint.setColor(0xff333333);
        paint.setTextSize(11 * dm.scaledDensity);

        paint.setAntiAlias(true);

        Rect rect = new Rect();
        paint.getTextBounds("距", 0, 1, rect);

        // The caption height comes from one character's bounds plus 1 dp; it sets both the extra
        // measured height and the caption's vertical center.
        textHeight = rect.height() + UIHelper.dip2px(1);
        suffixTxt = "距结束仅剩";
        // The width is measured with a one-digit day sample, so the centering assumes a
        // single-digit day count.
        textWidth = paint.measureText(suffixTxt + "8天");
        suffixWidth=paint.measureText(suffixTxt);
    }

    private int textHeight;
    float textWidth;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the library's width and adds the caption height plus a 5 dp gap below it.
        setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredHeight() + textHeight + dm.density * 5));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDay() > 0) {
            float left = (getMeasuredWidth() - textWidth) / 2;
            float baseline = getBaseline(paint, textHeight / 2);
            paint.setColor(color);
            // The whole caption is drawn in color, then the day number is drawn again in color_Day
            // at left + suffixWidth, over the same spot, so only the digits change color.
            canvas.drawText(String.format(suffixTxt+"%d天", getDay()), left, baseline, paint);
            paint.setColor(color_Day);
            canvas.drawText(String.valueOf(getDay()), left + suffixWidth, baseline, paint);

            // This translation pushes the library's drawing below the caption and stays in effect
            // for super.onDraw.
            canvas.translate(0, textHeight + dm.density * 5);
        }else {
            float left = (getMeasuredWidth() - textWidth) / 2;
            float baseline = getBaseline(paint, textHeight / 2);
            paint.setColor(color);
            // With no whole days left, only the prefix is drawn, at the same centered left offset.
            canvas.drawText(suffixTxt, left, baseline, paint);
            canvas.translate(0, textHeight + dm.density * 5);
        }
        super.onDraw(canvas);
    }

    public void setTextColor(int color) {
        this.color = color;
        this.color_Day = color;
        invalidate();
    }

    @Override
    public void start(long millisecond) {
        updateShow(millisecond);
        super.start(millisecond);
    }

    public static float getBaseline(Paint p, float centerY) {
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        // Places the baseline so the text's ascent-to-descent box is centered on centerY: half the
        // box height below the center, minus the descent.
        return centerY + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
    }

    public void setTopTextColor(int Color) {
        // Unlike setTextColor, this changes only the prefix color and does not invalidate, so the
        // change appears on the next redraw.
        color = Color;
    }

    public void setTopText(String topTxt) {
        suffixTxt=topTxt;
        // Re-measures so the centering and the digit offset follow the new text; no new layout is
        // requested, so the measured size stays unchanged.
        textWidth = paint.measureText(suffixTxt + "8天");
        suffixWidth=paint.measureText(suffixTxt);
    }
}
