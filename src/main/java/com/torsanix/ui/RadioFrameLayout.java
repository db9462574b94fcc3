/*
 * Adds a checked flag to a FrameLayout. setChecked mirrors the flag into the selected state, which
 * the frame passes to its children, and into state_checked through onCreateDrawableState.
 * Selectors keyed on either state therefore follow it.
 */
package com.torsanix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * A frame that can be checked; its children follow the checked state as "selected" and
 * through state_checked in their drawables.
 */
public class RadioFrameLayout extends FrameLayout implements Checkable {

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private boolean mChecked;

    public RadioFrameLayout(Context context) {
        super(context);
    }

    public RadioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again returns early, with no state refresh.
        if (mChecked != checked) {
            mChecked = checked;
            setSelected(checked);
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one spare slot, so merging state_checked has room in the returned array.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
