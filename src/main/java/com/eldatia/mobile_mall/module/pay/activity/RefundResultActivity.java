/*
 * Shows the outcome of an order cancellation or an after-sale refund and lets the user continue
 * from there. startMe opens it for a result with the order id, item bean, type and O2O flag, and
 * getDataFromIntent reads them back. bindData passes the O2O flag to RefundResultPresenter and
 * requests the result, which comes back through setDataForView. The bottom button either asks the
 * presenter to cancel the order, which reports back through cancelSuccess, or reopens the refund
 * application.
 */
package com.eldatia.mobile_mall.module.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.ActivityManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.o2o.index.activity.O2oHomeActivity;
import com.eldatia.mobile_mall.module.order.activity.OrderManagerActivity;
import com.eldatia.mobile_mall.module.order.activity.RefundApplyActivity;
import com.eldatia.mobile_mall.module.pay.presenter.RefundResultPresenter;
import com.eldatia.mobile_mall.module.pay.view.IRefundResultlView;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.order_entity.DingdanItemBean;
import com.torsanix.model.pay_entity.PayResultEntity;

public class RefundResultActivity extends BasicActivity implements View.OnClickListener, IRefundResultlView {

    private static final String E_ORDERID = "orderid";
    private static final String E_TYPE = "type";
    private static final String E_O2O = "o2o";
    private static final String E_DINGBEAN = "dingdanbean";
    private TextView mTitleTxt;
    private ImageView mBackImg;
    private TextView mRefundFareTxt;
    private TextView mRefundMethodTxt;
    private TextView mRefundTypeTxt;
    private TextView mRefundTimeTxt;
    private TextView mContinueCancelBtn;

    private String orderId;
    private int type;// 1取消订单, 其他售后
    private RefundResultPresenter mPresenter;
    private View mViewContent;
    boolean isO2o;
    private DingdanItemBean mItemBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_refund_result);
    }

    @Override
    public void initView() {
        mTitleTxt = (TextView) findViewById(R.id.title);
        mTitleTxt.setText("归还详情");
        mBackImg = (ImageView) findViewById(R.id.back);
        mRefundFareTxt = (TextView) findViewById(R.id.txt_refund_fare);
        mRefundMethodTxt = (TextView) findViewById(R.id.txt_refund_method);
        mRefundTypeTxt = (TextView) findViewById(R.id.txt_refund_type);
        mRefundTimeTxt = (TextView) findViewById(R.id.txt_refund_time);
        mContinueCancelBtn = (TextView) findViewById(R.id.btn_continue_refund);
        mViewContent = findViewById(R.id.ly_content);
    }

    @Override
    public void bindData() {
        // The O2O flag is set before the request, so the result query already sees it.
        mPresenter.setO2oOrder(isO2o);
        mPresenter.getResultInfo(orderId);
        // The type also decides what the button does in onClick: cancel again for 1, reopen the
        // refund form otherwise.
        if (type == 1) {
            mContinueCancelBtn.setText("继续取消订单");
        } else {
            mContinueCancelBtn.setText("继续售后");
        }
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        orderId = intent.getStringExtra(E_ORDERID);
        // A missing type defaults to 1, so the page then behaves as an order cancellation.
        type = intent.getIntExtra(E_TYPE, 1);
        isO2o = intent.getBooleanExtra(E_O2O, false);
        mItemBean = (DingdanItemBean) intent.getSerializableExtra(E_DINGBEAN);
    }

    @Override
    public void setListener() {
        mContinueCancelBtn.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new RefundResultPresenter(this, this);
        }
        return mPresenter;
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch acts on the view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_continue_refund:
                if (type == 1) {
                    mPresenter.cancelOrder(orderId);
                } else {
                    // This page finishes, and RefundApplyActivity opens with the same order id and
                    // the item bean received at launch.
                    finish();
                    RefundApplyActivity.startMe(this, orderId, mItemBean);
                }
                break;
            default:
                break;
        }
    }

    public static void startMe(Activity context, String orderid, DingdanItemBean dingbean, int type, boolean isO2o) {
        Intent intent = new Intent(context, RefundResultActivity.class);
        intent.putExtra(E_ORDERID, orderid);
        intent.putExtra(E_TYPE, type);
        intent.putExtra(E_O2O, isO2o);
        intent.putExtra(E_DINGBEAN, dingbean);
        // Request code 1000. The caller gets RESULT_OK only from cancelSuccess.
        context.startActivityForResult(intent, 1000);
    }

    @Override
    public void setDataForView(PayResultEntity bean) {
        // The content block is made visible only once result data arrives.
        mViewContent.setVisibility(View.VISIBLE);
        // The amount is shown as the yuan sign, a space, then getAllMoney as returned.
        mRefundFareTxt.setText("¥ " + bean.getData().getAllMoney());
        mRefundMethodTxt.setText("在线支付");
        mRefundTypeTxt.setText(bean.getData().getRefundTypeName());
        mRefundTimeTxt.setText(bean.getData().getRefundedtime());
    }

    @Override
    public void cancelSuccess() {
        // The result is set before finish, so the launching screen receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
        // When O2oHomeActivity is in the stack, value 1 is posted on the "change_tab" event-bus
        // tag. Otherwise the order manager opens with type 1.
        if (ActivityManager.getInstance().isContainsActivity(O2oHomeActivity.class.getSimpleName())) {
            EventBus.getDefault().post(1, "change_tab");
        } else {
            Intent intent = new Intent(this, OrderManagerActivity.class);
            intent.putExtra("type", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//若订单页已在栈中，清除其上的activity
            startActivity(intent);
        }
    }
}
