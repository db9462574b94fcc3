package com.eldatia.mobile_mall.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity;
import com.torsanix.model.common_entity.AdvertBean;

import java.lang.ref.WeakReference;

/**
 * Opens the link of an advert banner: ".json" links as the app's own module page, others as a
 * web page titled with the advert's title. An advert without a link opens nothing.
 */
public class BannerListener implements View.OnClickListener {
    private final WeakReference<Context> mContext;
    private final AdvertBean mBean;

    public BannerListener(Context context, AdvertBean bean) {
        mContext = new WeakReference<>(context);
        mBean = bean;
    }

    @Override
    public void onClick(View v) {
        Context context = mContext.get();
        if (context == null || mBean == null || TextUtils.isEmpty(mBean.getLinkUrl())) {
            return;
        }
        String link = mBean.getLinkUrl();
        if (link.endsWith(".json")) {
            ModuleSecondPageActivity.startMe(context, link);
        } else {
            ShowHtml5Activity.startMe(context, mBean.getTitle(), link);
        }
    }
}
