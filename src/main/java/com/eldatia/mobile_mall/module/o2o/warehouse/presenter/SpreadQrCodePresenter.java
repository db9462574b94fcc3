/*
 * Binds an ISpreadQrCodeView to the base presenter but does no work. Both lifecycle hooks are
 * empty and it issues no requests.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.ISpreadQrCodeView;

public class SpreadQrCodePresenter extends BasePresenter<ISpreadQrCodeView> {


    public SpreadQrCodePresenter(Context context, ISpreadQrCodeView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
