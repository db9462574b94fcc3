/*
 * A dialog that shows a logo image and a QR code image, then lets the user save a snapshot of its
 * body view to the device's media store and share it. setData must be called first to load both
 * images, and saving is refused until the QR code has finished loading. On save, a snapshot of the
 * body view is taken on the UI thread and passed through mShareBitmap to a background step. That
 * step inserts the snapshot into the media store and stores the resolved file path in mResultData.
 * The result step hides the host activity's loading dialog, then either opens a ShareImageDialog
 * with that path or reports failure.
 */
package com.eldatia.mobile_mall.module.cloud_shop.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.collage.dialog.ShareImageDialog;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.ref.WeakReference;

public class ExpandCloudShopView extends Dialog {

    private View mView;
    private ImageView ivClose;//关闭按钮
    private TextView tvSave;//保存图片按钮
    /**
     * Held weakly so the dialog does not keep the activity alive; each use checks get() for null
     * before casting or checking the activity's lifecycle.
     */
    private WeakReference<Activity> mActivity;
    /**
     * Shared between the dialog and MakeQrImageTask: doInBackground writes path here, and clear()
     * closes the two image references.
     */
    private ResultData mResultData = new ResultData();


    private boolean isDestory;
    private MakeQrImageTask makeQrImageTask;//合成生成分享图片异步任务
    /**
     * Hand-off slot: filled on the UI thread in onPreExecute, then taken and set back to null by
     * createShareFile on the background thread.
     */
    private Bitmap mShareBitmap;

    private SimpleDraweeView ivHeadImage;//头像
    private SimpleDraweeView ivQrCode;//二维码
    boolean isLoadQrCode;
    private String logo;
    private String wxUrl;

    public class ResultData {
        public String url;
        public String path;
        public CloseableReference<CloseableImage> qrBitmapReference;
        public CloseableReference<CloseableImage> productBitmapReference;
        public Bitmap qrBitmap;
        public Bitmap productBitmap;
    }


    public ExpandCloudShopView(Context context) {
        super(context, R.style.ShareDialogStyle);
        initLayout(context);
    }

    private void initLayout(final Context context) {
        setContentView(R.layout.dialog_share_expand_cloud_shop);
        mView = findViewById(R.id.rel_body);
        // The constructor's context must be an Activity, otherwise this cast throws
        // ClassCastException.
        mActivity = new WeakReference<>((Activity) context);

        Window window = getWindow();
        // Stretch the dialog window to full width, size its height to its content and centre it on
        // screen.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        ivHeadImage = findViewById(R.id.iv_head_image);
        ivQrCode = findViewById(R.id.iv_qr_code);
        tvSave = findViewById(R.id.tv_save);
        ivClose = findViewById(R.id.iv_close);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpandCloudShopView.this.dismiss();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLoadQrCode only turns true in the QR image's onFinalImageSet callback, so
                // saving before then just shows a toast.
                if (isLoadQrCode) {
                    makeQrImageTask = new MakeQrImageTask();
                    makeQrImageTask.execute();
                } else {
                    ToastUtils.show(context, "要等图片加载完成才能保存哦");
                }
            }
        });
    }

    public void setData(String logo, String wxUrl) {
        this.isDestory = false;
        this.logo = logo;
        this.wxUrl = wxUrl;
        initDialog();
    }

    private void initDialog() {
        // Aspect ratio is width divided by height, so a 300 px wide logo view is laid out 400 px
        // tall.
        ivHeadImage.setAspectRatio(0.75f);
        FrescoUtils.showThumb(logo, ivHeadImage);

        // The listener's onFinalImageSet fires once the QR image has been set, which enables the
        // save button.
        FrescoUtils.showThumbQiNiu(wxUrl, ivQrCode, 69, 69, new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                isLoadQrCode = true;
            }
        });
    }


    /**
     * Returns the saved file's path, or "" when there is no snapshot or the media store insert
     * yields no URI; the bitmap is recycled after insertion because nothing else holds it.
     */
    private String createShareFile() {
        //获取组装好的图片
        Bitmap bitmap = mShareBitmap;
        mShareBitmap = null;
        if (bitmap == null) {
            return "";
        }
        String url = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, null, null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return getRealPathFromURI(getContext(), Uri.parse(url));
    }

    /**
     * Looks up the DATA column of the content URI to get a filesystem path; returns "" if the
     * query gives no cursor, and the finally block closes the cursor on every path.
     */
    private static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return "";
            } else {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Marks the dialog destroyed, cancels any running save task, closes the Fresco image
     * references and drops the QR view's drawing cache.
     */
    public void clear() {
        this.isDestory = true;

        if (makeQrImageTask != null) {
            makeQrImageTask.cancel(true);
        }
        if (mResultData.qrBitmapReference != null) {
            CloseableReference.closeSafely(mResultData.qrBitmapReference);
        }
        if (mResultData.productBitmapReference != null) {
            CloseableReference.closeSafely(mResultData.productBitmapReference);
        }
        if (ivQrCode != null) {
            ivQrCode.destroyDrawingCache();
        }
    }


    class MakeQrImageTask extends AsyncTask<Void, Void, ResultData> {

        /**
         * Runs on the UI thread before doInBackground, so the view snapshot is taken here rather
         * than on the worker thread; the logo drawable's callback is detached and is reattached
         * only on the failure branch.
         */
        @Override
        protected void onPreExecute() {
            //开启异步线程去生成分享图
            ivHeadImage.getTopLevelDrawable().setCallback(null);
            mShareBitmap = getCacheBitmapFromView(mView);
            if (mActivity.get() != null && mActivity.get() instanceof BasicActivity) {
                ((BasicActivity) mActivity.get()).showLoadingDialog();
            }
            ToastUtils.show(getContext(), "正在生成图片", Toast.LENGTH_SHORT);
        }

        @Override
        protected ResultData doInBackground(Void... voids) {
            // Runs on a background thread and performs the media store write and the path lookup.
            mResultData.path = createShareFile();
            return mResultData;
        }

        @Override
        protected void onPostExecute(ResultData resultData) {
            // Clear runs first on both branches, before the path is checked.
            clear();
            if (!TextUtils.isEmpty(resultData.path)) {
                //通知系统相册有新图片
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + resultData.path)));
                if (mActivity.get() == null) {
                    return;
                }
                if (mActivity.get() instanceof BasicActivity) {
                    ((BasicActivity) mActivity.get()).hideLoadingDialog();
                }
                // Activity.isDestroyed exists only from API 17, so older devices check isFinishing
                // alone.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (mActivity.get().isFinishing()) {
                        return;
                    }
                } else {
                    if (mActivity.get().isDestroyed() || mActivity.get().isFinishing()) {
                        return;
                    }
                }
                // This dialog is closed before the share dialog opens, and only while the host
                // activity is still alive.
                ExpandCloudShopView.this.dismiss();
                ShareImageDialog dialog = new ShareImageDialog(getContext(), resultData.path, null);
                dialog.show();

            } else {
                ivHeadImage.getTopLevelDrawable().setCallback(ivHeadImage);
                ToastUtils.show(getContext(), "生成图片失败");
                if (mActivity.get() != null && mActivity.get() instanceof BasicActivity) {
                    ((BasicActivity) mActivity.get()).hideLoadingDialog();
                }
            }
        }
    }


    /**
     * Copies the view's drawing cache; when the cache is null, as happens for very large views, it
     * draws the view into a new ARGB_4444 bitmap of the view's size instead.
     */
    public Bitmap getCacheBitmapFromView(View view) {
        final boolean drawingCacheEnabled = true;
        view.setDrawingCacheEnabled(drawingCacheEnabled);
        final Bitmap drawingCache = view.getDrawingCache(drawingCacheEnabled);//图片过大时返回的bitmap返回为null。
        Bitmap bitmap;

        if (drawingCache != null) {
            bitmap = Bitmap.createBitmap(drawingCache);
            // createBitmap can hand back the cache bitmap itself, and the cache is turned off only
            // when a separate copy was made.
            if (bitmap != drawingCache)
                view.setDrawingCacheEnabled(false);
        } else {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            // Shifting by the negative scroll offsets puts the visible part of the view at the
            // bitmap's origin.
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);

        }
        return bitmap;
    }
}
