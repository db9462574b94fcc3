/*
 * Shows a seller the progress of one after-sales refund request. The order, SKU, product and chat
 * IDs passed to startMe come back out in getDataFromIntent. The presenter fetches the refund on
 * every resume, after a network error and after a successful action, and onSetDataForView rebuilds
 * the list adapter and the bottom action buttons from the reply. Each button holds its numeric
 * code as a view tag. ButtonClickListener reads that tag to confirm through a dialog and then send
 * a refund action, or to open the customer-service robot.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.seller_manager.adapter.SellerRefundDetailAdapter;
import com.eldatia.mobile_mall.module.seller_manager.presenter.SellerRefundDetailPresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IRefundDetailView;
import com.eldatia.mobile_mall.utils.SobotUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.seller_entity.RefundDataBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

public class SellerRefundDetailActivity extends BasicActivity implements IRefundDetailView {

    /**
     * Intent extra keys; startMe writes and getDataFromIntent reads them, so the two must keep
     * using the same constants.
     */
    private static final String E_ORDERID = "orderid";
    private static final String E_SKUID = "skuid";
    private static final String E_PRODUCTID = "pid";
    private static final String E_CHATID = "chatId";
    private static final String REFUND_ID = "refundId";
    private View mViewContent;
    private LinearLayout mViewBottom;
    private ListView mListView;

    private String mSkuId;
    private String mOrderId;
    private String mProductId;
    /**
     * Filled from the chatId extra rather than a buyer-specific key, and handed to the adapter.
     */
    private String mBuyerId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_refunddetail_seller);
    }

    public static void startMe(Context context, String orderId, String skuId, String productId, String chatId) {
        Intent intent = new Intent(context, SellerRefundDetailActivity.class);
        intent.putExtra(E_ORDERID, orderId);
        intent.putExtra(E_SKUID, skuId);
        intent.putExtra(E_PRODUCTID, productId);
        intent.putExtra(E_CHATID, chatId);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.lv_data);
        mViewContent = findViewById(R.id.ly_content);
        mViewBottom = (LinearLayout) findViewById(R.id.rv_bottom);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mOrderId = intent.getStringExtra(E_ORDERID);
        mSkuId = intent.getStringExtra(E_SKUID);
        mProductId = intent.getStringExtra(E_PRODUCTID);
        mBuyerId = intent.getStringExtra(E_CHATID);
    }

    @Override
    public void bindData() {
        setTitle("售后进度");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getRefundInfo(mOrderId,mSkuId);
    }

    @Override
    public void setListener() {

    }

    SellerRefundDetailPresenter mPresenter;
    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null)
            mPresenter = new SellerRefundDetailPresenter(this,this);
        return mPresenter;
    }
    /**
     * Set only by onSetDataForView; the accept-dialog handler reads its verify status, which is
     * safe because buttons exist only after this has been assigned.
     */
    RefundDataBean.RefundBean mRefundBean;
    SellerRefundDetailAdapter mAdapter;
    @Override
    public void onSetDataForView(RefundDataBean data) {
        mRefundBean = data.getData();
        mViewContent.setVisibility(View.VISIBLE);
        List<RefundDataBean.RefundItem> list = mRefundBean.getContentList();

        mAdapter= new SellerRefundDetailAdapter(this,list,mRefundBean.getVerifyStatus(),data.getData().getPicArray(),mBuyerId,
                R.layout.item_refund_seller);

        // With no button codes the whole bottom bar is hidden rather than left as empty space.
        if(ListUtils.isEmpty(data.getData().getButtons())){
            mViewBottom.setVisibility(View.GONE);
        }else {
            mViewBottom.setVisibility(View.VISIBLE);
            // The old buttons are cleared first because this runs on every reload; without it each
            // refresh would append a duplicate row.
            mViewBottom.removeAllViews();
            createButtons(mViewBottom,data.getData().getButtons());
        }

        mListView.setAdapter(mAdapter);

    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getRefundInfo(mOrderId,mSkuId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void applyFailure(boolean flag) {

    }


    /**
     * After an action succeeds the refund is fetched again, so the new status and the new button
     * set replace the old ones.
     */
    public void applySuccess() {
        mPresenter.getRefundInfo(mOrderId,mSkuId);
    }

    /**
     * Turns each code string from the server into a styled TextView button in viewBottom, in list
     * order, with a 10dp left margin.
     */
    private void createButtons(LinearLayout viewBottom, List<String> buttons){
        for (int i = 0;i < buttons.size(); i++){
            int buttonNumber = 0;
            String num = buttons.get(i);
            try {
                // A code that is not an integer leaves buttonNumber at 0. No label is set for it,
                // but the view is still added and tagged 0.
                buttonNumber = Integer.parseInt(num);
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView valueView = new TextView(this);
            valueView.setGravity(Gravity.CENTER);
            // The code is stored boxed as an Integer, and the click listener unboxes it with an
            // int cast.
            valueView.setTag(R. id.tag,buttonNumber);
            switch (buttonNumber){
                case 1:
                    valueView.setText("同意申请");
                    break;
                case 2:
                    valueView.setText("拒绝申请");
                    break;
                case 3:
                    valueView.setText("联系买家");
                    break;
                case 4:
                    valueView.setText("联系客服");
                    break;
                case 5:
                    valueView.setText("确认收货");
                    break;
            }

            // The first button is highlighted only when more than two buttons are shown. For
            // example, codes 1,2,3 give code 1 the accent stroke, while codes 1,2 both get the
            // plain grey style.
            if (i == 0 && buttons.size() > 2) {
                valueView.setTextColor(getResources().getColor(R.color.c_f75b47));
                valueView.setBackgroundResource(R.drawable.shape_order_btn_stroke);
            } else {
                valueView.setTextColor(getResources().getColor(R.color.app_text_666666));
                valueView.setBackgroundResource(R.drawable.shape_f535353_stroke);
            }
            valueView.setPadding(UIHelper.dip2px(8f), UIHelper.dip2px(8f), UIHelper.dip2px(8f), UIHelper.dip2px(8f));
            valueView.setTextSize(15f);
            LinearLayout.LayoutParams buyBtnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buyBtnLayoutParams.leftMargin = UIHelper.dip2px(10f);

            viewBottom.addView(valueView, buyBtnLayoutParams);

            // Every button gets its own listener instance, which branches on the button's tag
            // rather than on its position.
            valueView.setOnClickListener(new ButtonClickListener());
        }
    }

    // 售后状态码 1：同意申请  2：拒绝申请 3：商家联系买家 4：联系客服  5：确认收货
    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A fresh dialog is created per click, so the cancel and sure handlers below each
            // close over their own instance.
            final TipDialog actiionDialog = new TipDialog(SellerRefundDetailActivity.this);
            int num = (int) v.getTag(R.id.tag);
            switch (num){
                case 1:
                    actiionDialog.hideTitleText();
                    actiionDialog.setMessage("是否同意售后申请？");
                    actiionDialog.setOnCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actiionDialog.dismiss();
                        }
                    });
                    actiionDialog.setOnSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actiionDialog.dismiss();
                            // Accepting sends type "1" when the current verify status is "3" and
                            // "2" otherwise; rejecting sends "3" and confirming receipt sends "4".
                            String type = "3".equals(mRefundBean.getVerifyStatus())?"1":"2";
                            mPresenter.refundAction(type,mProductId,mOrderId,mSkuId);
                        }
                    }).show();

                    break;
                case 2:

                    actiionDialog.hideTitleText();
                    actiionDialog.setMessage("是否拒绝售后申请？");
                    actiionDialog.setOnCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actiionDialog.dismiss();
                        }
                    });
                    actiionDialog.setOnSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actiionDialog.dismiss();
                            mPresenter.refundAction("3",mProductId,mOrderId,mSkuId);

                        }
                    }).show();

                    break;
                case 4:
                    // The customer-service code skips the confirmation dialog and opens the robot
                    // chat directly.
                    SobotUtils.startRobot(SellerRefundDetailActivity.this,false);

                    break;
                case 5:
                    actiionDialog.hideTitleText();
                    actiionDialog.setMessage("是否确认收货？");
                    actiionDialog.setOnCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actiionDialog.dismiss();
                        }
                    });
                    actiionDialog.setOnSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actiionDialog.dismiss();
                            mPresenter.refundAction("4",mProductId,mOrderId,mSkuId);
                        }
                    }).show();
                    break;
            }
        }
    }

}
