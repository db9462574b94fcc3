/*
 * Shows the result of a WeChat payment that the WeChat SDK hands back, then reports it to the rest
 * of the app by broadcast. onCreate and onNewIntent pass the incoming intent to the IWXAPI, which
 * calls back into onResp. onResp records success in mIsOk, then either closes after a delay or
 * shows a TipDialog whose button or dismissal calls finish. finish is the single exit: it
 * broadcasts the shared intent field, carrying "isok" and any GO_WHERE value set earlier. The
 * static PayActivity.IS_ORDER_PAY and IS_RECHARGE_PAY flags, read when the response arrives,
 * decide which path runs.
 */
package com.eldatia.mobile_mall.wxapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.pay.activity.PayActivity;

/**
 * 微信支付结果回调类
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler, View.OnClickListener {

	/**
	 * Extra key for the broadcast; its value is one of the four int constants below, and it is
	 * absent when no path sets it.
	 */
	public static final String GO_WHERE = "go_where";

	public static final int HOME = 0;
	public static final int ORDER = 1;
	public static final int H5 = 2;
	public static final int PAY_RESULT = 3;

	private static final String TAG = "WXPayEntryActivity";
	private SimpleDraweeView mResultView;
	private IWXAPI api;
	private boolean mIsOk;
	/**
	 * One intent shared by every handler, so extras put on it before finish travel with the
	 * broadcast that finish sends.
	 */
	private Intent intent = new Intent();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		mResultView = (SimpleDraweeView) findViewById(R.id.img_wx_result);
		AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
				.setAutoPlayAnimations(true)
				.setUri(Uri.parse("res://" + getPackageName() + "/2131233066"))
				.build();
		mResultView.setController(controller);
		// handleIntent parses the intent the WeChat app delivered and dispatches it to onReq or
		// onResp on this activity.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The activity can be reused for a later result, so the new intent replaces the old one
		// before it is handled again.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e(TAG, "onPayFinish, errCode = " + resp.errCode);

		// 5: 微信支付的回调类型
		if (resp.getType() == 5) {

			if(resp.errCode == 0){
				//微信支付成功
				mIsOk = true;
			
				// An order payment that is not a recharge shows no dialog; after 1000 ms it
				// finishes with GO_WHERE = PAY_RESULT. Every other success shows the success
				// dialog.
				if (PayActivity.IS_ORDER_PAY && !PayActivity.IS_RECHARGE_PAY) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							intent.putExtra(GO_WHERE, PAY_RESULT);
							finish();
						}
					}, 1000);
				} else {
					showSuccessDialog();
				}

			} else {
				//微信支付失败
				mIsOk = false;

				// Failure dialog; its text says recharge or payment failure depending on
				// IS_RECHARGE_PAY.
				TipDialog dialog = new TipDialog(this);
				dialog.setTitleText("提示");
				dialog.hideTitleText();
				dialog.setTextColor(0xff333333);
				dialog.setTextSize(16);

				if (PayActivity.IS_RECHARGE_PAY) {
					dialog.setMessage("充值失败");
				} else {
					dialog.setMessage("支付失败");
				}

				dialog.setTextColor(0xff333333);
				dialog.setSingleBtnText("确定");
				dialog.setCanceledOnTouchOutside(false);
				// Finishing on dismiss means any way the dialog closes still sends the broadcast,
				// with isok false.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				});

				dialog.show();
			}
		}
	}

	@Override
	public void finish() {
		// Runs on every exit path, so receivers always get isok even when no GO_WHERE extra was
		// set.
		intent.setAction("com.torsanix.weixinpay");
		intent.putExtra("isok", mIsOk);
		sendBroadcast(intent);

		super.finish();
		// Zero resources turn off the closing animation.
		overridePendingTransition(0, 0);
	}

	/**
	 * Two-button variant with caller-given text; the cancel listener sets GO_WHERE to ORDER, the
	 * sure listener sets HOME, and each then finishes.
	 */
	private void showSuccessDialog(String content) {
		final TipDialog dialog = new TipDialog(this);
		dialog.hideTitleText();
		dialog.setMessage(content);
		dialog.setTextColor(0xff333333);
		dialog.setTextSize(16);
		dialog.setTextBold();
		dialog.setLeftBtnText("查看订单");
		dialog.setRightBtnText("继续购买");
		dialog.setOnCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.putExtra(GO_WHERE, ORDER);
				dialog.dismiss();
				finish();
			}
		});
		dialog.setOnSureListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.putExtra(GO_WHERE, HOME);
				dialog.dismiss();
				finish();
			}
		});

		dialog.show();
	}

	/**
	 * 支付或充值成功提示的弹窗
	 */
	private void showSuccessDialog() {
		final TipDialog dialog = new TipDialog(this);
		dialog.hideTitleText();

		if (PayActivity.IS_RECHARGE_PAY) {
			dialog.setMessage("充值成功");
		} else {
			dialog.setMessage("支付成功");
		}

		dialog.setTextColor(0xff333333);
		dialog.setTextSize(16);
		dialog.setTextBold();

		if (PayActivity.IS_RECHARGE_PAY) {
			dialog.setSingleBtnText("我知道了");
		} else {
			dialog.setSingleBtnText("好的");
		}

		dialog.setOnSingleBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A recharge leaves GO_WHERE unset, while a payment sends H5.
				if (!PayActivity.IS_RECHARGE_PAY) {
					intent.putExtra(GO_WHERE, H5);
				}

				dialog.dismiss();
				finish();

				// Set after finish returns, so the next response handled in onResp sees
				// IS_ORDER_PAY true at the branch above.
				PayActivity.IS_ORDER_PAY = true;
			}
		});

		dialog.show();
	}
}
