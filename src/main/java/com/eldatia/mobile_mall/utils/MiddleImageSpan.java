/*
 * Image span that centres its drawable on the middle of the text's font metrics. getSize widens
 * the line's ascent and descent to fit the taller of font and image, and draw shifts the canvas so
 * the image's centre meets that middle.
 */
package com.eldatia.mobile_mall.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span drawn vertically centred on the text line.
 */
public class MiddleImageSpan extends ImageSpan {

    public MiddleImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        android.graphics.Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int fontHeight = fontMetrics.descent - fontMetrics.ascent;
            int drawableHeight = rect.bottom - rect.top;
            int centerY = fontMetrics.ascent + fontHeight / 2;
            // Example: ascent -40 and descent 10 give fontHeight 50 and centerY -15. A 60 px image
            // then sets ascent to -45 and descent to 15, so the line grows around the same centre.
            fm.ascent = centerY - Math.max(fontHeight, drawableHeight) / 2;
            fm.top = fm.ascent;
            fm.descent = centerY + Math.max(fontHeight, drawableHeight) / 2;
            fm.bottom = fm.descent;
        }
        // The advance width is the drawable's right bound, which equals its width when its bounds
        // start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline, so y plus the average of descent and ascent is the text's middle;
        // subtracting half the drawable's bottom puts the image's centre there.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
