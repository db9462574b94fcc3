/*
 * Bottom sheet for paying an amount by Alipay or WeChat; either row is hidden when the cached
 * pay-method config disables it. The caller wires the row clicks through setOnAlipayClick and
 * setOnWechatClick, then passes server pay data to setAlipay or setWechatPay. Alipay runs PayTask
 * on a two-thread pool and posts its result through dataHandler to handleMessage. WeChat sends a
 * PayReq, and its outcome arrives as a broadcast to MyBroadCastReciver. Either success sets
 * ispaySuccess and dismisses the dialog 500 ms later, and dismiss unregisters the receiver
 * registered in the constructor.
 */
package com.eldatia.mobile_mall.module.order.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.module.pay.alipay.PayResult;
import com.torsanix.model.common_entity.CacheEntity;
import com.torsanix.model.pay_entity.PayInfoDataBean;
import com.torsanix.model.pay_entity.WeiXinPayInfoBean;
import com.torsanix.model.pay_entity.WeiXinPayInfoDataBean;
import com.torsanix.utils.ext.ToastUtils;

import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RefundRechargeDialog extends Dialog implements View.OnClickListener,Handler.Callback{

	private ExecutorService mExecutorService = Executors.newFixedThreadPool(2);
	private Activity mContext;
	private View mViewWechat;
	private View mViewAlypay;
	private ImageView mImgClose;
	private TextView mTvMoney;
	private MyBroadCastReciver mReciver;
	private View mCkAlipay;
	private View mCkWechat;
	private Handler dataHandler;
	private static final int MSG_PAY_RESULT = 0;
	IWXAPI mWXApi;
	/**
	 * Public flag set only on success, so callers can read it after the dialog closes.
	 */
	public boolean ispaySuccess=false;
	
	public RefundRechargeDialog(Activity context, int theme) {
		super(context, theme);
		mContext = context;
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.torsanix.weixinpay");
		mReciver = new MyBroadCastReciver();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33 the receiver is registered as not exported, so it does not receive
			// broadcasts sent by other apps.
			getContext().registerReceiver(mReciver, mFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getContext().registerReceiver(mReciver, mFilter);
		}
		mWXApi = WXAPIFactory.createWXAPI(context,null);
		mWXApi.registerApp("YOUR_WEIXIN_APP_ID");
		this.setContentView(R.layout.dialog_redpacketback);
		Window dialogWindow = RefundRechargeDialog.this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);
		mViewWechat = this.findViewById(R.id.rv_wechat);
		mViewAlypay = this.findViewById(R.id.rv_alypay);
		mImgClose = (ImageView) this.findViewById(R.id.img_close);
		mTvMoney = (TextView) this.findViewById(R.id.tv_money);
		mCkAlipay = this.findViewById(R.id.img_choose_alipay);
		mCkWechat = this.findViewById(R.id.img_choose_wechat);
		// A null config leaves both rows visible, and an enable value of 0 hides that row.
		CacheEntity.PayMethod method =new CacheConfigOperation().getPayMethod();
		if(method!=null){
			if(method.getAliPayEnable()==0){
				mViewAlypay.setVisibility(View.GONE);
			}
			if(method.getWxPayEnable()==0){
				mViewWechat.setVisibility(View.GONE);
			}
		}
		// Bound to the looper of the thread running the constructor, so Alipay results produced on
		// the pool thread are handled on that thread.
		dataHandler = new Handler(this);
		setListener();
	}
	
	DecimalFormat format = new DecimalFormat("#0.00");
	
	String mOrderId;
	
	public RefundRechargeDialog(Activity context, String orderId) {
		this(context, R.style.ShareDialogStyle);
		mOrderId = orderId;
	}

	/**
	 * Money must parse as a double; for example, "12.5" shows as "¥ 12.50".
	 */
	public void setMoney(String money) {
		mTvMoney.setText("¥ "+format.format(Double.parseDouble(money)));
	}


	private void setListener() {
		mImgClose.setOnClickListener(this);
	}

	public RefundRechargeDialog setOnAlipayClick(View.OnClickListener listener) {
		mViewAlypay.setOnClickListener(listener);
		return this;
	}
	
	public RefundRechargeDialog setOnWechatClick(View.OnClickListener listener) {
		mViewWechat.setOnClickListener(listener);
		return this;
	}

	/**
	 * Shows exactly one check mark: WeChat's when true, Alipay's when false.
	 */
	public void setCkstatus(boolean isWechat) {
		if (isWechat) {
			mCkAlipay.setVisibility(View.GONE);
			mCkWechat.setVisibility(View.VISIBLE);
		} else {
			mCkAlipay.setVisibility(View.VISIBLE);
			mCkWechat.setVisibility(View.GONE);
		}
	}

	/**
	 * However the dialog closes (close icon, back key, outside touch or after paying), its receiver
	 * is unregistered once.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the field is cleared after the first call.
		if(mReciver!=null){
			getContext().unregisterReceiver(mReciver);
			mReciver = null;
		}
	}

	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_close:
				dismiss();
				if(mReciver!=null){
					getContext().unregisterReceiver(mReciver);
				}
				break;

			default:
				break;
			}
	}

	public void setAlipay(PayInfoDataBean payEntity){
		// The query string from the server response is the order info handed to PayTask. The
		// payment call blocks, so it runs on the pool rather than on the UI thread.
		mExecutorService.execute(new PayRunnable(payEntity.getData().getQuery()));
	}
	
	public void setWechatPay(WeiXinPayInfoDataBean payInfoDataBean) {
		WeiXinPayInfoBean weiXinPayInfoBean = payInfoDataBean.getData();
		PayReq req = new PayReq();
		req.appId = weiXinPayInfoBean.getAppid();
		req.partnerId = weiXinPayInfoBean.getPartnerid();
		req.prepayId = weiXinPayInfoBean.getPrepayid();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = weiXinPayInfoBean.getNoncestr();
		req.timeStamp = weiXinPayInfoBean.getTimestamp();
		// Every field except the fixed package value is copied from the server response.
		req.sign = weiXinPayInfoBean.getSign();
		// Registers under the app id from the payload before sending, so the request goes out
		// under that id.
		mWXApi.registerApp(req.appId);
		mWXApi.sendReq(req);
	}
	
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_PAY_RESULT:
			PayResult payResult = new PayResult((String) msg.obj);
			String resultInfo = payResult.getResult();
			String resultStatus = payResult.getResultStatus();
			// Only status 9000 counts as success here and dismisses after 500 ms; 6001 ends with
			// no toast at all.
			if (TextUtils.equals(resultStatus, "9000")) {
				ispaySuccess=true;
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						dismiss();
					}
				}, 500);
			} else {
				// 判断resultStatus 为非"9000"则代表可能支付失败
				// "8000"代表支付结果还在等待确认
				if (TextUtils.equals(resultStatus, "6001")) {
				} else if (TextUtils.equals(resultStatus, "8000")) {
					ToastUtils.show(mContext, "支付结果确认中!");
				} else {
					// 其他值判断为支付失败
					ToastUtils.show(mContext, "支付失败");
				}
			}
			break;
		default:
			break;
		}
		return true;
	}
	
	class PayRunnable implements Runnable {
		private String payInfo = "";
		public PayRunnable(String payInfo){
			this.payInfo = payInfo;
		}
		@Override
		public void run() {
			// 构造PayTask 对象
			PayTask aliPay = new PayTask(mContext);
			// 调用支付接口，获取支付结果
			String resultInfo = aliPay.pay(payInfo, true);

			Message msg = new Message();
			msg.what = MSG_PAY_RESULT;
			msg.obj = resultInfo;
			// If the activity is finishing, the result is dropped: no toast, no flag and no
			// dismissal.
			if(!mContext.isFinishing()){
				dataHandler.sendMessage(msg);
			}
		}

	}

	class MyBroadCastReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing isok extra reads as false, so nothing happens and the dialog stays open
			// with no message.
			if(intent!=null){
				boolean danh =intent.getBooleanExtra("isok",false);
				if(danh){
					ispaySuccess=true;
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								dismiss();
							}
						}, 500);
				}
			}
		}
	}
	
	
	
}
