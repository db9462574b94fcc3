/*
 * Minimal presenter for IWarehouseV3View that only binds a context and view through BasePresenter
 * and adds no requests or state.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IWarehouseV3View;

public class WarehouseV3Presenter extends BasePresenter<IWarehouseV3View> {
    public WarehouseV3Presenter(Context context, IWarehouseV3View viewCallback) {
        super(context, viewCallback);
    }
}
