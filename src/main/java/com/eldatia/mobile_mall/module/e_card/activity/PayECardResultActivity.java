/*
 * Shows the outcome of an E-card recharge or transfer. The launcher picks the mode and the order
 * id through intent extras, and mPayType and isRechargeSelf are read once from the intent. Those
 * two values decide both the labels and the button actions. bindData sets the fixed texts for the
 * mode and asks the presenter for the order details, which onPayECardResult writes into the detail
 * rows. The right button either opens the transfer screen or shares a screenshot of the detail
 * block, and share outcomes come back through the PlatformActionListener methods, which pass a
 * toast text to mHandler.
 */
package com.eldatia.mobile_mall.module.e_card.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.e_card.presenter.PayECardResultViewPresenter;
import com.eldatia.mobile_mall.module.e_card.view.IPayECardResultView;
import com.eldatia.mobile_mall.sharesdk.widget_dialog.WxShareImageDialog;
import com.torsanix.model.user_entity.PayECardResultBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;

/**
 * 支付结果显示页面
 */
public class PayECardResultActivity extends BasicActivity implements PlatformActionListener, IPayECardResultView {

    /**
     * Values stored in the "payType" extra; bindData and onPayECardResult test only for
     * TYPE_RECHARGE, so any other value is shown as a transfer.
     */
    public static final int TYPE_RECHARGE = 1;
    public static final int TYPE_EXCHANGE = 2;
    private TextView mTvOrderNum;
    private TextView mTvAccount;
    private TextView mTvMoney;
    private TextView mTvTime;
    private TextView mTvNotice;
    private TextView mTvBtnLeft;
    private TextView mTvBtnRight;
    private ImageView mIvTip;
    private TextView mTvReceiverAccount;
    private int mPayType;//支付类型  充值1  转账2
    private String mOrderId;
    private TextView mTvDetailTitle;

    /**
     * Share callbacks reach the activity through this handler, built without a looper argument, so
     * handleMessage runs on the looper of the thread that created the activity. msg.arg1 carries
     * the outcome (1 cancel, 2 error, 3 success) and msg.obj carries the text to toast. The
     * isFinishing check drops the toast once the activity is closing, and returning true marks the
     * message as handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!isFinishing()) {
                // All three cases show msg.obj the same way; a message with any other arg1 is
                // ignored.
                switch (msg.arg1) {
                    case 1: {
                        //取消通知好友
                        ToastUtils.show(PayECardResultActivity.this, (msg.obj).toString());
                    }
                    break;
                    case 2: {
                        //通知好友失败
                        ToastUtils.show(PayECardResultActivity.this, (msg.obj).toString());


                    }
                    break;
                    case 3: {
                        //通知好友成功提示
                        ToastUtils.show(PayECardResultActivity.this, (msg.obj).toString());
                    }
                    break;
                }

            }

            return true;
        }
    });

    /**
     * Created once in initView and reused for every share, with this activity passed as the share
     * listener.
     */
    private WxShareImageDialog mDialog;
    private LinearLayout mLinearContainer;
    private ScrollView mScrollView;
    /**
     * True only when the recharge went to the user's own account; it turns the right button from
     * sharing into opening the transfer screen.
     */
    private boolean isRechargeSelf;
    private PayECardResultViewPresenter mPresenter;

    /**
     * Transfer mode is started for a result with request code 666, so a RESULT_OK set by the left
     * button reaches the caller; isRechargeSelf is not sent and reads as false.
     */
    public static void startMeForExchange(Activity mainacContext, String orderId) {
        Intent intent = new Intent(mainacContext, PayECardResultActivity.class);
        intent.putExtra("payType", TYPE_EXCHANGE);
        intent.putExtra("orderId", orderId);
        mainacContext.startActivityForResult(intent, 666);
    }

    /**
     * Recharge mode uses plain startActivity, so any result this screen sets is not delivered back
     * to the launcher.
     */
    public static void startMeForRecharge(Context mainacContext,String orderId,boolean isRechargeSelf) {
        Intent intent = new Intent(mainacContext, PayECardResultActivity.class);
        intent.putExtra("payType", TYPE_RECHARGE);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isRechargeSelf", isRechargeSelf);
        mainacContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_pay_ecard_result);
    }

    @Override
    public void initView() {
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mLinearContainer = (LinearLayout) findViewById(R.id.linear_recharge_detail);
        mIvTip = (ImageView) findViewById(R.id.iv_tip);
        mTvOrderNum = (TextView) findViewById(R.id.tv_recharge_num);
        mTvAccount = (TextView) findViewById(R.id.tv_recharge_account);
        mTvReceiverAccount = (TextView) findViewById(R.id.tv_receiver_account);
        mTvMoney = (TextView) findViewById(R.id.tv_recharge_money);
        mTvTime = (TextView) findViewById(R.id.tv_recharge_time);
        mTvNotice = (TextView) findViewById(R.id.tv_notice);
        mTvBtnLeft = (TextView) findViewById(R.id.tv_btn_left);
        mTvBtnRight = (TextView) findViewById(R.id.tv_btn_right);
        mTvDetailTitle = (TextView) findViewById(R.id.tv_detail_title);

        mDialog = new WxShareImageDialog(this);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // A missing payType falls back to recharge; a missing orderId leaves mOrderId null, and
        // that null is passed on to the presenter.
        mPayType = intent.getIntExtra("payType", TYPE_RECHARGE);
        mOrderId = intent.getStringExtra("orderId");
        isRechargeSelf = intent.getBooleanExtra("isRechargeSelf", false);

    }

    @Override
    public void bindData() {
        setTitle("支付结果");
        // Only static texts and icons are set here, and the order values arrive later in
        // onPayECardResult. Recharge hides the receiver row because its detail has a single
        // account line.
        if (mPayType == TYPE_RECHARGE) {
            mTvReceiverAccount.setVisibility(View.GONE);
            mIvTip.setImageResource(R.drawable.ic_recharge_ok);
            mTvDetailTitle.setText("充值详情");
            if(isRechargeSelf){
                mTvBtnLeft.setText("继续充值");
                mTvBtnRight.setText("E卡转账");
            }else{
                mTvBtnLeft.setText("继续充值");
                mTvBtnRight.setText("微信通知好友");
            }

            mTvNotice.setText("金额时实到账充值账号“卡券管理-我的E卡”中，营业额同步增加，因此使用E卡余额消费时不再累计营业额/销售额");
        } else {
            mTvDetailTitle.setText("转账详情");
            mTvReceiverAccount.setVisibility(View.VISIBLE);
            mIvTip.setImageResource(R.drawable.ic_exchange_ok);
            mTvBtnLeft.setText("继续转账");
            mTvBtnRight.setText("微信通知好友");
            mTvNotice.setText("预计时实到账对方“卡券管理-我的E卡”中，此单不为收付款双方交易确认的最终依据");
        }
        //获取详细数据
        mPresenter.getDetailMessage(mOrderId);
    }

    @Override
    public void setListener() {
        mTvBtnLeft.setOnClickListener(this);
        mTvBtnRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // RESULT_OK is set before leaving so a caller that used startMeForExchange can react;
            // it is set even when no caller is waiting for a result.
            case R.id.tv_btn_left:
                setResult(RESULT_OK);
                onBackPressed();
                break;
            case R.id.tv_btn_right:
                // Self recharge goes to the transfer screen with request code 100. Every other
                // case captures mLinearContainer as a bitmap and hands it to the dialog, with this
                // activity receiving the share callbacks.
                if(mPayType==TYPE_RECHARGE&&isRechargeSelf){
                    ExchangeMoneyActivity.startMe(PayECardResultActivity.this,100);
                }else{
                    Bitmap bitmap = loadBitmapFromView(mLinearContainer);
                    //分享图片
                    mDialog.share(bitmap, this);
                }
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new PayECardResultViewPresenter(this, this);
        }
        return mPresenter;
    }

    /**
     * Colours dark grey and bolds the first six characters, which is the label part of each string
     * passed in; for example "·充值单号：" is exactly six characters. Content shorter than six
     * characters would make setSpan throw IndexOutOfBoundsException.
     */
    private void setSpan(TextView tv, String content) {
        SpannableString ss = new SpannableString(content);
        // 设置该段颜色
        ss.setSpan(new ForegroundColorSpan(0xFF333333), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        //分享成功
        Message msg = new Message();
        // arg1 3 selects the success case in mHandler, which shows the toast instead of this
        // callback.
        msg.arg1 = 3;
        msg.obj = "通知好友成功!";
        mHandler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        //分享失败
        Message msg = new Message();
        msg.arg1 = 2;
        msg.obj = "找不到应用或应用版本过低，分享失败!";
        mHandler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.obj = "取消通知!";
        mHandler.sendMessage(msg);
    }

    /**
     * Draws the view into a new bitmap of its current size. RGB_565 has no alpha channel, so areas
     * the view leaves transparent stay black. The view must already be laid out, because a width
     * or height of zero makes Bitmap.createBitmap throw IllegalArgumentException. A null view
     * returns null.
     */
    public Bitmap loadBitmapFromView(View v) {
        if (v == null) {
            return null;
        }
        Bitmap screenshot;
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(screenshot);
        v.draw(c);
        return screenshot;
    }

    /**
     * 获取详细消息回调
     * @param bean
     */
    @Override
    public void onPayECardResult(PayECardResultBean.PayECardResultEntity bean) {
        // Reveals the detail area once data has arrived. Both branches fill the same rows with
        // recharge or transfer labels, and only the transfer branch fills the receiver row that
        // bindData made visible.
        mScrollView.setVisibility(View.VISIBLE);
        if (mPayType == TYPE_RECHARGE) {
            setSpan(mTvOrderNum, String.format("·充值单号：%s", bean.getOrderId()));
            setSpan(mTvAccount, String.format("·充值账号：%s   %s", bean.getReceiverPhone(),getName(bean.getReceiverName())));
            setSpan(mTvMoney, String.format("·充值金额：¥%s", bean.getMoney()));
            setSpan(mTvTime, String.format("·充值时间：%s", bean.getTime()));
        } else {

            setSpan(mTvOrderNum, String.format("·转账单号：%s", bean.getOrderId()));
            setSpan(mTvAccount, String.format("·付款账号：%s   %s", bean.getPayPhone(),getName(bean.getPayName())));
            setSpan(mTvReceiverAccount, String.format("·收款账号：%s   %s", bean.getReceiverPhone(),getName(bean.getReceiverName())));
            setSpan(mTvMoney, String.format("·转账金额：¥%s", bean.getMoney()));
            setSpan(mTvTime, String.format("·转账时间：%s", bean.getTime()));
        }
    }

    /**
     * 名字不为空时加上括号
     * @param name
     * @return
     */
    private String getName(String name){
        // For example "abc" becomes "(abc)", while null or "" gives "" so no empty brackets follow
        // the phone number.
        return  TextUtils.isEmpty(name) ? "" : "("+name+")";
    }

    /**
     * 当网络出错时重新加载
     */
    @Override
    public void reloadDataIfNetworkError() {
        // Repeats the same detail request with the order id read from the intent.
        mPresenter.getDetailMessage(mOrderId);
    }
}
