/*
 * Presents a full-window, undimmed payment password entry. It uses a grid password view driven by
 * a custom on-screen KeyboardView in place of the system keyboard. KeyboardUtil types into the
 * grid's inner EditText, and delete keys are passed to the grid's own delete handler. When the
 * grid is full, onInputFinish sends the Base64-encoded password to the OnPasswordSuccessListener.
 * The presenter callback onPwSuccess notifies the listener, clears the grid and dismisses, while
 * onPwFail only clears the grid for another try. Every dismiss clears the digits, and a progress
 * dialog built on first use backs showLoadingDialog and hideLoadingDialog.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.order.presenter.InputPwDialogPresenter;
import com.eldatia.mobile_mall.module.order.view.IInputPwDialogView;
import com.eldatia.mobile_mall.utils.KeyboardUtil;
import com.eldatia.mobile_mall.utils.SecretUtils;

import java.text.DecimalFormat;

public class InputPasswordDialog extends Dialog implements View.OnClickListener, GridPasswordView.OnPasswordChangedListener, IInputPwDialogView {

	private GridPasswordView mGridPassword;
	private EditText mEtInput;
	private KeyboardUtil mKeyBoardUtil;
	private TextView mTvPayTip;
	private FrameLayout mFlContainer;
	private DecimalFormat mFormat = new DecimalFormat("#0.00");
	private TextView mTvBalanceMoney;
	private Dialog mLoadingDialog;
	double mPayBalanceMoney;
	private ImageView mIvClose;
	private OnPasswordSuccessListener mPwSuccessListener;
	private InputPwDialogPresenter mPresenter;

	public InputPasswordDialog(Context context) {
		super(context, R.style.FullWindowDialogStyle);
		setContentView(R.layout.dialog_input_password);
		Window window = this.getWindow();
		WindowManager.LayoutParams lps = window.getAttributes();
		lps.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lps.height = ViewGroup.LayoutParams.MATCH_PARENT;
		// A zero dim amount leaves the screen behind the full-window dialog undarkened.
		lps.dimAmount = 0;
		window.setAttributes(lps);
		mPresenter = new InputPwDialogPresenter(context, this);
		initView();
		initEvent();
	}

	private void initView() {
		mTvPayTip = (TextView) findViewById(R.id.tv_tips2);
		mGridPassword = (GridPasswordView) findViewById(R.id.gridPassword);
		// This is the grid's inner input field; the custom keyboard writes into it.
		mEtInput = mGridPassword.getmInputView();
		mIvClose = (ImageView) findViewById(R.id.iv_close);
		mFlContainer = (FrameLayout) findViewById(R.id.frame_container);
		mTvBalanceMoney = (TextView) findViewById(R.id.tv_balance_money);
	}


	private void initEvent() {
		mKeyBoardUtil = new KeyboardUtil((KeyboardView) findViewById(R.id.keyboard_view), getContext(), mEtInput);
		mKeyBoardUtil.setOnActionListener(new KeyboardUtil.OnActionListener() {
			@Override
			public void onDelete() {
				mGridPassword.onDelKeyEventListener.onDeleteClick();
			}
		});
		// The custom keyboard is shown as soon as the dialog is built, before any touch.
		mKeyBoardUtil.showKeyboard();
		mGridPassword.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mKeyBoardUtil.showKeyboard();
				// Returning true consumes the touch, so the grid's own touch handling does not
				// run, and the custom keyboard is shown in its place.
				return true;
			}
		});

		mGridPassword.setOnPasswordChangedListener(this);
		mIvClose.setOnClickListener(this);
		mFlContainer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// A tap on the backdrop container dismisses the dialog just like the close icon.
			case R.id.frame_container:
			case R.id.iv_close:
				dismiss();
				break;
		}
	}

	@Override
	public void dismiss() {
		// The password is cleared before closing, so the next show starts with an empty grid.
		clearPassword();
		super.dismiss();
	}

	@Override
	public void onTextChanged(String psw) {

	}


	@Override
	public void onInputFinish(String psw) {
		if (mPwSuccessListener != null) {
			// The listener receives the Base64 form of the password, never the raw digits.
			mPwSuccessListener.onPasswordSuccess(SecretUtils.getBase64(mGridPassword.getPassWord()));
		}
	}

	public void setOnPwSuccessListener(OnPasswordSuccessListener pwSuccessListener) {
		mPwSuccessListener = pwSuccessListener;
	}

	@Override
	public void onPwSuccess() {
		if (mPwSuccessListener != null) {
			mPwSuccessListener.onPasswordSuccess(SecretUtils.getBase64(mGridPassword.getPassWord()));
		}
		// Clearing happens after the listener call, so the listener still receives the full
		// password.
		mGridPassword.clearPassword();
		dismiss();
	}

	@Override
	public void onPwFail() {
		// On failure the dialog stays open with an empty grid for another attempt.
		mGridPassword.clearPassword();
	}

	private Dialog createProgressDialog() {
		mLoadingDialog = new Dialog(getContext(), R.style.ProgressDialogStyle);
		mLoadingDialog.setContentView(R.layout.dialog_myprogress);
		// The loading dialog cannot be closed by tapping outside it, and the method stores it in
		// mLoadingDialog as well as returning it.
		mLoadingDialog.setCanceledOnTouchOutside(false);
		return mLoadingDialog;
	}

	@Override
	public void showLoadingDialog() {
		// The progress dialog is built on first use and reused after that.
		if (mLoadingDialog == null) {
			mLoadingDialog = createProgressDialog();
		}
		ProgressBar progressBar = (ProgressBar) mLoadingDialog
				.findViewById(R.id.load);
		progressBar.setVisibility(View.VISIBLE);
		mLoadingDialog.show();
	}

	@Override
	public void hideLoadingDialog() {
		// Does nothing unless the loading dialog exists and is showing.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			ProgressBar progressBar = (ProgressBar) mLoadingDialog
					.findViewById(R.id.load);
			progressBar.setVisibility(View.INVISIBLE);
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * The rest of the IInputPwDialogView callbacks are empty, so presenter calls to them have no
	 * visible effect.
	 */
	@Override
	public void showToast(String content) {

	}

	@Override
	public void close() {

	}

	@Override
	public void hideLoadErrorView() {

	}

	@Override
	public void showErrorTextOnly(String msg) {

	}

	@Override
	public void hidePageLoadingView() {

	}

	@Override
	public void showPageLoadingView() {

	}

	@Override
	public void onServerError(int statusCode, String responseString) {

	}

	@Override
	public void onNetworkError() {

	}

	@Override
	public void onLoadError() {

	}

	@Override
	public void onNetworkWithDataError() {

	}

	@Override
	public void showEmpty(String msg) {

	}

	@Override
	public void hasContentWhenNetWorkError(boolean isHasContent) {

	}

	@Override
	public void showTopTipView() {

	}

	@Override
	public void hideTopTipView() {

	}

	public interface OnPasswordSuccessListener {
		void onPasswordSuccess(String pw);
	}

	public void clearPassword() {
		if (mGridPassword != null) {
			mGridPassword.clearPassword();
		}
	}

	public void setTvPayTip(String ptTip) {
		mTvPayTip.setText(ptTip);
	}

	public void setPayBalanceMoney(double money) {
		this.mPayBalanceMoney = money;
		// The "#0.00" pattern always shows two decimals: 5 becomes "¥5.00" and 0.5 becomes
		// "¥0.50".
		mTvBalanceMoney.setText("¥" + mFormat.format(mPayBalanceMoney));
	}
}
