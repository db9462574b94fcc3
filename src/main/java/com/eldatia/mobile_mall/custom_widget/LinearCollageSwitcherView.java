/*
 * Rotates a list of group records through a two-page vertical ticker that shows two consecutive
 * records per page. setData stores the list and fills the visible page without animation.
 * startAnim, which also runs when the view is attached, posts a runnable that advances the index
 * by two every 5000 ms, fills the hidden page and slides it in. Each page binds its child views
 * through one of two cached ViewHolders, picked by the displayed child, and a click reports the
 * first record of the current page to the listener.
 */
package com.eldatia.mobile_mall.custom_widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.product_entity.GroupDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class LinearCollageSwitcherView extends ViewSwitcher implements ViewSwitcher.ViewFactory, View.OnClickListener {
    /**
     * Position of the first record on the visible page; the second record is index + 1, wrapping
     * to 0.
     */
    private int index;
    /**
     * Record count captured by setData; rotation only runs when it is above 2, since two or fewer
     * records fit on a single page.
     */
    private int size;
    private List<GroupDetailsBean> arrays;
    /**
     * Holders for switcher child 0 and child 1, each created lazily the first time that child is
     * bound and reused afterwards.
     */
    private ViewHolder mViewHolerOne;
    private ViewHolder mViewHolderTwo;
    private OnClickListener mListener;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Steps one whole page at a time modulo size; with 5 records the index goes 0, 2, 4,
            // 1, 3, 0, and the page at 4 pairs record 4 with record 0 through the wrap in
            // setDataForView.
            if (size > 2) {
                index += 2;
                index = index % size;
                if (arrays != null && arrays.size() > index) {
                    setDataForView(index, false);
                }
                // Reposting from inside run keeps the cycle going until removeCallbacks cancels
                // it.
                postDelayed(this, 5000);
            }
        }
    };

    public LinearCollageSwitcherView(Context context) {
        super(context);
        init();
    }

    public LinearCollageSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        index = 0;
        arrays = new ArrayList<>();
        // setFactory has the switcher build its two children through makeView, so it must come
        // before anything reads the current or next view.
        setFactory(this);
        setInAnimation(animIn());
        setOutAnimation(animOut());
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            GroupDetailsBean bean = null;
            if (arrays != null && arrays.size() > 0) {
                // The reported record is the first one on the visible page; with an empty list the
                // listener receives null.
                bean = arrays.get(index);
            }
            mListener.clickWhich(bean);
        }
    }

    @Override
    public View makeView() {
        View inflate = View.inflate(getContext(), R.layout.layout_linear_collage_switcher, null);
        inflate.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return inflate;
    }

    private Animation animIn() {
        // The incoming page moves from one own height below to its resting place over 200 ms at
        // constant speed.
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
        // The exit takes 300 ms, longer than the 200 ms entry, and eases in and out.
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        return animation;
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            // Removing the callback stops the 5000 ms loop from reposting while detached;
            // onAttachedToWindow starts it again.
            removeCallbacks(runnable);
            super.onDetachedFromWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setOnItemClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {
        void clickWhich(GroupDetailsBean bean);
    }

    /**
     * 设置滚动的数据源
     */
    public void setData(List<GroupDetailsBean> texts) {
        // Cancels a pending step so the old schedule cannot advance the new list; this method does
        // not restart rotation itself.
        removeCallbacks(runnable);
        index = 0;
        size = texts != null ? texts.size() : 0;
        arrays = texts;
        // A non-empty list is bound straight into the current page with no slide, while an empty
        // or null list passes -1, which setDataForView ignores, so the old content stays on
        // screen.
        if (size > 0)
            setDataForView(index, true);
        else
            setDataForView(-1, false);
    }

    public void stopAnim() {
        removeCallbacks(runnable);
    }

    public void startAnim() {
        if (size > 2) {
            removeCallbacks(runnable);
            postDelayed(runnable, 5000);
        }
    }

    /**
     * When showNext is true, the current page is bound in place; when it is false, the hidden page
     * is bound and the switcher animates to it.
     */
    private void setDataForView(int index, boolean showNext) {
        if (index >= 0) {
            ViewGroup viewGroup;
            if (showNext) {
                viewGroup = (ViewGroup) getCurrentView();
            } else {
                viewGroup = (ViewGroup) getNextView();
                // showNext runs before setViewData so that getDisplayedChild there already names
                // the page just filled and selects its matching holder.
                showNext();
            }
            // The second record wraps around: with 3 records and index 2, next becomes 0.
            int next = index + 1;
            if (next >= arrays.size()) {
                next = 0;
            }
            if (arrays.size() == 1) {
                setViewData(viewGroup, arrays.get(index), null);
            } else {
                setViewData(viewGroup, arrays.get(index), arrays.get(next));
            }
        }
    }

    private void setViewData(ViewGroup view, final GroupDetailsBean bean1, final GroupDetailsBean bean2) {
        ViewHolder viewHolder;
        // Because the holder is chosen by displayed child, each holder always wraps the same one
        // of the two children.
        if (getDisplayedChild() == 0) {
            if (mViewHolerOne == null) {
                mViewHolerOne = new ViewHolder(getContext(), view);
            }
            viewHolder = mViewHolerOne;
        } else {
            if (mViewHolderTwo == null) {
                mViewHolderTwo = new ViewHolder(getContext(), view);
            }
            viewHolder = mViewHolderTwo;
        }
        FrescoUtils.showThumb(bean1.getHeadLogo(), (SimpleDraweeView) viewHolder.getView(R.id.img_goods));
        viewHolder.setText(R.id.id_tv_people_name, bean1.getUserName());
        viewHolder.setText(R.id.id_tv_people, bean1.getOrderCreateDate());
        // A finished group shows its description as is; an open one gets getSpannStr text with the
        // missing head count highlighted. The share button's selected state follows the same flag.
        if (bean1.isComplete()) {
            viewHolder.setText(R.id.id_tv_time_state, bean1.getDesc());
        } else {
            viewHolder.setText(R.id.id_tv_time_state, getSpannStr(bean1.getDesc(), bean1.getNeedPeople()));
        }
        viewHolder.setSelect(R.id.btn_share_bill, bean1.isComplete());
        // There is no second record only for a one-item list, and then the second row is hidden.
        if (bean2 == null) {
            viewHolder.setVisible(R.id.linear_container2, false);
        } else {
            viewHolder.setVisible(R.id.linear_container2, true);
            FrescoUtils.showThumb(bean2.getHeadLogo(), (SimpleDraweeView) viewHolder.getView(R.id.img_goods2));
            viewHolder.setText(R.id.id_tv_people_name2, bean2.getUserName());
            viewHolder.setText(R.id.id_tv_people2, bean2.getOrderCreateDate());
            if (bean2.isComplete()) {
                viewHolder.setText(R.id.id_tv_time_state2, bean2.getDesc());
            } else {
                viewHolder.setText(R.id.id_tv_time_state2, getSpannStr(bean2.getDesc(), bean2.getNeedPeople()));
            }
            viewHolder.setSelect(R.id.btn_share_bill2, bean2.isComplete());
        }
    }

    private SpannableString getSpannStr(String desc, String needPeople) {
        // Null or empty parts become an empty string so the concatenation never contains the text
        // null.
        if (TextUtils.isEmpty(needPeople)) {
            needPeople = "";
        }
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }
        SpannableString spannableString = new SpannableString(desc + ",还差" + needPeople + "人拼成");
        // The span starts after desc plus the three-character separator literal and covers
        // needPeople and one more character; for a desc of length 4 and needPeople "2" it runs
        // from offset 7 to 9.
        spannableString.setSpan(new ForegroundColorSpan(0XFFDE3428), desc.length() + 3, desc.length() + 3 + needPeople.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts rotation after reattachment, pairing with the removal in onDetachedFromWindow.
        startAnim();
    }
}
