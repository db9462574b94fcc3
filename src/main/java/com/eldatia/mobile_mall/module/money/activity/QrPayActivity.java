/*
 * Pay screen for a QR payment where part of the amount can be covered by a deductible balance.
 * initView shows the fixed-amount (uninput) area and hides the amount-entry area, and bindData
 * writes the deduction remark for a preset amount. In the entry area a TextWatcher trims the typed
 * amount, enables the confirm button and refreshes the remark. The checkboxes and their labels
 * toggle each area's remark, and setReduceRemarkText splits an amount into a deductible part and a
 * rest.
 */
package com.eldatia.mobile_mall.module.money.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.utils.ColorStringBuilder;

import java.text.DecimalFormat;

public class QrPayActivity extends BasicActivity implements View.OnClickListener {

	private TextView mTvReduce;// 付款后分享可抵扣金额
	private CheckBox mCkReduce;// 付款后分享可抵扣金额checkbox
	private TextView mTvRecudeRemark;// 显示备注
	private EditText mEdtMoney;// 输入的金额
	private Button mBtnOk;// 确定按钮
	private TextView mTvPayName;// 向xxx-付款
	private LinearLayout mLyInput;// 输入金额的付款区域
	private LinearLayout mLyUninput;// uninput 不需输入金额的付款区域
	private TextView mTvReduceUninput;// uninput 显示备注
	private TextView mTvPayMoney;// uninput 付款金额
	private CheckBox mCkReduceUninput;// uninput 付款后分享可抵扣金额checkbox
	private TextView mTvToggle;// uninput 付款后分享可抵扣金额

	/**
	 * Balance available for deduction; setReduceRemarkText compares every amount against it.
	 */
	double canTake = 100.99;// 可用抵现的钱
	/**
	 * Two decimals with at least one integer digit: 0.5 becomes "0.50".
	 */
	DecimalFormat format = new DecimalFormat("#0.00");

	private SimpleDraweeView mDraweeView;// 头像
	/**
	 * 0 sends remarks to the fixed-amount area's view, any other value to the input area's view.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_qrpay);
	}

	public static void startMe(Context ctx) {
		ctx.startActivity(new Intent(ctx, QrPayActivity.class));
	}

	@Override
	public void initView() {
		mTvReduce = (TextView) findViewById(R.id.tv_reduce);
		mCkReduce = (CheckBox) findViewById(R.id.ck_check);
		mTvPayName = (TextView) findViewById(R.id.tv_payname);
		mDraweeView = (SimpleDraweeView) findViewById(R.id.img_head);
		mEdtMoney = (EditText) findViewById(R.id.edt_money);
		mBtnOk = (Button) findViewById(R.id.btn_ok);
		mTvRecudeRemark = (TextView) findViewById(R.id.tv_reduce_remark);
		mLyInput = (LinearLayout) findViewById(R.id.ly_input);
		mLyUninput = (LinearLayout) findViewById(R.id.ly_uninput);
		mLyUninput.setVisibility(View.VISIBLE);
		mLyInput.setVisibility(View.GONE);
		mTvPayMoney = (TextView) findViewById(R.id.uninput_tv_paymoney);
		mTvToggle = (TextView) findViewById(R.id.uninput_tv_reduce);
		mTvReduceUninput = (TextView) findViewById(R.id.uninput_tv_reduce_remark);
		mCkReduceUninput = (CheckBox) findViewById(R.id.uninput_ck_check);
	}

	@Override
	public void bindData() {
		setTitle("付款");
		mTvPayName.setText("向xxxx-付款");
		Uri uri = Uri.parse("res://drawable/2131231385");
		mDraweeView.setImageURI(uri);
		// For the preset 1002, which exceeds canTake, the remark reads
		// 可抵扣¥100.99，余下¥901.01需使用第三方支付.
		if (type == 0) {
			setReduceRemarkText("1002");
			mTvReduceUninput.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void setListener() {
		mTvReduce.setOnClickListener(this);
		mTvToggle.setOnClickListener(this);
		mEdtMoney.addTextChangedListener(mMoneyWatch);
		mCkReduceUninput.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mTvReduceUninput.setVisibility(View.VISIBLE);
				} else {
					mTvReduceUninput.setVisibility(View.GONE);
				}
			}
		});
		mCkReduce.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mTvRecudeRemark.setVisibility(View.VISIBLE);
				} else {
					mTvRecudeRemark.setVisibility(View.GONE);
				}
			}
		});
	}
	TextWatcher mMoneyWatch = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			String temp = s.toString();
			int posDot = temp.indexOf(".");
			// posDot != 0 rejects text that starts with a dot, which also keeps a lone "." away
			// from parseDouble; the button is enabled only from 0.01 upward.
			if (s.toString().length() > 0 && posDot != 0 && Double.parseDouble(s.toString()) >= 0.01) {
				mBtnOk.setEnabled(true);
			} else {
				mBtnOk.setEnabled(false);
			}
			if (posDot >= 0) {
				// More than two digits after the dot drops the third one: "1.234" has posDot 1 and
				// three decimals, so it loses index 4 and becomes "1.23"; the deletion runs this
				// watcher again on the shorter text.
				if (temp.length() - posDot - 1 > 2) {
					s.delete(posDot + 3, posDot + 4);
				}
			}
			// posDot was taken before the deletion above; a value over 999999.99 loses its seventh
			// character.
			if (posDot > 0) {
				if (Double.parseDouble(s.toString()) > 999999.99) {
					s.delete(6, 7);
				}
			} else {
				// The guards keep empty text and a lone dot away from parseDouble; typing
				// "1234567" deletes index 6 and leaves "123456".
				if (s.length() > 0 && !".".equals(s.toString()) && Double.parseDouble(s.toString()) > 999999) {
					s.delete(6, 7);
				}
			}

			// 金额超过0.01显示备注
			if (s.toString().length() > 0 && posDot != 0 && Double.parseDouble(s.toString()) >= 0.01) {
				// The remark is shown only while the input area's checkbox is checked, but its
				// text is refreshed either way.
				if (mCkReduce.isChecked()) {
					mTvRecudeRemark.setVisibility(View.VISIBLE);
				}
				setReduceRemarkText(s.toString());
			} else {
				// Below 0.01, or on empty text, the remark is hidden and cleared so that no stale
				// amount stays on screen.
				mTvRecudeRemark.setVisibility(View.GONE);
				mTvRecudeRemark.setText("");
			}

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	/**
	 * Expects a decimal string. Below 0.01 it hides and clears only the input area's remark,
	 * whatever type is set.
	 */
	private void setReduceRemarkText(String money) {

		if (money.length() > 0 && Double.parseDouble(money.toString()) >= 0.01) {
			// When canTake covers the whole amount, all of it is deductible: with canTake 100.99,
			// "50" shows 可抵扣¥50.00.
			if (canTake - Double.parseDouble(money.toString()) >= 0) {
				ColorStringBuilder cString = new ColorStringBuilder();
				cString.append("可抵扣", getResources().getColor(R.color.c_999999));
				// An exact match prints canTake itself, "¥100.99", rather than the formatted
				// amount.
				if (canTake - Double.parseDouble(money.toString()) == 0) {
					cString.append("¥" + canTake, getResources().getColor(R.color.colorPrimary));
				} else {
					cString.append("¥" + format.format(Double.parseDouble(money.toString())),
							getResources().getColor(R.color.colorPrimary));
				}
				if (type != 0) {
					mTvRecudeRemark.setText(cString.toSpannable());
				} else {
					mTvReduceUninput.setText(cString.toSpannable());
				}
			} else {
				// Otherwise canTake is deducted in full and the rest, formatted to two decimals,
				// is left for third-party payment: "150" leaves ¥49.01.
				ColorStringBuilder cString = new ColorStringBuilder();
				cString.append("可抵扣", getResources().getColor(R.color.c_999999));
				cString.append("¥" + canTake, getResources().getColor(R.color.colorPrimary));
				cString.append("，余下", getResources().getColor(R.color.c_999999));
				cString.append("¥" + format.format(Double.parseDouble(money.toString()) - canTake),
						getResources().getColor(R.color.colorPrimary));
				cString.append("需使用第三方支付", getResources().getColor(R.color.c_999999));
				if (type != 0) {
					mTvRecudeRemark.setText(cString.toSpannable());
				} else {
					mTvReduceUninput.setText(cString.toSpannable());
				}
			}

		} else {
			mTvRecudeRemark.setVisibility(View.GONE);
			mTvRecudeRemark.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_reduce:
			// Toggling the checkbox fires its OnCheckedChangeListener, which shows or hides the
			// matching remark.
			mCkReduce.toggle();
			break;
		case R.id.uninput_tv_reduce:
			mCkReduceUninput.toggle();
			break;
		default:
			break;

		}

	}

	@Override
	public BasePresenter getPresenter() {
		return null;
	}
}
