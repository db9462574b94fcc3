/*
 * Draws the adapter's items itself as a column of rows, with the current item centred between two
 * lines and a pixel offset recording how far the wheel is turned past it. Drags reach turnBy
 * through a GestureDetector. Flings, animated selections and the final snap run on a Scroller,
 * which computeScroll steps each frame, passing pixel differences to turnBy. turnBy changes the
 * current item whenever the offset passes half a row. The row height comes from measuring item 0
 * and is reset whenever the adapter changes, so layout must run before the wheel can turn or draw.
 */
package com.torsanix.ui.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.torsanix.ui.wheel.adapters.AbstractWheelTextAdapter;
import com.torsanix.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the items of its adapter in a column, the current one in the
 * middle between two lines. Dragging or flinging turns the wheel; it always comes to rest on
 * an item. Change listeners hear every change of the current item, scroll listeners hear
 * the start and the end of each turn. The number of rows shown is the wheelVisibleItems
 * attribute (5 by default).
 */
public abstract class AbstractWheel extends View {

    /**
     * Duration in ms of the snap that centres the nearest item after a turn; an animated selection
     * takes twice this.
     */
    private static final int SNAP_MILLIS = 200;

    private AbstractWheelTextAdapter mAdapter;
    private int mCurrentItem;
    /** Distance in px the wheel is turned past the current item (positive: towards later items). */
    private float mOffset;
    /**
     * Height of one row in px; 0 means not yet measured, and then turning, flinging and drawing do
     * nothing until onMeasure sets it.
     */
    private int mItemHeight;
    private int mVisibleItems;
    private boolean mScrolling;
    /**
     * Last scroller y already given to turnBy; it is reset to the scroller's start value whenever
     * a scroll or fling begins.
     */
    private int mLastScrollerY;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    private final List<View> mItemViews = new ArrayList<>();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;

    public AbstractWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AbstractWheel);
        mVisibleItems = Math.max(1, a.getInt(R.styleable.AbstractWheel_wheelVisibleItems, 5));
        a.recycle();
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(dp(1));
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                        startScrolling();
                        turnBy(dy);
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                        if (mItemHeight <= 0 || itemsCount() == 0) {
                            return false;
                        }
                        startScrolling();
                        // The fling runs in absolute pixels from the top of item 0, bounded by the
                        // first and last items; e.g. current item 3, 40 px rows and offset 10
                        // start it at 130.
                        int position = Math.round(mCurrentItem * mItemHeight + mOffset);
                        mLastScrollerY = position;
                        // The velocity is negated because a downward fling (positive vy) must turn
                        // towards earlier items.
                        mScroller.fling(0, position, 0, (int) -vy, 0, 0, 0,
                                (itemsCount() - 1) * mItemHeight);
                        postInvalidateOnAnimation();
                        return true;
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // a tap above or below the middle turns to the tapped item
                        if (mItemHeight > 0) {
                            // Rows from the middle, rounded; e.g. a 200 px tall view with 40 px
                            // rows tapped at y 190 gives round(90 / 40) = 2, so the item two below
                            // becomes current.
                            int rows = Math.round((e.getY() - getHeight() / 2f) / mItemHeight);
                            if (rows != 0) {
                                setCurrentItem(mCurrentItem + rows, true);
                            }
                        }
                        return true;
                    }
                });
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            adapterChanged();
        }
    };

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        adapterChanged();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Makes the item at index current, turning the wheel there when animated. */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(count - 1, index));
        // Animating needs a known row height and an attached view, since the scroller is stepped
        // while drawing; otherwise the item is set at once.
        if (animated && mItemHeight > 0 && isAttachedToWindow()) {
            startScrolling();
            // Pixels from the present position to the target; e.g. from item 2 with offset 10 to
            // item 5 at 40 px rows is 3 * 40 - 10 = 110.
            int distance = Math.round((index - mCurrentItem) * mItemHeight - mOffset);
            mLastScrollerY = 0;
            mScroller.forceFinished(true);
            mScroller.startScroll(0, 0, 0, distance, SNAP_MILLIS * 2);
            postInvalidateOnAnimation();
            return;
        }
        mScroller.forceFinished(true);
        mOffset = 0;
        changeCurrent(index);
        invalidate();
    }

    private int itemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private void adapterChanged() {
        // Cached views and the row height belong to the old items, so they are dropped and the
        // next onMeasure measures item 0 again.
        mItemViews.clear();
        mItemHeight = 0;
        int count = itemsCount();
        if (mCurrentItem >= count) {
            mOffset = 0;
            changeCurrent(Math.max(0, count - 1));
        }
        requestLayout();
        invalidate();
    }

    private void changeCurrent(int index) {
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    /** Turns the wheel by dy px, moving the current item as the middle passes item borders. */
    private void turnBy(float dy) {
        int count = itemsCount();
        if (count == 0 || mItemHeight <= 0) {
            return;
        }
        // Each half row the offset passes moves the current item one step and takes a whole row
        // back off; e.g. with 40 px rows, offset 15 plus dy 30 gives 45, over 20, so the next item
        // becomes current with offset 5.
        mOffset += dy;
        int index = mCurrentItem;
        while (mOffset > mItemHeight / 2f && index < count - 1) {
            index++;
            mOffset -= mItemHeight;
        }
        while (mOffset < -mItemHeight / 2f && index > 0) {
            index--;
            mOffset += mItemHeight;
        }
        // At the first or last item the loops stop early, so the offset is held to half a row
        // either way and the wheel cannot turn past the ends.
        mOffset = Math.max(-mItemHeight / 2f, Math.min(mItemHeight / 2f, mOffset));
        changeCurrent(index);
        invalidate();
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void snapOrFinish() {
        // An offset of a pixel or more is scrolled back to zero, and computeScroll calls this
        // again when that ends; the rounded step leaves under a pixel, so the second call finishes
        // the turn.
        if (Math.abs(mOffset) >= 1f) {
            mLastScrollerY = 0;
            mScroller.startScroll(0, 0, 0, Math.round(-mOffset), SNAP_MILLIS);
            postInvalidateOnAnimation();
            return;
        }
        mOffset = 0;
        invalidate();
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Each step turns the wheel by how far the scroller moved since the last one, and the step
        // that finishes the scroller snaps or ends the turn.
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            turnBy(y - mLastScrollerY);
            mLastScrollerY = y;
            if (mScroller.isFinished()) {
                snapOrFinish();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch stops a running fling or snap, and the parent is asked not to take the
            // gesture, so a scrolling container does not take over vertical drags.
            mScroller.forceFinished(true);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // On release the wheel snaps at once unless a fling has just started; then computeScroll
        // snaps when the fling ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mScroller.isFinished()) {
            snapOrFinish();
        }
        return handled || action == MotionEvent.ACTION_UP;
    }

    private View itemView(int index, int slot, int width) {
        while (mItemViews.size() <= slot) {
            mItemViews.add(null);
        }
        View view = mAdapter.getItem(index, mItemViews.get(slot), null);
        mItemViews.set(slot, view);
        if (view.getLayoutParams() == null) {
            // item views are drawn by the wheel, not added to it, but text views need params
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Once the row height is known every item is measured to exactly that height; before that,
        // item 0 is measured unconstrained to learn its natural height.
        int height = mItemHeight > 0 ? MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), height);
        view.layout(0, 0, width, view.getMeasuredHeight());
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) dp(100);
        }
        if (mItemHeight <= 0 && itemsCount() > 0) {
            mItemHeight = Math.max(1, itemView(0, 0, width).getMeasuredHeight());
        }
        int itemHeight = mItemHeight > 0 ? mItemHeight : (int) dp(40);
        // Rows times row height, e.g. 5 rows of 48 px ask for 240, limited by resolveSize to what
        // the parent allows; with no items a 40 dp row is assumed.
        setMeasuredDimension(width, resolveSize(itemHeight * mVisibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        if (count == 0 || mItemHeight <= 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float middleTop = getHeight() / 2f - mItemHeight / 2f;
        // One row more than half is drawn on each side so rows partly turned into view appear;
        // e.g. 5 visible rows draw current - 3 to current + 3.
        int half = mVisibleItems / 2 + 1;
        int slot = 0;
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            float top = middleTop + (i - mCurrentItem) * mItemHeight - mOffset;
            View view = itemView(i, slot++, width);
            // Fading grows with distance from the middle measured against half + 0.5 rows; e.g.
            // with half 3 and no offset a row two away gives 2 / 3.5 ≈ 0.57, so alpha 0.43, never
            // below 0.2.
            float distance = Math.abs(top - middleTop) / (mItemHeight * (half + 0.5f));
            view.setAlpha(Math.max(0.2f, 1f - distance));
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            view.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, middleTop, getWidth(), middleTop, mLinePaint);
        canvas.drawLine(0, middleTop + mItemHeight, getWidth(), middleTop + mItemHeight,
                mLinePaint);
    }
}
