/*
 * Draws a 2-pixel light gray line along the bottom edge of a RecyclerView.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

public class BottomLineRecyclerView extends RecyclerView {
    private Paint paint = new Paint();
    public BottomLineRecyclerView(Context context) {
        super(context);
        paint.setColor(0xffe1e1e1);
        paint.setStrokeWidth(2);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The line is drawn before the children, so rows that reach the bottom edge cover it.
        canvas.drawLine(0,getMeasuredHeight()-1,getMeasuredWidth(),getMeasuredHeight()-1,paint);
        super.dispatchDraw(canvas);
    }

}
