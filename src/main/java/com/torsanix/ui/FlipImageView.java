package com.torsanix.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * An image (a coin) that spins around its vertical axis while loading.
 */
public class FlipImageView extends ImageView {

    private static final long TURN_MILLIS = 800;

    private ObjectAnimator mAnimator;

    public FlipImageView(Context context) {
        super(context);
    }

    public FlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts spinning, one turn after another, until {@link #stopLoading()}. */
    public void loopLoading() {
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ObjectAnimator.ofFloat(this, "rotationY", 0f, 360f);
        mAnimator.setDuration(TURN_MILLIS);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    /** Stops spinning and shows the image face on. */
    public void stopLoading() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        setRotationY(0f);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoading();
        super.onDetachedFromWindow();
    }
}
