/*
 * Records where each touch gesture starts. While the finger moves, it refuses to intercept
 * whenever the horizontal travel from that point is greater than the vertical travel, so the child
 * keeps the event; otherwise the ScrollView's own interception rule decides.
 */
package com.torsanix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view that takes over a drag only when it is mostly vertical, so horizontal
 * children (pagers, banners) keep their sideways swipes.
 */
public class CustScrollView extends ScrollView {

    /**
     * Touch-down position in this view's coordinates; set on ACTION_DOWN and compared with each
     * later ACTION_MOVE of the same gesture.
     */
    private float mDownX;
    private float mDownY;

    public CustScrollView(Context context) {
        super(context);
    }

    public CustScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Ties go to the ScrollView: a move of 10 px across and 10 px down is not greater,
                // so the base rule still runs.
                if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
