/*
 * Hosts the home and second pages' content and layers three extras over it: a floating picture, a
 * view pinned under the title bar, and a floor-top view. The picture is placed from the side flag
 * and bottom-bar height by placeSlideView. When moving is on, the picture is dragged through the
 * touch pair: onInterceptTouchEvent takes over the gesture only once a press that began on the
 * picture has moved past the touch slop, and onTouchEvent then moves it by translation. The
 * floor-top view is added hidden and shown or hidden by onScrollPosition as the list scrolls.
 * setTopBarHeight must come before addFloorTopView, because the top margin is read only when the
 * view is added.
 */
package com.eldatia.mobile_mall.custom_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eldatia.mobile_mall.R;

/**
 * Root of the home and second pages. It holds:
 * - the floating picture (child with id iv_slide_view), placed at the bottom left (position
 *   "1"/1) or bottom right (anything else) above the bottom bar, and draggable within the area
 *   between the top bar and the bottom bar when moving is on;
 * - a view that sticks below the title bar (addFlowView / removeFlowView);
 * - a floor-top view that shows at the top once the list has scrolled to its floor.
 */
public class SecondPageSlideLayout extends RelativeLayout {
    private int mTopBarHeight;
    private int mBottomHeight;
    private boolean mCanMove;
    private boolean mLeft;
    private View mFloorTopView;
    /**
     * Integer.MAX_VALUE means no floor is set: no list position reaches it, so the floor-top view
     * stays hidden.
     */
    private int mAppearFloorNum = Integer.MAX_VALUE;

    /**
     * Touch-down point and the picture's translation at that moment; each move adds the finger's
     * offset from the down point to the start translation, so a new drag continues from where the
     * last one left the picture.
     */
    private float mDownX, mDownY, mStartX, mStartY;
    private boolean mDragging;
    private final int mTouchSlop;

    public SecondPageSlideLayout(Context context) {
        this(context, null);
    }

    public SecondPageSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Distance in pixels a finger must travel before the gesture counts as a drag rather than
        // a tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTopBarHeight(int topBarHeight) {
        // Read when the floor-top view is added and as the upper drag limit; it does not move a
        // floor-top view that is already shown.
        mTopBarHeight = topBarHeight;
    }

    public void setBottomHeight(int bottomHeight) {
        mBottomHeight = bottomHeight;
        // Re-places the picture so it sits just above the bottom bar at the new height.
        placeSlideView();
    }

    public void setCanMove(boolean canMove) {
        mCanMove = canMove;
    }

    public void setPosition(String position) {
        // Any other value, including null, puts the picture on the right.
        mLeft = "1".equals(position) || "left".equalsIgnoreCase(position);
        placeSlideView();
    }

    public void setPosition(int position) {
        setPosition(String.valueOf(position));
    }

    private View slideView() {
        return findViewById(R.id.iv_slide_view);
    }

    private void placeSlideView() {
        View view = slideView();
        // Does nothing before the picture is inflated, or when its params are not RelativeLayout
        // params, since the alignment rules below need those.
        if (view == null || !(view.getLayoutParams() instanceof LayoutParams)) {
            return;
        }
        // Clears any drag offset, so the picture returns to its corner whenever the side or the
        // bar height changes.
        view.setTranslationX(0);
        view.setTranslationY(0);
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(mLeft ? ALIGN_PARENT_LEFT : ALIGN_PARENT_RIGHT);
        // Drops the opposite edge rule; otherwise, after switching sides, the picture would keep
        // both left and right alignment.
        lp.removeRule(mLeft ? ALIGN_PARENT_RIGHT : ALIGN_PARENT_LEFT);
        // With bottom alignment, this margin rests the picture's bottom edge exactly on top of the
        // bottom bar, which makes the drag's maxY zero at rest.
        lp.bottomMargin = mBottomHeight;
        view.setLayoutParams(lp);
    }

    public void addFlowView(View view) {
        // Adding the same view twice is a no-op.
        if (view == null || view.getParent() == this) {
            return;
        }
        // A view can have only one parent, and addView throws if the view is still attached
        // elsewhere, so it is taken from its old parent first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Added as the last child, so it draws above the earlier children.
        addView(view);
    }

    public void removeFlowView(View view) {
        if (view != null && view.getParent() == this) {
            removeView(view);
        }
    }

    /** Shows the view at the top once the list reaches the given floor (list position). */
    public void addFloorTopView(View view, int appearFloorNum) {
        // Only one floor-top view is kept; a previous one is removed before the new one is added.
        removeFloorTop();
        mFloorTopView = view;
        mAppearFloorNum = appearFloorNum;
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (view.getLayoutParams() != null) {
            // Keeps the view's own height if it already has layout params; the width is always the
            // full width.
            lp.height = view.getLayoutParams().height;
        }
        lp.addRule(ALIGN_PARENT_TOP);
        lp.topMargin = mTopBarHeight;
        // Starts hidden until onScrollPosition reports a position at or past the floor.
        view.setVisibility(GONE);
        addView(view, lp);
    }

    public void addFloorTopView(View view, String appearFloorNum) {
        int floor;
        try {
            floor = Integer.parseInt(appearFloorNum);
        } catch (NumberFormatException e) {
            // A null or non-numeric floor falls back to Integer.MAX_VALUE, so that view is never
            // shown.
            floor = Integer.MAX_VALUE;
        }
        addFloorTopView(view, floor);
    }

    public void removeFloorTop() {
        if (mFloorTopView != null) {
            removeView(mFloorTopView);
            mFloorTopView = null;
        }
        // Resets the threshold even when no view was set.
        mAppearFloorNum = Integer.MAX_VALUE;
    }

    /** Called with the list's first visible position while it scrolls. */
    public void onScrollPosition(int position) {
        if (mFloorTopView != null) {
            // With floor 3, positions 0 to 2 hide the view and 3 or more show it.
            mFloorTopView.setVisibility(position >= mAppearFloorNum ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View view = slideView();
        // When moving is off or the picture is missing or not visible, all touches go to the
        // children as usual.
        if (!mCanMove || view == null || view.getVisibility() != VISIBLE) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts as a possible tap; the picture's own click still works
                // unless the finger moves past the slop.
                mDragging = false;
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartX = view.getTranslationX();
                mStartY = view.getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The test uses the down point, not the current point, so a drag must begin on the
                // picture; a swipe that starts elsewhere and crosses it is left to the children.
                if (isOnView(view, mDownX, mDownY)
                        && Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    // Returning true steals the rest of the gesture: the children get a cancel,
                    // and later events go to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View view = slideView();
        if (!mDragging || view == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Event coordinates and getLeft/getTop share this layout's coordinate space, so
                // the finger's offset maps straight onto translation.
                float tx = mStartX + event.getX() - mDownX;
                float ty = mStartY + event.getY() - mDownY;
                // Limits keep the picture inside this layout horizontally and between the top bar
                // and the bottom bar vertically. Example: with left 600, right 700 and width 720,
                // x runs from -600 to 20.
                float minX = -view.getLeft();
                float maxX = getWidth() - view.getRight();
                float minY = mTopBarHeight - view.getTop();
                float maxY = getHeight() - mBottomHeight - view.getBottom();
                view.setTranslationX(Math.max(minX, Math.min(maxX, tx)));
                // Y is clamped between the smaller and the larger of minY and maxY, so the result
                // stays in range even if the two limits are reversed. Example: top bar 100, top
                // 1000, bottom 1160, height 1280 and bottom bar 120 give a range of -900 to 0.
                view.setTranslationY(Math.max(Math.min(minY, maxY), Math.min(Math.max(minY, maxY), ty)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                // While dragging, every other action, such as an extra pointer, is also consumed
                // so that nothing reaches the children.
                return true;
        }
    }

    private static boolean isOnView(View view, float x, float y) {
        // Adds the translation because a dragged view keeps its layout bounds but is drawn at the
        // offset position.
        float left = view.getLeft() + view.getTranslationX();
        float top = view.getTop() + view.getTranslationY();
        return x >= left && x <= left + view.getWidth() && y >= top && y <= top + view.getHeight();
    }
}
