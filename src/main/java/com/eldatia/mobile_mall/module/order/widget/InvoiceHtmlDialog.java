/*
 * Shows a centred, dimmed dialog built on BaseDialog, with the title "提示" and a WebView body that
 * loads the address passed to setMessage. The constructor sizes and animates the window.
 * initDialog then inflates the WebView layout and gives it to BaseDialog through setContent.
 * setInvoiceStyle and setMessage are called afterwards on the finished dialog.
 */
package com.eldatia.mobile_mall.module.order.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.dialog.BaseDialog;
import com.eldatia.mobile_mall.utils.UIHelper;

/**
 * 发票说明网页弹窗
 */
public class InvoiceHtmlDialog extends BaseDialog {
	public WebView mMessageTxt;
	public InvoiceHtmlDialog(Context context) {
		super(context);
		final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.3f;
		// Integer arithmetic, so a 1080-pixel-wide display gives 1080*6/7 = 925 pixels.
		lp.width = UIHelper.getDisplayWidth()*6/7;
		lp.windowAnimations = R.style.CitySelectDialogAnimation;
		this.getWindow().setAttributes(lp);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		initDialog();
	}
	
	private void initDialog() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_single_html, null);
		mMessageTxt=(WebView) view.findViewById(R.id.txt_dialog_content);
		mMessageTxt.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// 开启DOM
		mMessageTxt.getSettings().setDomStorageEnabled(true);
		setTitleText("提示");
		setContent(view);
	}
	
	
	/**
	 * Restyles views held by BaseDialog: the single button turns red, the title and button text
	 * lose their bold, and the title turns dark grey.
	 */
	public void setInvoiceStyle(){
		mSingleBtn.setTextColor(getContext().getResources().getColor(R.color.price_color_red));
		mTitleTxt.getPaint().setFakeBoldText(false);
		mSingleBtn.getPaint().setFakeBoldText(false);
		mTitleTxt.setTextColor(Color.parseColor("#222222"));
	}

	/**
	 * A null or empty string hides the WebView instead of loading it; any other string is loaded
	 * as a URL.
	 */
	public InvoiceHtmlDialog setMessage(String content){
		if(!TextUtils.isEmpty(content)){
			mMessageTxt.loadUrl(content);
		}else{
			mMessageTxt.setVisibility(View.GONE);
		}
		return this;
	}

	@Override
	public BaseDialog hideTitleText() {
		return super.hideTitleText();
	}

}
