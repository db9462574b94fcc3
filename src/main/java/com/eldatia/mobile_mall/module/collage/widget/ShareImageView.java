/*
 * Builds a product share poster and a standalone QR-code image off-screen from a ShareInfoBean,
 * saves each to the device image store, and reports the result through ActionListener. The
 * constructor inflates a layout chosen by sale type and fills its text. startCreateImageAndSave
 * fetches the product picture with Fresco, and the fetch callback starts MakeQrImageTask, which
 * draws the QR code into the layout, renders it to a 750x1260 bitmap and saves it. generationQr
 * instead runs GenerationQrImageTask, which draws a QR code into a separate 750x750 layout. Both
 * tasks share mResultData, the isDestory flag and their own task fields, and clear() cancels them
 * and frees the bitmaps once no task is RUNNING.
 */
package com.eldatia.mobile_mall.module.collage.widget;

import android.annotation.SuppressLint;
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
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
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

/**
 * 生成分享图片
 */
public class ShareImageView {
    /**
     * One result holder shared by the image fetch and both tasks; each run writes into this same
     * instance, and releaseResources frees the bitmaps and image reference it holds.
     */
    private ResultData mResultData = new ResultData();
    /**
     * Reset to false when a run starts and set to true by clear(); the fetch callback checks it so
     * a late result is closed instead of starting the poster task.
     */
    private boolean isDestory;

    private ActionListener mListener;
    private View           mView;

    /**
     * Current QR-only task; it clears this field itself on finish or cancel, but only while the
     * field still points to it.
     */
    private GenerationQrImageTask mGenerationQrImageTask;

    private ImageView mSDProductImage;
    private ImageView mIvQr;
    /**
     * 下载二维码相应参数 start
     **/
    private View mQrView;

    private ImageView mIvShareQr;

    /**
     * 下载二维码相应参数 end
     **/

    private ShareInfoBean mCreateImgData;

    /**
     * Current poster task, cleared by the task the same way as mGenerationQrImageTask.
     */
    private MakeQrImageTask makeQrImageTask;

    private Context mContext;
    /**
     * When non-empty, this text is encoded in the QR code instead of the share URL with its
     * placeholders filled in.
     */
    private String  mShortUrl;

    /**
     * If data or its activity info is null the constructor returns before inflating, so mContext,
     * mCreateImgData and the views stay unset.
     */
    public ShareImageView(Context context, ShareInfoBean data) {
        if (null == data || null == data.getActivityInfo()) {
            return;
        }
        mContext = context;
        mCreateImgData = data;

        LayoutInflater inflater = LayoutInflater.from(context);
        initView(inflater);
    }

    @SuppressLint("SetTextI18n")
    private void initView(LayoutInflater inflater) {
        // Only sale type "17" uses layout_share_view; every other sale type, including "19" and
        // "21", gets the free-buy layout.
        if (TextUtils.equals("17",mCreateImgData.getActivityInfo().getSaleType())) {
            mView = inflater.inflate(R.layout.layout_share_view, null);
             
        } else {
            mView = inflater.inflate(R.layout.layout_share_free_buy_view, null);
        }
        // 下载二维码相应参数start
        mQrView = inflater.inflate(R.layout.layout_share_qr_view, null);
        mIvShareQr = (ImageView) mQrView.findViewById(R.id.iv_share_qr);
        // 750x750 pixels, the same size generationQrImage measures and renders at.
        mIvShareQr.setLayoutParams(new FrameLayout.LayoutParams(750, 750));


        TextView proPriceTxt = (TextView) mView.findViewById(R.id.tv_price);
        TextView ticket = (TextView) mView.findViewById(R.id.tv_ticket_price);
        TextView productNameTxt = (TextView) mView.findViewById(R.id.tv_product_name);
        mSDProductImage = (ImageView) mView.findViewById(R.id.product_image);
        mIvQr = (ImageView) mView.findViewById(R.id.iv_qr);
        TextView tvPeopleCount = (TextView) mView.findViewById(R.id.tv_people_num);
        TextView tvOldPrice = (TextView) mView.findViewById(R.id.tv_old_price);
        TextView tvMessageBottom = (TextView) mView.findViewById(R.id.tv_message_bottom);
        // Sale type "17" formats the price with a label and three text sizes; "19" shows the
        // converted price plus a bottom message; "21" hides the price and shows the coupon price
        // in the ticket view; any other type gets the default message and convertPrice2.
        if (TextUtils.equals("17",mCreateImgData.getActivityInfo().getSaleType())) {
            // 当前价格
            proPriceTxt.setText(StringUtils.convertPrePriceWithSize(mCreateImgData.getActivityInfo().getShowPrice(),"拼团价:","¥",48,26,26));
        } else if (TextUtils.equals("19", mCreateImgData.getActivityInfo().getSaleType())) {
            proPriceTxt.setText(StringUtils.convertPrice3(mCreateImgData.getActivityInfo().getShowPrice(), "¥"));
            SpannableString spannableString = new SpannableString("长按图片识别二维码\n立即参与1分购");
            // The span 14 to 17 covers "1分购": the first line is 9 characters, the line break is
            // index 9, "立即参与" takes 10 to 13, so the digit starts at 14.
            spannableString.setSpan(new ForegroundColorSpan(0xffde3428), 14, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvMessageBottom.setText(spannableString);
        } else if (TextUtils.equals("21", mCreateImgData.getActivityInfo().getSaleType())) {
            proPriceTxt.setVisibility(View.GONE);
            ticket.setVisibility(View.VISIBLE);
            ticket.setText(StringUtils.convertPrice3(mCreateImgData.getActivityInfo().getCouponPrice(), "¥"));
            SpannableString spannableString = new SpannableString("长按图片识别二维码\n立即参与1分购");
            spannableString.setSpan(new ForegroundColorSpan(0xffde3428), 14, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvMessageBottom.setText(spannableString);
        }
        else {
            tvMessageBottom.setText("长按图片识别二维码\n即可查看商品");
            proPriceTxt.setText(StringUtils.convertPrice2(mCreateImgData.getActivityInfo().getShowPrice(), "¥"));
        }
        productNameTxt.setText(mCreateImgData.getActivityInfo().getProductName());
        if (mCreateImgData.getActivityInfo().isShowMiddleLinePrice()){
            tvOldPrice.setVisibility(View.VISIBLE);
            // setFlags replaces the paint's flags outright, so anti-aliasing is set again next to
            // the strike-through.
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvOldPrice.setText(String.valueOf("¥" + mCreateImgData.getActivityInfo().getMarketPrice()));
        }else {
            tvOldPrice.setVisibility(View.GONE);
        }

        // Without earning-area data the count line is hidden with INVISIBLE, which keeps its space
        // in the layout, unlike GONE.
        if (mCreateImgData.getActivityInfo().getSaleEarningArea() != null) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_share_img_left_people);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set here;
            // 44x44 pixels.
            drawable.setBounds(0, 0, 44, 44);
            tvPeopleCount.setCompoundDrawables(drawable, null, null, null);
            if (TextUtils.equals("17", mCreateImgData.getActivityInfo().getSaleType())) {
                tvPeopleCount.setText(getPeopleSpannable(String.valueOf(mCreateImgData.getActivityInfo().getSaleEarningArea().getPeopleGrouponNum())));
            } else if (TextUtils.equals("19", mCreateImgData.getActivityInfo().getSaleType())) {
                tvPeopleCount.setText(getInvitePeopleSpannable(String.valueOf(mCreateImgData.getActivityInfo().getSaleEarningArea().getInvitePeoples())));
            } else if (TextUtils.equals("21", mCreateImgData.getActivityInfo().getSaleType())) {
                tvPeopleCount.setText(getInvitePeopleSpannableByFreeBuy(String.valueOf(mCreateImgData.getActivityInfo().getSaleEarningArea().getInvitePeoples())));
            } else {
                tvPeopleCount.setVisibility(View.INVISIBLE);
            }
        } else {
            tvPeopleCount.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * An empty count falls back to "1". The span covers the count plus the next character: for "3"
     * it runs from 0 to 2, coloring "3人".
     */
    private SpannableString getPeopleSpannable(String strPeopleCount) {
        if (TextUtils.isEmpty(strPeopleCount)) {
            strPeopleCount = "1";
        }
        SpannableString spannableString = new SpannableString(strPeopleCount + "人即可成团，快分享给好友拼单吧！");
        spannableString.setSpan(new ForegroundColorSpan(0xffde3428), 0, strPeopleCount.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * The span starts after the two-character prefix "邀请": for "12" it runs from 2 to 4, coloring
     * exactly "12".
     */
    private SpannableString getInvitePeopleSpannable(String strPeopleCount) {
        if (TextUtils.isEmpty(strPeopleCount)) {
            strPeopleCount = "1";
        }
        SpannableString spannableString = new SpannableString(String.format("邀请%s位好友注册登录app，即可参与1分购哟！", strPeopleCount));
        spannableString.setSpan(new ForegroundColorSpan(0xffde3428), 2, strPeopleCount.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * The argument is not used; the text is fixed and carries no color span.
     */
    private SpannableString getInvitePeopleSpannableByFreeBuy(String strPeopleCount) {
        SpannableString spannableString = new SpannableString(String.format("1起参与拼购，更实惠！"));
        return spannableString;
    }


    /**
     * 创建分享图片并保存到本地
     */
    public void startCreateImageAndSave(ActionListener listener) {
        // Only the product image fetch starts here; the poster task is launched from the fetch
        // callback, so nothing is rendered until the picture arrives or the fetch fails.
        isDestory = false;
        mListener = listener;
        setImageUri(mCreateImgData.getActivityInfo().getProductIcon());
    }

    /**
     * 设置短链接
     */
    public void setmShortUrl(String strShortUrl) {
        // Takes effect only if set before a task's doInBackground reads mShortUrl.
        mShortUrl = strShortUrl;
    }


    /**
     * 下载二维码
     */
    public void generationQr(ActionListener listener) {
        // Skips the product image fetch and runs the QR-only task straight away.
        isDestory = false;
        mListener = listener;
        mGenerationQrImageTask = new GenerationQrImageTask();
        mGenerationQrImageTask.execute(mCreateImgData);
    }

    /**
     * 保存二维码图片
     *
     * @param bitmap 原始图片
     */
    private void saveQrImage(Bitmap bitmap) {
        // insertImage returns a content URI string, or null when the insert fails; the bitmap is
        // recycled either way because it is no longer needed after the insert.
        String strPath = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, null, null);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        // With no URI the path is not set here.
        if (TextUtils.isEmpty(strPath)) {
            return;
        }
        Uri slipImgUri = Uri.parse(strPath);
        String realPath = getRealPathFromURI(mContext, slipImgUri);
        mResultData.path = realPath;
    }

    /**
     * 生成二维码图片
     * */
    @SuppressLint("NewApi")
    private Bitmap generationQrImage(Bitmap bitmap ) {
        // A raw 750 is passed as each measure spec; its mode bits are zero, which means
        // UNSPECIFIED with size 750, and layout then uses whatever size the view measured.
        mQrView.measure(750, 750);
        mQrView.layout(0, 0, mQrView.getMeasuredWidth(), mQrView.getMeasuredHeight());
        mIvShareQr.setImageBitmap(bitmap);
        // 创建对应大小的bitmap
        Bitmap returnedBitmap = Bitmap.createBitmap(750, 750, Bitmap.Config.ARGB_8888);
        // The canvas draws into the 750x750 bitmap, so anything the view lays out beyond that is
        // clipped.
        Canvas canvas = new Canvas(returnedBitmap);
        mQrView.draw(canvas);

        return returnedBitmap;
    }


    private String createShareFile(int width, int height) {
        // Renders the poster, inserts it, recycles it and resolves the file path; returns "" when
        // the insert gives no URI.
        Bitmap bitmap = createBitmap(width, height);
        String strPath = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, null, null);

        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        if (TextUtils.isEmpty(strPath)) {
            return "";
        }
        Uri slipImgUri = Uri.parse(strPath);
        return getRealPathFromURI(mContext, slipImgUri);
    }

    @SuppressLint("NewApi")
    private Bitmap createBitmap(int width, int height) {
        // EXACTLY specs force the root to the requested size (750x1260 from MakeQrImageTask), so
        // the layout matches the bitmap it is drawn into.
        mView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        mView.layout(0, 0, mView.getMeasuredWidth(), mView.getMeasuredHeight());


        // 创建对应大小的bitmap
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        mView.draw(canvas);

        return returnedBitmap;
    }

    /**
     * Returns "" when the resolver gives no cursor; the cursor is closed in finally on every path,
     * including when getColumnIndexOrThrow throws.
     */
    private static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return "";
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Replaces the listener without starting any work.
     */
    public void setActionListener(ActionListener listener) {
        mListener = listener;
    }


    /**
     * createStart comes from a task's onPreExecute, then createSuccess with the saved file path or
     * createFail from onPostExecute; a failed image fetch calls createFail with no createStart
     * before it.
     */
    public interface ActionListener {

        void createStart();

        void createSuccess(String path);

        void createFail();
    }

    /**
     * 创建二维码和分享图片
     */
    final class MakeQrImageTask extends AsyncTask<ShareInfoBean, Void, ResultData> {
        /**
         * Runs on the thread that called execute, here the UI thread from the fetch callback,
         * before doInBackground.
         */
        @Override
        protected void onPreExecute() {
            if (mListener != null) {
                mListener.createStart();
            }
        }

        @Override
        protected ResultData doInBackground(ShareInfoBean... params) {
            // params[0] is mCreateImgData, passed in by setImageUri.
            ShareInfoBean.ActivityInfoBean avtivityInfoBean = params[0].getActivityInfo();
            String strUrl = params[0].getShareInfo().getShareUrl();
            String strQrContext;

            // The short URL wins over the share URL template whenever it is non-empty.
            if (!TextUtils.isEmpty(mShortUrl)) {
                strQrContext = mShortUrl;
            } else {
                strQrContext = replaceParams(avtivityInfoBean, strUrl);
            }
            // Without a context the shared holder is returned as is, so onPostExecute reports from
            // whatever path it already holds.
            if (mContext == null) {
                return mResultData;
            }

            AssetManager am = mContext.getResources().getAssets();
            try {
                // The launcher logo is decoded on each run and kept in mResultData so
                // releaseResources can recycle it.
                InputStream is = am.open("ic_launcher.png");
                Bitmap logoBitMap = BitmapFactory.decodeStream(is);
                mResultData.logoBitmap = logoBitMap;
                is.close();

                // Size and margin arguments 154 and 0 differ from the 500 and 1 used by
                // GenerationQrImageTask.
                Bitmap qrBitmap = PictureUtils.createQRCodeWithLogo(strQrContext, 154, 0, logoBitMap);
                mResultData.qrBitmap = qrBitmap;
                // The QR code must be in the poster's QR view before createShareFile renders the
                // view, or it would be missing from the bitmap.
                mIvQr.setImageBitmap(qrBitmap);

                // 创建分享文件
                String strPath = createShareFile(750, 1260);
                // Empty when the insert failed; onPostExecute treats an empty path as failure.
                mResultData.path = strPath;
            } catch (IOException e) {
                // An asset read failure leaves path as it was before.
                e.printStackTrace();
            }

            return mResultData;
        }


        @Override
        protected void onCancelled(ResultData result) {
            // Clearing the field first matters: during onCancelled the task's status is still
            // RUNNING, so releaseResources would otherwise return early.
            if (makeQrImageTask == this) {
                makeQrImageTask = null;
            }
            // clear() skips releasing while this task is RUNNING, so the release happens here
            // instead.
            releaseResources();
        }

        @Override
        protected void onPostExecute(ResultData result) {
            // Same reason as in onCancelled: the status is still RUNNING during onPostExecute, so
            // the field must be null before clear() checks it.
            if (makeQrImageTask == this) {
                makeQrImageTask = null;
            }
            // Marks the view destroyed, cancels any other task and frees the shared bitmaps and
            // product image reference.
            clear();
            if (mListener != null) {
                if (!TextUtils.isEmpty(result.path)) {
                    // 通知图库更新
                    if (mContext != null) {
                        // The media scan broadcast uses the resolved file path so the gallery
                        // lists the new image.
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
     * 生成二维码
     */
    class GenerationQrImageTask extends AsyncTask<ShareInfoBean, Void, ResultData> {
        @Override
        protected void onPreExecute() {
            // Same start callback as the poster task.
            if (mListener != null) {
                mListener.createStart();
            }
        }
        /**
         * 生成二维码
         * **/
        @Override
        protected ResultData doInBackground(ShareInfoBean... data) {

            ShareInfoBean.ActivityInfoBean activityInfoBean = data[0].getActivityInfo();
            String strUrl = data[0].getShareInfo().getShareUrl();
            String strQrContext;

            if (!TextUtils.isEmpty(mShortUrl)) {
                strQrContext = mShortUrl;
            } else {
                strQrContext = replaceParams(activityInfoBean, strUrl);
            }

            // Unlike the poster task, this also stops when the QR content is empty, so no image is
            // saved.
            if (mContext == null || TextUtils.isEmpty(strQrContext)) {
                return mResultData;
            }

            AssetManager am = mContext.getResources().getAssets();
            try {
                InputStream is = am.open("ic_launcher.png");
                Bitmap logoBitMap = BitmapFactory.decodeStream(is);
                mResultData.logoBitmap = logoBitMap;
                is.close();
                // The QR bitmap is then drawn into the 750x750 QR layout rather than saved
                // directly.
                Bitmap qrBitmap = PictureUtils.createQRCodeWithLogo(strQrContext, 500, 1, logoBitMap);
                // 重新布局二维码view

                Bitmap bitmap = generationQrImage(qrBitmap);
                // saveQrImage recycles the composed bitmap and stores the resolved path in
                // mResultData.
                saveQrImage(bitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return mResultData;

        }

        @Override
        protected void onCancelled(ResultData result) {
            if (mGenerationQrImageTask == this) {
                mGenerationQrImageTask = null;
            }
            releaseResources();
        }

        @Override
        protected void onPostExecute(ResultData result) {
            // Nulled before clear() for the same RUNNING-status reason as the poster task.
            if (mGenerationQrImageTask == this) {
                mGenerationQrImageTask = null;
            }
            clear();
            if (mListener != null) {
                if (!TextUtils.isEmpty(result.path)) {
                    // 通知图库更新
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

    private String replaceParams(ShareInfoBean.ActivityInfoBean entity, String strUrl) {
        if (TextUtils.isEmpty(strUrl)) {
            return strUrl;
        }
        strUrl = strUrl.replace("@productId", entity.getProductId())
                .replace("@shopId", TextUtils.isEmpty(entity.getShopId()) ? "" : entity.getShopId())
                .replace("@userId", UserOperation.getInstance().getUserId())
                .replace("@saleType", TextUtils.isEmpty(entity.getSaleType()) ? "" : entity.getSaleType())
                .replace("@activityId", TextUtils.isEmpty(entity.getActivityId()) ? "" : entity.getActivityId())
                .replace("@agentShopId", TextUtils.isEmpty(entity.getAgentShopId()) ? "" : entity.getAgentShopId());
        return strUrl;
    }

    private void setImageUri(String strUri) {
        // The URL is wrapped for a 750x750 medium image, and ResizeOptions asks Fresco to
        // downsample the decode to about that size.
        Uri uri = Uri.parse(UrlUtil.wrapImageByType(strUri, UrlUtil.TARGET_MIDDLE, 750, 750));
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        requestBuilder.setResizeOptions(new ResizeOptions(750, 750));

        final ImageRequest request = requestBuilder.build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, this);

        // The subscriber runs on the UI thread, so setting mSDProductImage and calling execute
        // both happen on the main thread.
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Intermediate results are ignored; only the final result goes on to build the
                // poster.
                if (!dataSource.isFinished()) {
                    return;
                }
                CloseableReference<CloseableImage> result = dataSource.getResult();
                if (result != null) {
                    CloseableImage closeableImage = result.get();
                    // Only static bitmaps are shown; any other image type leaves the product view
                    // empty, but the poster is still generated.
                    if (null != closeableImage && closeableImage instanceof CloseableStaticBitmap) {
                        CloseableStaticBitmap staticBitmap = (CloseableStaticBitmap) closeableImage;
                        Bitmap bitmap = staticBitmap.getUnderlyingBitmap();
                        if (bitmap != null) {
                            mSDProductImage.setImageBitmap(bitmap);
                        }
                    }
                }


                // If clear() ran during the fetch, the reference is closed here and no task is
                // started.
                if (isDestory) {
                    CloseableReference.closeSafely(result);
                    return;
                }

                // The reference stays open so the bitmap shown in mSDProductImage remains valid
                // while the poster is rendered; releaseResources closes it.
                mResultData.imageCloseableReference = result;

                makeQrImageTask = new MakeQrImageTask();
                makeQrImageTask.execute(mCreateImgData);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // No task runs on failure, so the listener gets createFail without a createStart
                // first.
                if (mListener != null) {
                    mListener.createFail();
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Public teardown: sets the destroyed flag, cancels both tasks with interruption, then
     * releases whatever no running task still needs.
     */
    public void clear() {
        isDestory = true;
        if (makeQrImageTask != null) {
            makeQrImageTask.cancel(true);
        }
        if (mGenerationQrImageTask != null) {
            mGenerationQrImageTask.cancel(true);
        }
        releaseResources();
    }

    /**
     * Releases the shared resources once no task is running; a running task calls this again
     * when it ends.
     */
    private void releaseResources() {
        // While either task is RUNNING nothing is freed, since it may still be drawing with these
        // bitmaps.
        if ((makeQrImageTask != null && makeQrImageTask.getStatus() == AsyncTask.Status.RUNNING)
                || (mGenerationQrImageTask != null && mGenerationQrImageTask.getStatus() == AsyncTask.Status.RUNNING)) {
            return;
        }

        // Closing the reference hands the product bitmap back to Fresco.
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
     * An inner class, so each instance holds a reference to its ShareImageView.
     */
    public class ResultData {
        /**
         * The last saved file path; an empty value is reported as failure.
         */
        public String                                      path;
        public CloseableReference<CloseableImage>          imageCloseableReference;
        public Bitmap                                      qrBitmap;
        public Bitmap                                      logoBitmap;
        public Bitmap                                      bgBitmap;
    }

}
