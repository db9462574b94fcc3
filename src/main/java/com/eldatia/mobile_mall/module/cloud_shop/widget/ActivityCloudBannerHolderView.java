/*
 * Builds and fills one banner page for the ConvenientBanner library: createView makes a tracked
 * Fresco image view styled from fields set beforehand, and UpdateUI loads each entry's picture
 * into it at the configured size. The setters must run before createView, because style, corner
 * radius and ratio are read only there, while width and height are read on every UpdateUI. The
 * holder keeps the single view it created, so one holder serves one page.
 */
package com.eldatia.mobile_mall.module.cloud_shop.widget;

import android.content.Context;
import android.view.View;

import com.bigkoo.convenientbanner.Holder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.Monitor.trackView.TrackSimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.cloud_shop_entity.CloudRightBean;

public class ActivityCloudBannerHolderView implements Holder<CloudRightBean.BanerBean> {
    private int width,height;
    private String style;//广告位类型
    private SimpleDraweeView imageView;
    /**
     * -1 means no aspect ratio is applied; any other value is passed to the view in createView.
     */
    private float mRatio = -1;
    private int cornerRadius;//圆角

    @Override
    public View createView(Context context) {
        imageView=new TrackSimpleDraweeView(context);
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.ic_default_adimage, ScalingUtils.ScaleType.FIT_XY);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(cornerRadius));
        // Only styles "1" and "2" get this; a null style is harmless because equals is called on
        // the literal.
        if ("1".equals(style) || "2".equals(style)) { //增加内边距和阴影背景，实现外圈灰色
            int padding = UIHelper.dip2px(2);
            imageView.setBackgroundResource(R.drawable.shadow_bg);
            imageView.setPadding(padding, padding, padding, padding);
        }
        if (mRatio != -1) {
            imageView.setAspectRatio(mRatio);
        }
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, CloudRightBean.BanerBean data) {
        // The URL is wrapped for a middle-size target at width by height before loading, so both
        // should be set first.
        String picURL = data.getActPicUrl();
        FrescoUtils.showThumb(UrlUtil.wrapImageByType(picURL, UrlUtil.TARGET_MIDDLE, width, height),
                 imageView, width, height);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setAspectRatio(double mRatio) {
        this.mRatio = (float) mRatio;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
