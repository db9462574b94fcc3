/*
 * Draws three dots in equal thirds of the width and sizes each one by a sine of a shared phase,
 * which a repeating 750ms linear animator sweeps from 0 to 1. The animator exists only while the
 * view is attached and visible. Attaching or setVisibility(VISIBLE) starts it, while detaching or
 * any other visibility cancels and drops it. The null check in startAnimation prevents a second
 * animator from starting.
 */
package com.torsanix.ui.loadingindicatorview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.torsanix.widget.R;

/**
 * A loading indicator of three dots that pulse one after another while the view is shown.
 * The dot colour comes from the avIndicatorColor attribute (white by default).
 */
public class AVLoadingIndicatorView extends View {

    private static final int DOTS = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mPhase;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AVLoadingIndicatorView);
        mPaint.setColor(a.getColor(R.styleable.AVLoadingIndicatorView_avIndicatorColor, 0xFFFFFFFF));
        // Returns the attribute array once the colour is read.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 60 by 30 dp, e.g. 180 by 90 px at density 3, used when the specs
        // allow.
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * 2, widthMeasureSpec),
                resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) DOTS;
        // The radius is 80% of half the smaller of a cell's width and the height, so even
        // full-size dots leave a gap.
        float maxRadius = Math.min(cell, getHeight()) / 2f * 0.8f;
        for (int i = 0; i < DOTS; i++) {
            // Offsets each dot by a third of a cycle, and the added 1 keeps the value non-negative
            // before the modulo. With a phase of 0.2, dot 1 gets (0.2 + 1 − 0.333) % 1 = 0.867.
            float t = (mPhase + 1f - i / (float) DOTS) % 1f;
            // The scale runs from 0.4 to 1, peaking at t = 0.5; t = 0.867 gives sin(0.867π) ≈
            // 0.41, so the scale is about 0.64.
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * t));
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, maxRadius * scale, mPaint);
        }
    }

    private void startAnimation() {
        // setVisibility can run before the view is attached, so the animator starts only once the
        // view is both attached and visible.
        if (mAnimator != null || getVisibility() != VISIBLE || !isAttachedToWindow()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(750);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Clearing the reference lets the next start build a fresh animator.
            mAnimator = null;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it no longer invalidates a view that has left the window.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
