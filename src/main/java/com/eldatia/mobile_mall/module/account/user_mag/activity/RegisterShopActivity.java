/*
 * Builds a vertical column of full-width banner images for opening a shop. There is one image per
 * entry in the cached shop configuration or, when none is cached, per entry in the built-in arrays
 * resIds, types and urls, which line up by position. bindData calls parserData, which creates one
 * ImageView per entry, inserts a header image at position 0 afterwards and loads every picture
 * through Fresco via intoUseFitWidth and loadImage. Each loaded bitmap resizes its view to keep
 * its aspect ratio at the computed width. A tap maps the child's position back to its entry and
 * opens either the cloud shop audit screen or a web page with the user's phone attached.
 */
package com.eldatia.mobile_mall.module.account.user_mag.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.Utils;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.cloud_shop.activity.AuditCloudShopActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.CacheEntity;

/**
 * 注册开店
 */
public class RegisterShopActivity extends BasicActivity {

    /**
     * resIds, types and urls are parallel arrays: index i in each describes the same entry. They
     * are used only when getShopArray() returns null.
     */
    private int[] resIds = new int[]{R.drawable.bg_register_shop_yc, R.drawable.bg_register_shop_zded, R.drawable.bg_register_shop_ed, R.drawable.bg_register_shop_hh, R.drawable.bg_register_shop_yd};
    private LinearLayout mLayout;
    /**
     * Target image width in pixels, which is the display width minus 30dp and matches the 15dp
     * left and right margins set in loadImage.
     */
    private int width;
    private String[] types = new String[]{"7", "2", "6", "5","8"};
    private String[] urls = new String[]{"https://m.mall.example/activity.html#/cloud-warehouse", "", "https://m.mall.example/activity.html#/colonel-recruit", "https://m.mall.example/activity.html#/zb/register","https://m.mall.example/activity.html#/cloud-shop/register"};
    private CacheConfigOperation mOperation = new CacheConfigOperation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_register_shop);
    }

    @Override
    public void initView() {
        setTitle("我要开店");
        mLayout = (LinearLayout) findViewById(R.id.ll_layout);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void bindData() {
        parserData();
    }

    /**
     * Shared by every load callback and overwritten by each one, so it holds only the most
     * recently loaded image's height.
     */
    private int height;

    private void parserData() {
        // The entry count comes from the cached list when present, otherwise from the number of
        // built-in drawables.
        int count = mOperation.getShopArray() == null ? resIds.length : mOperation.getShopArray().size();
        width = UIHelper.getDisplayWidth() - UIHelper.dip2px(30);
        for (int i = 0; i < count; i++) {
            final ImageView imageView = new ImageView(RegisterShopActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entry i sits at child index i + 1 because the header is inserted at 0. With
                    // the five built-in entries there are 6 children, taps on indexes 1 to 4 are
                    // handled, and index 3 reads types[2] and urls[2].
                    int index = mLayout.indexOfChild(v);
                    int count = mLayout.getChildCount();
                    // 首尾两张图不可点击，其余按位置（减去头图）对应入口
                    if (index != count - 1 && index != 0) {
                        String type = "";
                        String url = "";
                        // The type and link come from the same source the loop used to pick the
                        // picture, so the tap matches the image shown.
                        if (mOperation.getShopArray() == null) {
                            type = types[index - 1];
                            url = urls[index - 1];
                        } else {
                            type = mOperation.getShopArray().get(index - 1).getType();
                            url = mOperation.getShopArray().get(index - 1).getLink();
                        }
                        // Type "2" opens AuditCloudShopActivity. Any other type opens its link in
                        // ShowHtml5Activity with the user's phone appended as the "phone" key
                        // through UrlUtil.appendKeyValue.
                        if ("2".equals(type)) {
                            AuditCloudShopActivity.startMe(RegisterShopActivity.this);
                        } else {
                            ShowHtml5Activity.startMe(RegisterShopActivity.this, "", UrlUtil.appendKeyValue(url, "phone", UserOperation.getInstance().getUserPhone()));
                        }
                    }
                }
            });
            if (mOperation.getShopArray() == null) {
                intoUseFitWidth(resIds[i], imageView);
            } else {
                CacheEntity.ShopArray shopArray = mOperation.getShopArray().get(i);
                intoUseFitWidth(shopArray.getPicUrl(), imageView);
            }
            // Added at position i, but the header inserted at 0 after the loop shifts every entry
            // to i + 1, which the click handler undoes with index - 1.
            mLayout.addView(imageView, i);

        }
        // The header gets no click listener and is inserted after the loop so that it ends up
        // first.
        ImageView imageView = new ImageView(RegisterShopActivity.this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Goes through the resource overload with an empty URL, so the header drawable loads
        // whether or not a shop configuration is cached.
        intoUseFitWidth(R.drawable.bg_register_shop, imageView);
        mLayout.addView(imageView, 0);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    private void intoUseFitWidth(String imageUrl, final ImageView iv) {
        // Passes resId 0, so there is no fallback and an empty URL loads nothing.
        intoUseFitWidth(0, imageUrl, iv);
    }

    private void intoUseFitWidth(int resId, final ImageView iv) {

        intoUseFitWidth(resId, "", iv);
    }

    private void intoUseFitWidth(int resId, String imageUrl, final ImageView iv) {
        if (mOperation.getShopArray() == null) {
            if (resId > 0)
                loadImage(iv, "res://" + getPackageName() + "/" + resId);
        } else {
            if (!TextUtils.isEmpty(imageUrl)) {
                loadImage(iv, imageUrl);
            } else {
                if (resId > 0)
                    loadImage(iv, "res://" + getPackageName() + "/" + resId);
            }

        }
    }

    /**
     * Fetches a decoded image from the Fresco pipeline. The subscriber runs on the UI-thread
     * executor, so layout params and the bitmap are set on the main thread.
     */
    private void loadImage(final ImageView iv, String url) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .build();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                int bwidth = bitmap.getWidth();
                int bheight = bitmap.getHeight();
                // Multiplying before dividing keeps integer precision. For example, width 1050 and
                // a 750x300 bitmap give 1050*300/750 = 420.
                height = width * bheight / bwidth;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                // The 15dp side margins match the 30dp taken off the display width, and the 10dp
                // top margin spaces the images apart.
                layoutParams.setMargins(UIHelper.dip2px(15), UIHelper.dip2px(10), UIHelper.dip2px(15), 0);
                iv.setLayoutParams(layoutParams);
                iv.setImageBitmap(Utils.fromFresco(bitmap));
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }


    public static void startMe(Context context) {
        context.startActivity(new Intent(context, RegisterShopActivity.class));
    }
}
