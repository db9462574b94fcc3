/*
 * Runs the checkout screen where an order, a wallet top-up or a card-wallet purchase is paid by
 * account balance, WeChat, Alipay or a configurable union-pay web page. The static start helpers
 * put the order data into extras and open either this screen or a web checkout, depending on the
 * cached H5 pay config. Each button first checks the amount, then either asks the presenter for
 * payment data or opens another screen for a result. Results come back by four routes: the Alipay
 * SDK result is posted to handleMessage on the Handler, WeChat results arrive as a broadcast,
 * balance payment returns through onActivityResult, and the union-pay page returns a JSON result
 * there too. The static IS_ORDER_PAY and IS_RECHARGE_PAY flags are shared by every instance and
 * are overwritten each time getDataFromIntent runs.
 */
package com.eldatia.mobile_mall.module.pay.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.ActivityManager;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.NewPayResultDialog;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity.ValidataCodeActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.o2o.index.activity.O2oHomeActivity;
import com.eldatia.mobile_mall.module.order.activity.OrderManagerActivity;
import com.eldatia.mobile_mall.module.pay.alipay.PayResult;
import com.eldatia.mobile_mall.module.pay.presenter.PayPresenter;
import com.eldatia.mobile_mall.module.pay.view.IPayView;
import com.eldatia.mobile_mall.module.phone_recharge.PhoneRechargingActivity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.CacheEntity;
import com.torsanix.model.common_entity.RecordEntity;
import com.torsanix.model.pay_entity.PayInfoBean;
import com.torsanix.model.pay_entity.WeiXinPayInfoBean;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.ToastUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台
 */
public class PayActivity extends BasicActivity implements Handler.Callback, IPayView {
    /**
     * 支付从卡包支付
     */
    public final static int TYPE_PAY_FROM_CARD_VOUCHER = 1;
    /**
     * Private extra key. Of the start helpers here, only startMe writes it, so the other entry
     * points always read false for it.
     */
    private static final String IS_PHONE_RECHARGE = "is_phone_recharege";
    /**
     * Static, so the value belongs to whichever PayActivity instance last ran getDataFromIntent,
     * not to this one. It is set to the inverse of isPayMall.
     */
    public static boolean IS_ORDER_PAY = true; // 当前支付页是否是订单页
    /**
     * Mirrors mIsFromRecharge through the same static write. The Alipay cancel branch reads this
     * flag rather than the instance field.
     */
    public static boolean IS_RECHARGE_PAY = false;// 当前是否是充值的支付
    public static String IS_O2O_ORDER = "isO2o";
    public static String IS_SHOW_GAME = "isShowGame";
    public static final String ORDER_ID = "order_id";
    public static final String IS_GROUP = "is_group";
    public static final String TOTAL_PAY = "totalpay";
    public static final String PAY_TYPE = "payType";
    public static final String IS_FROM_ORDER = "fromorder";
    public static final String IS_PAY_CARD_MONEY = "isPayMall";
    public static final String IS_USE_BALANCE = "is_use_balance";
    public static final String IS_FROM_RECHARGE = "fromrecharge";
    /**
     * Request code for the union-pay web page. onActivityResult uses it to tell that page's JSON
     * result apart from the balance-payment result.
     */
    private static final int REQUEST_H5_PAY_CODE = 101;
    boolean mIsFromOrder = false;
    private final static int PAY_ZFB = 1;
    private final static int PAY_WEIXIN = 2;
    /**
     * Also serves as the request code for BalancePayActivity; a RESULT_OK reply with this code
     * closes the checkout.
     */
    private final static int PAY_YUER = 3;
    /**
     * The what value of the Message that PayRunnable posts. handleMessage ignores every other
     * value.
     */
    private final static int MSG_PAY_RESULT = 0;
    private int mPayType = 0;
    private RelativeLayout mYePay, mWxPay, mAliPay, mUnionPay;
    /**
     * Formats amounts with at least one integer digit and exactly two decimals. For example, 12.5
     * gives "12.50" and 0.456 gives "0.46".
     */
    DecimalFormat mFormat = new DecimalFormat("#0.00");
    private MyBroadCastReciver mReciver;
    /**
     * Created while the Activity is being constructed, with the Activity as context. It is used
     * both to check for the WeChat client and to send the PayReq.
     */
    final IWXAPI mWXApi = WXAPIFactory.createWXAPI(this, null);
    private SimpleDraweeView mUnionPayIcon;
    private TextView mUnionPayName;
    private Handler dataHandler;
    /**
     * Two worker threads for the Alipay PayTask, which blocks until the payment UI finishes. It
     * must not run on the main thread.
     */
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(2);
    private String mOrderId = "";
    /**
     * Stays "1" when the IS_GROUP extra is absent, because getDataFromIntent only overwrites it
     * when the extra exists.
     */
    private String mIsGroup = "1";
    private boolean isPayMall = false;
    private boolean mIsUseBalance = false; // 是否使用了余额支付
    private boolean mIsFromRecharge = false; // 是否来自充值
    private boolean mIsO2oOrder = false;//是否是O2o的订单
    private boolean mIsShowGame = false;//是否展示游戏
    private boolean mIsPhoneRecharge = false;//是否是快捷充值
    TextView mTvMoney;
    double mTotalpay;
    private TextView mTvCardMoney;
    /**
     * Filled only by onGetCardMoney. Until the presenter reports the balance it stays 0, so any
     * positive total fails the balance check.
     */
    private double mDCardMoeny;
    private LinearLayout mLinearContainer;

    NewPayResultDialog mPayResultDialog;
    PayPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_pay);
    }

    @Override
    public void initView() {
        // Registers the WeChat API before any request is sent. onGetWeiXinPayInfoSuccess registers
        // again with the app id returned by the server.
        mWXApi.registerApp("YOUR_WX_APP_ID");
        // The Handler is bound to the looper of the thread calling initView. handleMessage
        // therefore runs on that thread even though PayRunnable posts from a worker.
        dataHandler = new Handler(this);
        mLinearContainer = (LinearLayout) findViewById(R.id.linear_container);
        mTvCardMoney = (TextView) findViewById(R.id.tv_card_money);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mYePay = (RelativeLayout) findViewById(R.id.rl_yepay);
        mWxPay = (RelativeLayout) findViewById(R.id.rl_wxpay);
        mAliPay = (RelativeLayout) findViewById(R.id.rl_alipay);
        mUnionPay = (RelativeLayout) findViewById(R.id.rl_unionpay);
        mUnionPayIcon = (SimpleDraweeView) findViewById(R.id.image_unionpay);
        mUnionPayName = (TextView) findViewById(R.id.tv_unionpay);
        mPayResultDialog = new NewPayResultDialog(this);
        // Listens for the WeChat pay result broadcast. The receiver has to be unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torsanix.weixinpay");
        mReciver = new MyBroadCastReciver();
        // On API 33 and later the receiver is registered as not exported. On older versions,
        // senders must instead hold the app's own internal-broadcast permission.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mReciver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReciver, filter, getPackageName() + ".permission.INTERNAL_BROADCAST", null);
        }
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // Can be null if the caller left out ORDER_ID. It is passed as-is into presenter params,
        // event records and JSON.
        mOrderId = intent.getStringExtra(ORDER_ID);
        mIsFromOrder = intent.getBooleanExtra(IS_FROM_ORDER, false);
        // Defaults to 0 when the extra is missing. isMoneyOk then rejects every payment button.
        mTotalpay = intent.getDoubleExtra(TOTAL_PAY, 0.00d);
        isPayMall = intent.getBooleanExtra(IS_PAY_CARD_MONEY, false);
        mIsFromRecharge = intent.getBooleanExtra(IS_FROM_RECHARGE, false);
        if (intent.hasExtra(IS_GROUP)) {
            mIsGroup = intent.getStringExtra(IS_GROUP);
        }
        // Writes the shared static flags from this instance's extras. A later PayActivity will
        // replace them.
        IS_RECHARGE_PAY = mIsFromRecharge;
        IS_ORDER_PAY = !isPayMall;
        mIsUseBalance = intent.getBooleanExtra(IS_USE_BALANCE, false);
        mIsO2oOrder = intent.getBooleanExtra(IS_O2O_ORDER, false);
        mIsShowGame = intent.getBooleanExtra(IS_SHOW_GAME, false);
        mIsPhoneRecharge = intent.getBooleanExtra(IS_PHONE_RECHARGE, false);
    }

    @Override
    public void bindData() {
        setTitle("收银台");
        mTvMoney.setText("¥" + mFormat.format(mTotalpay));
        // The container is hidden first and then shown again in both branches. The only visible
        // difference is that card-wallet purchases hide the balance option.
        mLinearContainer.setVisibility(View.INVISIBLE);
        if (isPayMall) {
            mYePay.setVisibility(View.GONE);
            mLinearContainer.setVisibility(View.VISIBLE);
        } else {
            mLinearContainer.setVisibility(View.VISIBLE);
        }
        // Cached pay-method config. An enable value of 0 hides Alipay or WeChat. Union pay is
        // shown only when its enable value is exactly 1, and its icon and name replace the
        // defaults only when non-empty. A null config leaves the layout defaults.
        CacheEntity.PayMethod payMethod = new CacheConfigOperation().getPayMethod();
        if (payMethod != null) {
            if (payMethod.getAliPayEnable() == 0) {
                mAliPay.setVisibility(View.GONE);
            }
            if (payMethod.getWxPayEnable() == 0) {
                mWxPay.setVisibility(View.GONE);
            }
            if (payMethod.getUnionPay() != null && payMethod.getUnionPay().getUnionPayEnable() == 1) {
                mUnionPay.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(payMethod.getUnionPay().getUnionPayIcon())){
                    mUnionPayIcon.setImageURI(payMethod.getUnionPay().getUnionPayIcon());
                }
                if(!TextUtils.isEmpty(payMethod.getUnionPay().getUnionPayName())){
                    mUnionPayName.setText(payMethod.getUnionPay().getUnionPayName());
                }
            }
        }
    }

    @Override
    public void setListener() {
        mYePay.setOnClickListener(this);
        mWxPay.setOnClickListener(this);
        mAliPay.setOnClickListener(this);
        mUnionPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every button runs isMoneyOk before doing anything. Alipay and WeChat record their event
        // even when the amount check then fails.
        switch (v.getId()) {
            case R.id.rl_alipay:
                EventManager.record(RecordEntity.RecordEvent.generateEnterEvent("7",
                        "支付宝支付", "O:" + mOrderId));
                if (!isMoneyOk()) {
                    return;
                }
                pay_Zfb(isPayMall, mIsGroup);
                break;
            case R.id.rl_unionpay:
                if (!isMoneyOk()) {
                    return;
                }
                // Union pay is opened only when the config has a non-empty URL; otherwise the
                // click does nothing. The page is started for a result, with the JSON params as a
                // string.
                CacheEntity.PayMethod payMethod = new CacheConfigOperation().getPayMethod();
                if (payMethod != null && payMethod.getUnionPay() != null && !TextUtils.isEmpty(payMethod.getUnionPay().getUnionPayUrl())) {
                    JSONObject params = getPayParams();
                    if(params.length()>0)
                    ShowHtml5Activity.startMeWithParamsAndResult(this,
                            TextUtils.isEmpty(payMethod.getUnionPay().getUnionPayName())?"银联支付":payMethod.getUnionPay().getUnionPayName(),
                            payMethod.getUnionPay().getUnionPayUrl(), params.toString(),REQUEST_H5_PAY_CODE);
                }

                break;
            case R.id.rl_wxpay:
                EventManager.record(RecordEntity.RecordEvent.generateEnterEvent("7",
                        "微信支付", "O:" + mOrderId));
                if (!isMoneyOk()) {
                    return;
                }
                pay_WeiXin(isPayMall, mIsGroup);
                break;
            case R.id.rl_yepay:
                if (!isMoneyOk()) {
                    return;
                }

                // "1" is the cached flag for a pay password being set. Without it, the presenter
                // checks with the server and onSetPayPassword continues the same balance flow.
                if("1".equals(UserOperation.getInstance().getSetPayPassword())){
                    // Example: with a balance of 30.00 and a total of 45.50 the tip is shown. With
                    // a balance of 50.00 BalancePayActivity opens for a result.
                    if (mDCardMoeny < mTotalpay) {
                        TipDialog dialog = new TipDialog(this);
                        dialog.hideTitleText();
                        dialog.setMessage("卡包余额不足，请选用其他付款方式！");
                        dialog.setSingleBtnText("确定");
                        dialog.show();
                    } else {
                        Intent intent = new Intent(this, BalancePayActivity.class);
                        intent.putExtra(TOTAL_PAY, mTotalpay);
                        intent.putExtra(ORDER_ID, mOrderId);
                        intent.putExtra(IS_FROM_ORDER, mIsFromOrder);
                        startActivityForResult(intent, PAY_YUER);
                    }
                }else{
                    mPresenter.checkSetPayPassword();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the union-pay request body. The keys are orderId, amount (as a double), isGroup and
     * the fixed channel "mall". If a put throws, the keys added so far are returned, and the
     * caller only skips the launch when the object is empty.
     */
    private JSONObject getPayParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("orderId", mOrderId);
            object.put("amount", mTotalpay);
            object.put("isGroup", mIsGroup);
            object.put("appChannel", "mall");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 判断当前支付金额是否正确
     *
     * @return
     */
    private boolean isMoneyOk() {
        // Reads TOTAL_PAY from the launch intent again rather than mTotalpay. Since both come from
        // the same extra they match.
        Intent intent = getIntent();
        double totalPay = intent.getDoubleExtra(TOTAL_PAY, 0.00d);
        // The threshold rejects zero, negative values and missing extras. For example, 0.01 passes
        // but 0.0 shows the amount-error toast.
        if (totalPay < 0.00001) {
            ToastUtils.show(PayActivity.this, "订单金额错误");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily. It has to exist before any click or callback, because those dereference
        // mPresenter directly.
        if (mPresenter == null) {
            mPresenter = new PayPresenter(this, this);
        }
        return mPresenter;
    }

    /**
     * 支付宝支付方式
     */
    private void pay_Zfb(boolean isPayCardMoney, String mIsGruop) {
        // Picks the Alipay request. Card-wallet purchases use payZfbMall with the map. Top-ups ask
        // for recharge pay info with channel "1". Normal orders use payZfb. The answer arrives in
        // onGetZfbPayInfoSucess.
        Map<String, String> param = new HashMap<>();
        param.put("isGroup", mIsGruop);
        param.put("orderId", mOrderId);
        if (isPayCardMoney) {
            mPresenter.payZfbMall(param);
        } else {
            if (mIsFromRecharge) {
                mPresenter.getRechargePayInfo(mOrderId, "1");
            } else {
                mPresenter.payZfb(param);
            }
        }
    }

    /**
     * 微信支付方式
     */
    private void pay_WeiXin(boolean isPayCardMoney, String isGroup) {
        // Without the WeChat client only a toast is shown. When it is installed the request
        // mirrors pay_Zfb, with recharge channel "2".
        if (mWXApi.isWXAppInstalled()) {
            Map<String, String> param = new HashMap<>();
            param.put("orderId", mOrderId);
            param.put("isGroup", isGroup);
            if (isPayCardMoney) {
                mPresenter.payWeiXinMall(param);
            } else {
                if (mIsFromRecharge) {
                    mPresenter.getRechargePayInfo(mOrderId, "2");
                } else {
                    mPresenter.payWeiXin(param);
                }
            }
        } else {
            ToastUtils.show(this, "尚未安装微信客户端");
        }
    }

    @Override
    public void onGetZfbPayInfoSucess(PayInfoBean bean) {
        // Hands the signed order string to a worker, because PayTask.pay blocks until the Alipay
        // flow ends.
        Runnable payRunnable = new PayRunnable(bean.getQuery());
        mExecutorService.execute(payRunnable);
    }

    @Override
    public void onGetWeiXinPayInfoSuccess(WeiXinPayInfoBean bean) {
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        // Fixed package value used by the WeChat SDK for app payments. The other fields are copied
        // unchanged from the server's prepay response.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        // 将该app注册到微信
        mWXApi.registerApp(req.appId);
        // 调起微信
        mWXApi.sendReq(req);
    }

    @Override
    public void onGetCardMoney(double cardMoney) {
        // Stores the balance used by both balance checks and shows it in two-decimal form.
        mDCardMoeny = cardMoney;
        mLinearContainer.setVisibility(View.VISIBLE);
        mTvCardMoney.setText("余额 ¥" + mFormat.format(cardMoney));
    }

    @Override
    public void onPayOrderCancle(ErrorEntity bean) {
        // Returns result code 101 to the order screen that opened this one, before the cancel
        // message is shown.
        if (mIsFromOrder) {
            setResult(101);
        }
        TipDialog dialog = new TipDialog(this);
        dialog.hideTitleText();
        dialog.setMessage(bean.getDesc());
        dialog.setSingleBtnText("确定");
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The screen closes only after the user dismisses the message.
                finish();
            }
        });
    }

    @Override
    public void onSetPayPassword(boolean isSetPayPassword) {
        // With no pay password, the dialog offers ValidataCodeActivity with mode 2 to set one.
        // Otherwise the cached flag is set to "1" and the same balance check as in onClick runs.
        if (!isSetPayPassword) {
            TipDialog dialog = new TipDialog(this);
            dialog.hideTitleText();
            dialog.setMessage("您的支付提现密码未设置，请先设置");
            dialog.setLeftBtnText("取消");
            dialog.setRightBtnText("去设置");
            dialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ValidataCodeActivity.startMe(PayActivity.this, 2);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            UserOperation.getInstance().setPayPassword("1");
            if (mDCardMoeny < mTotalpay) {
                TipDialog dialog = new TipDialog(this);
                dialog.hideTitleText();
                dialog.setMessage("卡包余额不足，请选用其他付款方式！");
                dialog.setSingleBtnText("确定");
                dialog.show();
            } else {
                Intent intent = new Intent(this, BalancePayActivity.class);
                intent.putExtra(TOTAL_PAY, mTotalpay);
                intent.putExtra(ORDER_ID, mOrderId);
                intent.putExtra(IS_FROM_ORDER, mIsFromOrder);
                startActivityForResult(intent, PAY_YUER);
            }
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Retrying after a network error reloads only the balance.
        mPresenter.getCardMoney();
    }

    /**
     * Runs the blocking Alipay call on an executor thread. The raw result string is wrapped in a
     * MSG_PAY_RESULT message.
     */
    class PayRunnable implements Runnable {
        private String payInfo = "";

        public PayRunnable(String info) {
            payInfo = info;
        }

        @Override
        public void run() {
            PayTask alipay = new PayTask(PayActivity.this);
            String result = alipay.pay(payInfo, true);
            Message msg = new Message();
            msg.what = MSG_PAY_RESULT;
            msg.obj = result;
            // Drops the result if the Activity is already finishing, so handleMessage never runs
            // for a closed screen.
            if (!isFinishing()) {
                dataHandler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView. The receiver is unregistered before the
        // superclass teardown.
        if (mReciver != null) {
            unregisterReceiver(mReciver);
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == MSG_PAY_RESULT) {
            // Parses the raw Alipay string. The branches below depend only on its status code.
            PayResult payResult = new PayResult((String) message.obj);
            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为“9000”则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                setResult(RESULT_OK);
                if (mIsFromRecharge) {
                    showSingleSuccessDialog("您的订单已支付成功!");//充值成功
                } else {
                    if (isPayMall) {
                        showPayResult("您的订单已支付成功!",TYPE_PAY_FROM_CARD_VOUCHER,true);
                    } else {
                        if (mIsFromOrder) {
                            PayOrderResultActivity.startFromOrderList(this, mIsO2oOrder ? PayOrderResultActivity.TYPE_O2O : PayOrderResultActivity.TYPE_ELDATIA, mOrderId);
                        } else {
                            PayOrderResultActivity.startMe(this, mIsO2oOrder ? PayOrderResultActivity.TYPE_O2O : PayOrderResultActivity.TYPE_ELDATIA, mOrderId, mIsShowGame);
                        }
                        PayActivity.this.finish();
                    }
                }
            } else if (TextUtils.equals(resultStatus, "6001")) {
                // “6001”代表用户中途取消
                setResult(Activity.RESULT_CANCELED);
                // Reads the shared static flag. It equals mIsFromRecharge unless another
                // PayActivity has run getDataFromIntent since.
                if (!PayActivity.IS_RECHARGE_PAY) {
                    ToastUtils.show(PayActivity.this, "支付取消");
                } else {
                    ToastUtils.show(PayActivity.this, "充值失败");
                }
            } else if (TextUtils.equals(resultStatus, "8000")) {
                // 8000 is treated as pending: RESULT_OK is set and a "being confirmed" message is
                // shown, so callers handle it like a success.
                setResult(RESULT_OK);
                if (mIsFromRecharge) {
                    showSingleSuccessDialog("支付结果确认中!");//充值
                } else {
                    if (isPayMall) {
                        showPayResult("支付结果确认中!",3,true);
                    } else {
                        showSuccessDialog("支付结果确认中!");
                    }
                }
            } else {
                // Any other status, including null, sets RESULT_CANCELED and shows the failure
                // dialog with type 2.
                setResult(Activity.RESULT_CANCELED);
                showPayResult("支付失败!",2,false);
            }

        }
        return true;
    }


    /**
     * Types 1 and 3 show the success form and set RESULT_OK. Any other type shows the failure
     * form. For card-wallet purchases the success text is replaced by a fixed message and the
     * dialog is switched to its card-wallet mode.
     */
    private void showPayResult(String content,int type,boolean isActivityCancel){
        if (type != TYPE_PAY_FROM_CARD_VOUCHER && type != 3) {
            mPayResultDialog.setReuslt(content, false, mIsFromOrder, false);
        } else {
            setResult(RESULT_OK);
            if (isPayMall) {
                mPayResultDialog.setReuslt("支付成功", true, false, true);
                mPayResultDialog.setPayMall(true);
            } else {
                mPayResultDialog.setReuslt(content, true, mIsFromOrder, true);
            }
        }
        mPayResultDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies are handled. A cancelled balance or web payment leaves the
        // checkout open with no message.
        if (resultCode == RESULT_OK) {
            if (requestCode == PAY_YUER) {
                setResult(RESULT_OK);
                finish();
            }
            else if (requestCode == REQUEST_H5_PAY_CODE) {
                // The web page returns a JSON string with status and message. An empty result is
                // ignored. A missing key throws, which is logged, and nothing is shown.
                String result = data.getStringExtra("result");
                if(TextUtils.isEmpty(result)){
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    // Status "1" follows the same success routing as Alipay 9000. Any other status
                    // shows the page's own message as a failure.
                    if("1".equals(status)){
                        h5PaySuccess();
                    }else{

                        setResult(Activity.RESULT_CANCELED);
                        showPayResult(message,2,false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same routing as the Alipay success branch in handleMessage: a top-up dialog, a card-wallet
     * result dialog, or the order result page followed by finish.
     */
    private void h5PaySuccess(){
        setResult(RESULT_OK);
        if (mIsFromRecharge) {
            showSingleSuccessDialog("您的订单已支付成功!");//充值成功
        } else {
            if (isPayMall) {
                showPayResult("您的订单已支付成功!",TYPE_PAY_FROM_CARD_VOUCHER,true);
            } else {
                if (mIsFromOrder) {
                    PayOrderResultActivity.startFromOrderList(this, mIsO2oOrder ? PayOrderResultActivity.TYPE_O2O : PayOrderResultActivity.TYPE_ELDATIA, mOrderId);
                } else {
                    PayOrderResultActivity.startMe(this, mIsO2oOrder ? PayOrderResultActivity.TYPE_O2O : PayOrderResultActivity.TYPE_ELDATIA, mOrderId, mIsShowGame);
                }
                PayActivity.this.finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When part of the order was paid from the balance, leaving needs confirmation. "Not now"
        // goes to the O2O home orders tab if that activity is in the stack, otherwise to order
        // management tab 2, then finishes.
        if (mIsUseBalance) {
            final TipDialog dialog = new TipDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.hideTitleText();
            dialog.setMessage("订单所含账户余额将在取消订单后原路返回，120分钟后仍未支付，订单自动取消");
            dialog.setLeftBtnText("暂不支付");
            dialog.setRightBtnText("继续支付");
            dialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityManager.getInstance().isContainsActivity(O2oHomeActivity.class.getSimpleName())) {
                        Intent intent3 = new Intent(PayActivity.this, O2oHomeActivity.class);
                        intent3.putExtra("fragment", 3);
                        intent3.putExtra("tabIndex", 2);
                        startActivity(intent3);
                    } else {
                        OrderManagerActivity.startMe(PayActivity.this, 2);
                    }
                    PayActivity.this.finish();
                    dialog.dismiss();
                }
            });
            dialog.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // Without a balance payment, an O2O home in the stack takes priority and returns
            // early.
            if (ActivityManager.getInstance().isContainsActivity(O2oHomeActivity.class.getSimpleName())) {
                Intent i = new Intent(this, O2oHomeActivity.class);
                i.putExtra("fragment", 3);
                i.putExtra("tabIndex", 2);
                startActivity(i);
                PayActivity.this.finish();
                return;
            }
            // A quick phone recharge asks the presenter to cancel the order before leaving.
            if(mIsPhoneRecharge){
                mPresenter.cancelOrder(mOrderId);
                finish();
            }
            // Top-ups, card-wallet purchases and phone recharges simply go back. Ordinary orders
            // are redirected to order management tab 2.
            if (mIsFromRecharge||isPayMall||mIsPhoneRecharge) {
                super.onBackPressed();
            } else {
                OrderManagerActivity.startMe(this, 2);
                PayActivity.this.finish();
            }
        }
    }

    /**
     * 接收微信支付结果的广播
     */
    class MyBroadCastReciver extends BroadcastReceiver {

        /**
         * Reads "isok" and "go_where" from the WeChat result broadcast. A false "isok" leaves the
         * screen open. For top-ups a true value just returns RESULT_OK. For other payments only
         * go_where 3 opens a result page, and the screen closes either way.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                boolean isOrderok = intent.getBooleanExtra("isok", false);
                //若是充值支付完成
                if (mIsFromRecharge) {
                    if (isOrderok) {
                        PayActivity.this.setResult(Activity.RESULT_OK);
                        PayActivity.this.finish();
                    }
                } else {
                    if (isOrderok) {
                        PayActivity.this.setResult(Activity.RESULT_OK);
                        int type = intent.getIntExtra("go_where", -1);
                        if (type == 3) {
                            // Phone recharges go to the recharging screen. The others go to the
                            // order result page, chosen between O2O and normal by mIsO2oOrder.
                            if (mIsPhoneRecharge){
                                PhoneRechargingActivity.start(PayActivity.this, mOrderId);
                            }else if (mIsFromOrder) {
                                PayOrderResultActivity.startFromOrderList(PayActivity.this, mIsO2oOrder ? PayOrderResultActivity.TYPE_O2O : PayOrderResultActivity.TYPE_ELDATIA, mOrderId);
                            } else {
                                PayOrderResultActivity.startMe(PayActivity.this, mIsO2oOrder ? PayOrderResultActivity.TYPE_O2O : PayOrderResultActivity.TYPE_ELDATIA, mOrderId, mIsShowGame);
                            }
                        }
                        PayActivity.this.finish();
                    }
                }
            }
        }
    }

    /**
     * Two-button dialog used for the pending Alipay case. "View orders" navigates only when the
     * screen was not opened from an order list. "Continue shopping" goes to the O2O home tab 0 or
     * to MainActivity tab 0.
     */
    private void showSuccessDialog(String text) {
        TipDialog dialog = new TipDialog(this);
        dialog.hideTitleText();
        dialog.setMessage(text);
        dialog.setTextColor(0xff333333);
        dialog.setTextSize(16);
        dialog.setTextBold();
        dialog.setLeftBtnText("查看订单");
        dialog.setRightBtnText("继续购买");
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查看订单
                if (!mIsFromOrder) {
                    if (mIsO2oOrder) {
                        Intent intent = new Intent(PayActivity.this, O2oHomeActivity.class);
                        intent.putExtra("fragment", 3);
                        intent.putExtra("tabIndex", 3);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(PayActivity.this, OrderManagerActivity.class);
                        // CLEAR_TOP reuses an OrderManagerActivity already in the stack and drops
                        // the activities above it.
                        intent.putExtra("type", 3);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
                dialog.dismiss();
                finish();
            }
        });
        dialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsO2oOrder) {
                    Intent intent = new Intent(PayActivity.this, O2oHomeActivity.class);
                    intent.putExtra("fragment", 0);
                    startActivity(intent);
                } else {
                    MainActivity.startMe(PayActivity.this, 0);
                    dialog.dismiss();
                    finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Single-button dialog for top-ups. Its button returns RESULT_OK and closes the screen.
     */
    private void showSingleSuccessDialog(String text) {
        TipDialog dialog = new TipDialog(this);
        dialog.hideTitleText();
        dialog.setMessage(text);
        dialog.setTextColor(0xff333333);
        dialog.setTextSize(16);
        dialog.setTextBold();
        dialog.setSingleBtnText("我知道了");
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayActivity.this.setResult(Activity.RESULT_OK);
                PayActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * 启动当前页面的方法
     *
     * @param context
     * @param orderId
     * @param totalPay
     * @param isFromOrder
     */
    public static void startMe(Activity context, String orderId, double totalPay, boolean isFromOrder, boolean isUseBalance, boolean isO2o, String isGroup, boolean isShowGame,boolean isPhoneRecharge) {
        // Packs the order extras, then checks the cached H5 config. When getUseH5Pay is 1, the web
        // checkout opens with request code -1, which in Android gives no result. Otherwise
        // PayActivity is started without a result.
        Intent intent = new Intent();
        intent.putExtra(PayActivity.ORDER_ID, orderId);
        intent.putExtra(PayActivity.TOTAL_PAY, totalPay);
        intent.putExtra(PayActivity.IS_FROM_ORDER, isFromOrder);
        intent.putExtra(PayActivity.IS_USE_BALANCE, isUseBalance);
        intent.putExtra(PayActivity.IS_O2O_ORDER, isO2o);
        intent.putExtra(PayActivity.IS_GROUP, isGroup);
        intent.putExtra(PayActivity.IS_SHOW_GAME, isShowGame);
        intent.putExtra(PayActivity.IS_PHONE_RECHARGE, isPhoneRecharge);
        CacheConfigOperation cacheConfigOperation = new CacheConfigOperation();
        if (cacheConfigOperation.getH5PayConfig().getUseH5Pay() == 1) {
            setH5Intent(context, orderId, totalPay, intent, cacheConfigOperation);
        } else {
            intent.setClass(context, PayActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 启动当前页面的方法
     *
     * @param context
     * @param orderId         订单id
     * @param totalPay        支付的金额
     * @param isFromOrder     是不是来源于订单
     * @param isPayCardMoney  是否是请求卡包
     */
    public static void startMeForResult(Activity context, String orderId, double totalPay, boolean isFromOrder, boolean isPayCardMoney) {
        // Card-wallet entry point. It always uses request code 888 for both the web checkout and
        // this screen.
        Intent intent = new Intent();
        intent.putExtra(PayActivity.ORDER_ID, orderId);
        intent.putExtra(PayActivity.TOTAL_PAY, totalPay);
        intent.putExtra(PayActivity.IS_FROM_ORDER, isFromOrder);
        intent.putExtra(PayActivity.IS_PAY_CARD_MONEY, isPayCardMoney);
        CacheConfigOperation cacheConfigOperation = new CacheConfigOperation();
        if (cacheConfigOperation.getH5PayConfig().getUseH5Pay() == 1) {
            setH5Intent(context, orderId, totalPay, intent, cacheConfigOperation, 888);
        } else {
            intent.setClass(context, PayActivity.class);
            context.startActivityForResult(intent, 888);
        }
    }

    /**
     * @param context
     * @param orderId
     * @param totalPay
     * @param isFromRecharge
     */
    public static void startMeForResult(Activity context, String orderId, double totalPay, boolean isFromRecharge) {
        // Top-up entry point, also with request code 888. getDataFromIntent maps IS_FROM_RECHARGE
        // to the recharge flows.
        Intent intent = new Intent();
        intent.putExtra(PayActivity.ORDER_ID, orderId);
        intent.putExtra(PayActivity.TOTAL_PAY, totalPay);
        intent.putExtra(PayActivity.IS_FROM_RECHARGE, isFromRecharge);
        CacheConfigOperation cacheConfigOperation = new CacheConfigOperation();
        if (cacheConfigOperation.getH5PayConfig().getUseH5Pay() == 1) {
            setH5Intent(context, orderId, totalPay, intent, cacheConfigOperation, 888);
        } else {
            intent.setClass(context, PayActivity.class);
            context.startActivityForResult(intent, 888);
        }
    }

    /**
     * 启动当前页面的方法
     *
     * @param context
     * @param orderId     订单id
     * @param totalPay    支付的金额
     * @param isFromOrder 是不是来源于订单
     * @param requestCode
     */
    public static void startMeForResult(Activity context, String orderId, double totalPay, boolean isFromOrder,boolean isO2oOrder, int requestCode) {
        // O2O-aware entry point. The caller supplies the request code, which is passed unchanged
        // to either target.
        Intent intent = new Intent();
        intent.putExtra(PayActivity.ORDER_ID, orderId);
        intent.putExtra(PayActivity.TOTAL_PAY, totalPay);
        intent.putExtra(PayActivity.IS_FROM_ORDER, isFromOrder);
        intent.putExtra(IS_O2O_ORDER, isO2oOrder);
        CacheConfigOperation cacheConfigOperation = new CacheConfigOperation();
        if (cacheConfigOperation.getH5PayConfig().getUseH5Pay() == 1) {
            setH5Intent(context, orderId, totalPay, intent, cacheConfigOperation, requestCode);
        } else {
            intent.setClass(context, PayActivity.class);
            context.startActivityForResult(intent, requestCode);
        }

    }

    /**
     * Overload for callers that need no result; it passes request code -1.
     */
    private static void setH5Intent(Activity context, String orderId, double totalPay, Intent intent, CacheConfigOperation cacheConfigOperation) {
        setH5Intent(context, orderId, totalPay, intent, cacheConfigOperation, -1);
    }

    private static void setH5Intent(Activity context, String orderId, double totalPay, Intent intent, CacheConfigOperation cacheConfigOperation, int requestCode) {
        intent.setClass(context, ShowHtml5Activity.class);
        intent.putExtra("title", "收银台");
        intent.putExtra("url", cacheConfigOperation.getH5PayConfig().getUrl().replace("@sessionId",
                UserOperation.getInstance().getSessionId())
                .replace("@orderId", orderId).replace("@amount", totalPay + "").replace("@channel", "mall"));
        // Logs the template as configured, before the placeholders are replaced.
        LogUtil.d("TAG","返回的连接是 : " +  cacheConfigOperation.getH5PayConfig().getUrl());
        context.startActivityForResult(intent, requestCode);
    }
}
