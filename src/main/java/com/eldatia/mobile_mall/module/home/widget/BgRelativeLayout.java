/*
 * Loads an image URI through Fresco and uses it as this relative layout's background. The image is
 * set directly or, after setImageSizeByView, rescaled to the view's current size on an AsyncTask.
 * Each setImageUri call closes the previous request, keeps the new one in dataSource, and stores
 * the decoded bitmap in mBitmap. MakeQrImageTask reads mBitmap in the background and sets the
 * scaled result on the main thread. Later size changes rerun that scaling, and detaching cancels
 * the task.
 */
package com.eldatia.mobile_mall.module.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldatia.mobile_mall.Utils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.utils.ImageUtil;

/**
 * 背景视图
 */
public class BgRelativeLayout extends RelativeLayout {

    /**
     * Set only by setImageSizeByView and never cleared, so it must be called before a result
     * arrives for that result to be scaled.
     */
    private boolean mImageSizeByView;
    private DataSource<CloseableReference<CloseableImage>> dataSource;

    public BgRelativeLayout(Context context) {
        super(context);
    }

    public BgRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BgRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUri(String imageUri){
        // A null or empty URI returns at once, leaving the current background and any open request
        // untouched.
        if (TextUtils.isEmpty(imageUri)){
            return;
        }
        final ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUri));
        // Same sizing rule as BgFrameLayout: only a positive width and height, or a MATCH_PARENT
        // width with a positive height, limit the decode size.
        if (getLayoutParams() != null && getLayoutParams().width > 0 && getLayoutParams().height > 0){
            imageRequestBuilder.setResizeOptions(new ResizeOptions(getLayoutParams().width, getLayoutParams().height));
        }else if (getLayoutParams() != null && getLayoutParams().width == WindowManager.LayoutParams.MATCH_PARENT &&
                getLayoutParams().height > 0){
            imageRequestBuilder.setResizeOptions(new ResizeOptions(UIHelper.getDisplayWidth(), getLayoutParams().height));
        }

        final ImageRequest imageRequest = imageRequestBuilder.build();

        BaseBitmapDataSubscriber baseBitmapDataSubscriber = new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()){
                    mBitmap = Utils.fromFresco(bitmap);
                    // 设置背景
                    if (mImageSizeByView){
                        // The earlier task is cancelled first, so only the newest scaling result
                        // reaches onPostExecute, because AsyncTask skips onPostExecute for a
                        // cancelled task.
                        if (makeQrImageTask != null){
                            makeQrImageTask.cancel(true);
                        }
                        makeQrImageTask = new MakeQrImageTask();
                        makeQrImageTask.execute();
                    }else{
                        BgRelativeLayout.this.setBackgroundDrawable(new BitmapDrawable(getResources(), mBitmap));
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        };

        // Closing a still-open earlier request before replacing the field keeps one active request
        // per view, so a slower earlier load does not keep running.
        if (this.dataSource != null && !this.dataSource.isClosed()) {
            this.dataSource.close();
        }
        this.dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, BgRelativeLayout.this);
        this.dataSource.subscribe(baseBitmapDataSubscriber, UiThreadImmediateExecutorService.getInstance());
    }

    private Bitmap mBitmap;
    private MakeQrImageTask makeQrImageTask;

    final class MakeQrImageTask extends AsyncTask<Void, Void, Bitmap>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Runs off the main thread; a missing or recycled source yields null, which
            // onPostExecute ignores.
            if (mBitmap == null || mBitmap.isRecycled()){
                return null;
            }
            return createImageByView(mBitmap);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result != null){
                BgRelativeLayout.this.setBackgroundDrawable(new BitmapDrawable(getResources(), result));
            }
        }
    }

    private Bitmap createImageByView(Bitmap bitmap){
        if (bitmap != null){
            // Uses the view's laid-out size at the moment the task runs.
            return ImageUtil.getScaleBitmap(bitmap, getWidth(), getHeight(), false);
        }
        return null;
    }

    public void setImageSizeByView(){
        mImageSizeByView = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // An oldw of zero marks the first size assignment, so rescaling happens only on later
        // resizes and only once a bitmap has arrived. This check ignores mImageSizeByView, so
        // after a resize the background becomes the scaled copy in either mode.
        if (oldw != 0 && mBitmap != null){
            if (makeQrImageTask != null){
                makeQrImageTask.cancel(true);
            }
            makeQrImageTask = new MakeQrImageTask();
            makeQrImageTask.execute();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (makeQrImageTask != null){
            makeQrImageTask.cancel(true);
        }
        // The request is closed here only in scaled mode; otherwise it stays open until the next
        // setImageUri closes it.
        if (mImageSizeByView) {
            if (dataSource != null && !dataSource.isClosed()) {
                dataSource.close();
            }
        }
        super.onDetachedFromWindow();
    }
}
