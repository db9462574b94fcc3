package com.eldatia.mobile_mall.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.module.common.activity.ModuleDetailActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.mall_owner.index.activity.MallOwnerActivity;
import com.eldatia.mobile_mall.module.o2o.index.activity.O2oHomeActivity;
import com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity;
import com.torsanix.model.home_entity.ActivityBean;

import java.lang.ref.WeakReference;

/**
 * Opens the target of an activity entry (banner, grid cell, picture): the app's own screens for
 * the warehouse and mall links and for ".json" pages, the module detail for type "4", and the
 * web page (with the activity id appended when there is one) for anything else. An entry without
 * a link opens nothing.
 */
public class ActivityListener implements View.OnClickListener {
    private final WeakReference<Context> mContext;
    private final ActivityBean mBean;

    public ActivityListener(Context context, ActivityBean bean) {
        mContext = new WeakReference<>(context);
        mBean = bean;
    }

    @Override
    public void onClick(View v) {
        Context context = mContext.get();
        if (context == null || mBean == null) {
            return;
        }
        String actUrl = mBean.getActUrl();
        if (TextUtils.isEmpty(actUrl)) {
            return;
        }
        if (actUrl.contains("zhidianshenghuo://warehouse")) {
            O2oHomeActivity.startMe(context);
        } else if (actUrl.contains("zhidianshenghuo://mall")) {
            MallOwnerActivity.startMe(context);
        } else if (actUrl.endsWith(".json")) {
            ModuleSecondPageActivity.startMe(context, actUrl);
        } else if ("4".equals(mBean.getActType())) {
            ModuleDetailActivity.startMe(context, mBean.getActId());
        } else {
            if (!TextUtils.isEmpty(mBean.getActId())) {
                actUrl = UrlUtil.wrapH5ParamsWithId(actUrl, "activityId", mBean.getActId());
            }
            ShowHtml5Activity.startMe(context, mBean.getActName(), actUrl);
        }
    }
}
