package com.torsanix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A sort header with three states: normal, up (ascending) and down (descending).
 * The children show the state: all are selected unless normal, and ImageView children get
 * image level 0 (normal), 1 (up) or 2 (down), for a level-list arrow.
 */
public class SortRelativeLayout extends RelativeLayout {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_UP = 1;
    private static final int STATE_DOWN = 2;

    private int mState = STATE_NORMAL;

    public SortRelativeLayout(Context context) {
        super(context);
    }

    public SortRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SortRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** From normal goes up, then alternates between down and up. */
    public void changeStateFirstUp() {
        setState(mState == STATE_UP ? STATE_DOWN : STATE_UP);
    }

    /** From normal goes down, then alternates between up and down. */
    public void changeStateFirstDown() {
        setState(mState == STATE_DOWN ? STATE_UP : STATE_DOWN);
    }

    /** True puts the header back to normal. */
    public void setmSortNormal(boolean normal) {
        if (normal) {
            setState(STATE_NORMAL);
        }
    }

    /** "1" ascending, "2" descending, "" when not sorted by this header. */
    public String getSortState() {
        return mState == STATE_NORMAL ? "" : String.valueOf(mState);
    }

    private void setState(int state) {
        mState = state;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(state != STATE_NORMAL);
            if (child instanceof ImageView) {
                ((ImageView) child).setImageLevel(state);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setState(mState);
    }
}
