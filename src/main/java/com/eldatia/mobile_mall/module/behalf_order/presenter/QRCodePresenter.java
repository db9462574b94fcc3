/*
 * Presenter for the payment QR-code view; its constructor hands the context and view callback to
 * BasePresenter.
 */
package com.eldatia.mobile_mall.module.behalf_order.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.behalf_order.view.IPayQrCodeView;

public class QRCodePresenter extends BasePresenter<IPayQrCodeView>{
    public QRCodePresenter(Context context, IPayQrCodeView viewCallback) {
        super(context, viewCallback);
    }

    public void getQRCode(String invitationCode) {
    }
}
