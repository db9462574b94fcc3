/*
 * Lets the user drag the layout's last child anywhere inside the padding, narrowed at top and
 * bottom by the settable bar heights; on release the child slides to the left or right edge,
 * whichever half its centre is in. Touches pass from onInterceptTouchEvent and onTouchEvent into a
 * ViewDragHelper, and computeScroll drives the release animation frame by frame. The callback
 * records each new position and sets hasMove, so that onLayout can put the child back there after
 * any relayout. setPosition swaps the child's layout params for alignment rules chosen by a string
 * key.
 */
package com.eldatia.mobile_mall.custom_widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;
import androidx.customview.widget.ViewDragHelper;

public class VerticalSlideLayout extends RelativeLayout
{
     /**
      * Created once in init with sensitivity 1.0; all drag state lives in it.
      */
     private ViewDragHelper mDragHelper;
     private View mDragView;
     private int topBarHeight;
     private int bottomHeight;
     /**
      * Stays false until the first drag; while false onLayout keeps the normal RelativeLayout
      * placement.
      */
     private boolean hasMove=false;
     /**
      * When false, tryCaptureView refuses every view, so no drag can start.
      */
     private boolean canMove=true;
     /**
      * Left and top of the drag view from the last drag callback; onLayout reapplies them once
      * hasMove is set.
      */
     private int mDragViewXPosition;
     private int mDragViewYPosition;

     public VerticalSlideLayout(Context context)
     {
          super(context);
          topBarHeight = 0;
          init();
     }

     public VerticalSlideLayout(Context context, AttributeSet attrs)
     {
          super(context, attrs);
          topBarHeight = 0;
          init();
     }

     public VerticalSlideLayout(Context context, AttributeSet attrs, int defStyleAttr)
     {
          super(context, attrs, defStyleAttr);
          topBarHeight = 0;
          init();
     }

     private void init()
     {
          mDragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());
     }


     @Override
     protected void onFinishInflate()
     {
          super.onFinishInflate();
          // The drag view is the last child, so the layout needs at least one child.
          mDragView = getChildAt(getChildCount() - 1);
          mDragViewXPosition=mDragView.getLeft();
          mDragViewYPosition=mDragView.getTop();
     }

     @Override
     public boolean onInterceptTouchEvent(MotionEvent ev)
     {
          final int action = MotionEventCompat.getActionMasked(ev);
          if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP))
          {
               // Ends any drag in progress and does not intercept, so the children still get the
               // up or cancel event.
               mDragHelper.cancel();
               return false;
          }
          return mDragHelper.shouldInterceptTouchEvent(ev);
     }

     @Override
     public boolean onTouchEvent(MotionEvent ev)
     {
          mDragHelper.processTouchEvent(ev);
          // Returning true keeps the rest of the gesture coming to this layout.
          return true;
     }

     @Override
     public void computeScroll()
     {
          // Moves the settle animation one step; invalidate causes another draw and another call
          // here until settling ends.
          if (mDragHelper.continueSettling(true))
          {
               invalidate();
          }
     }

     public void setTopBarHeight(int topBarHeight)
     {
          this.topBarHeight = topBarHeight;
     }

     public void setBottomHeight(int bottomHeight)
     {
          this.bottomHeight = bottomHeight;
     }

     @Override
     protected void onLayout(boolean changed, int l, int t, int r, int b)
     {
          // RelativeLayout puts the drag view back at its rule position; after a drag it is moved
          // again to the saved spot.
          super.onLayout(changed, l, t, r, b);
          if (hasMove) {
              mDragView.layout(mDragViewXPosition,mDragViewYPosition,mDragViewXPosition+ mDragView.getMeasuredWidth(),mDragViewYPosition+ mDragView.getMeasuredHeight());

          }
     }

    public boolean isCanMove() {
        return canMove;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }


     class DragHelperCallback extends ViewDragHelper.Callback
     {

          @Override
          public boolean tryCaptureView(View child, int pointerId)
          {
               if (!VerticalSlideLayout.this.canMove) {
                   return false;
               }
               return child == mDragView;
          }

          @Override
          public int clampViewPositionVertical(View child, int top, int dy)
          {
               // Vertical limits are padding plus bar heights, for example height 1920, child 150,
               // no padding, top bar 200, bottom 100 gives tops from 200 to 1670; if bottomBound
               // falls below topBound the result is bottomBound.
               int topBound = getPaddingTop() + VerticalSlideLayout.this.topBarHeight;
               int bottomBound = getHeight() - mDragView.getHeight() - getPaddingBottom()-VerticalSlideLayout.this.bottomHeight;

               return Math.min(Math.max(top, topBound), bottomBound);
          }

          @Override
          public int clampViewPositionHorizontal(View child, int left, int dx)
          {
              final int leftBound = getPaddingLeft();
              final int rightBound = getWidth() - mDragView.getWidth() - getPaddingRight();

              // Keeps the left edge inside the horizontal padding.
              return Math.min(Math.max(left, leftBound), rightBound);
          }

          @Override
          public int getViewVerticalDragRange(View child)
          {
               // A positive range lets the helper treat vertical motion as a drag.
               return getMeasuredHeight() - child.getMeasuredHeight();
          }

          @Override
          public int getViewHorizontalDragRange(View child)
          {
               return getMeasuredWidth() - child.getMeasuredWidth()-getPaddingRight();
          }

          @Override
          public void onViewReleased(View releasedChild, float xvel, float yvel)
          {
               super.onViewReleased(releasedChild, xvel, yvel);
               int leftB = getPaddingLeft();
               // The right-edge target is measured width minus child width minus right padding,
               // the same value as the horizontal drag range.
               int rightB = getViewHorizontalDragRange(releasedChild);
               Log.i("tag","child x = "+releasedChild.getX()+"--- border = "+(getMeasuredWidth()/2-releasedChild.getMeasuredWidth()/2));
               // Compares the child's left with the parent's half-width minus the child's
               // half-width, so this tests whether the child's centre has passed the parent's
               // centre: parent 1080, child 120 gives a border of 480, and x = 500 settles right
               // at 960 minus right padding.
               if (releasedChild.getX() > getMeasuredWidth()/2-releasedChild.getMeasuredWidth()/2)
               {
                    leftB = rightB;
               }
               // Only x snaps; y stays at the current top, cut to int.
               mDragHelper.settleCapturedViewAt(leftB, (int) releasedChild.getY());
               invalidate();
          }

          @Override
          public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
               super.onViewPositionChanged(changedView, left, top, dx, dy);
               // Every move saves its new left and top, including the steps of the settle
               // animation.
               hasMove=true;
               mDragViewXPosition=left;
               mDragViewYPosition=top;
          }
     }

     //设置传入的位置
   public void setPosition(String position){
       // Null or empty keys change nothing; an unknown key leaves only size and bottom margin,
       // with no alignment rule.
       if (!TextUtils.isEmpty(position)){
           RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mDragView.getLayoutParams();
           // Only width, height and bottomMargin carry over; other margins and rules are dropped.
           // After a drag, onLayout still uses the saved drag position.
           RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(params.width,params.height);
           newParams.bottomMargin = params.bottomMargin;
           switch (position){
               case "rightTop":
                   newParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                   newParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
               break;
               case "rightCenter":
                   newParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                   newParams.addRule(RelativeLayout.CENTER_VERTICAL);
                   break;
                   case "rightBottom":
                       newParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                       newParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                   break;
           case "leftTop":
               newParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
               newParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
               break;
           case "leftCenter":
               newParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
               newParams.addRule(RelativeLayout.CENTER_VERTICAL);
               break;
               case "leftBottom":
                   newParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                   newParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                   break;
           }
           mDragView.setLayoutParams(newParams);
       }
   }
}
