/*
 * A notice-bar row for a list. setNoticeData reads an activity item's announcement config and
 * picks a background: the image when the use-image flag is "1" and a URL is present, otherwise the
 * parsed color, otherwise light grey. It then feeds the notice list to the inflated
 * RelativeSwitcherView and routes taps on a notice, or on the tv_more label, to SecondPageListener
 * navigation. switcherView is assigned only inside setNoticeData, so the attach and detach
 * overrides start or stop the animation only after data has been bound; before that they do
 * nothing.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.custom_widget.RelativeSwitcherView;
import com.eldatia.mobile_mall.module.home.widget.BgFrameLayout;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.interface_entity.INoticeBean;

public class NoticeView extends BgFrameLayout {
    public NoticeView(Context context) {
        super(context);
        init();
    }

    public NoticeView(Context context, ActivityBeanData.ActivityItemBean activityItemBean) {
        super(context);
        init();
        setNoticeData(activityItemBean);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this first, so the inflated child views exist by the time
     * setNoticeData looks them up by id.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_second_page_notice, this);
        setPadding(UIHelper.dip2px(10F), UIHelper.dip2px(5F), UIHelper.dip2px(10F), UIHelper.dip2px(5F));
    }

    public void setNoticeData(final ActivityBeanData.ActivityItemBean activityItemBean) {
        if (activityItemBean != null) {
            ActivityBeanData.AnnConfig annConfig = activityItemBean.getAnnConfig();
            // A null config returns before anything is changed, so on a first call switcherView
            // stays null and the lifecycle overrides stay inert.
            if (annConfig == null) {
                return;
            }
            if ("1".equals(annConfig.getUseImgFlag()) && !TextUtils.isEmpty(annConfig.getBackgroundImg())) {
                setImageUri(annConfig.getBackgroundImg());
            } else if (!TextUtils.isEmpty(activityItemBean.getBackgroundColor())) {
                // parseColor throws on a string it cannot read; the catch falls back to the same
                // grey used when no color is given.
                try {
                    setBackgroundColor(Color.parseColor(activityItemBean.getBackgroundColor()));
                } catch (Exception e) {
                    setBackgroundColor(0xFFF3F3F3);
                }
            } else {
                setBackgroundColor(0xFFF3F3F3);
            }
            switcherView = (RelativeSwitcherView) findViewById(R.id.relative_switcher);
            // Stops any animation left from an earlier binding before the notice list is replaced.
            switcherView.stopAnim();
            switcherView.setGonGaoList(annConfig.getNoticeList());
            switcherView.setOnNoticeClickListener(new RelativeSwitcherView.OnNoticeClickListener() {

                @Override
                public void clickWhich(INoticeBean noticeBean) {
                    // Only AnnConfig.Notice carries the title, jump type and params needed for
                    // navigation; a tap on any other INoticeBean is ignored.
                    if (noticeBean instanceof ActivityBeanData.AnnConfig.Notice) {
                        ActivityBeanData.AnnConfig.Notice n = (ActivityBeanData.AnnConfig.Notice) noticeBean;
                        new SecondPageListener(getContext(), n.getNoticeTitle(), n.getJumpType(), n.getParams()).onClick(null);
                    }
                }
            });
            // Full width and a fixed 44dp height, given as RecyclerView params so the view fits as
            // a row in a RecyclerView.
            setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, UIHelper.dip2px(44)));

            final TextView tvMore = (TextView) findViewById(R.id.tv_more);

            // Only the exact string "1" shows the divider and label; any other value, including
            // null, hides both.
            if ("1".equals(activityItemBean.getIsShowMore())) {

                findViewById(R.id.v_linear).setVisibility(View.VISIBLE);
                tvMore.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.v_linear).setVisibility(View.GONE);
                tvMore.setVisibility(View.GONE);
            }


            // The listener is attached even when the label is hidden, and it uses the
            // activityItemBean passed to this call.
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SecondPageListener(getContext(), "", activityItemBean.getJumpType(), activityItemBean.getParams()).onClick(tvMore);
                }
            });

        }
    }


    RelativeSwitcherView switcherView;


    /**
     * Stopping on detach and on temporary detach means the switcher is not left animating while
     * off screen; the matching overrides below restart it.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (switcherView != null) {
            switcherView.stopAnim();
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        if (switcherView != null) {
            switcherView.stopAnim();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (switcherView != null) {
            switcherView.startAnim();
        }
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (switcherView != null) {
            switcherView.startAnim();
        }
    }
}
