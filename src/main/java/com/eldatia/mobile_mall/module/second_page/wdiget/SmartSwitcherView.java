/*
 * Rotates a list of notices through the two child views of a ViewSwitcher, sliding each new notice
 * up from below while the old one leaves upward. setGonGaoList resets the position and writes the
 * first notice straight into the visible view. A runnable posted on the view then advances the
 * index every 5000 ms, fills the hidden view through setDataForView and calls showNext. A single
 * notice is not rotated: its text is set to marquee and given focus so it scrolls in place.
 * Attaching, or finishing a temporary detach, restarts the timer, detaching removes it, and a tap
 * reports the notice at the current index to the registered listener.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.torsanix.model.common_entity.ActivityBeanData;

import java.util.ArrayList;
import java.util.List;

/**
 * description：活动组件>>>公告
 */
public class SmartSwitcherView extends ViewSwitcher implements ViewSwitcher.ViewFactory, View.OnClickListener
{

    /**
     * The caller's list is held by reference, while size is captured separately when the list is
     * set, so the runnable and onClick both check the list's own size before indexing.
     */
    private List<ActivityBeanData.AnnConfig.Notice> arrays;
    private int index;
    private int size;
    private OnNoticeClickListener mListener;

    /**
     * Advances only when there are at least two notices and reposts itself only then, so with one
     * notice the chain stops after its first run. Example: with size 3 and index 2, 2 + 1 = 3 and
     * 3 % 3 = 0, which wraps back to the first notice.
     */
    private Runnable runnable = new Runnable()
    {
        @Override
        public void run ()
        {
            if (size > 1)
            {
                index = index + 1;
                index = index % size;
                if (null != arrays && 0 < arrays.size() && arrays.size() > index)
                {
                    setDataForView(arrays.get(index));
                }
                postDelayed(this, 5000);
            }
        }
    };


    public SmartSwitcherView (Context context)
    {
        super(context);
        init();
    }

    public SmartSwitcherView (Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * Setting the factory makes the switcher build its two child views from makeView, and the same
     * animation pair is used for every switch.
     */
    private void init () {
        index = 0;
        arrays = new ArrayList<>();
        setFactory(this);
        setInAnimation(animIn());
        setOutAnimation(animOut());
        setOnClickListener(this);
    }


    @Override
    public void onClick( View v ) {
        if ( mListener != null )
        {
            ActivityBeanData.AnnConfig.Notice bean = null;
            if (null !=arrays && 0 < arrays.size()){
                bean = arrays.get(index);
            }
            mListener.clickWhich(bean);
        }
    }

    @Override
    public View makeView() {
        View inflate = View.inflate(getContext(), R.layout.layout_smart_switcher, null);
        inflate.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return inflate;
    }

    /**
     * Moves from one parent height below (Y 1.0) to the resting position over 1500 ms at constant
     * speed, matching the outgoing animation so the two views move together.
     */
    private Animation animIn() {
        Animation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 1.0F,
                Animation.RELATIVE_TO_PARENT, -0.0F);
        mShowAction.setDuration(1500);
        mShowAction.setInterpolator(new LinearInterpolator());
        return mShowAction;
    }

    /**
     * Moves from rest to one parent height above (Y -1.0) over the same 1500 ms.
     */
    private Animation animOut() {
        Animation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, -1.0F);
        mHiddenAction.setDuration(1500);
        mHiddenAction.setInterpolator(new LinearInterpolator());
        return mHiddenAction;
    }


    @Override
    public void onStartTemporaryDetach ( ) {
        super.onStartTemporaryDetach();
        try
        {
            removeCallbacks(runnable);
            super.onDetachedFromWindow();
        }
        catch ( Exception e ) { e.printStackTrace(); }
    }

    @Override
    public void onAttachedToWindow () {
        super.onAttachedToWindow();
        startAnim();
    }

    @Override
    public void onFinishTemporaryDetach () {
        super.onFinishTemporaryDetach();
        startAnim();
    }

    @Override
    protected void onDetachedFromWindow () {
        try
        {
            removeCallbacks(runnable);
            super.onDetachedFromWindow();
        }
        catch ( Exception e ) { e.printStackTrace(); }
    }

    public void setOnNoticeClickListener ( OnNoticeClickListener listener ) {
        this.mListener = listener;
    }

    /**
     * Cancels any pending rotation first so that two runnables never run at once. A null list
     * gives size 0, and setDataForView returns at once on null, so the views keep what they last
     * showed.
     */
    public void setGonGaoList( List<ActivityBeanData.AnnConfig.Notice> texts ) {
        removeCallbacks(runnable);
        this.index = 0;
        this.size = texts != null ? texts.size() : 0;
        this.arrays = texts;
        if (0 < size)
        {// >1则轮询，=1滚动显示，
            // Writes into the current view without animating, so the first notice appears at once
            // instead of sliding in.
            setCurrentDataForView(texts.get(index));
            postDelayed(runnable, 5000);
        } else
        {
            setDataForView(null);
        }
    }

    public void stopAnim()
    {
        removeCallbacks(runnable);
    }

    /**
     * Clears any pending run before reposting, so repeated calls restart the 5000 ms delay instead
     * of stacking runs.
     */
    public void startAnim () {
        if ( 0 < this.size)
        {
            removeCallbacks(runnable);
            postDelayed(runnable, 5000);
            // Marquee scrolling only runs while the TextView has focus, which is why it is made
            // focusable in touch mode and then asked for focus.
            if ( this.size == 1 )
            {// 滚动显示
                View currentView = getCurrentView();
                if ( currentView != null )
                {
                    TextView tv_new_zone_content = (TextView) currentView.findViewById(R.id.tv_new_zone_content);
                    tv_new_zone_content.setEllipsize( TextUtils.TruncateAt.MARQUEE);
                    tv_new_zone_content.setFocusableInTouchMode(true);
                    tv_new_zone_content.requestFocus();
                }
            }
        }

    }

    /**
     * Fills the hidden view, then showNext swaps it in with the slide animations; a null notice
     * does nothing.
     */
    private void setDataForView(ActivityBeanData.AnnConfig.Notice indBean)
    {
        if(indBean != null)
        {
            View nextView = getNextView();
            SimpleDraweeView iv_hot = (SimpleDraweeView) nextView.findViewById(R.id.iv_hot);
            TextView            tv_new_zone_content = nextView.findViewById(R.id.tv_new_zone_content);
            tv_new_zone_content.setText(indBean.getNoticeContent());
            iv_hot.setImageURI(indBean.getNoticeLeftIcon());

            if (null != arrays && arrays.size() == 1)
            {// 滚动显示
                tv_new_zone_content.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                tv_new_zone_content.setFocusableInTouchMode(true);
                tv_new_zone_content.requestFocus();
            }else{
                // With several notices, long text is cut with an ellipsis at the end instead of
                // scrolling.
                tv_new_zone_content.setEllipsize(TextUtils.TruncateAt.END);
            }

            showNext();
        }
    }

    /**
     * Fills the visible view the same way setDataForView fills the hidden one, but with no switch
     * and no animation.
     */
    private void setCurrentDataForView(ActivityBeanData.AnnConfig.Notice indBean) {
        if( indBean != null)
        {
            View currentView = getCurrentView();
            SimpleDraweeView iv_hot = (SimpleDraweeView) currentView.findViewById(R.id.iv_hot);
            TextView tv_new_zone_content = currentView.findViewById(R.id.tv_new_zone_content);
            tv_new_zone_content.setText(indBean.getNoticeContent());
            iv_hot.setImageURI(indBean.getNoticeLeftIcon());

            if (null != arrays && arrays.size() == 1)
            {// 滚动显示
                tv_new_zone_content.setEllipsize( TextUtils.TruncateAt.MARQUEE);
                tv_new_zone_content.setFocusableInTouchMode(true);
                tv_new_zone_content.requestFocus();
            } else
            {
                tv_new_zone_content.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

    }


    /**
     * Receives the notice shown when the switcher was tapped, or null if there are none.
     */
    public interface OnNoticeClickListener
    {
        void clickWhich ( ActivityBeanData.AnnConfig.Notice tempData );
    }
}
