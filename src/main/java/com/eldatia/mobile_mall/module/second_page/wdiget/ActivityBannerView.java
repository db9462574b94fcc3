/*
 * Carousel banner configured from an ActivityItemBean. The item constructor stores the bean, then
 * initLayout sizes the view, attaches pages and click handling, and applies background, padding,
 * indicator styling, clip padding and an optional page-following background image. The
 * attribute-set constructors leave mItemBean null, so their initLayout call returns at once and
 * configures nothing. Automatic turning every 5000 ms starts on attach and after a temporary
 * detach finishes. It stops on detach and when a temporary detach starts. addMaskLayer puts a
 * single overlay strip on top of the banner.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.Utils;
import com.eldatia.mobile_mall.module.home.widget.BgConvenientBanner;
import com.eldatia.mobile_mall.module.second_page.utils.ComponentUtils;
import com.eldatia.mobile_mall.utils.ActivityBannerHolderView;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

/**
 * 广告栏
 */
public class ActivityBannerView extends BgConvenientBanner {
    private ActivityBeanData.ActivityItemBean mItemBean;
    /**
     * Page data source. It is read from mItemBean before setListener hands it to setPages, and it
     * also backs click handling and background updates.
     */
    private List<ActivityBeanData.ActBean> mAdvertBeans;
    /**
     * Overlay added by addMaskLayer; non-null means it has already been added.
     */
    ImageView mIvMaskLayer = null;

    public ActivityBannerView(Context context, ActivityBeanData.ActivityItemBean itemBean) {
        super(context, true);
        // Must be assigned before initLayout, which does nothing while mItemBean is null.
        mItemBean = itemBean;
        initLayout();
    }

    public ActivityBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public ActivityBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    private void initLayout() {
        if (mItemBean == null) {
            return;
        }
        mAdvertBeans = mItemBean.getAdsList();
        // Right alignment is only a default; indicatorPosition below may override it.
        setPageIndicator(new int[]{R.drawable.ic_indicator_gray_point, R.drawable.ic_indicator_red_point});
        setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);

        // The float division avoids integer truncation. Example: a 750×300 item on a 1080 px
        // display gives ratio 0.4 and a height of 432 px.
        float ratio = (float) mItemBean.getHeight() / mItemBean.getWidth();
        int bHeight = (int) (UIHelper.getDisplayWidth() * ratio);
        // If either dimension is 0, the ratio is 0, Infinity or NaN. In that case the height falls
        // back to 30% of the display width, e.g. 324 px on a 1080 px display.
        bHeight = mItemBean.getHeight() == 0 || mItemBean.getWidth() == 0 ? (int) (UIHelper.getDisplayWidth() * 0.30f) : bHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bHeight);
        setLayoutParams(params);
        // Depends on mAdvertBeans having been assigned above, since setPages receives that list.
        setListener();
        // A background image URL takes precedence; the colour is used only when no URL is present.
        if (!StringUtils.isEmpty(mItemBean.getBackgroundImgUrl())) {
            setImageUri(mItemBean.getBackgroundImgUrl());
        } else if (!StringUtils.isEmpty(mItemBean.getBackgroundColor())) {
            // Color.parseColor throws IllegalArgumentException for an unrecognised string. The
            // catch leaves the background unchanged instead of failing construction.
            try {
                this.setBackgroundColor(Color.parseColor(mItemBean.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ComponentUtils.setViewPadding(this, mItemBean);
        //设置指示器颜色
        if (!TextUtils.isEmpty(mItemBean.getIndicatorNormalColor()) && !TextUtils.isEmpty((mItemBean.getIndicatorPressColor()))) {
            try {
                setPointColors(Color.parseColor(mItemBean.getIndicatorPressColor()), Color.parseColor(mItemBean.getIndicatorNormalColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null or unrecognised position keeps the right alignment set earlier.
        if ("bottom_center".equals(mItemBean.getIndicatorPosition())) {
            setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        } else if ("bottom_right".equals(mItemBean.getIndicatorPosition())) {
            setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        } else if ("bottom_left".equals(mItemBean.getIndicatorPosition())) {
            setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_LEFT);
        }

        // Adds a full-size image at child index 0, behind the pager. It starts with the first ad's
        // picture and is refreshed from the pager's current item on each page selection.
        if ("1".equals(mItemBean.getChangeBgImg())) {
            final SimpleDraweeView draweeView = new SimpleDraweeView(getContext());
            if (!ListUtils.isEmpty(mAdvertBeans)) {
                Utils.handleGrayBitmap(draweeView, mAdvertBeans.get(0).getActPicUrl(), getContext());
            }
            addView(draweeView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    String bgUrl = mAdvertBeans.get(getViewPager().getCurrentItem()).getActPicUrl();
                    Utils.handleGrayBitmap(draweeView, bgUrl, getContext());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        // Theme "1" applies setPageClipPadding and "2" applies setRightPageClipPadding. Any other
        // value adds no clip padding.
        if ("1".equals(mItemBean.getThemeType())) {
            setPageClipPadding(mItemBean.getSpace(), mItemBean.getBannerWidthRate());
        } else if ("2".equals(mItemBean.getThemeType())) {
            setRightPageClipPadding(mItemBean.getSpace(), mItemBean.getBannerWidthRate());
        }
        // Indicator type "1" switches to the numeric indicator.
        if ("1".equals(mItemBean.getIndicatorType())) {
            showNumIndicator();
        }
    }

    //需要先赋值数据源 mAdvertBeans
    private void setListener() {
        // Same 30%-of-display-width fallback as the view height. It is used when the item height
        // is not positive.
        final int titleHeight = (int) (UIHelper.getDisplayWidth() * 0.30f);
        this.setPages(new CBViewHolderCreator<ActivityBannerHolderView>() {
            @Override
            public ActivityBannerHolderView createHolder() {
                ActivityBannerHolderView holderView = new ActivityBannerHolderView();
                // A positive item height is treated as dp and converted to px, independent of the
                // width ratio used for the view itself.
                holderView.setHeight(mItemBean.getHeight() > 0 ? UIHelper.dip2px(mItemBean.getHeight()) : titleHeight);
                holderView.setStyle(mItemBean.getThemeType());
                // Corners are rounded only when roundCorner is "1"; otherwise each holder gets
                // radius 0.
                if ("1".equals(mItemBean.getRoundCorner())) {
                    holderView.setCornerRadius(UIHelper.dip2px(mItemBean.getCornerRadius()));
                } else {
                    holderView.setCornerRadius(0);
                }
                return holderView;
            }
        }, mAdvertBeans);
        setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int position, View view) {
                // The position indexes mAdvertBeans. A new SecondPageListener is built per click
                // from that ad's name, jump type and params, then fired with a null view.
                if (!ListUtils.isEmpty(mAdvertBeans)) {
                    ActivityBeanData.ActBean actBean = mAdvertBeans.get(position);
                    new SecondPageListener(getContext(), actBean.getActName(), actBean.getJumpType(), actBean.getParams()).onClick(null);
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When looping, the banner first moves to the page after mLoopPage, then turns every 5000
        // ms.
        if (isCanLoop()) {
            setcurrentitem(mLoopPage + 1);
        }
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
        // Stops the timer so the carousel does not keep turning while off the window.
        stopTurning();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        stopTurning();
    }

    public void addMaskLayer() {
        // Guard that makes repeated calls add only one overlay.
        if (mIvMaskLayer != null) {
            return;
        }
        mIvMaskLayer = new ImageView(getContext());
        // 44 dp plus the status bar height on KitKat and later.
        int height = UIHelper.dip2px(44);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            height += AppTools.getStatusHeight(getContext());
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        mIvMaskLayer.setBackgroundResource(R.drawable.shape_home_top_bg);
        // Added after the pager, so it draws above the pages.
        addView(mIvMaskLayer, params);
    }
}
