/*
 * Shows the payment details of one order: the price, a QR code built from the pay code string, and
 * actions to save that area as an image, open order management, or show a dialog with the pay
 * info. startMe puts the order id into the intent, getDataFromIntent reads it, and bindData asks
 * the presenter for the current shop's share info for that order. The presenter answers through
 * onShareInfo, which stores the result in bean and draws the QR bitmap. bindData depends on
 * getDataFromIntent having run first; otherwise orderId is still null when the request is sent.
 */
package com.eldatia.mobile_mall.module.behalf_order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.behalf_order.dialog.OrderSuccessDialog;
import com.eldatia.mobile_mall.module.behalf_order.presenter.OrderSuccessV2Presenter;
import com.eldatia.mobile_mall.module.behalf_order.view.IOrderSuccessV2View;
import com.eldatia.mobile_mall.module.seller_manager.activity.SellerOrderManagerActivity;
import com.eldatia.mobile_mall.module.seller_manager.widget.ShowPriceByStateView;
import com.eldatia.mobile_mall.utils.PictureUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.o2o_entity.behalf.BehalfPayInfoBean;
import com.torsanix.utils.ImageUtil;
import com.torsanix.utils.ext.ToastUtils;

public class PayQrCodeActivity extends BasicActivity implements IOrderSuccessV2View {
    private final int TIME = 5 * 1000;

    private String orderId;
    private Bitmap mWarehouseBitmap;
    private OrderSuccessDialog mDialog;
    /**
     * Latest pay info from onShareInfo. It is null until the presenter answers, and the invite
     * dialog copies whatever value it holds at the first tap.
     */
    private BehalfPayInfoBean bean;

    @BindView(R.id.tv_save_qr)
    TextView tvSaveQr;
    @BindView(R.id.tv_price)
    ShowPriceByStateView tvPrice;
    @BindView(R.id.qr)
    SimpleDraweeView qr;
    @BindView(R.id.tv_invite_buyer)
    TextView tvInviteBuyer;
    @BindView(R.id.lin_save)
    LinearLayout linSave;
    @BindView(R.id.tv_qr_label)
    TextView tvQrLabel;
    @BindView(R.id.tv_show_qr_label)
    TextView tvShowQrLabel;
    @BindView(R.id.forgetZhifu)
    TextView mForgetZhifu;

    private OrderSuccessV2Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_order_success_v2);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // Without an "orderId" extra the field stays null, and that null is still passed to
        // getShareInfo in bindData.
        if (intent != null && intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId");
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindData() {
        setTitle("下单成功");
        // The title bar's forgetZhifu text is reused as an order-management shortcut, which
        // onViewClicked handles.
        mForgetZhifu.setText("订单管理");
        mForgetZhifu.setTextColor(getResources().getColor(R.color.titlebar_text_color));
        mForgetZhifu.setVisibility(View.VISIBLE);
        // The result comes back asynchronously through onShareInfo, which fills the price and QR
        // views.
        getPresenter().getShareInfo(UserOperation.getInstance().getShopId(), orderId);
    }

    @Override
    public void setListener() {
    }

    @Override
    public OrderSuccessV2Presenter getPresenter() {
        // One presenter is created lazily and reused. This activity is passed as both its context
        // and its view callback.
        if (mPresenter == null) {
            mPresenter = new OrderSuccessV2Presenter(this, this);
        }
        return mPresenter;
    }

    @OnClick({R.id.tv_save_qr, R.id.qr, R.id.tv_invite_buyer, R.id.forgetZhifu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_save_qr:
                save2Local();
                break;
            case R.id.forgetZhifu:
                // The title-bar text opens seller order management with the argument 1.
                SellerOrderManagerActivity.startMe(this, 1);
                break;
            case R.id.tv_invite_buyer:
                // The dialog is built and given bean only once. Later taps reuse it, so a bean
                // that arrives after the first tap is not passed on.
                if (mDialog == null) {
                    mDialog = new OrderSuccessDialog();
                    mDialog.setData(bean);
                }
                mDialog.show(getSupportFragmentManager(),"");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getPayResultSuccess(String result) {
        // Shows the result text and then closes the screen.
        ToastUtils.show(this, result);
        finish();
    }

    @Override
    public void getPayResultError() {
    }

    @Override
    public void onShareInfo(BehalfPayInfoBean data) {
        // bean is replaced even when data is null, so a null answer clears earlier info but leaves
        // the views unchanged.
        bean = data;
        if (data != null) {
            // The second argument is true when the pay price is zero or more.
            tvPrice.setText(bean.getPayPrice(), bean.getPayPrice() >= 0,"");
            String payQRCode = bean.getPayQRCode();
            if (!TextUtils.isEmpty(payQRCode)) {
                // The "@channel" placeholder in the pay code is replaced with "android" before
                // encoding. The image size comes from 165 dp converted by UIHelper.dip2px.
                mWarehouseBitmap = PictureUtils.create2DCode(payQRCode.replace("@channel", "android"), UIHelper.dip2px(165));
                qr.setImageBitmap(mWarehouseBitmap);
            } else {
                // An empty pay code shows a toast and leaves the QR view as it was.
                ToastUtils.show(this, "获取分享信息失败");
            }
        }
    }


    public void save2Local() {
        // Saves a snapshot of the linSave container, not the bare QR bitmap, so whatever else that
        // layout holds is saved too.
        ImageUtil.saveImage2Phone(this, getViewBitmap(linSave));
    }


    /**
     * Turns on the view's drawing cache, builds it, copies it with createBitmap so the copy
     * outlives the cache, then turns the cache off again, which frees it. The view must already be
     * laid out with a non-zero size. Otherwise getDrawingCache returns null and createBitmap
     * throws.
     */
    public Bitmap getViewBitmap(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return bmp;
    }


    /**
     * Entry point that builds the intent with the "orderId" extra read by getDataFromIntent.
     */
    public static void startMe(Context context, String orderId) {
        Intent intent = new Intent(context, PayQrCodeActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

}
