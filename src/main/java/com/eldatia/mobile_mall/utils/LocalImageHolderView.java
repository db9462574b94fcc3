package com.eldatia.mobile_mall.utils;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torsanix.model.common_entity.AdvertBean;

public class LocalImageHolderView implements Holder<AdvertBean> {
    /**
     * Set only by createView, so UpdateUI must run after it or this is null.
     */
    private SimpleDraweeView imageView;

    @Override
    public View createView(Context context) {
        imageView = new SimpleDraweeView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }


    @Override
    public void UpdateUI(Context context, final int position, AdvertBean data) {
        Uri uri = Uri.parse("res://" + data.getPicUrl());
        imageView.setImageURI(uri);

    }

}
