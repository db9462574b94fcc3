/*
 * Presenter bound to IMallInfoV2View that adds no behaviour beyond the context and view held by
 * BasePresenter.
 */
package com.eldatia.mobile_mall.module.mall_owner.mall.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.mall_owner.mall.view.IMallInfoV2View;

public class MallInfoV2Presenter extends BasePresenter<IMallInfoV2View> {
    public MallInfoV2Presenter(Context context, IMallInfoV2View viewCallback) {
        super(context, viewCallback);
    }
}
