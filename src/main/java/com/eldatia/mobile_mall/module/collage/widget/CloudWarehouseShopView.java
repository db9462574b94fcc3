/*
 * Shows a shop's share card (description image, QR code, shop logo, avatar and name) in a centred
 * dialog and saves a snapshot of it to the gallery before opening a ShareImageDialog. setData
 * stores the shop fields, and initDialog starts the image loads; the description and QR listeners
 * set the two flags the save button checks before it starts MakeQrImageTask. The task snapshots
 * mView into mShareBitmap on the UI thread and inserts it into MediaStore on a worker thread
 * through createShareFile. It then either broadcasts a media scan and shows the share dialog, or
 * reattaches drawable callbacks and reports failure. mShareBitmap and mResultData are shared
 * between the dialog and the task, so setData must run before a save can succeed.
 */
package com.eldatia.mobile_mall.module.collage.widget;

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
import android.view.ViewGroup;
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
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.ref.WeakReference;

public class CloudWarehouseShopView extends Dialog {
    private boolean isDestory;
    boolean isLoadDescription;
    boolean isLoadQrCode;
    private ImageView ivClose;
    private SimpleDraweeView ivDetailLogo;
    private SimpleDraweeView ivQrCode;
    private MakeQrImageTask makeQrImageTask;
    private WeakReference<Activity> mActivity;
    private View mView;
    private String mLogoUrl;
    /**
     * The millisecond timestamp makes each URL distinct, so a URL-keyed image cache cannot hand
     * back an earlier copy; this one is fixed when the dialog is constructed, while mLogoUrl is
     * rebuilt on every setData.
     */
    private String mDescriptionUrl = String.format("https://img2.shop-images.example/image/eshop/description.jpg?t=%d",
            System.currentTimeMillis());
    private ResultData mResultData=new ResultData();
    private Bitmap mShareBitmap;
    private SimpleDraweeView sv_head;
    private TextView tvCloudShopName;
    private TextView tvSave;
    private SimpleDraweeView sv_description;
    private int width;
    private int height;
    private String shopName;
    private String shopLogo;
    private String wxUrl;

    public CloudWarehouseShopView(Context context) {
        super(context, R.style.ShareDialogStyle);
        initLayout(context);
    }

    private void initLayout(final Context context) {
        setContentView(R.layout.dialog_share_cloud_warehouse_shop);
        mView = findViewById(R.id.rel_body);
        // The cast requires the dialog to be created with an Activity context, otherwise it throws
        // ClassCastException; the weak reference lets the activity be collected while a save is
        // still running.
        mActivity = new WeakReference<>((Activity) context);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        sv_description = (SimpleDraweeView) findViewById(R.id.sv_description);
        ViewGroup.LayoutParams layoutParams = sv_description.getLayoutParams();
        // The description image is sized from the display. For example, if the display is 1080 px
        // wide and dip2px(68) returns 204, width is 876 and height is 876 * 3 / 5 = 525 with
        // integer division.
        width = UIHelper.getDisplayWidth() - UIHelper.dip2px(68);
        layoutParams.width = width;
        height = width * 3 / 5;
        layoutParams.height = height;
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivQrCode = (SimpleDraweeView) findViewById(R.id.iv_qr_code);
        ivDetailLogo = (SimpleDraweeView) findViewById(R.id.iv_detail_logo);
        sv_head = (SimpleDraweeView) findViewById(R.id.sv_head);
        tvCloudShopName = (TextView) findViewById(R.id.tv_shop_name);
        tvSave = (TextView) findViewById(R.id.tv_save);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set only in onFinalImageSet, so a description or QR image that
                // never finishes loading keeps the save path on the toast branch.
                if (isLoadQrCode&&isLoadDescription){
                    makeQrImageTask = new MakeQrImageTask();
                    makeQrImageTask.execute();
                }else {
                    ToastUtils.show(context,"要等图片加载完成才能保存哦");
                }
            }
        });
    }

    public void setData(int shopType,String shopName, String shopLogo, String wxUrl) {
        isDestory = false;
        this.shopName = shopName;
        this.shopLogo = shopLogo;
        this.wxUrl = wxUrl;
        mLogoUrl = String.format("https://img2.shop-images.example/image/eshop/logo_%d.png?t=%d", shopType,
                System.currentTimeMillis());
        initDialog();
    }


    private void initDialog() {
        // The logo and avatar loads take no listener, so saving does not wait for them.
        FrescoUtils.showThumbQiNiuPx(mLogoUrl, ivDetailLogo, UIHelper.dip2px(50), UIHelper.dip2px(50));//logo
        FrescoUtils.showThumbQiNiuPx(shopLogo, sv_head, UIHelper.dip2px(50), UIHelper.dip2px(50));//头像
        FrescoUtils.showThumbQiNiuPx(mDescriptionUrl, sv_description, width, height,new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        isLoadDescription=true;
                    }
                });//描述
        FrescoUtils.showThumbQiNiuPx(wxUrl, ivQrCode, UIHelper.dip2px(69), UIHelper.dip2px(69),new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                isLoadQrCode=true;
            }
        });
        // String concatenation makes a null shop name display as the text "null" rather than
        // throwing.
        tvCloudShopName.setText(shopName + "");
    }

    /**
     * Inserts the bitmap rendered from mView into MediaStore and returns the file path. Returns ""
     * if rendering, insertion or path lookup fails. It is called from the background task.
     */
    private String createShareFile() {
        Bitmap bitmap = mShareBitmap;
        if(bitmap==null){
            return "";
        }
        // insertImage returns a content URI string, or null when the insert fails, which falls
        // through to the empty result below.
        String url = MediaStore.Images.Media
                .insertImage(getContext().getContentResolver(), bitmap, null, null);
        // The bitmap is recycled once it has been written, so mShareBitmap cannot be drawn again
        // after this; each save takes a fresh snapshot in onPreExecute.
        if(bitmap!=null&&!bitmap.isRecycled()){
            bitmap.recycle();
        }
        if (!TextUtils.isEmpty(url)) {
            return getRealPathFromURI(getContext(), Uri.parse(url));
        }
        return "";
    }

    private Bitmap createBitmap() {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(mView.getMeasuredWidth(), mView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            mView.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            // Only the DATA column is requested, and it holds the file path behind the content
            // URI; a null cursor yields "" so callers can test with TextUtils.isEmpty.
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return "";
            }
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
     * thread, so the view snapshot is taken before the background step and only the MediaStore
     * insert happens off the UI thread.
     */
    class MakeQrImageTask extends AsyncTask<Void,Void,ResultData>{
        @Override
        protected void onPreExecute() {
            // Detaching these drawable callbacks stops the avatar and logo from invalidating the
            // view while it is rendered for saving. They are reattached only when saving
            // fails.
            sv_head.getTopLevelDrawable().setCallback(null);
            ivDetailLogo.getTopLevelDrawable().setCallback(null);
            // Capturing here on the UI thread fixes the image that createShareFile writes, so
            // later changes to the dialog do not affect the saved file.
            mShareBitmap = getCacheBitmapFromView(mView);
            if(mActivity.get()!=null&&mActivity.get() instanceof BasicActivity){
                ((BasicActivity)mActivity.get()).showLoadingDialog();
            }
            ToastUtils.show(getContext(),"正在生成图片", Toast.LENGTH_SHORT);
        }

        @Override
        protected ResultData doInBackground(Void... params) {
            // The same mResultData instance is filled and returned on every run, so path always
            // reflects the latest save.
            mResultData.path = createShareFile();
            return mResultData;
        }

        @Override
        protected void onPostExecute(ResultData resultData) {
            // clear runs before either branch, so the drawing caches of the image views are
            // released whether the save succeeded or not.
            clear();
            if(!TextUtils.isEmpty(resultData.path)){
                // The scan broadcast is sent before the activity checks, so the gallery learns
                // about the file even if the activity has already gone away.
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + resultData.path)));
                if(mActivity.get()==null){
                    return;
                }
                if(mActivity.get() instanceof BasicActivity){
                    ((BasicActivity)mActivity.get()).hideLoadingDialog();
                }
                // Activity.isDestroyed exists only from API 17, so older versions can check only
                // isFinishing.
                if (Build.VERSION.SDK_INT < 17) {
                    if (mActivity.get().isFinishing()) {
                        return;
                    }
                } else {
                    if (mActivity.get().isDestroyed() || mActivity.get().isFinishing()) {
                        return;
                    }
                }

                // The dialog is dismissed before ShareImageDialog is shown, so only the share
                // dialog stays on screen and it receives the saved file path.
                dismiss();
                new ShareImageDialog(getContext(),resultData.path,null).show();
            }else{
                // Restoring the callbacks that onPreExecute removed lets the avatar and logo
                // redraw again, because the dialog stays open after a failure.
                sv_head.getTopLevelDrawable().setCallback(sv_head);
                ivDetailLogo.getTopLevelDrawable().setCallback(ivDetailLogo);
                ToastUtils.show(getContext(),"生成图片失败");
                if(mActivity.get()!=null&&mActivity.get() instanceof BasicActivity){
                    ((BasicActivity)mActivity.get()).hideLoadingDialog();
                }
            }
        }
    }

    /**
     * clear cancels a running save task, closes any Fresco image references held in mResultData,
     * and drops the drawing caches of the four image views; each reference and view is
     * null-checked first.
     */
    public void clear() {
        isDestory = true;
        if(makeQrImageTask!=null){
            makeQrImageTask.cancel(true);
        }
        if (mResultData.qrBitmapReference != null) {
            CloseableReference.closeSafely(mResultData.qrBitmapReference);
        }
        if (mResultData.productBitmapReference != null) {
            CloseableReference.closeSafely(mResultData.productBitmapReference);
        }
        if(ivDetailLogo!=null){
            ivDetailLogo.destroyDrawingCache();
        }
        if(sv_head!=null){
            sv_head.destroyDrawingCache();
        }
        if(sv_description!=null){
            sv_description.destroyDrawingCache();
        }
        if(ivQrCode!=null){
            ivQrCode.destroyDrawingCache();
        }
    }

    /**
     * Carries the result of a save from doInBackground to onPostExecute; path is empty or null
     * when the save fails, and clear closes the two references when they are set.
     */
    public class ResultData{
        public String url;
        public String path;
        public Bitmap productBitmap;
        public Bitmap qrBitmap;
        public CloseableReference<CloseableImage> qrBitmapReference;
        public CloseableReference<CloseableImage> productBitmapReference;
    }


    public Bitmap getCacheBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        final boolean drawingCacheEnabled = true;
        // Enabling the cache first lets getDrawingCache build a bitmap of the view's current
        // content.
        final Bitmap drawingCache = view.getDrawingCache(drawingCacheEnabled);
        Bitmap bitmap;
        if (drawingCache != null) {
            bitmap = Bitmap.createBitmap(drawingCache);
            // Bitmap.createBitmap can return the source bitmap itself, and turning the cache off
            // would then release the very bitmap being returned, so the cache is disabled only
            // when a separate copy was made.
            if (bitmap!=drawingCache){
                view.setDrawingCacheEnabled(false);
            }
        } else {
            // When no drawing cache is available, the view is drawn by hand instead, with the
            // scroll offset undone so the content lines up as it does on screen; a view with zero
            // width or height makes createBitmap throw IllegalArgumentException.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);
        }
        return bitmap;
    }
}
