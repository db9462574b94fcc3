/*
 * Collects an 11-character phone number in a centered dialog and passes it to
 * IPhoneDialogCallback.sendEvent. A text watcher switches the send button between a red clickable
 * state and a grey unclickable state as the field fills or empties. The click handler checks for
 * empty input and for length again, showing a toast for each failure. The dialog stays open after
 * sending; closeSelf simulates a tap on the close icon so the keyboard is hidden and the dialog
 * dismissed. show raises the soft keyboard after a short delay, and the dismiss listener hides it.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.utils.ext.ToastUtils;

/**
 * 输入手机号码的 dialog
 * 
 */
public class InputPhoneDialog extends Dialog implements View.OnClickListener {

	private EditText mPhoneInputEt;
	private TextView mSendTv;
	private ImageView mCloseTv;
	private IPhoneDialogCallback mCallback;

	public InputPhoneDialog(Context context, IPhoneDialogCallback callback) {
		super(context, R.style.NormalDialogStyle);
		mCallback = callback;
		setContentView(R.layout.dialog_input_phone);
		mCloseTv = (ImageView) findViewById(R.id.iv_dialog_close);
		mPhoneInputEt = (EditText) findViewById(R.id.et_phone_num);
		mSendTv = (TextView) findViewById(R.id.tv_enter);
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.3f;
		// Three quarters of the display width, for example 810px on a 1080px screen.
		lp.width = (UIHelper.getDisplayWidth() * 3 / 4); // 宽度
		lp.windowAnimations = R.style.CitySelectDialogAnimation;
		dialogWindow.setAttributes(lp);
		// FLAG_DIM_BEHIND makes the 0.3 dim amount set above take effect.
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		addListener();
		// This must follow addListener, because setOnClickListener makes the view clickable again;
		// the button starts disabled until text is typed.
		mSendTv.setClickable(false);
	}

	private void addListener() {
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Utils.hideKeyBoard(getContext(), getWindow());
			}
		});
		mPhoneInputEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any character turns the button on; the 11-character rule is only checked when it
				// is clicked.
				if (s.toString().length() > 0) {
					mSendTv.setBackgroundResource(R.drawable.bg_red_button);
					mSendTv.setClickable(true);
				} else {
					mSendTv.setBackgroundResource(R.drawable.bg_gray_button);
					mSendTv.setClickable(false);
				}
			}
		});
		mSendTv.setOnClickListener(this);
		mCloseTv.setOnClickListener(this);
	}

	public void closeSelf() {
		if (mCloseTv != null) {
			// Going through the close icon's click means hiding the keyboard and dismissing follow
			// the same path as a user tap.
			mCloseTv.performClick();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_dialog_close:
			Utils.hideKeyBoard(getContext(), getWindow());
			dismiss();
			break;
		case R.id.tv_enter: {
			String phone = mPhoneInputEt.getText().toString();
			// Also covers a click that gets through while the field is empty.
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.show(getContext(),"请输入手机号码");
				return;
			}
			// Only the length is checked here, so a 10-character entry shows this toast and does
			// not send.
			if (11 != phone.length()) {
				ToastUtils.show(getContext(),"请输入11位的手机号码");
				return;
			}
			// The dialog is not dismissed here; the caller decides when to close it, for example
			// with closeSelf.
			mCallback.sendEvent(mPhoneInputEt.getText().toString());
		}
			break;
		}
	}

	@Override
	public void show() {
		mPhoneInputEt.setSelection(mPhoneInputEt.getText().length());
		// The toggle waits 100ms so that it runs after super.show has shown the window.
		mPhoneInputEt.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 100);

		super.show();
	}

	private void closeInput() {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public interface IPhoneDialogCallback {
		void sendEvent(String phone);
	}
	

}
