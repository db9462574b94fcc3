package com.torsanix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is the head and whose second child is the content.
 * The content starts hidden; clicking the head shows or hides it.
 */
public class ExpandableLayout extends LinearLayout {

    private View mHead;
    private View mContent;
    private boolean mOpened;

    public ExpandableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mHead = getChildAt(0);
            mHead.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle();
                }
            });
        }
        if (getChildCount() > 1) {
            mContent = getChildAt(1);
            mContent.setVisibility(GONE);
        }
    }

    public boolean isOpened() {
        return mOpened;
    }

    /** Acts as a click on the head: opens a closed layout and closes an open one. */
    public void performClickHead() {
        if (mHead != null) {
            mHead.performClick();
        } else {
            toggle();
        }
    }

    private void toggle() {
        mOpened = !mOpened;
        if (mContent != null) {
            mContent.setVisibility(mOpened ? VISIBLE : GONE);
        }
    }
}
