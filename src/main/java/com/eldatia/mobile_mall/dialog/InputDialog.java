/*
 * Builds a number-entry dialog on top of BaseDialog. The inflated single-input layout becomes the
 * dialog content, and setNum and getNum convert between an int and the text field. The soft
 * keyboard is raised shortly after show and hidden on dismiss. createTipDialog sets the starting
 * number and title and makes the cancel button hide the keyboard and dismiss.
 */
package com.eldatia.mobile_mall.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;

/**
 * @description 数字输入dialog
 */
public class InputDialog extends BaseDialog implements DialogInterface.OnDismissListener,
		DialogInterface.OnCancelListener {
	private String TAG = InputDialog.class.getSimpleName();
	private EditText mEtInput;

	public InputDialog(Context context) {
		super(context);
		initDialog();
		setOnDismissListener(this);
	}

	private void initDialog() {
		View mView = View.inflate(getContext(),
				R.layout.dialog_single_input, null);
		mEtInput = (EditText) mView.findViewById(R.id.txt_dialog_content);
		// The field is given a fixed 40dp height and a 10dp top margin, set in code and not taken
		// from the layout.
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, UIHelper.dip2px(40));
		lps.topMargin = UIHelper.dip2px(10);
		mEtInput.setLayoutParams(lps);
		setContent(mView);
	}

	public InputDialog setNum(int num) {
		mEtInput.setText(String.valueOf(num));
		mEtInput.setSelection(mEtInput.getText().length());
		return this;
	}

	/**
	 * Surrounding spaces are trimmed, so " 12 " gives 12. Empty text, non-numbers or values beyond
	 * the int range throw, and the method returns 0.
	 */
	public int getNum() {
		int num = 0;
		String str = mEtInput.getText().toString().trim();
		try {
			num = Integer.valueOf(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}

	public static InputDialog createTipDialog(final Context context,
			String title, int num) {
		final InputDialog dialog = new InputDialog(context);
		// setNum returns this, which lets setTitleText be chained.
		dialog.setNum(num).setTitleText(title);
		dialog.setOnCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.hideKeyBoard(dialog.getContext(), dialog.getWindow());
				dialog.dismiss();
			}
		});
		return dialog;
	}

	@Override
	public void show() {
		mEtInput.setSelection(mEtInput.getText().length());
		// The keyboard toggle is posted 100ms later so that it runs after super.show has put the
		// window on screen.
		mEtInput.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 100);

		super.show();
	}

	/**
	 * 关闭软键盘
	 */
	public void closeSoftKey() {
		Utils.hideKeyBoard(getContext(), getWindow());
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// The constructor registers this as the dismiss listener, so every dismiss hides the
		// keyboard.
		closeSoftKey();
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {

	}

}
