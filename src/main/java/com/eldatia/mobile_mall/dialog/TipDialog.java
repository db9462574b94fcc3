/*
 * A BaseDialog that holds one message text view, with the title preset and setters that mostly
 * return this so calls can be chained. createTipDialog builds one with a header, a message and a
 * cancel action that dismisses it.
 */
package com.eldatia.mobile_mall.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;

/**
 *
 * Description:提示对话框
 */
public class TipDialog extends BaseDialog {
	private String TAG = TipDialog.class.getSimpleName();
	private TextView mMessageTxt;

	public TipDialog(Context context) {
		super(context);
		initDialog();
	}

	private void initDialog() {
		// Inflated with no parent and then handed to BaseDialog through setContent.
		View view = View.inflate(getContext(), R.layout.dialog_single_message, null);
		mMessageTxt = (TextView) view.findViewById(R.id.txt_dialog_content);
		setTitleText("提示");
		setContent(view);
	}

	public void setTextGravity(int gravity){
		mMessageTxt.setGravity(gravity);
	}


	public TipDialog setMessageSize(int size) {
		mMessageTxt.setTextSize(size);
		return this;
	}

	/**
	 * A null or empty message hides the text view instead of setting it. Nothing here makes it
	 * visible again, so a later non-empty message stays hidden. The Spanned and
	 * SpannableStringBuilder overloads below behave the same way.
	 */
	public TipDialog setMessage(String content) {
		if (!TextUtils.isEmpty(content)) {
			mMessageTxt.setText(content);
		} else {
			mMessageTxt.setVisibility(View.GONE);
		}
		return this;
	}

	public TipDialog setMessage(Spanned content) {
		if (!TextUtils.isEmpty(content)) {
			mMessageTxt.setText(content);
		} else {
			mMessageTxt.setVisibility(View.GONE);
		}
		return this;
	}
	public TipDialog setMessage(SpannableStringBuilder content) {
		if (!TextUtils.isEmpty(content)) {
			mMessageTxt.setText(content);
		} else {
			mMessageTxt.setVisibility(View.GONE);
		}
		return this;
	}

	public TipDialog setMessageGravity(int gravity) {
		mMessageTxt.setGravity(gravity);
		return this;
	}
	/**
	 * 创建TipDialog
	 * @param header
	 * @param msg
	 */
	public static TipDialog createTipDialog(Context context, String header, String msg) {
		final TipDialog dialog = new TipDialog(context);
		// setMessage returns TipDialog, which lets the title be set in the same chain.
		dialog.setMessage(msg).setTitleText(header);
		// This is BaseDialog's overload taking a View.OnClickListener, not Dialog's
		// OnCancelListener.
		dialog.setOnCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}

	public void setTextSize(int size){
		mMessageTxt.setTextSize(size);
	}

	public void setTextColor(int color){
		mMessageTxt.setTextColor(color);
	}

	public void setTextBold(){
		mMessageTxt.getPaint().setFakeBoldText(true);
	}

	@Override
	public BaseDialog hideTitleText() {
		setTextSize(16);
		setTextColor(0xff333333);
		return super.hideTitleText();
	}
}
