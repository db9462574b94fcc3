/*
 * Turns a touch released over the right compound drawable into a callback: the field is made
 * unfocusable first, so the tap does not start editing, and a release anywhere else makes it
 * focusable again and requests focus. Every event still goes to EditText's own handling.
 */
package com.torsanix.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class RightIconEditText extends EditText {
    private OnRightIconClickListener onRightIconClickListener;

    /**
     * Index of the right drawable in the left, top, right, bottom array that getCompoundDrawables
     * returns.
     */
    final int DRAWABLE_RIGHT = 2;

    public RightIconEditText(Context context) {
        super(context);
    }

    public RightIconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightIconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnClearContentClickListener(OnRightIconClickListener listener) {
        onRightIconClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                Drawable drawableRight = getCompoundDrawables()[DRAWABLE_RIGHT];
                // Without a right drawable, focusability is left as it is.
                if (drawableRight != null) {
                    // The hit area starts one intrinsic icon width left of the right padding: a
                    // width of 600, padding of 20 and a 48 px icon mean x from 532.
                    if (event.getX() >= (getWidth() - getPaddingRight() - drawableRight.getIntrinsicWidth())) {
                        setFocusableInTouchMode(false);
                        setFocusable(false);
                        if (onRightIconClickListener != null) {
                            onRightIconClickListener.onRightIconClick();
                        }
                    } else {
                        setFocusable(true);
                        setFocusableInTouchMode(true);
                        requestFocus();
                    }
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    public interface OnRightIconClickListener {
        void onRightIconClick();
    }
}
