/*
 * Bottom sheet that loads FullCutVoucherBean entries for a product through FullCutViewPresenter,
 * lists unclaimed vouchers before claimed ones and lets the user claim one. The dialog is also the
 * presenter's view, so list, claim and loading results come back through its interface methods.
 * Data can be preloaded with getFullCutData, or show can be called first, in which case it fetches
 * and opens the sheet only when onFullCutList arrives. The adapter is built once, and later lists
 * leave it unchanged. destroyDialog stops the presenter.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.common.adapter.PdVoucherListAdapter;
import com.eldatia.mobile_mall.module.common.presenter.FullCutViewPresenter;
import com.eldatia.mobile_mall.module.common.view.IFullCutView;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.product_entity.FullCutVoucherBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.MyDisplayMetrics;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Desc 优惠券列表功能弹框
 */
public class VoucherListDialog extends Dialog implements View.OnClickListener, IFullCutView {

    private PdVoucherListAdapter mAdapter;
    private ImageView mIvClose;
    private ListView mListView;
    private View mEmptyView;

    private FullCutViewPresenter mPresenter;
    private View mHeadView;
    /**
     * True when the last sorted list held at least one voucher with status "0"; it decides whether
     * the header is added.
     */
    private boolean mHasCanReceiver;
    private Dialog mLoadingDialog;
    private View flContent;
    private String productId;
    private String saleType;
    /**
     * Set by show when no data is loaded yet, so onFullCutList opens the sheet after loading;
     * getFullCutData clears it to load without opening.
     */
    private boolean isShowSelf;

    private boolean isDestroy;

    public VoucherListDialog(Context context) {
        super(context, R.style.ProductBuyDialogStyle);
        setContentView(R.layout.dialog_voucher_list);
        initWindow();
        initView();
        initEvent();
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Full width, three fifths of screen height, anchored to the bottom, e.g. a 2000 px tall
        // screen gives 1200 px.
        params.height = MyDisplayMetrics.getDisPlayMetrics().heightPixels * 3 / 5;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    private void initEvent() {
        mIvClose.setOnClickListener(this);
    }

    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mListView = (ListView) findViewById(R.id.listview);
        flContent = findViewById(R.id.fl_content);
        mEmptyView = findViewById(R.id.empty_view);

        // The presenter gets this dialog as its view and is started at once, so it is ready before
        // any fetch.
        mPresenter = new FullCutViewPresenter(getContext(), this);
        mPresenter.onCreate();
    }

    @Override
    public void close() {

    }

    @Override
    public void onClick(View view) {
        // Both ids dismiss the sheet; any other view is ignored.
        switch (view.getId()) {
            case R.id.btn_ok:
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void setData(List<FullCutVoucherBean> olist) {
        // Builds the list only for the first data; later calls leave the existing adapter and its
        // items untouched.
        if (mAdapter == null) {
            List<FullCutVoucherBean> list = getSortList(olist);
            mAdapter = new PdVoucherListAdapter(getContext(), list, R.layout.item_listview_pd_voucher);
            mAdapter.setSaleType(saleType);
            if (mHeadView != null) {
                mListView.removeHeaderView(mHeadView);
            }
            // The header appears only when nothing is left to claim but claimed vouchers exist;
            // with no vouchers at all the empty view shows instead.
            if (!mHasCanReceiver && mAdapter.getCount() > 0) {
                mHeadView = View.inflate(getContext(), R.layout.layout_empty_voucher, null);
                mListView.addHeaderView(mHeadView);
            }
            mListView.setEmptyView(mEmptyView);
            mAdapter.setShoppingCart(false);
            // On older Android versions ListView requires headers to be added before setAdapter,
            // so this order matters.
            mListView.setAdapter(mAdapter);

            mAdapter.setClickReceiveListener(new PdVoucherListAdapter.ClickReceiveListener() {
                @Override
                public void clickReceive(FullCutVoucherBean bean) {
                    // Claiming goes through the presenter; the outcome arrives in onReceiveSuccess
                    // or onReceiveError.
                    mPresenter.receiveVoucher(bean.getCouponId());
                }
            });
        }
    }

    // 未领取的在前，已领取的在后，各组排序后首张分别标记类型 "1" 和 "2"
    // 0未领取 1已领取
    private List<FullCutVoucherBean> getSortList(List<FullCutVoucherBean> olist) {
        List<FullCutVoucherBean> list = new ArrayList<>();
        List<FullCutVoucherBean> receiverList = new ArrayList<>();
        List<FullCutVoucherBean> listused = new ArrayList<>();
        // Vouchers whose status is neither "0" nor "1" are left out of the result.
        for (FullCutVoucherBean bean : olist) {
            if ("1".equals(bean.getStatus())) {
                //已领取
                listused.add(bean);
            } else if ("0".equals(bean.getStatus())) {
                //未领取
                receiverList.add(bean);
            }
        }
        // Reset on each call so it reflects only this list.
        mHasCanReceiver = false;
        if (!ListUtils.isEmpty(receiverList)) {
            // Uses FullCutVoucherBean's natural ordering; setType changes the passed-in beans
            // themselves, e.g. statuses 1, 0, 0 give the two status "0" vouchers in sorted order
            // followed by the status "1" one.
            Collections.sort(receiverList);
            receiverList.get(0).setType("1");
            list.addAll(receiverList);
            mHasCanReceiver = true;
        }
        if (!ListUtils.isEmpty(listused)) {
            Collections.sort(listused);
            listused.get(0).setType("2");
            list.addAll(listused);
        }
        return list;
    }

    @Override
    public void hasContentWhenNetWorkError(boolean isContent) {

    }

    @Override
    public void onReceiveError(String id, BaseEntity bean) {
        if (mAdapter != null) {
            // The adapter updates the voucher's status with the server result before the message
            // shows; nothing happens before a list is built.
            mAdapter.setStatus(id, bean.getResult());
            ToastUtils.show(getContext(), bean.getDesc());
        }
    }

    @Override
    public void hideLoadErrorView() {

    }

    @Override
    public void showErrorTextOnly(String data) {

    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void showLoadingDialog() {
        // The loading dialog is created on first use and reused afterwards.
        if (mLoadingDialog == null) {
            mLoadingDialog = createProgressDialog();
        }
        ProgressBar progressBar = (ProgressBar) mLoadingDialog.findViewById(R.id.load);
        progressBar.setVisibility(View.VISIBLE);
        mLoadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        // Only acts while the loading dialog is showing, so extra hide calls do nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            ProgressBar progressBar = (ProgressBar) mLoadingDialog.findViewById(R.id.load);
            progressBar.setVisibility(View.INVISIBLE);
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showTopTipView() {

    }

    @Override
    public void hideTopTipView() {

    }

    @Override
    public void showToast(String desc) {
        ToastUtils.show(getContext(), desc);
    }

    @Override
    public void showPageLoadingView() {

    }

    @Override
    public void showEmpty(String data) {

    }

    @Override
    public void hidePageLoadingView() {

    }

    @Override
    public void onServerError(int code, String msg) {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onNetworkWithDataError() {

    }

    @Override
    public void onFullCutListError(ErrorEntity bean) {

    }

    @Override
    public void onFullCutList(List<FullCutVoucherBean> basebean) {
        // Data is applied first so the sheet opens with content; it opens only when show asked for
        // it and it is not already visible.
        setData(basebean);

        if (isShowSelf && !isShowing()) {
            // Calls Dialog.show directly, skipping the fetch logic in this class's show.
            super.show();
        }
    }

    @Override
    public void onReceiveSuccess(String id) {
        if (mAdapter != null) {
            // The adapter marks the voucher claimed, then a success image is shown for two
            // seconds.
            mAdapter.onReceiveSuccess(id);
            showReceiveSuccessDialog();
        }

    }

    private void showReceiveSuccessDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.ProgressDialogStyle);
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.ic_receive_success);
        dialog.setContentView(view);

        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.dimAmount = 0f;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        // Dismisses the image after 2000 ms; the ticks every 1000 ms do nothing.
        CountDownTimer timer = new CountDownTimer(2000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        };
        // Cancelling on dismiss stops the timer when the image is closed early, so onFinish does
        // not run against a dismissed dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                timer.cancel();
            }
        });
        timer.start();
    }

    public Dialog createProgressDialog() {
        // Also stores the new dialog in mLoadingDialog, so the returned instance is the one
        // showLoadingDialog and hideLoadingDialog use; nothing behind it is dimmed.
        mLoadingDialog = new Dialog(getContext(), R.style.ProgressDialogStyle);
        mLoadingDialog.setContentView(R.layout.dialog_myprogress);
        mLoadingDialog.setCanceledOnTouchOutside(false);

        android.view.WindowManager.LayoutParams layoutParams = mLoadingDialog.getWindow().getAttributes();
        layoutParams.dimAmount = 0.0f;
        mLoadingDialog.getWindow().setAttributes(layoutParams);
        return mLoadingDialog;
    }

    public void getFullCutData(boolean showLoading, String productId, String saleType) {
        // Fetches only while no list is built, so repeated calls after loading do nothing;
        // productId and saleType are kept for a later show.
        if (mAdapter == null) {
            isShowSelf = false;
            this.productId = productId;
            this.saleType = saleType;
            mPresenter.getFullCutList(showLoading, productId, saleType);
        }
    }

    @Override
    public void show() {
        // Without data, show only starts a request and leaves opening to onFullCutList; productId
        // and saleType should be set first through setDatas or getFullCutData.
        if (mAdapter == null) {
            isShowSelf = true;
            mPresenter.getFullCutList(true, productId, saleType);
        } else {
            super.show();
        }
    }

    /**
     * Sets the values used by the next fetch; no request is made here.
     */
    public void setDatas(String productId, String saleType) {
        this.productId = productId;
        this.saleType = saleType;
    }

    public void destroyDialog() {
        // Marks the dialog destroyed and calls the presenter's onDestroy; call it when the owning
        // screen ends.
        isDestroy = true;
        mPresenter.onDestroy();
    }
}
