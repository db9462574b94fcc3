/*
 * Shows a full-screen guide image over the home page, and a tap anywhere on its container
 * dismisses it. The constructor inflates the layout, stretches the window to fill the parent, and
 * wires the click listener before setBitmap can be called.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;

/**
 * 
 * @description 首页的引导界面
 */
public class IndexGuideDialog extends Dialog implements View.OnClickListener {
	private FrameLayout mFrameContainer;
	private ImageView mIvImage;
    
    public IndexGuideDialog(Context context) {
         super(context, R.style.ShowBigImageDialogStyle);
         setContentView(R.layout.layout_index_guide);
         Window window = this.getWindow();
         WindowManager.LayoutParams params = window.getAttributes();
         params.width = ViewGroup.LayoutParams.MATCH_PARENT;
         params.height = ViewGroup.LayoutParams.MATCH_PARENT;
         
         window.setAttributes(params);
         initView();
         initEvent();
    }

    private void initEvent() {
		mFrameContainer.setOnClickListener(this);
	}

	private void initView() {
		mFrameContainer = (FrameLayout) findViewById(R.id.frame_container);
		// The view is a SimpleDraweeView but is kept as an ImageView, so setBitmap can give it a
		// plain Bitmap.
		mIvImage = (SimpleDraweeView) findViewById(R.id.iv_image);
	}

	@Override
	public void onClick(View v) {
		// Only the container is registered, so this is the only id that is handled.
		switch (v.getId()) {
		case R.id.frame_container:
			this.dismiss();
			break;
		}
	}

	public void setBitmap(Bitmap bp) {
		if(mIvImage != null){
			mIvImage.setImageBitmap(bp);
		}
	}
}
