/*
 * Draws a horizontal track inset from both sides, fills mProgress percent of it in a lighter
 * colour, marks the end of the fill with a dot bitmap, and writes a two-colour amount label under
 * that point, clamped inside the view. setProgress stores a value and posts a redraw; setContent
 * sets the label parts that onDraw measures. Only the progress value goes through saved instance
 * state.
 */
package com.torsanix.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.torsanix.widget.R;

public class MyIndicatorView extends View {
    private Paint mWhitePaint;
    private Paint mNormalPaint;
    private Paint mProgressPaint;
    private Paint mTextPaint;
    /**
     * Percent of the track to fill; onDraw maps 0 to the left end dot and 100 to the right end
     * dot, starting at 50.
     */
    private float mProgress = 50.0f;


    private String drawContent = "";
    private String currentText = "";
    private String totalText = "";

    public MyIndicatorView(Context context) {
        super(context);
        init();
    }

    public MyIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Bitmap dot;

    public void init() {
        mWhitePaint = new Paint();
        mWhitePaint.setColor(Color.WHITE);
        mWhitePaint.setStrokeWidth(dp2px(2.0f));
        mWhitePaint.setStyle(Paint.Style.FILL);
        mWhitePaint.setAntiAlias(true);

        mNormalPaint = new Paint();
        mNormalPaint.setColor(0xFFFE858A);
        mNormalPaint.setStrokeWidth(dp2px(2.0f));
        mNormalPaint.setStyle(Paint.Style.FILL);
        mNormalPaint.setAntiAlias(true);

        mProgressPaint = new Paint();
        mProgressPaint.setColor(0xFFFFCED0);
        mProgressPaint.setStrokeWidth(dp2px(2.0f));
        mProgressPaint.setStyle(Paint.Style.FILL);
        mProgressPaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(dp2px(12.0f));
        mTextPaint.setStrokeWidth(dp2px(2.0f));
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
        dot = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dot);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division: with a height of 100 px the track sits at y 25 and the label baseline
        // at 75 plus 5 dp.
        int y = this.getHeight() / 4;
        int textY = this.getHeight() / 4 * 3 + dp2px(5.0f);
        // The track is inset 60 dp from each side plus 3 dp for the end dot radius; at density 3
        // on a 1080 px width it runs from x 189 to 891.
        float circlePadding = dp2px(60.0f);
        float startX = circlePadding + dp2px(3.0f),
                startY = y,
                stopX = getMeasuredWidth() - dp2px(3.0f) - circlePadding,
                stopY = y;
        //画线
        canvas.drawLine(startX, startY, stopX, stopY, mNormalPaint);
        //画圆点
        canvas.drawCircle(startX, y, dp2px(3.0f), mWhitePaint);
        canvas.drawCircle(stopX, y, dp2px(3.0f), mWhitePaint);

        // Pixel length of the fill: in the same example 1080 minus 18 minus 360 gives a 702 px
        // track, so 50 percent gives 351 and the marker lands at 540.
        float x = mProgress / 100 * (getMeasuredWidth() - dp2px(6.0f) - circlePadding * 2);


        canvas.drawLine(startX, startY, startX + x, stopY, mProgressPaint);

        float textLength = mTextPaint.measureText(currentText + totalText);

        // Left edge that centres the label on circlePadding + x; a 200 px label with x 351 starts
        // at 431.
        float center = circlePadding + x - textLength / 2;

        if (center < circlePadding) {
            center = circlePadding;
        }

        // This check runs after the left clamp, so it wins when the label is wider than the space
        // between both limits.
        if (getMeasuredWidth() - textLength < center) {
            center = getMeasuredWidth() - textLength;
        }

        // The marker bitmap is drawn only for positive progress; both branches draw the current
        // amount in white, followed directly by the total in pink.
        if (mProgress > 0) {
            canvas.drawBitmap(dot, startX + x - (dot.getWidth() / 2), y - (dot.getHeight() / 2), mTextPaint);
            mTextPaint.setColor(Color.WHITE);
            canvas.drawText(currentText, center, textY, mTextPaint);
            mTextPaint.setColor(0xFFFFCFD0);
            canvas.drawText(totalText, center + mTextPaint.measureText(currentText), textY, mTextPaint);
        }


        if (mProgress <= 0) {
            mTextPaint.setColor(Color.WHITE);
            canvas.drawText(currentText, center, textY, mTextPaint);
            mTextPaint.setColor(0xFFFFCFD0);
            canvas.drawText(totalText, center + mTextPaint.measureText(currentText), textY, mTextPaint);
        }

        // At exactly 100 the right end dot is repainted in the progress colour, so a full track
        // ends without a white dot.
        if (mProgress == 100.0f) {
            canvas.drawCircle(stopX, y, dp2px(3.0f), mProgressPaint);
        }
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        this.mProgress = progress;
        postInvalidate();
    }

    /**
     * Adds the ¥ sign and a space to each part, and a slash before the total; no redraw is posted
     * here, so the text appears on the next invalidate.
     */
    public void setContent(String currentText, String totalText) {
        this.currentText = "¥ " + currentText;
        this.totalText = "/¥ " + totalText;
        this.drawContent = "¥" + currentText + "/¥" + totalText;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation: 3 dp at density 2.625 is 7.875,
     * plus 0.5, which becomes 8.
     */
    private int dp2px(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putFloat("progress", mProgress);
        return bundle;
    }

    /**
     * Unwraps the Bundle so the parent gets back its own saved state; any other Parcelable passes
     * through unchanged.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mProgress = bundle.getFloat("progress");
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }
}
