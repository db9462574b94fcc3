/*
 * Rotates notices one at a time through a two-page vertical ticker, each page showing one notice's
 * icon and text. setGonGaoList stores the list and slides in the first notice. startAnim posts a
 * runnable that every 5000 ms advances one notice, binds it into the hidden page and shows it.
 * stopAnim and detaching cancel the pending step, and a click passes the notice at the current
 * index to the OnNoticeClickListener.
 */
package com.eldatia.mobile_mall.custom_widget;

import android.content.Context;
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
import com.torsanix.model.interface_entity.INoticeBean;

import java.util.ArrayList;
import java.util.List;

public class RelativeSwitcherView extends ViewSwitcher implements ViewSwitcher.ViewFactory, View.OnClickListener {
    /**
     * Index of the notice on the visible page; it is also the one reported on click.
     */
    private int index;
    private int size;
    private List<? extends INoticeBean> arrays;
    private OnNoticeClickListener mListener;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Steps one notice at a time modulo size, so 3 notices go 0, 1, 2, 0. With a single
            // notice the runnable does nothing and is not reposted, so the cycle ends.
            if (size > 1) {
                index++;
                index = index % size;
                if (arrays != null && arrays.size() > index) {
                    setDataForView(arrays.get(index));
                }
                postDelayed(this, 5000);
            }
        }
    };

    public RelativeSwitcherView(Context context) {
        super(context);
        init();
    }

    public RelativeSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        index = 0;
        // Starting with an empty list means a click before any data reports null.
        arrays = new ArrayList<>();
        setFactory(this);
        setInAnimation(animIn());
        setOutAnimation(animOut());
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            INoticeBean bean = null;
            if (arrays != null && arrays.size() > 0) {
                bean = arrays.get(index);
            }
            mListener.clickWhich(bean);
        }
    }

    @Override
    public View makeView() {
        View inflate = View.inflate(getContext(), R.layout.layout_relative_switcher, null);
        inflate.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return inflate;
    }

    private Animation animIn() {
        // Each page enters from one height below and leaves upward through animOut, both over 200
        // ms at constant speed.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, -0);
        animation.setDuration(200);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    /**
     * define the animation movement Outside the top
     */
    private Animation animOut() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        animation.setDuration(200);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            // Stops the reposting loop; this class has no attach hook, so startAnim must be called
            // again after reattachment.
            removeCallbacks(runnable);
            super.onDetachedFromWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        mListener = listener;
    }

    public interface OnNoticeClickListener {
        void clickWhich(INoticeBean indBean);
    }

    /**
     * 设置滚动的数据源
     */
    public void setGonGaoList(List<? extends INoticeBean> texts) {
        removeCallbacks(runnable);
        index = 0;
        size = texts != null ? texts.size() : 0;
        arrays = texts;
        // The first notice is bound through the same animated path as the rotation, because
        // setDataForView always fills the hidden page and calls showNext. A null or empty list
        // leaves the previous notice on screen.
        if (size > 0)
            setDataForView(texts.get(index));
        else
            setDataForView(null);
    }

    public void stopAnim() {
        removeCallbacks(runnable);
    }

    public void startAnim() {
        // This posts even for a single notice, but the runnable then returns without rescheduling.
        if (size > 0) {
            removeCallbacks(runnable);
            postDelayed(runnable, 5000);
        }
    }

    private void setDataForView(INoticeBean indBean) {
        if (indBean != null) {
            // The content is bound into the hidden page before showNext, so it is already in place
            // when the page slides in.
            ViewGroup viewGroup = (ViewGroup) getNextView();
            SimpleDraweeView img = (SimpleDraweeView) viewGroup.findViewById(R.id.iv_hot);
            TextView tv = (TextView) viewGroup.findViewById(R.id.tv_new_zone_content);
            tv.setText(indBean.getNoticeContent());
            img.setImageURI(indBean.getNoticeLeftIcon());
            showNext();
        }
    }
}
