/*
 * Shows group-buy entries two per screen and rotates them upward on a timer. Each of the
 * switcher's two child views shows one pair. setData resets the position and fills the visible
 * child without animation. The runnable then steps two items ahead every 5000 ms, fills the hidden
 * child and calls showNext, which plays the slide animations. Rotation only runs when there are
 * more than two items, and only while startAnim or onAttachedToWindow has it posted. A click on a
 * join button sends the bean currently shown in that row to the listener set by
 * setOnItemClickListener.
 */
package com.eldatia.mobile_mall.module.product.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.product_entity.NewGroupBean;

import java.util.ArrayList;
import java.util.List;

//拼团信息上下轮播，每屏显示两条
public class NewGroupSwitcherView extends ViewSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * One holder per switcher child: mViewHolerOne serves child 0 and mViewHolderTwo serves child
     * 1. Each is created on the first bind of its child and reused after that, so later binds look
     * up the same cached views.
     */
    private ViewHolder mViewHolerOne;
    private ViewHolder mViewHolderTwo;

    public NewGroupSwitcherView(Context context) {
        super(context);
        init();
    }

    public NewGroupSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * index is the list position of the first item on the current screen. size is the list length
     * captured in setData, and it decides whether rotation runs.
     */
    private int index;
    private int size;
    private List<NewGroupBean.GroupBean> arrays;
    /**
     * Advances by one screen and wraps around. With size 5 the first item goes 0, 2, 4, 1 (6 % 5),
     * 3, 0, so every item is eventually shown first. With size 2 or less nothing changes and the
     * runnable stops re-posting itself.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (size > 2) {
                index = index + 2;
                index = index % size;
                if (arrays != null && arrays.size() > index) {
                    setDataForView(index, false);
                }
                //设置轮播间隔
                postDelayed(this, 5000);
            }
        }
    };

    private void init() {
        index = 0;
        arrays = new ArrayList<>();
        // setFactory makes the switcher build its two children through makeView, so it has to run
        // before anything calls getCurrentView or getNextView.
        setFactory(this);
        setInAnimation(animIn());
        setOutAnimation(animOut());
    }

    @Override
    public View makeView() {
        View v = View.inflate(getContext(), R.layout.layout_new_group_switcher, null);
        // Inflating with a null root drops the layout params from the XML, so each child is given
        // match-parent params here.
        v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return v;
    }

    private Animation animIn() {
        // The incoming view starts one parent height below and slides up into place over 300 ms,
        // speeding up as it goes.
        TranslateAnimation in = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -0.0f);
        in.setDuration(300);
        in.setInterpolator(new AccelerateInterpolator());
        return in;

    }

    private Animation animOut() {
        // The outgoing view slides from its place up by one parent height over the same 300 ms, so
        // the two screens move together.
        TranslateAnimation out = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f);
        out.setDuration(300);
        out.setInterpolator(new AccelerateDecelerateInterpolator());
        return out;
    }


    @Override
    protected void onDetachedFromWindow() {
        try {
            // Drops any pending rotation step so the runnable stops posting itself once the view
            // leaves the window.
            removeCallbacks(runnable);
            super.onDetachedFromWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private OnClickListener mListener;

    public void setOnItemClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {
        void clickWhich(NewGroupBean.GroupBean bean);
    }


    //设置数据
    public void setData(List<NewGroupBean.GroupBean> texts) {
        // Cancels the pending rotation and does not post it again. Rotation resumes only through
        // startAnim or a later attach.
        removeCallbacks(runnable);
        index = 0;
        size = texts != null ? texts.size() : 0;
        arrays = texts;
        if (size > 0) {
            // The first pair goes straight into the visible child, with no switch and no
            // animation.
            setDataForView(index, true);
        } else {
            // For an empty or null list, -1 skips all binding, so the rows keep whatever they
            // showed before.
            setDataForView(-1, false);
        }
    }

    public void stopAnim() {
        removeCallbacks(runnable);
    }

    public void startAnim() {
        if (size > 2) {
            // Removing before posting keeps at most one pending step, so repeated calls do not
            // stack faster rotations.
            removeCallbacks(runnable);
            postDelayed(runnable, 5000);
        }
    }

    //-1 代表没有数据
    private void setDataForView(int initIndex, boolean isOppType) {
        if (initIndex >= 0) {
            ViewGroup vg;
            if (isOppType) {
                vg = (ViewGroup) getCurrentView();
            } else {
                vg = (ViewGroup) getNextView();
                // showNext runs before binding so that getDisplayedChild in setViewData already
                // points at vg's child. That way the holder chosen there wraps the view being
                // filled.
                showNext();
            }
            // The second row wraps to the start of the list. For example, index 4 of a 5-item list
            // shows items 4 and 0.
            int twoIndex = initIndex + 1;
            if (twoIndex >= arrays.size()) {
                twoIndex = 0;
            }
            // With a single item there is no second bean, and setViewData hides the second row.
            if (arrays.size() == 1) {
                setViewData(vg, arrays.get(initIndex), null);
            } else {
                setViewData(vg, arrays.get(initIndex), arrays.get(twoIndex));
            }
        }
    }


    private void setViewData(final ViewGroup vg, final NewGroupBean.GroupBean bean1, final NewGroupBean.GroupBean bean2) {
        ViewHolder mCurrentViewHolder;
        // The holder is chosen by the displayed child's index, not by vg itself. That is why
        // callers must have the displayed child and vg match before this runs.
        if (getDisplayedChild() == 0) {
            if (mViewHolerOne == null) {
                mViewHolerOne = new ViewHolder(getContext(), vg);
            }
            mCurrentViewHolder = mViewHolerOne;
        } else {
            if (mViewHolderTwo == null) {
                mViewHolderTwo = new ViewHolder(getContext(), vg);
            }
            mCurrentViewHolder = mViewHolderTwo;
        }


        SimpleDraweeView img1 = mCurrentViewHolder.getView(R.id.img_goods);
        FrescoUtils.showThumb(bean1.getHeadLogo(), img1);
        mCurrentViewHolder.setText(R.id.id_tv_people_name, bean1.getUserName());
        //还差{0}人拼成
        mCurrentViewHolder.setText(R.id.id_tv_people, getSpannStr(String.valueOf(bean1.getNeedPeople())));
        MyTimeTextView timeView1 = mCurrentViewHolder.getView(R.id.id_tv_time);
        // The bean is kept as the view's tag so upTime can recompute the remaining time later
        // without knowing the list.
        timeView1.setTag(bean1);
        timeView1.setTime(bean1.getRemainTime());
        // The listener is re-bound on every fill, so a click reports the bean now in that row
        // rather than one shown earlier.
        mCurrentViewHolder.setOnClickListener(R.id.tv_join_group, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickWhich(bean1);
                }
            }
        });
        if (bean2 == null) {
            mCurrentViewHolder.setVisible(R.id.linear_container2, false);
        } else {
            mCurrentViewHolder.setVisible(R.id.linear_container2, true);
            SimpleDraweeView img2 = mCurrentViewHolder.getView(R.id.img_goods2);
            FrescoUtils.showThumb(bean2.getHeadLogo(), img2);
            mCurrentViewHolder.setText(R.id.id_tv_people_name2, bean2.getUserName());
            mCurrentViewHolder.setText(R.id.id_tv_people2, getSpannStr(String.valueOf(bean2.getNeedPeople())));
            MyTimeTextView timeView2 = mCurrentViewHolder.getView(R.id.id_tv_time2);
            timeView2.setTag(bean2);
            timeView2.setTime(bean2.getRemainTime());
            mCurrentViewHolder.setOnClickListener(R.id.tv_join_group2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.clickWhich(bean2);
                    }
                }
            });
        }
    }

    private SpannableString getSpannStr(String needPeople) {
        String format = "还差%s人拼成";
        String content = String.format(format, needPeople);
        SpannableString spannableString = new SpannableString(content);
        // The color span covers the number plus the character after it. For needPeople "3" the
        // text is 还差3人拼成, and the span runs over [2, 4), which is "3人".
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fc2849")), 2, 2 + needPeople.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts rotation when the view is attached again, as long as more than two items are
        // set.
        startAnim();
    }

    public void upTime() {
        // The refresh is skipped while hidden. It also returns early if the displayed child has
        // never been bound, since its holder is still null.
        if (getVisibility() != VISIBLE) {
            return;
        }

        ViewHolder mCurrentViewHolder;
        if (getDisplayedChild() == 0) {
            mCurrentViewHolder = mViewHolerOne;
        } else {
            mCurrentViewHolder = mViewHolderTwo;
        }
        if (mCurrentViewHolder == null) {
            return;
        }
        MyTimeTextView viewTime1 = mCurrentViewHolder.getView(R.id.id_tv_time);
        NewGroupBean.GroupBean tag1 = (NewGroupBean.GroupBean) viewTime1.getTag();
        if (tag1 != null) {
            viewTime1.setTime(tag1.getRemainTime());
        }

        MyTimeTextView viewTime2 = mCurrentViewHolder.getView(R.id.id_tv_time2);
        NewGroupBean.GroupBean tag2 = (NewGroupBean.GroupBean) viewTime2.getTag();
        if (tag2 != null) {
            viewTime2.setTime(tag2.getRemainTime());
        }
    }
}
