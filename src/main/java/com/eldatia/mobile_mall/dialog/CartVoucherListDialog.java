/*
 * Shows a bottom dialog that lists coupons grouped by status and lets the user claim them, acting
 * as the view for a VoucherPresenter created in initView. setData flattens the incoming entities
 * through getSortList, which also decides whether the empty header appears, then builds a fresh
 * adapter whose claim clicks go to presenter.receiveVoucher. The presenter answers through the
 * interface callbacks: onReceiveSuccess and onReceiveError update the adapter and give feedback,
 * and onStatus copies statuses onto the shown list. Those callbacks depend on setData having run,
 * since mAdapter and the shown mDataLs are set only there.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.common.adapter.PdVoucherListAdapter;
import com.eldatia.mobile_mall.module.common.presenter.VoucherPresenter;
import com.eldatia.mobile_mall.module.common.view.IFullVoucherView;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.o2o_entity.warehouse_entity.VoucherEntity;
import com.torsanix.model.product_entity.FullCutVoucherBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.MyDisplayMetrics;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CartVoucherListDialog extends Dialog implements View.OnClickListener, IFullVoucherView {
    private ListView mListView;
    private ImageView mIvClose;
    /**
     * Holds the same list instance given to the current adapter, so onStatus can change items in
     * place and then notify the adapter.
     */
    private List<FullCutVoucherBean> mDataLs = new ArrayList<>();
    private PdVoucherListAdapter mAdapter;
    private Dialog mLoadingDialog;
    private VoucherPresenter mPresenter;
    private View mHeadView;
    private Button mBtnOk;
    private String productId;
    /**
     * True when getSortList found at least one coupon with status "0" or "3"; setData reads it
     * right after getSortList to decide whether to show the empty-voucher header.
     */
    private boolean mHasCanReceiver;

    public CartVoucherListDialog(Context context) {
        super(context, R.style.ProductBuyDialogStyle);
        setContentView(R.layout.dialog_voucher_list);
        initWindow();
        initView();
        initEvent();
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Multiplying before dividing keeps integer precision, so a 1920-pixel-high screen gives a
        // 1280-pixel dialog.
        params.height = MyDisplayMetrics.getDisPlayMetrics().heightPixels * 2 / 3;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    private void initEvent() {
        mIvClose.setOnClickListener(this);
    }

    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);

        mListView = (ListView) findViewById(R.id.listview);
        mPresenter = new VoucherPresenter(getContext(), this);
        mPresenter.onCreate();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    public void setData(List<VoucherEntity> data) {
        List<FullCutVoucherBean> sortList = getSortList(data);
        mDataLs = sortList;
        mAdapter = new PdVoucherListAdapter(getContext(), sortList, R.layout.item_listview_pd_voucher);
        // Removing the previous header first keeps repeated setData calls from stacking headers;
        // the flag tested next was just set by getSortList above.
        if (mHeadView != null) {
            mListView.removeHeaderView(mHeadView);
        }
        if (!mHasCanReceiver) {
            mHeadView = View.inflate(getContext(), R.layout.layout_empty_voucher, null);
            mListView.addHeaderView(mHeadView);
        }
        mAdapter.setShoppingCart(false);
        mListView.setAdapter(mAdapter);
        // Attached per adapter because each setData call builds a new one; a claim sends only the
        // coupon id to the presenter.
        mAdapter.setClickReceiveListener(new PdVoucherListAdapter.ClickReceiveListener() {
            @Override
            public void clickReceive(FullCutVoucherBean bean) {
                mPresenter.receiveVoucher(bean.getCouponId());
            }
        });
    }

    /**
     * Flattens the shown entities into one list: the claimable group (all status "3" coupons
     * first, in the order met, then status "0" ones) followed by the claimed group (status "1");
     * other statuses are dropped. Sorting uses the bean's natural order and happens per entity
     * only. Example: entity A holds statuses [1, 0, 3] and entity B holds [0]; the result is [A3,
     * A0, B0, A1], with A3 typed "1" and A1 typed "2". data and each coupon list must be non-null.
     */
    private List<FullCutVoucherBean> getSortList(List<VoucherEntity> data) {
        List<FullCutVoucherBean> list = new ArrayList<>();
        List<FullCutVoucherBean> canReceiveLs = new ArrayList<>();
        List<FullCutVoucherBean> canUserLs = new ArrayList<>();
        List<FullCutVoucherBean> defaultLs = new ArrayList<>();
        // Reset here so a call that finds no claimable coupon clears a true value left by an
        // earlier call.
        mHasCanReceiver = false;
        for (int i = 0; i < data.size(); i++) {
            // Hidden entities add nothing, not even to the status "3" block.
            if (!data.get(i).isShow()) {
                continue;
            }
            List<FullCutVoucherBean> couponInfo = data.get(i).getCouponInfo();

            List<FullCutVoucherBean> userLs = new ArrayList<>();
            List<FullCutVoucherBean> receiverLs = new ArrayList<>();
            for (FullCutVoucherBean bean : couponInfo) {
                if ("1".equals(bean.getStatus())) {
                    //已领取
                    receiverLs.add(bean);
                } else if ("0".equals(bean.getStatus())) {
                    //待领取
                    userLs.add(bean);
                } else if ("3".equals(bean.getStatus())) {
                    defaultLs.add(bean);
                }
            }
            if (!ListUtils.isEmpty(userLs)) {
                Collections.sort(userLs);
                canReceiveLs.addAll(userLs);
            }
            if (!ListUtils.isEmpty(receiverLs)) {
                Collections.sort(receiverLs);
                canUserLs.addAll(receiverLs);
            }
        }
        // Status "3" coupons from every entity go in front of the claimable group as one unsorted
        // block.
        canReceiveLs.addAll(0, defaultLs);
        if (!ListUtils.isEmpty(canReceiveLs)) {
            // Only the first item of each non-empty group gets a type, "1" for claimable and "2"
            // for claimed; other items keep the type they already had.
            canReceiveLs.get(0).setType("1");
            list.addAll(canReceiveLs);
            mHasCanReceiver = true;
        }
        if (!ListUtils.isEmpty(canUserLs)) {
            canUserLs.get(0).setType("2");
            list.addAll(canUserLs);
        }
        return list;
    }

    @Override
    public void showPageLoadingView() {
        // Created once and reused; createProgressDialog also stores the dialog in the field
        // itself.
        if (mLoadingDialog == null) {
            mLoadingDialog = createProgressDialog();
        }
        // Made visible on every show because hidePageLoadingView sets the bar invisible before
        // dismissing.
        ProgressBar progressBar = (ProgressBar) mLoadingDialog.findViewById(R.id.load);
        progressBar.setVisibility(View.VISIBLE);
        mLoadingDialog.show();
    }

    @Override
    public void hidePageLoadingView() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            ProgressBar progressBar = (ProgressBar) mLoadingDialog.findViewById(R.id.load);
            progressBar.setVisibility(View.INVISIBLE);
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onReceiveError(String id, BaseEntity baseEntity) {
        // Before any setData call there is no adapter, so the error is dropped without a toast;
        // otherwise the result code goes to the adapter for that coupon id and the description is
        // shown.
        if (mAdapter != null) {
            mAdapter.setStatus(id, baseEntity.getResult());
            ToastUtils.show(getContext(), baseEntity.getDesc());
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(getContext(), msg);
    }

    @Override
    public void onReceiveSuccess(String id) {
        // The success image appears only when the adapter could be updated, which again needs a
        // prior setData.
        if (mAdapter != null) {
            mAdapter.onReceiveSuccess(id);
            showReceiveSuccessDialog();
        }
    }

    private void showReceiveSuccessDialog() {
        final Dialog dg = new Dialog(getContext(), R.style.ProgressDialogStyle);
        WindowManager.LayoutParams params = dg.getWindow().getAttributes();
        params.dimAmount = 0.0f;
        dg.getWindow().setAttributes(params);
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_receive_success);
        dg.setContentView(iv);
        dg.show();
        // Runs 2000 ms in all; the 1000 ms ticks do nothing, so the only effect is onFinish
        // closing the image after about two seconds.
        final CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dg.dismiss();
            }
        };
        // Cancelling on every dismissal stops the timer when the image is closed early.
        dg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                countDownTimer.cancel();
            }
        });
        countDownTimer.start();
    }


    @Override
    public void hideTopTipView() {

    }

    @Override
    public void hasContentWhenNetWorkError(boolean hasContent) {

    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onServerError(int statusCode, String response) {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onNetworkWithDataError() {

    }

    @Override
    public void hideLoadErrorView() {

    }

    @Override
    public void showEmpty(String msg) {

    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public void showTopTipView() {

    }

    @Override
    public void showErrorTextOnly(String code) {

    }

    @Override
    public void close() {

    }

    public Dialog createProgressDialog() {

        // Replaces any loading dialog already stored in the field; it ignores outside touches and
        // adds no dim.
        mLoadingDialog = new Dialog(getContext(), R.style.ProgressDialogStyle);
        mLoadingDialog.setContentView(R.layout.dialog_myprogress);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = mLoadingDialog.getWindow().getAttributes();
        params.dimAmount = 0.0f;
        mLoadingDialog.getWindow().setAttributes(params);
        return mLoadingDialog;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }


    @Override
    public void onStatus(List<FullCutVoucherBean> data) {
        // Copies statuses by position, so data must be in the same order as the list from setData
        // and no longer than it.
        for (int i = 0; i < data.size(); i++) {
            mDataLs.get(i).setStatus(data.get(i).getStatus());
            System.out.println("wwx_status" + data.get(i).getStatus());
        }
        mAdapter.notifyDataSetChanged();
    }
}
