/*
 * Builds promotional share images off-screen and saves them to the device gallery, reporting the
 * saved file path to an ActionListener. The constructor inflates a product card layout and a
 * separate QR layout and fills the card from the ShareInfoBean. startCreateImageAndSave loads the
 * product icon through Fresco, then runs MakeQrImageTask to put a QR code on the card and render
 * it at 750x1260. generationQr instead runs GenerationQrImageTask, which renders only the QR
 * layout at 750x750. Both tasks share mResultData, mShortUrl, the isDestory flag and the task
 * fields, and clear() cancels the tasks and releases the shared bitmaps and Fresco reference.
 */
package com.eldatia.mobile_mall.module.collage.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.utils.PictureUtils;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.utils.ext.StringUtils;

import java.io.IOException;
import java.io.InputStream;

public class ShareFreeBuyImageView {
    private Context                   mContext;
    private MakeQrImageTask           makeQrImageTask;
    private ImageView                 mSDProductImage;
    private ImageView                 mIvQr;
    private GenerationQrImageTask     mGenerationQrImageTask;
    private ImageView mIvShareQr;
    private View     mQrView;
    private View mView;
    private ShareInfoBean             mCreateImgData;
    private ResultData                mResultData = new ResultData();
    private ActionListener            mListener;
    private boolean                   isDestory;
    private String                    mShortUrl;

    /**
     * Callers must pass data whose activity info is present; otherwise this returns before any
     * field is set, and mContext, mCreateImgData and the views stay null for the other methods.
     */
    public ShareFreeBuyImageView(Context context, ShareInfoBean data) {
        if (data == null || data.getActivityInfo() == null) {
            return;
        }
        mContext = context;
        mCreateImgData = data;
        LayoutInflater inflater = LayoutInflater.from(context);

        mView = inflater.inflate(R.layout.layout_share_free_buy_view, null);
        mQrView = inflater.inflate(R.layout.layout_share_qr_view, null);
        mIvShareQr = (ImageView) mQrView.findViewById(R.id.iv_share_qr);
        // Fixes the QR image view at 750x750 so it fills the 750x750 canvas that generationQrImage
        // measures and draws.
        mIvShareQr.setLayoutParams(new FrameLayout.LayoutParams(750, 750));
        TextView tvPrice = (TextView) mView.findViewById(R.id.tv_price);
        TextView tvProductName = (TextView) mView.findViewById(R.id.tv_product_name);
        mSDProductImage = (ImageView) mView.findViewById(R.id.product_image);
        mIvQr = (ImageView) mView.findViewById(R.id.iv_qr);
        TextView tvPeopleNum = (TextView) mView.findViewById(R.id.tv_people_num);
        TextView tvOldPrice = (TextView) mView.findViewById(R.id.tv_old_price);
        if (data.getActivityInfo() == null) {
            return;
        }
        tvPrice.setText(StringUtils.convertPrice2(data.getActivityInfo().getShowPrice(),"¥"));
        tvProductName.setText(data.getActivityInfo().getProductName());
        // The struck-through market price shows only when the bean asks for it; INVISIBLE rather
        // than GONE keeps its space, so the rest of the card does not shift.
        if(data.getActivityInfo().isShowMiddleLinePrice()){
            tvOldPrice.setVisibility(View.VISIBLE);
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
            tvOldPrice.setText("¥"+data.getActivityInfo().getMarketPrice());
        }else{
            tvOldPrice.setVisibility(View.INVISIBLE);
        }


        // Without a sale-earning area the invite line keeps whatever text the layout gives it.
        // Bounds must be set by hand because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws the drawable at exactly these 44x44 bounds.
        if (data.getActivityInfo().getSaleEarningArea() != null) {
            Drawable img = context.getResources().getDrawable(R.drawable.ic_share_img_left_people);
            img.setBounds(0, 0, 44, 44);
            tvPeopleNum.setCompoundDrawables(img, null, null, null);
            tvPeopleNum.setText(getPeopleSpannable(String.valueOf(data.getActivityInfo().getSaleEarningArea().getInvitePeoples())));
        }
        // highlight the last three characters of the bottom message
        TextView tvBottomMessage = (TextView) mView.findViewById(R.id.tv_message_bottom);
        String str = tvBottomMessage.getText().toString();
        // The length check keeps the span start at zero or above; for a 10-character message the
        // span covers indices 7 to 10.
        if(!TextUtils.isEmpty(str) && str.length() > 3){
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new ForegroundColorSpan(0xffde3428),
                    str.length() - 3, str.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvBottomMessage.setText(spannableString);
        }
    }

    /**
     * The colour span starts at index 2 because the template has two characters before %s, and it
     * covers as many characters as the count has; for "12" it spans indices 2 to 4. An empty count
     * falls back to "1".
     */
    private SpannableString getPeopleSpannable(String peopleNum) {
        if (TextUtils.isEmpty(peopleNum)) {
            peopleNum = "1";
        }
        SpannableString spannableString = new SpannableString(String.format("邀请%s位好友注册登录app，即可参与1分购哟！", peopleNum));

        spannableString.setSpan(new ForegroundColorSpan(0xffde3428), 2, 2 + peopleNum.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Resetting isDestory lets the Fresco callback go on to the QR task even after an earlier
     * clear(); the chain then continues in setImageUri and ends in the listener callbacks.
     */
    public void startCreateImageAndSave(ActionListener listener) {
        isDestory = false;
        mListener = listener;
        setImageUri(mCreateImgData.getActivityInfo().getProductIcon());
    }

    /**
     * Set this before starting either task: when non-empty it is encoded in the QR as is, and the
     * templated share URL is skipped.
     */
    public void setmShortUrl(String shortUrl) {
        mShortUrl = shortUrl;
    }

    /**
     * Skips the product image load; the listener gets createStart from the task and then
     * createSuccess or createFail.
     */
    public void generationQr(ActionListener listener) {
        isDestory = false;
        mListener = listener;
        mGenerationQrImageTask = new GenerationQrImageTask();
        mGenerationQrImageTask.execute(mCreateImgData);
    }

    /**
     * insertImage returns a content URI string, or null when the insert fails. The bitmap is
     * recycled either way, and on failure mResultData.path is left as it was.
     */
    private void saveQrImage(Bitmap bitmap) {
        String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, null, null);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        mResultData.path = getRealPathFromURI(mContext, Uri.parse(path));
    }

    /**
     * The QR bitmap is shown in mIvShareQr, and the whole QR layout is drawn into a new 750x750
     * ARGB_8888 bitmap that the caller owns; saveQrImage recycles it.
     */
    private Bitmap generationQrImage(Bitmap qr) {
        mQrView.measure(750, 750);
        mQrView.layout(0, 0, mQrView.getMeasuredWidth(), mQrView.getMeasuredHeight());
        mIvShareQr.setImageBitmap(qr);
        Bitmap bitmap = Bitmap.createBitmap(750, 750,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mQrView.draw(canvas);
        return bitmap;
    }

    // 生成分享图片
    private String createShareFile(int width,int height) {
        // Returns "" when the gallery insert fails, which onPostExecute reports as createFail.
        String path = null;
        Bitmap bitmap = createBitmap(width,height);
        path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, null, null);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return getRealPathFromURI(mContext, Uri.parse(path));
    }

    /**
     * EXACTLY specs force the card to the requested size, for example 750x1260 from
     * MakeQrImageTask, whatever the layout's own sizes say; layout must follow measure before
     * draw.
     */
    private Bitmap createBitmap(int width,int height) {
        mView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        mView.layout(0, 0, mView.getMeasuredWidth(), mView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mView.draw(canvas);
        return bitmap;
    }

    /**
     * Convert a {@code content} scheme Uri to its UNIX absolute path.
     * <p/>
     * @param context The application context
     * @param contentUri The {@code content} Uri to convert
     * @return The path of the {@code contentUri}
     */
    private static String getRealPathFromURI(Context context, Uri contentUri) {
        // Looks up the DATA column of the first row. A null cursor gives "", and the finally block
        // closes the cursor on every path.
        Cursor cursor = null;
        try {
            String[] projection = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
            if (cursor == null) {
                return "";
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void setActionListener(ActionListener listener) {
        mListener = listener;
    }

    /**
     * Runs after the product image has loaded: onPreExecute and onPostExecute run on the main
     * thread, doInBackground on a worker thread.
     */
    final class MakeQrImageTask extends AsyncTask<ShareInfoBean, Void, ResultData> {
        @Override
        protected void onPreExecute() {
            if (mListener != null) {
                mListener.createStart();
            }
        }

        @Override
        protected ResultData doInBackground(ShareInfoBean... params) {

            ShareInfoBean.ActivityInfoBean bean  = params[0].getActivityInfo();
            String s = params[0].getShareInfo().getShareUrl();
            String url;
            // A short URL set through setmShortUrl takes precedence; otherwise placeholders in the
            // share URL are filled from the activity info.
            if (!TextUtils.isEmpty(mShortUrl)) {
                url = mShortUrl;
            }else{
                url = replaceParams(bean, s);
            }

            // Returning here leaves path unset, so onPostExecute reports createFail unless an
            // earlier run left a path.
            if (mContext == null) {
                return mResultData;
            }
            AssetManager am = mContext.getResources().getAssets();
            InputStream inputStream;
            try {
                inputStream = am.open("ic_launcher.png");
                Bitmap userReferralLogo = BitmapFactory.decodeStream(inputStream);
                mResultData.logoBitmap = userReferralLogo;
                inputStream.close();

                // The logo and QR are stored in mResultData so that clear() can recycle them after
                // the card has been drawn.
                Bitmap qr = PictureUtils.createQRCodeWithLogo(url, 154, 0, userReferralLogo);
                mResultData.qrBitmap = qr;
                //显示二维码
                mIvQr.setImageBitmap(qr);

                //制作图片
                String result = createShareFile(750, 1260);
                // createShareFile draws the card, which now holds both the product image and the
                // QR, and saves it.
                mResultData.path = result;
            } catch (IOException e) {
                // A failed asset read leaves path unset, so the listener gets createFail.
                e.printStackTrace();
            }
            return mResultData;
        }

        @Override
        protected void onCancelled(ResultData result) {
            // The field is cleared only if it still points to this task, so a newer task started
            // meanwhile is not lost.
            if (makeQrImageTask == this) {
                makeQrImageTask = null;
            }
            clear();
        }

        @Override
        protected void onPostExecute(ResultData result) {
            // With the field now null, clear() sees no running card task and can release the
            // bitmaps and the Fresco reference before the listener is called.
            if (makeQrImageTask == this) {
                makeQrImageTask = null;
            }
            clear();
            if (mListener != null) {
                if (!TextUtils.isEmpty(result.path)) {
                    if (mContext != null) {
                        // The scan broadcast with a file URI makes the saved image show up in the
                        // gallery before createSuccess hands over the path.
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + result.path)));
                    }
                    mListener.createSuccess(result.path);
                } else {
                    mListener.createFail();
                }
            }
        }
    }

    /**
     * Same life cycle as MakeQrImageTask, but it builds a standalone QR image and does not need
     * the product image.
     */
    class GenerationQrImageTask extends AsyncTask<ShareInfoBean, Void, ResultData> {
        @Override
        protected void onPreExecute() {
            if (mListener != null) {
                mListener.createStart();
            }
        }

        @Override
        protected ResultData doInBackground(ShareInfoBean... params) {
            ShareInfoBean.ActivityInfoBean bean  = params[0].getActivityInfo();
            String s = params[0].getShareInfo().getShareUrl();
            String url;

            if (!TextUtils.isEmpty(mShortUrl)) {
                url = mShortUrl;
            }else{
                url = replaceParams(bean, s);
            }

            // An empty URL also stops here, so no QR is built from an empty string.
            if (mContext == null || TextUtils.isEmpty(url)) {
                return mResultData;
            }

            AssetManager am = mContext.getResources().getAssets();
            InputStream inputStream;
            try {
                inputStream = am.open("ic_launcher.png");
                Bitmap userReferralLogo = BitmapFactory.decodeStream(inputStream);
                mResultData.logoBitmap = userReferralLogo;
                inputStream.close();

                // Built with createQRCodeWithLogo(url, 500, 1, logo), then drawn into the 750x750
                // QR layout and saved; saveQrImage sets mResultData.path.
                Bitmap qr = PictureUtils.createQRCodeWithLogo(url, 500, 1, userReferralLogo);
                Bitmap qrImage = generationQrImage(qr);
                saveQrImage(qrImage);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return mResultData;
        }

        @Override
        protected void onCancelled(ResultData result) {
            // Same ownership check as in MakeQrImageTask, then clear() frees what the task left.
            if (mGenerationQrImageTask == this) {
                mGenerationQrImageTask = null;
            }
            clear();
        }

        @Override
        protected void onPostExecute(ResultData result) {
            if (mGenerationQrImageTask == this) {
                mGenerationQrImageTask = null;
            }
            clear();
            // With no listener set, the result is dropped after the saved image has been left in
            // the gallery.
            if (mListener != null) {
                if (!TextUtils.isEmpty(result.path)) {
                    if (mContext != null) {
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + result.path)));
                    }
                    mListener.createSuccess(result.path);
                } else {
                    mListener.createFail();
                }
            }
        }
    }

    private String replaceParams(ShareInfoBean.ActivityInfoBean bean, String s) {
        if(!TextUtils.isEmpty(s)){
            s = s.replace("@productId",bean.getProductId())// @productId 商品库productId  @shopId  @userId  所有参数
                    .replace("@shopId", TextUtils.isEmpty(bean.getShopId()) ? "" : bean.getShopId())
                    .replace("@userId", UserOperation.getInstance().getUserId())
                    .replace("@saleType",TextUtils.isEmpty(bean.getSaleType())?"":bean.getSaleType())
                    .replace("@activityId",TextUtils.isEmpty(bean.getActivityId())?"":bean.getActivityId())
                    .replace("@agentShopId",TextUtils.isEmpty(bean.getAgentShopId())?"":bean.getAgentShopId());
        }
        return s;
    }

    /**
     * Load the product image via Fresco, then build the share image
     */
    private void setImageUri(String uriStr) {
        // The subscriber runs on the main-thread executor, so setting the product image and
        // starting the AsyncTask happen on the main thread.
        String url =UrlUtil.wrapImageByType(uriStr, UrlUtil.TARGET_MIDDLE,750,750);
        Uri uri = Uri.parse(url);
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // Decoding at no more than 750x750 matches the card's 750-pixel width.
        builder.setResizeOptions(new ResizeOptions(750, 750)); // 压缩图片分辨率
        ImageRequest request =builder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);
        DataSubscriber<CloseableReference<CloseableImage>> subscriber = new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Intermediate results are ignored; only the final image continues.
                if (!dataSource.isFinished()) {
                    return;
                }
                CloseableReference<CloseableImage> imageCloseableReference = dataSource.getResult();

                if (imageCloseableReference != null) {
                    CloseableImage image = imageCloseableReference.get();
                    if (image != null && image instanceof CloseableStaticBitmap) {
                        CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) image;
                        Bitmap bitmap = closeableStaticBitmap.getUnderlyingBitmap();
                        if (bitmap != null) {
                            mSDProductImage.setImageBitmap(bitmap);
                        }
                    }
                }
                // If clear() ran while the image was loading, the reference is closed here and no
                // task starts, since nothing else would release it.
                if (isDestory) {
                    CloseableReference.closeSafely(imageCloseableReference);
                    return;
                }
                // Keeping the reference keeps the bitmap shown in mSDProductImage valid while the
                // card is drawn; clear() closes it afterwards.
                mResultData.imageCloseableReference = imageCloseableReference;
                // make qr image
                makeQrImageTask = new MakeQrImageTask();
                makeQrImageTask.execute(mCreateImgData);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // A failed image load ends the chain with createFail, and no task is started.
                if(mListener!=null){
                    mListener.createFail();
                }
            }
        };
        dataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
    }


    /**
     * Marks the object as torn down so a pending Fresco result is discarded, and asks both tasks
     * to stop with interruption.
     */
    public void clear() {
        isDestory = true;
        boolean busy = false;
        if (makeQrImageTask != null) {
            busy = makeQrImageTask.getStatus() == AsyncTask.Status.RUNNING;
            makeQrImageTask.cancel(true);
        }
        if (mGenerationQrImageTask != null) {
            busy |= mGenerationQrImageTask.getStatus() == AsyncTask.Status.RUNNING;
            mGenerationQrImageTask.cancel(true);
        }
        // A task still drawing keeps the resources; its onCancelled calls clear() again.
        if (busy) {
            return;
        }
        // Runs only when neither task is running, so bitmaps are never recycled while a task may
        // still be drawing them.
        if (mResultData.imageCloseableReference != null) {
            CloseableReference.closeSafely(mResultData.imageCloseableReference);
        }
        if (mResultData.qrBitmap != null && !mResultData.qrBitmap.isRecycled()) {
            mResultData.qrBitmap.recycle();
        }
        if (mResultData.logoBitmap != null && !mResultData.logoBitmap.isRecycled()) {
            mResultData.logoBitmap.recycle();
        }
    }

    /**
     * A single instance is shared by both tasks and reused on every run, so values from an earlier
     * run stay until overwritten.
     */
    public class ResultData {
        public Bitmap                                     qrBitmap;
        public Bitmap                                     logoBitmap;
        public Bitmap                                     bgBitmap;
        public CloseableReference<CloseableImage> imageCloseableReference;
        public String                                     path;
    }

    /**
     * Every callback is made on the main thread: createStart from onPreExecute, and createSuccess
     * or createFail from onPostExecute or from the Fresco failure callback.
     */
    public static interface ActionListener {
        void createStart();

        void createFail();

        void createSuccess(String imgPath);
    }
}
