/*
 * Wraps a RelativeSwitcherView notice ticker inside a padded BgFrameLayout and forwards taps on a
 * notice to a listener supplied by the caller. setNoticeData looks up the switcher, loads the
 * notice list and fixes the view's size. The attach and temporary-detach callbacks start and stop
 * the switcher animation. The switcherView field stays null until the first setNoticeData call, so
 * every callback checks it first.
 */
package com.eldatia.mobile_mall.module.seller_manager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.custom_widget.RelativeSwitcherView;
import com.eldatia.mobile_mall.module.home.widget.BgFrameLayout;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.interface_entity.INoticeBean;

public class SellerNoticeView extends BgFrameLayout {
    RelativeSwitcherView switcherView;
    public interface NoticeItemClickListener{
        void onClick(INoticeBean noticeBean);
    }
    public SellerNoticeView(@NonNull Context context) {
        super(context);
        init();
    }

    public SellerNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SellerNoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Inflates layout_notice as children of this view, then sets 10 dp horizontal and 5 dp
        // vertical padding.
        inflate(getContext(), R.layout.layout_notice,this);
        setPadding(UIHelper.dip2px(10),UIHelper.dip2px(5),
                UIHelper.dip2px(10),UIHelper.dip2px(5));
    }

    public void setNoticeData(final ActivityBeanData.AnnConfig noticeList, final NoticeItemClickListener listener){
        if (noticeList == null){
            return;
        }
        switcherView = (RelativeSwitcherView) findViewById(R.id.relative_switcher);
        // Stops any running animation before the list is swapped. Within this class the animation
        // starts again only from onAttachedToWindow or onFinishTemporaryDetach.
        switcherView.stopAnim();
        switcherView.setGonGaoList(noticeList.getNoticeList());
        switcherView.setOnNoticeClickListener(new RelativeSwitcherView.OnNoticeClickListener() {
            @Override
            public void clickWhich(INoticeBean noticeBean) {
                if (listener !=null){
                    listener.onClick(noticeBean);
                }
            }
        });

        // Replaces any existing layout params with LinearLayout params of full width and 44 dp
        // height, so the parent is expected to accept LinearLayout.LayoutParams.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.dip2px(44)));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here and on temporary detach keeps the ticker from animating while the view is
        // detached from the window.
        if (switcherView!=null){
            switcherView.stopAnim();
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        if (switcherView!=null){
            switcherView.stopAnim();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (switcherView!=null){
            switcherView.startAnim();
        }
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (switcherView!=null){
            switcherView.startAnim();
        }
    }
}
