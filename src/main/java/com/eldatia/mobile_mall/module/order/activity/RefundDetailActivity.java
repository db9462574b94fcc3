/*
 * Shows the after-sales progress of one order item and offers update, cancel and customer-service
 * actions. startMe packs the order id, sku id, item bean and shop type into the Intent, and
 * getDataFromIntent reads them back under the same keys. Each onResume asks the presenter for the
 * refund detail by order and sku id, and the presenter answers through onSetDataForView, which
 * stores the refund bean, may append a review step, fills the list and shows the buttons the
 * server lists. The cancel and update clicks read the stored bean's refund id, while a successful
 * cancel or commit closes the screen.
 */
package com.eldatia.mobile_mall.module.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.order.adapter.RefundDetailAdapter;
import com.eldatia.mobile_mall.module.order.presenter.RefundDetailPresenter;
import com.eldatia.mobile_mall.module.order.view.IRefundDetailView;
import com.torsanix.model.order_entity.DingdanItemBean;
import com.torsanix.model.order_entity.RefundDetailData;
import com.torsanix.model.order_entity.RefundInfoData;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.List;

public class RefundDetailActivity extends BasicActivity implements IRefundDetailView {
    private static final String E_ORDERID = "orderid";
    private static final String E_SKUID = "skuid";
    private static final String E_DINGDANBEAN = "bean";
    private static final String E_SHOPTYPE = "type";
    /**
     * Set by onSetDataForView from each detail response; the cancel and update handlers take its
     * refund id from here.
     */
    RefundDetailData.RefundBean      mRefundBean;
    DingdanItemBean                  mItemBean;
    private   String shopType;
    private   ListView mListView;
    private View mViewContent;
    private View mViewBottom;
    RefundDetailAdapter mAdapter;
    private TextView mTvCancel;
    private TextView mTvCustomer;
    private TextView mTvUpdate;
    private String   mOrderId;
    private String   mSkuId;
    RefundDetailPresenter mPresenter;

    /**
     * The item bean goes in as a Serializable extra, matching getSerializableExtra in
     * getDataFromIntent.
     */
    public static void startMe(Context context, String orderId, String skuId, String shopType, DingdanItemBean itemBean) {
        Intent intent = new Intent(context, RefundDetailActivity.class);
        intent.putExtra(E_ORDERID, orderId);
        intent.putExtra(E_SKUID, skuId);
        intent.putExtra(E_DINGDANBEAN, itemBean);
        intent.putExtra(E_SHOPTYPE, shopType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_refunddetail);
    }

    @Override
    public void initView() {
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCustomer = (TextView) findViewById(R.id.tv_customer);
        mListView = (ListView) findViewById(R.id.lv_data);
        mTvUpdate = (TextView) findViewById(R.id.tv_update);
        mViewContent = findViewById(R.id.ly_content);
        mViewBottom = findViewById(R.id.rv_bottom);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mOrderId = intent.getStringExtra(E_ORDERID);
        mSkuId = intent.getStringExtra(E_SKUID);
        mItemBean = (DingdanItemBean) intent.getSerializableExtra(E_DINGDANBEAN);
        shopType = intent.getStringExtra(E_SHOPTYPE);
    }

    @Override
    public void bindData() {
        setTitle("售后进度");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is re-fetched on every resume, so coming back from RefundUpdateActivity shows
        // the updated progress.
        mPresenter.getRefundDetail(mOrderId, mSkuId);
    }

    @Override
    public void setListener() {
        mTvUpdate.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvCustomer.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_customer://客服
                // Passes a fixed number to AppTools.callPhone.
                AppTools.callPhone(this, "4000000000");
                break;
            case R.id.tv_cancel://撤销申请
                // A confirmation dialog guards the cancel: dismissing does nothing, and only the
                // sure button closes the dialog and then calls cancelApply.
                final TipDialog cancelDialog = new TipDialog(this);
                cancelDialog.hideTitleText();
                cancelDialog.setMessage("撤销申请后将无法再次发起售后\n如有疑问可咨询在线客服再操作");
                cancelDialog.setTextSize(14);
                cancelDialog.setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelDialog.dismiss();
                    }
                });
                cancelDialog.setOnSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelDialog.dismiss();
                        mPresenter.cancelApply(mRefundBean.getRefundId());
                    }
                })   .show();
                break;
            case R.id.tv_update://修改申请
                // Fetches the current refund info first; onGetRefundInfo then opens
                // RefundUpdateActivity with it.
                mPresenter.getRefundInfo(mRefundBean.getRefundId());
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Creates the presenter once and caches it; onResume and the click handlers use mPresenter
        // directly, so this must have run before them.
        return mPresenter == null ? (mPresenter = new RefundDetailPresenter(this, this)) : mPresenter;
    }

    @Override
    public void onCommitSuccess(String desc) {
        ToastUtils.show(this, desc);
        finish();
    }

    @Override
    public void onCancelSuccess() {
        finish();
    }

    @Override
    public void onGetRefundInfo(RefundInfoData data) {
        RefundUpdateActivity.startMe(this, mItemBean, data.getData());
    }

    @Override
    public void onSetDataForView(RefundDetailData data) {
        mRefundBean = data.getData();
        mViewContent.setVisibility(View.VISIBLE);
        List<RefundDetailData.RefundItem> contentList = mRefundBean.getContentList();
        // A "customer review" step is appended only while verifyStatus is "0" and shopType is not
        // "7". For example, verifyStatus "0" with shopType "5" adds the step, while shopType "7"
        // does not. A serviceType of "1" picks the automatic-refund text, and any other value
        // picks the return-address text.
        if ("0".equals(mRefundBean.getVerifyStatus())&& !"7".equals(shopType)) {
            RefundDetailData.RefundItem item = new RefundDetailData.RefundItem();
            item.setTitle("客服审核");
            if ("1".equals(mRefundBean.getServiceType()))
                item.setContent("若卖家同意申请，系统将自动退款");
            else item.setContent("如卖家同意，请按照给出的退货地址退货。\n如卖家拒绝，您可以修改申请 ，卖家会重新处理");
            // Adding at index size appends the step to the end of the bean's own content list, so
            // it is shown as the last step.
            contentList.add(contentList.size(), item);
        }
        mAdapter = new RefundDetailAdapter(this, contentList, mRefundBean.getVerifyStatus(), R.layout.item_refund);
        // Button codes: "1" shows update, "2" shows cancel, "3" shows customer service. An empty
        // or null list hides the whole bottom bar.
        if (ListUtils.isEmpty(mRefundBean.getButtons()))
            mViewBottom.setVisibility(View.GONE);
        else {
            mViewBottom.setVisibility(View.VISIBLE);
            // Buttons are only switched to visible here; one the response leaves out keeps
            // whatever visibility it already had.
            if (mRefundBean.getButtons().contains("1"))
                mTvUpdate.setVisibility(View.VISIBLE);//修改申请
            if (mRefundBean.getButtons().contains("2"))
                mTvCancel.setVisibility(View.VISIBLE);//取消申请
            if (mRefundBean.getButtons().contains("3"))
                mTvCustomer.setVisibility(View.VISIBLE);//联系客服
        }
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Retries the same request that onResume makes.
        mPresenter.getRefundDetail(mOrderId, mSkuId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
