/*
 * Shows a bitmap in a full-screen dialog and closes it when the surrounding container is tapped.
 * The constructor sizes the window, then finds the views, then attaches the click handling.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;

public class ShowBigImageDialog extends Dialog implements View.OnClickListener {

	private FrameLayout mFrameContainer;
	private SimpleDraweeView mIvImage;
	
	public ShowBigImageDialog(Context context) {
		super(context, R.style.ShowBigImageDialogStyle);
		setContentView(R.layout.dialog_show_big_image);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		initView();
		initEvent();
	}

	private void initEvent() {
		mFrameContainer.setOnClickListener(this);
	}

	private void initView() {
		mFrameContainer = (FrameLayout) findViewById(R.id.frame_container);
		mIvImage = (SimpleDraweeView) findViewById(R.id.iv_image);
		// The image area is made as tall as the screen is wide.
		mIvImage.getLayoutParams().height = UIHelper.getDisplayWidth();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only a tap on the container closes the dialog.
		case R.id.frame_container:
			dismiss();
			break;

		default:
			break;
		}
	}

	public void setBitmap(Bitmap userBitmap) {
		// mIvImage is set in the constructor, so this check only matters if the layout lacks that
		// view.
		if (mIvImage != null) {
			mIvImage.setImageBitmap(userBitmap);
		}
	}
	
}
