/*
 * Centred dialog with a bold title, a formatted amount, a remark, and cancel and confirm buttons.
 * The constructor sets the layout and looks up the views; the chained setters fill them in and
 * attach click listeners. The buttons do nothing beyond their listeners, so a listener must
 * dismiss the dialog itself.
 */
package com.eldatia.mobile_mall.module.order.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;

import java.text.DecimalFormat;

/**
 * 返红包
 */

public class RedpacketReturnDialog extends Dialog {
	private DecimalFormat mFormat;
	protected TextView mTitleTxt;
	private Button mCancelBtn;
	private Button mSureBtn;
	protected TextView mTvMoney;
	protected TextView mTvRemark;

	public RedpacketReturnDialog(Context context) {
		super(context, R.style.CitySelectDialogStyle);
		this.setContentView(R.layout.dialog_redpacketreturn);
		
		initDialog();
	}
	
	private void initDialog() {
		// setMoney relies on this formatter, which is created here so it exists before any setter
		// runs.
		mFormat = new DecimalFormat("#0.00");
		
		mTitleTxt = (TextView) this.findViewById(R.id.txt_dialog_title);
		mTitleTxt.getPaint().setFakeBoldText(true);
		
		mCancelBtn = (Button) this.findViewById(R.id.btn_bottom_cancel);
		mSureBtn = (Button) this.findViewById(R.id.btn_bottom_sure);
		mTvMoney = (TextView) this.findViewById(R.id.tv_money);
		mTvRemark = (TextView) this.findViewById(R.id.tv_remark);
		
		final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.3f;
		lp.width = UIHelper.getDisplayWidth()*4/5;
	}

	public RedpacketReturnDialog setTitleText(String title) {
		mTitleTxt.setText(title);
		return this;
	}
	
	public RedpacketReturnDialog setRemark(String content) {
		mTvRemark.setText(content);
		return this;
	}
	
	public RedpacketReturnDialog setMoney(String money) {
		// The string must parse as a double, so null or non-numeric text throws. The pattern #0.00
		// always shows two decimals: "5" becomes "¥ 5.00" and "0.456" becomes "¥ 0.46".
		mTvMoney.setText("¥ "+mFormat.format(Double.parseDouble(money)));
		return this;
	}
	
	public RedpacketReturnDialog setOnCancelListener(View.OnClickListener listener) {
		mCancelBtn.setOnClickListener(listener);
		return this;
	}
	
	public RedpacketReturnDialog setOnSureListener(View.OnClickListener listener) {
		mSureBtn.setOnClickListener(listener);
		return this;
	}
}
