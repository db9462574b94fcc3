/*
 * Image view for a component's header, sized from the bean's height-to-width ratio against the
 * screen width. It shows the first ad's picture stretched to fill it, over a placeholder and an
 * optional background color. initLayout applies the size, hierarchy, color and padding, attaches
 * the click listener and then starts loading the picture. A tap builds a SecondPageListener from
 * the first ad's name, jump type and params and fires it directly.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.module.second_page.utils.ComponentUtils;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.home_entity.ActivityBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

/**
 * description：头的背景图片,需要带有点击查看更多的事件
 */
public class TitleImageView extends SimpleDraweeView
{

    private ActivityBeanData.ActivityItemBean mItemBean;

    public TitleImageView( Context context,
                           ActivityBeanData.ActivityItemBean mItemBean )
    {
        super(context);
        this.mItemBean = mItemBean;
        initLayout();
    }

    public TitleImageView( Context context,
                           AttributeSet attrs )
    {
        super(context, attrs);
        initLayout();
    }

    public TitleImageView( Context context,
                           AttributeSet attrs,
                           int defStyleAttr )
    {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout()
    {
        // Same ratio rule as the other components: 300 high by 1000 wide on a 1080 px display
        // gives 324 px, and a zero dimension falls back to 0.3.
        float avg = (float) mItemBean.getHeight() / mItemBean.getWidth();
        if ( mItemBean.getHeight() == 0 || mItemBean.getWidth() == 0 )
        {// 如果后台设计没有对组建设置高度，那么默认的广告界面的高度
            avg = 0.3f;
        }
        int height = (int) ( UIHelper.getDisplayWidth() * avg );
        // These are RecyclerView layout params, with full width and the computed height.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height));

        GenericDraweeHierarchy hierarchy = getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.ic_small_default);
        // FIT_XY stretches the picture to the view's exact bounds without keeping its aspect
        // ratio, so the ratio computed above decides how it looks.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

        // 设置背景颜色
        if ( !StringUtils.isEmpty(mItemBean.getBackgroundColor()) )
        {
            try
            {
                // An unparsable color string throws, the exception is printed, and the view keeps
                // its default background.
                int backgroundColor = Color.parseColor(mItemBean.getBackgroundColor());
                setBackgroundColor( backgroundColor );
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }

        }
        // 添加padding
        ComponentUtils.setViewPadding( this, mItemBean );
        // 设置监听
        setListener();
        // Only the first ad is used; with an empty list or an empty URL nothing is loaded and the
        // placeholder stays.
        if ( !ListUtils.isEmpty(mItemBean.getAdsList()) )
        {
            if ( !StringUtils.isEmpty(mItemBean.getAdsList().get(0).getActPicUrl()) )
            {
                FrescoUtils.showThumb(UrlUtil.wrapHttpURL(mItemBean.getAdsList().get(0).getActPicUrl()), this);
            }

        }

    }


    private void setListener()
    {
        setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // The list is read at click time, so a tap when there are no ads does nothing.
                if ( ListUtils.isEmpty(mItemBean.getAdsList()) )
                {
                    return;
                }
                ActivityBean originItem = new ActivityBean();
                originItem.setActName("更多");
                ActivityBeanData.ActBean actBean = mItemBean.getAdsList().get(0);
                SecondPageListener pageListener = new SecondPageListener( getContext(),
                        actBean.getActName(),
                        actBean.getJumpType(),
                        actBean.getParams() );
                // A new listener is built on each tap and called directly with a null view,
                // instead of being attached as a click listener.
                pageListener.onClick(null);
            }
        });
    }
}
