/*
 * Runs a checkout screen for one order. It takes an order id, an amount and a pay type from the
 * launching intent, shows the amount, and hides payment rows that the cached config disables. A
 * click asks the presenter for server-side pay data. The presenter's callbacks then either hand a
 * signed request to the WeChat app, or run an Alipay task on a one-thread executor whose result
 * comes back through a Handler to handleMessage. WeChat outcomes arrive as a broadcast instead,
 * and both paths set RESULT_OK or RESULT_CANCELED for the caller started through startMeForResult.
 */
package com.eldatia.mobile_mall.module.pay.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.module.pay.alipay.PayResult;
import com.eldatia.mobile_mall.module.pay.presenter.VirtualPayPresenter;
import com.eldatia.mobile_mall.module.pay.view.IVirtualPayView;
import com.torsanix.model.common_entity.CacheEntity;
import com.torsanix.model.common_entity.RecordEntity;
import com.torsanix.model.pay_entity.PayInfoBean;
import com.torsanix.model.pay_entity.WeiXinPayInfoBean;
import com.torsanix.utils.ext.ToastUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VirtualPayActivity extends BasicActivity implements Handler.Callback, IVirtualPayView {


    /**
     * 1, 支付宝支付 2, 微信支付
     */
    private static final int PAY_ZFB = 1;
    private static final int PAY_WEIXIN = 2;

    TextView mTvMoney;

    private RelativeLayout mYePay, mWxPay, mAliPay;

    /**
     * Compared only against TYPE_PAY_FROM_CARD_VOUCHER, so any other value, including the default
     * 0, makes both pay clicks send no request.
     */
    private int mPayType = 0;//1 卡券充值

    private String mOrderId;
    public static final int TYPE_PAY_FROM_CARD_VOUCHER = 1;
    public static final int TYPE_PAY_FROM_EXCHANGE = 2;
    public static final String EXTRA_ORDER_ID = "orderId";
    public static final String EXTRA_PAY_MONEY = "payMoney";
    public static final String EXTRA_PAY_TYPE = "payType";

    /**
     * Falls back to 0 when the amount extra is missing, and isMoneyOk then rejects it.
     */
    double mTotalPay;
    /**
     * Built in initView with this activity as its callback, so a result sent from the executor
     * thread is handled by handleMessage on the thread that created the Handler.
     */
    private Handler dataHandler;
    /**
     * Formats with at least one integer digit and exactly two decimals, for example 12.5 becomes
     * "12.50" and 0.456 becomes "0.46".
     */
    DecimalFormat mFormat = new DecimalFormat("#0.00");
    private VirtualPayPresenter mPresenter;
    final IWXAPI mWXApi = WXAPIFactory.createWXAPI(this, null);//初始化微信api
    private MyBroadCastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_virtual_pay);
    }

    /**
     * A single worker thread, so Alipay tasks run one at a time and the blocking PayTask.pay call
     * stays off the UI thread.
     */
    private ExecutorService mExecutorService = Executors
            .newFixedThreadPool(1);

    @Override
    public void initView() {
        mWXApi.registerApp("YOUR_WX_APP_ID");
        dataHandler = new Handler(this);
        mTvMoney = (TextView) this.findViewById(R.id.tv_money);
        mYePay = (RelativeLayout) this.findViewById(R.id.rl_yepay);
        mWxPay = (RelativeLayout) this.findViewById(R.id.rl_wxpay);
        mAliPay = (RelativeLayout) this.findViewById(R.id.rl_alipay);
        // Listens for "com.torsanix.weixinpay" for WeChat results. On API 33 and above the
        // receiver is registered as not exported, so it only receives broadcasts from this app. It
        // is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.torsanix.weixinpay");
        mReceiver = new MyBroadCastReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mOrderId = intent.getStringExtra(EXTRA_ORDER_ID);
        mTotalPay = intent.getDoubleExtra(EXTRA_PAY_MONEY, 0);
        mPayType = intent.getIntExtra(EXTRA_PAY_TYPE, 0);
    }

    @Override
    public void bindData() {
        setTitle("收银台");
        // Needs mTvMoney from initView and mTotalPay from getDataFromIntent to be set before this
        // runs.
        mTvMoney.setText("¥" + mFormat.format(mTotalPay));
        CacheConfigOperation operation = new CacheConfigOperation();
        CacheEntity.PayMethod payMethod = operation.getPayMethod();
        // With no cached config, both rows stay visible. Only a flag of exactly 0 hides a row.
        if (payMethod != null) {
            if (payMethod.getAliPayEnable() == 0) {
                mAliPay.setVisibility(View.GONE);
            }
            if (payMethod.getWxPayEnable() == 0) {
                mWxPay.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void setListener() {
        mWxPay.setOnClickListener(this);
        mAliPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wxpay://微信支付
                // The event, tagged with "O:" plus the order id, is recorded before the amount
                // check, so it is logged even when the amount is rejected.
                EventManager.record(RecordEntity.RecordEvent.generateEnterEvent("7", "微信支付", "O:" + mOrderId));
                if (isMoneyOk())
                    pay_WeiXin();
                break;
            case R.id.rl_alipay:
                EventManager.record(RecordEntity.RecordEvent.generateEnterEvent("7", "支付宝支付", "O:" + mOrderId));
                if (isMoneyOk())
                    pay_Zfb();
                break;
        }
    }

    private boolean isMoneyOk() {
        // Rejects anything below 0.00001, including 0 and negatives. For example, a missing amount
        // extra gives 0, which shows the toast and sends no request.
        if (mTotalPay < 0.00001) {
            ToastUtils.show(this, "订单金额错误");
            return false;
        }
        return true;
    }

    private void pay_Zfb() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", mOrderId);
        // Only the card-voucher type sends a request. With TYPE_PAY_FROM_EXCHANGE the click does
        // nothing further.
        if (mPayType == TYPE_PAY_FROM_CARD_VOUCHER) {
            mPresenter.payZfb(params);
        }

    }

    private void pay_WeiXin() {
        // Checks that the WeChat client is installed before asking the server for pay data, so no
        // order request is made when it cannot be completed.
        if (mWXApi.isWXAppInstalled()) {
            Map<String, String> params = new HashMap<>();
            params.put("orderId", mOrderId);
            if (mPayType == TYPE_PAY_FROM_CARD_VOUCHER) {
                mPresenter.payWeiXin(params);
            }
        } else {
            ToastUtils.show(this, "尚未安装微信客户端");
        }

    }


    @Override
    public BasePresenter getPresenter() {
        // Created lazily on the first call, with the same instance returned afterwards. The pay
        // methods use mPresenter directly, so this must have run before any click.
        if (mPresenter == null)
            mPresenter = new VirtualPayPresenter(this, this);
        return mPresenter;
    }

    @Override
    public void onGetZfbPayInfoSucess(PayInfoBean bean) {
        // Hands the server's query string to a PayRunnable on the executor instead of calling the
        // blocking pay API here.
        mExecutorService.execute(new PayRunnable(bean.getQuery()));
    }

    @Override
    public void onGetWeiXinPayInfoSuccess(WeiXinPayInfoBean bean) {

        PayReq req = new PayReq();

        // These fields are copied unchanged from the server response, with packageValue fixed to
        // "Sign=WXPay". The sign value therefore has to match what the server produced.
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        // Registers again with the appId the server returned, then sends the request to the WeChat
        // app.
        mWXApi.registerApp(req.appId);
        mWXApi.sendReq(req);
    }

    /**
     * 支付宝的Runnable
     */
    final class PayRunnable implements Runnable {
        private String payInfo = "";

        public PayRunnable(String payInfo) {
            this.payInfo = payInfo;
        }

        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(VirtualPayActivity.this);
            // 调用支付接口
            String result = alipay.pay(payInfo, true);
            // Wraps the raw result string in a Message. It is only sent while the activity is not
            // finishing, so a screen that is closing does not act on a late result.
            Message msg = new Message();
            msg.obj = result;
            if (!VirtualPayActivity.this.isFinishing())
                dataHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Parses the result status. "9000" sets OK and finishes. "6001" sets canceled and keeps
        // the screen open. "8000" sets OK, shows a pending toast and finishes. Any other status
        // sets canceled and stays open so the user can retry.
        PayResult result = new PayResult((String) msg.obj);
        String resultStatus = result.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        if (TextUtils.equals(resultStatus, "6001")) {
            setResult(RESULT_CANCELED);
            ToastUtils.show(this, "支付取消");
            return true;
        }
        if (TextUtils.equals(resultStatus, "8000")) {
            setResult(RESULT_OK);
            ToastUtils.show(this, "支付结果确认中!");
            finish();
            return true;

        }
        setResult(RESULT_CANCELED);
        ToastUtils.show(this, "支付失败");

        return true;
    }


    final class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing "isok" extra counts as false. That sets canceled and leaves the screen
                // open, while true sets OK and finishes.
                boolean isOk = intent.getBooleanExtra("isok", false);
                if (isOk) {
                    VirtualPayActivity.this.setResult(RESULT_OK);
                    finish();

                } else {
                    VirtualPayActivity.this.setResult(RESULT_CANCELED);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Guards against initView never having run, since mReceiver is only assigned there.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        super.onDestroy();
    }


    public static void startMeForResult(Activity context, String orderId, double pay, int payType) {
        Intent intent = new Intent(context, VirtualPayActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_PAY_MONEY, pay);
        intent.putExtra(EXTRA_PAY_TYPE, payType);
        // The caller should match request code 888 in its onActivityResult to read the RESULT_OK
        // or RESULT_CANCELED set here.
        context.startActivityForResult(intent, 888);
    }
}
