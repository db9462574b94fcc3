/*
 * Shows a full-width, centered share card for a product activity. setData fills the name, price
 * and sales text, reveals at most one optional badge chosen by the sale type, loads the product
 * image and asks the presenter for a QR code, whose URL arrives through onGetWXCode. Two flags
 * record when Fresco has set each image, and the save button runs MakeQrImageTask only after both
 * are set. That task snapshots the card on the UI thread and writes it to the media store in the
 * background. It then hands the file path to OnekeyShare for WechatMoments and dismisses.
 */
package com.eldatia.mobile_mall.module.collage.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.mob.MobSDK;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.product.presenter.AgencySharePresenter;
import com.eldatia.mobile_mall.module.product.view.IAgencyShareView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.cloud_shop_entity.SearchByCloudCommodityBean;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.seller_entity.ShareConfigBean;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShareProductDialog extends Dialog {
    private String wxUrl;
    private ShareInfoBean data;
    private SimpleDraweeView ivQrCode;
    private TextView tvName;
    private SimpleDraweeView ivDetailLogo;
    private TextView tvPrice;
    private TextView tvSalesNum;
    private TextView tvGroupNum;
    private TextView tvReturnPrice;
    private TextView tvSave;
    private TextView tvDiscount;
    private MakeQrImageTask makeQrImageTask;
    private boolean isDestory;
    private TextView tvFullmoney;
    private ImageView ivTag;
    /**
     * Set true by the Fresco listeners in onGetWXCode and initDialog, reset by setData, and both
     * checked by the save button.
     */
    private boolean isLoadQrCode;
    private boolean isLoadIamge;
    private RelativeLayout relBody;
    private ImageView ivClose;

    /**
     * Held weakly so the dialog does not keep the activity alive; the loading callbacks test it
     * with instanceof, which is false once the reference is cleared.
     */
    private WeakReference<Activity> mActivity;
    /**
     * Shared between the UI-thread and background steps of MakeQrImageTask: onPreExecute stores
     * the snapshot, doInBackground the saved path, and clear() closes its references.
     */
    private ResultData mResultData;

    private AgencySharePresenter mPresenter;


    /**
     * Views are built before the presenter because the presenter's QR callback writes into
     * ivQrCode.
     */
    private ShareProductDialog(Context context, int themeResId) {
        super(context, themeResId);
        mResultData = new ResultData();
        initLayout(context);
        initPresenter();
    }

    public ShareProductDialog(Context context) {
        this(context, R.style.ShareDialogStyle);
    }

    /**
     * The presenter reports the QR image URL through onGetWXCode, and the list and template
     * callbacks are left empty. Loading indicators are forwarded to the host only when it is a
     * BasicActivity.
     */
    private void initPresenter() {
        mPresenter = new AgencySharePresenter(getContext(), new IAgencyShareView() {
            @Override
            public void onGetSearchByCloudCommodityData(List<SearchByCloudCommodityBean> data) {

            }

            @Override
            public void onTemplates(ShareConfigBean data) {

            }

            @Override
            public void onGetWXCode(String url) {
                // Shown at 70dp square. The flag is set only once Fresco reports the final image,
                // so a failed load keeps saving disabled.
                FrescoUtils.showThumbQiNiuPx(url, ivQrCode , UIHelper.dip2px(70), UIHelper.dip2px(70), new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        isLoadQrCode = true;
                    }
                });
            }

            @Override
            public void showPageLoadingView() {
                if (mActivity.get() instanceof BasicActivity) {
                    ((BasicActivity) mActivity.get()).showPageLoadingView();
                }
            }

            @Override
            public void hidePageLoadingView() {
                if (mActivity.get() instanceof BasicActivity) {
                    ((BasicActivity) mActivity.get()).hidePageLoadingView();
                }
            }

            @Override
            public void showLoadingDialog() {
                if (mActivity.get() instanceof BasicActivity) {
                    ((BasicActivity) mActivity.get()).showLoadingDialog();
                }
            }

            @Override
            public void hideLoadingDialog() {
                if (mActivity.get() instanceof BasicActivity) {
                    ((BasicActivity) mActivity.get()).hideLoadingDialog();
                }
            }
        });
        mPresenter.setShopType(2,0);
    }

    private void initLayout(final Context context) {
        setContentView(R.layout.dialog_share_warehouse_product);
        relBody = findViewById(R.id.rel_body);

        // A context that is not an Activity throws ClassCastException here, so the dialog can only
        // be built from an Activity.
        mActivity = new WeakReference<>((Activity) context);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //让对话框的宽度撑满屏幕
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height follows the content, so the card's size comes from the layout.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        //Dialog居中显示
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        ivClose = findViewById(R.id.iv_close);
        ivQrCode = (SimpleDraweeView) findViewById(R.id.iv_qr_code);
        ivDetailLogo = (SimpleDraweeView) findViewById(R.id.iv_detail_logo);
        tvPrice = findViewById(R.id.tv_price);
        tvGroupNum = findViewById(R.id.tv_group_num);
        tvReturnPrice = findViewById(R.id.tv_return_money);
        ivTag = findViewById(R.id.iv_kill);
        tvSalesNum = findViewById(R.id.tv_sales_num);
        tvSave = findViewById(R.id.tv_save);
        tvName = findViewById(R.id.tv_product_name);
        tvDiscount = findViewById(R.id.tv_discount);
        tvFullmoney = findViewById(R.id.tv_fullmoney);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving before both images are set would snapshot an incomplete card, so the user
                // gets a toast instead.
                if (isLoadQrCode && isLoadIamge) {
                    // A new task is made per click because an AsyncTask can execute only once.
                    makeQrImageTask = new MakeQrImageTask();
                    makeQrImageTask.execute();
                }else {
                    ToastUtils.show(context,"要等图片加载完成才能保存哦");
                }
            }
        });

    }

    /**
     * Must be called before saving. It resets both load flags and hides all five optional views,
     * so a reused dialog shows only the badge for the new sale type.
     */
    public void setData(ShareInfoBean data) {
        isDestory = false;
        isLoadQrCode = false;
        isLoadIamge = false;
        tvGroupNum.setVisibility(View.GONE);
        ivTag.setVisibility(View.GONE);
        tvReturnPrice.setVisibility(View.GONE);
        tvFullmoney.setVisibility(View.GONE);
        tvDiscount.setVisibility(View.GONE);
        this.data = data;
        initDialog();
    }


    private void initDialog() {
        // Assumes getActivityInfo() is non-null, because every field below reads from it.
        ShareInfoBean.ActivityInfoBean infoBean = data.getActivityInfo();
        // The product image is requested at 280dp square; its listener sets the second flag the
        // save button needs.
        FrescoUtils.showThumbQiNiuPx(infoBean.getProductIcon(), ivDetailLogo, UIHelper.dip2px(280), UIHelper.dip2px(280), new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                isLoadIamge = true;
            }
        });
        tvPrice.setText(StringUtils.convertPrice2(infoBean.getPrice(),"¥"));
        tvName.setText(infoBean.getProductName());



        // A String switch compares with equals, and a null sale type throws NullPointerException.
        // Codes 24 to 28 each reveal one view, and any other value leaves all of them hidden; for
        // example, "25" shows only the tag image.
        switch (infoBean.getSaleType()) {
            case "24":
                tvGroupNum.setVisibility(View.VISIBLE);
                // Concatenating an empty string forces the String overload of setText.
                tvGroupNum.setText(data.getActivityInfo().getSaleEarningArea().getInvitePeoples()+"");
                break;
            case "25":
                ivTag.setVisibility(View.VISIBLE);
                break;
            case "26":
                tvReturnPrice.setVisibility(View.VISIBLE);
                tvReturnPrice.setText("¥"+data.getActivityInfo().getSaleEarning());
                break;
            case "27":
                tvFullmoney.setVisibility(View.VISIBLE);
                tvFullmoney.setText(data.getActivityInfo().getActivityDesc());
                break;
            case "28":
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText(data.getActivityInfo().getActivityDesc());
                break;
        }
        // An absent earning area leaves the sales line blank rather than showing the label alone.
        tvSalesNum.setText(infoBean.getSaleEarningArea() == null ? "" : "已售"+infoBean.getSaleEarningArea().getActivitySales());

        // The page path and the id request differ by share source. Both pass an empty free-take id
        // when the earning area is absent.
        if (mPresenter!=null){
            if ( infoBean.isDetailShare){
                mPresenter.setPath("pages/activity_item/activity_item");
                mPresenter.getOtherShareId(infoBean.getProductId(),
                        infoBean.getShopId(),infoBean.getAgentShopId(),
                        infoBean.getActivityId(),infoBean.getSaleType(),
                        infoBean.getSaleEarningArea() == null ? "" : infoBean.getSaleEarningArea().getFreeTakeId());
            }else {
                mPresenter.setPath("pages/activity/group_detail/group_detail");
                mPresenter.getGroupShareId(infoBean.getSaleEarningArea() == null ? "" : infoBean.getSaleEarningArea().getFreeTakeId());
            }

        }
    }



    /**
     * 创建分享照片资源
     */
    private String createShareFile() {
        // Uses the snapshot of the whole card, including the QR code and the product image, taken
        // on the UI thread in onPreExecute. Runs on the task's background thread.
        Bitmap qrBitmap = mResultData.qrBitmap;
        // Returning an empty string makes onPostExecute take the failure branch.
        if (qrBitmap == null) {
            return "";
        }
        ContentResolver contentResolver = getContext().getContentResolver();
        // insertImage stores the bitmap in the shared image collection and returns a content URI
        // string, or null on failure.
        String url = MediaStore.Images.Media.insertImage(contentResolver, qrBitmap,
                null, null);

        // The snapshot is recycled after insertion, so it must not be drawn or reused afterwards.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
        }
        if (TextUtils.isEmpty(url)) return "";
        // The content URI is turned into a file path because both the scanner broadcast and
        // OnekeyShare are given a file path.
        return getRealPathFromURI(getContext(), Uri.parse(url));
    }

    /**
     * Returns a separate bitmap holding the view's current pixels.
     */
    public Bitmap getCacheBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap cacheBitmap = view.getDrawingCache();
        Bitmap bitmap;
        if (cacheBitmap != null) {
            // The drawing cache is copied so the result stays valid after the cache is released.
            bitmap = Bitmap.createBitmap(cacheBitmap);
            if (bitmap != cacheBitmap) {
                view.setDrawingCacheEnabled(false);
            }
        } else {
            // Fallback when no cache exists: the view is drawn directly into a new ARGB_4444
            // bitmap, shifted by the scroll offset so the visible region lands at the origin. A
            // zero width or height makes createBitmap throw.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);
        }
        return bitmap;
    }

    private static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null,
                    null, null);
            // A null cursor yields an empty path, which the caller treats as failure.
            if (cursor == null) return "";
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
     * Cancels a running save and closes the Fresco image references. It is called after each save
     * finishes and is public, so the host can call it as well.
     */
    public void clear() {
        isDestory = true;
        if (makeQrImageTask != null) {
            makeQrImageTask.cancel(true);
        }
        if (mResultData.qrBitmapReference != null) {
            CloseableReference.closeSafely(mResultData.qrBitmapReference);
        }
        if (mResultData.productBitmapReference != null) {
            CloseableReference.closeSafely(mResultData.productBitmapReference);
        }
    }

    class MakeQrImageTask extends AsyncTask<Void, Void, ResultData> {
        @Override
        protected void onPreExecute() {
            // Detaching the drawable callbacks stops the images from invalidating their views
            // while the snapshot is taken.
            ivQrCode.getTopLevelDrawable().setCallback(null);
            ivDetailLogo.getTopLevelDrawable().setCallback(null);
            // The snapshot is taken here because this step runs on the UI thread, and
            // doInBackground must not touch views.
            mResultData.qrBitmap = getCacheBitmapFromView(relBody);

            if (null != mActivity.get() && mActivity.get() instanceof BasicActivity) {
                ((BasicActivity) mActivity.get()).showLoadingDialog();
            }
            ToastUtils.show(getContext(),"正在生成图片");

        }

        @Override
        protected ResultData doInBackground(Void... params) {
            // Media store writes and the path query run off the UI thread.
            mResultData.path = createShareFile();
            return mResultData;
        }

        @Override
        protected void onPostExecute(ResultData result) {
            // Resources are released first, so they are freed whichever branch follows.
            clear();
            if (!TextUtils.isEmpty(result.path)) {
                // Asks the media scanner to index the new file so it appears in the gallery.
                getContext().sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + result.path)));
                if (null == mActivity.get()) {
                    return;
                }

                if (mActivity.get() instanceof BasicActivity) {
                    ((BasicActivity) mActivity.get()).hideLoadingDialog();
                }
                // Activity.isDestroyed exists only from API 17, so older devices check isFinishing
                // alone.
                if (Build.VERSION.SDK_INT < 17) {
                    if (mActivity.get().isFinishing()) {
                        return;
                    }
                } else if (mActivity.get().isDestroyed() || mActivity.get().isFinishing()) {
                    return;
                }

                // Initialises the share SDK and then opens the share on the WechatMoments
                // platform, passing only the saved image path.
                MobSDK.init(getContext());
                OnekeyShare oks = new OnekeyShare();
                oks.setCallback(null);
                oks.disableSSOWhenAuthorize();
                oks.setImagePath(result.path);
                oks.setPlatform(WechatMoments.NAME);
                oks.show(getContext());


            } else {
                ToastUtils.show(getContext(),"生成图片失败");
                if (null != mActivity.get()&& mActivity.get() instanceof BasicActivity) {
                    ((BasicActivity) mActivity.get()).hideLoadingDialog();
                }
                if (isShowing()) {
                    dismiss();
                }
            }

            // Reached after a failure and after a share is opened; the early returns above for a
            // missing, finishing or destroyed activity skip it.
            dismiss();
        }
    }

    /**
     * Mutable holder returned by doInBackground to onPostExecute. path holds the saved file path,
     * or an empty string when saving failed.
     */
    public class ResultData {
        public String path;
        public CloseableReference<CloseableImage> qrBitmapReference;
        public Bitmap qrBitmap;
        public CloseableReference<CloseableImage> productBitmapReference;
        public Bitmap productBitmap;
        public String url;
    }

}
