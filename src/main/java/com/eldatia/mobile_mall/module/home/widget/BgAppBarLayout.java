/*
 * Builds an app bar whose background can be set from an image URL. setImageUri sends a Fresco
 * request, sized from the layout params when they allow it, and on the UI thread installs the
 * decoded bitmap as the background. A translucent black fill Paint is prepared at construction,
 * while dispatchDraw only delegates to the parent.
 */
package com.eldatia.mobile_mall.module.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.eldatia.mobile_mall.Utils;
import com.eldatia.mobile_mall.utils.UIHelper;

public class BgAppBarLayout extends AppBarLayout {


	Paint rectPaint;
	public BgAppBarLayout(Context context) {
		super(context);
		init();
	}

	private void init() {
		rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		rectPaint.setColor(Color.BLACK);
		rectPaint.setStyle(Paint.Style.FILL);
		// An alpha of 70 out of 255 makes the black fill about 27% opaque.
		rectPaint.setAlpha(70);
	}

	public BgAppBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setImageUri(String uri) {
		ImageRequestBuilder builder = ImageRequestBuilder
				.newBuilderWithSource(Uri.parse(uri));
		// Decode at the layout size when both sides are fixed. When the width is MATCH_PARENT
		// and the height is fixed, use the display width, e.g. 1080 x 300. Otherwise decode at
		// full size.
		if(getLayoutParams()!=null && getLayoutParams().width > 0  && getLayoutParams().height > 0){
			builder.setResizeOptions(new ResizeOptions(getLayoutParams().width, getLayoutParams().height));
		}else if(getLayoutParams()!=null && getLayoutParams().width ==LayoutParams.MATCH_PARENT  && getLayoutParams().height > 0){
			builder.setResizeOptions(new ResizeOptions( UIHelper.getDisplayWidth(), getLayoutParams().height));
		}
		ImageRequest imageRequest = builder.build();
		// A bitmap that is null or recycled is skipped and failures are ignored, so in both cases
		// the previous background stays.
		DataSource<CloseableReference<CloseableImage>>
				dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
		dataSource.subscribe(new BaseBitmapDataSubscriber() {


			@Override
			public void onNewResultImpl( Bitmap bitmap) {
				if (bitmap == null || bitmap.isRecycled()){
					return;
				}
				// Passing the resources gives the drawable the screen density, so the bitmap is
				// not rescaled by a default density.
				BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),Utils.fromFresco(bitmap));
				setBackground(bitmapDrawable);

			}
			@Override
			public void onFailureImpl(DataSource dataSource) {
			}
		}, UiThreadImmediateExecutorService.getInstance());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
}
