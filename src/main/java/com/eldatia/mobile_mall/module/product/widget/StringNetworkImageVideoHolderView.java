/*
 * A banner page holder that shows a product's media: page 0 is a video player when a video path is
 * given, and every other page is a network image loaded through Fresco. createView records the
 * video path and builds the page view; UpdateUI then either refreshes the player or loads the
 * image. Only the most recently created image view and player are kept, so UpdateUI acts on those.
 */
package com.eldatia.mobile_mall.module.product.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.convenientbanner.NeedDataHolder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;

public class StringNetworkImageVideoHolderView implements NeedDataHolder<String> {

    private SimpleDraweeView imageView;
    private PlayVideoView playVideoView;
    /**
     * An empty path means no video, so page 0 falls back to an image.
     */
    private String mVideoPath = "";


    @Override
    public void UpdateUI(Context context, int position, String data) {
        // Uses the same test as createView, so a page built as a player is refreshed as a player.
        if (position == 0 && !TextUtils.isEmpty(mVideoPath)) {
            playVideoView.upDateUI();
        } else {
            // The image URL is wrapped and sized to the display width, then shown in a square
            // whose side is the display width.
            FrescoUtils.showThumb(UrlUtil.wrapImageByTypeAndByWidth(UrlUtil.wrapHttpURL(data),
                    UrlUtil.TARGET_CHANGE_SIZE,UIHelper.getDisplayWidth()),imageView,
                    UIHelper.getDisplayWidth(),UIHelper.getDisplayWidth());
        }


    }

    @Override
    public View createView(Context context) {
        return null;
    }

    @Override
    public View createView(Context context, int position, String data, String videoPath) {
        mVideoPath = videoPath;
        if (position == 0 && !TextUtils.isEmpty(videoPath)) {
            playVideoView = new PlayVideoView(context, videoPath, data, 0, false);
            // setTransitionName exists only from API 21.
            if (Build.VERSION.SDK_INT >= 21)
                playVideoView.setTransitionName(context.getResources().getString
                        (R.string.product_img_transition));
            return playVideoView;
        } else {
            imageView = new SimpleDraweeView(context);
            GenericDraweeHierarchy hierachy = imageView.getHierarchy();
            // The placeholder is stretched to fill the view while loading; the loaded image is
            // fitted centred without cropping.
            hierachy.setPlaceholderImage(R.drawable.ic_default_adimage, ScalingUtils.ScaleType.FIT_XY);  //设置加载过程中的图片
            hierachy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);//设置实际图片的ScaleType
            if (Build.VERSION.SDK_INT >= 21)
                imageView.setTransitionName(context.getResources().getString
                        (R.string.product_img_transition));
        }
        return imageView;

    }


}
