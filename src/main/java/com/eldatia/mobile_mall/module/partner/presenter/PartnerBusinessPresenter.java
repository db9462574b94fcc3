/*
 * Presenter for the partner business view that only passes the context and view to BasePresenter
 * and adds no behaviour.
 */
package com.eldatia.mobile_mall.module.partner.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.partner.view.IPartnerBusinessView;

public class PartnerBusinessPresenter extends BasePresenter<IPartnerBusinessView> {

    public PartnerBusinessPresenter(Context context, IPartnerBusinessView baseIView) {
        super(context, baseIView);
    }

}
