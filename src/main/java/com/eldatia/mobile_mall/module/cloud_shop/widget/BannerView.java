/*
 * Auto-turning banner of cloud activity entries. Each constructor runs initLayout, which sets the
 * indicators, sizes the view from the screen width and registers holders and click handling
 * against mList. setListData refills that same list in place and notifies, so registered pages see
 * the new data; turning runs while attached and stops on detach.
 */
package com.eldatia.mobile_mall.module.cloud_shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.OnItemClickListener;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.home.widget.BgConvenientBanner;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.cloud_shop_entity.CloudRightBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends BgConvenientBanner {
    /**
     * The same instance must live as long as the banner, because setPages holds this reference;
     * setListData mutates it rather than replacing it.
     */
    private List<CloudRightBean.BanerBean> mList = new ArrayList<>();
    private int width;
    private int titleHeight;

    public BannerView(Context context) {
        super(context,true);
        initLayout();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public void setListData(List<CloudRightBean.BanerBean> data) {
        mList.clear();
        if (!ListUtils.isEmpty(data)) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    private void initLayout() {
        setPageIndicator(new int[]{R.drawable.ic_indicator_gray_point,R.drawable.ic_indicator_red_point});
        setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Banner width is three quarters of the screen less 24dp; with a 1080px screen and 24dp as
        // 72px that gives 810 - 72 = 738px.
        width = UIHelper.getDisplayWidth() * 3/4 - UIHelper.dip2px(24);
        // Height keeps a fixed ratio to that width: 738 * 0.36575875 truncates to 269px.
        titleHeight = (int) (width * 0.36575875f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, titleHeight);
        setLayoutParams(params);
        setListener();
    }

    private void setListener() {
        // This local shadows the field, so holders get 30% of the screen width as image height,
        // not the banner's own height.
        final int titleHeight = (int) (UIHelper.getDisplayWidth() * 0.3f);
        setPages(new CBViewHolderCreator<ActivityCloudBannerHolderView>() {
            @Override
            public ActivityCloudBannerHolderView createHolder() {
                ActivityCloudBannerHolderView temp=new ActivityCloudBannerHolderView();
                temp.setHeight(titleHeight);
                temp.setWidth(width);
                return temp;
            }
        }, mList);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Skips a click whose position is no longer in the list, for example after
                // setListData shrank it.
                if(ListUtils.isEmpty(mList) || mList.size() <= position) {
                    return;
                }
                CloudRightBean.BanerBean page = mList.get(position);
                SecondPageListener listener = new SecondPageListener(getContext(),page.getActName(),page.getJumpType(),page.getParams());
                // A listener is built per click and fired at once with a null view to perform the
                // jump.
                listener.onClick(null);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(isCanLoop()) {
            setcurrentitem(mLoopPage+1);
        }
        // Pages turn every 5000 ms while attached; the detach callbacks below stop it.
        startTurning(5000);
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        startTurning(5000);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTurning();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        stopTurning();
    }
}
