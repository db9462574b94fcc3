/*
 * Renders a product share card off screen into a bitmap, saves it to the device's media store and
 * reports the resulting file path through a listener. The constructor inflates the card layout and
 * fills in the price, the struck-through market price and one label chosen by sale type.
 * startCreateImageAndSave fetches the product icon through Fresco. Once the icon is decoded on the
 * main thread, it is put on the card and MakeImageTask is started; the task measures and draws the
 * card on a background thread and inserts the image into MediaStore. The isDestory flag and the
 * shared mResultData link the fetch callback, the task and clear(). clear() stops further work,
 * cancels the task and closes the held image reference.
 */
package com.eldatia.mobile_mall.module.collage.widget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.utils.ext.StringUtils;

public class ShareProductImageView {

    private View mProductBg;
    private View mView;
    private ImageView mProductImageView;
    /**
     * One instance is shared by the fetch callback, which stores the decoded icon reference, and
     * by MakeImageTask, which stores the saved file path.
     */
    private ResultData mResultData = new ResultData();

    private Context mContext;
    private ActionListener mListener;
    /**
     * startCreateImageAndSave sets this to false and clear sets it to true; the fetch callback
     * checks it before drawing and before keeping the image reference.
     */
    private boolean isDestory;

    private ShareInfoBean.ActivityInfoBean mCreateImgData;
    private MakeImageTask makeImageTask;

    /**
     * If the data is null, the constructor returns before storing the context or inflating any
     * view.
     */
    public ShareProductImageView(ShareInfoBean.ActivityInfoBean createImgData, Context context) {
        if (createImgData == null) {
            return;
        }
        mCreateImgData = createImgData;
        mContext = context;
        initView(LayoutInflater.from(context));
    }

    /**
     * Each sale-type branch sets a background drawable and reveals one extra label. Only the "25"
     * check calls equals on the returned value, so this method requires a non-null sale type.
     */
    private void initView(LayoutInflater layoutInflater) {
        mView = layoutInflater.inflate(R.layout.view_group_product, null);
        mProductBg = mView.findViewById(R.id.rl_product_bg);
        TextView groupNum = (TextView) mView.findViewById(R.id.tv_group_num);
        TextView price = (TextView) mView.findViewById(R.id.tv_price);
        TextView marketPrice = (TextView) mView.findViewById(R.id.tv_market_price);
        if (mCreateImgData.getSaleType().equals("25")) {
            mProductBg.setBackgroundResource(R.drawable.product_second_kill_bg);
            ImageView tagImage = (ImageView) mView.findViewById(R.id.iv_tag);
            tagImage.setVisibility(View.VISIBLE);
        } else if ("26".equals(mCreateImgData.getSaleType())) {
            mProductBg.setBackgroundResource(R.drawable.product_return_bg);
            TextView tvReturn = (TextView) mView.findViewById(R.id.tv_return);
            tvReturn.setVisibility(View.VISIBLE);
            // Wraps the earning value between the fixed prefix and suffix characters shown here.
            tvReturn.setText("返" + mCreateImgData.getSaleEarning() + "元");
        } else if ("27".equals(mCreateImgData.getSaleType())) {
            mProductBg.setBackgroundResource(R.drawable.product_full_bg);
            TextView fullMoney = (TextView) mView.findViewById(R.id.tv_fullmoney);
            TextView fullMoneyNoPrice = (TextView) mView.findViewById(R.id.tv_fullmoney_noprice);
            // A market price at or below 0.00001 counts as absent, and the activity description
            // then goes to the no-price variant of the label.
            if (mCreateImgData.getMarketPrice() > 0.00001) {
                fullMoney.setVisibility(View.VISIBLE);
                fullMoney.setText(mCreateImgData.getActivityDesc());
            } else {
                fullMoneyNoPrice.setVisibility(View.VISIBLE);
                fullMoneyNoPrice.setText(mCreateImgData.getActivityDesc());
            }
        } else if ("28".equals(mCreateImgData.getSaleType())) {
            mProductBg.setBackgroundResource(R.drawable.product_discount_bg);
            TextView tvDiscount = (TextView) mView.findViewById(R.id.tv_discount);
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText(mCreateImgData.getActivityDesc());
        } else if ("1".equals(mCreateImgData.getSaleType())) {
            // INVISIBLE hides the count but keeps its space in the layout.
            groupNum.setVisibility(View.INVISIBLE);
        } else {
            groupNum.setVisibility(View.VISIBLE);
            // Appending the empty string turns the invite count into text for setText.
            groupNum.setText(mCreateImgData.getSaleEarningArea().getInvitePeoples() + "");
        }

        mProductImageView = (ImageView) mView.findViewById(R.id.iv_product);
        price.setText(StringUtils.convertPrice3(mCreateImgData.getPrice(), "¥"));
        if (mCreateImgData.getMarketPrice() > 0.00001) {
            marketPrice.setVisibility(View.VISIBLE);
            // setFlags replaces every existing paint flag with anti-aliasing plus strike-through.
            marketPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            // For example, a market price of 12.5 is shown as "¥12.50".
            marketPrice.setText(String.format("¥%.2f", mCreateImgData.getMarketPrice()));
        } else {
            marketPrice.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 生成图片并保存，返回图片地址
     */
    public void startCreateImageAndSave(ActionListener actionListener) {
        // Resetting the flag lets a view that was cleared earlier start a new round; the passed
        // listener replaces any listener already set.
        isDestory = false;
        mListener = actionListener;
        setImageUri(mCreateImgData.getProductIcon());
    }

    private void setImageUri(String uri) {
        // The icon URL is wrapped for a 300 dp square. ResizeOptions then asks Fresco to decode it
        // at about 750x750 pixels at most.
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(UrlUtil.wrapImageByType(uri, UrlUtil
                .TARGET_MIDDLE, UIHelper.dip2px(300), UIHelper.dip2px(300))));
        requestBuilder.setResizeOptions(new ResizeOptions(750, 750));
        ImageRequest imageRequest = requestBuilder.build();

        // The UI-thread executor makes both callbacks run on the main thread, which setImageBitmap
        // and AsyncTask.execute need.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(
                    DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Intermediate results from progressive loading are ignored; work starts only on
                // the final result.
                if (!dataSource.isFinished()) {
                    return;
                }
                CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                if (imageReference != null) {
                    CloseableImage image = imageReference.get();
                    // Only static bitmaps are drawn onto the card; an animated image falls through
                    // without starting the task.
                    if (image != null && image instanceof CloseableStaticBitmap) {
                        CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) image;
                        Bitmap bitmap = closeableStaticBitmap.getUnderlyingBitmap();
                        if (bitmap != null && !isDestory) {
                            mProductImageView.setImageBitmap(bitmap);
                            makeImageTask = new MakeImageTask();
                            makeImageTask.execute(mCreateImgData);
                        }
                    }
                }
                // After clear() the reference is closed here rather than stored, because clear has
                // already run and will not see it.
                if (isDestory) {
                    CloseableReference.closeSafely(imageReference);
                    return;
                }
                // Holding this reference keeps the decoded bitmap alive while MakeImageTask draws
                // the card; clear() closes it.
                mResultData.imageCloseableReference = imageReference;
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (mListener != null) {
                    mListener.createFail();
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Resolves a content URI to a file path by reading its DATA column. Returns "" when the query
     * yields no cursor, and the finally block closes the cursor on every return path.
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
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * insertImage returns a content URI string, or null or empty when the insert fails. The bitmap
     * is recycled once it has been written, and an empty result maps to "".
     */
    private String createShareFile(int measureW, int measureH) {
        Bitmap bitmap = createBitmap(measureW, measureH);
        String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap,
                null, null);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return TextUtils.isEmpty(path) ? "" : getRealPathFromURI(mContext, Uri.parse(path));
    }

    /**
     * Measuring with EXACTLY specs and laying out at the origin gives the inflated view, which is
     * never attached to a window, a real size; without these steps it would draw nothing.
     * ARGB_8888 uses 4 bytes per pixel, so for example 900x720 pixels takes 2,592,000 bytes.
     */
    private Bitmap createBitmap(int measureW, int measureH) {
        mView.measure(View.MeasureSpec.makeMeasureSpec(measureW, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(measureH, View.MeasureSpec.EXACTLY));
        mView.layout(0, 0, mView.getMeasuredWidth(), mView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(measureW, measureH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mView.draw(canvas);
        return bitmap;
    }

    /**
     * onPreExecute and onPostExecute run on the main thread around the background rendering, so
     * createStart comes first and then exactly one of createSuccess or createFail.
     */
    final class MakeImageTask extends AsyncTask<ShareInfoBean.ActivityInfoBean, Void, ResultData> {

        @Override
        protected void onPreExecute() {
            if (mListener != null) {
                mListener.createStart();
            }
        }

        @Override
        protected ResultData doInBackground(ShareInfoBean.ActivityInfoBean... params) {
            mCreateImgData = params[0];
            if (mContext == null) {
                return mResultData;
            }
            // Any exception while drawing or saving leaves path null, and onPostExecute then
            // reports createFail.
            try {
                String path = createShareFile(UIHelper.dip2px(300), UIHelper.dip2px(240));
                mResultData.path = path;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mResultData;
        }

        @Override
        protected void onPostExecute(ResultData resultData) {
            // clear() runs before the listener is told, which releases the decoded icon and marks
            // the view as finished.
            clear();
            if (mListener != null) {
                if (!TextUtils.isEmpty(resultData.path)) {
                    if (mContext != null) {
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + resultData.path)));
                    }
                    mListener.createSuccess(resultData.path);
                } else {
                    mListener.createFail();
                }
            }
        }
    }

    public void setActionListener(ActionListener actionListener) {
        mListener = actionListener;
    }

    /**
     * Sets isDestory, cancels the task with interruption allowed, and closes the stored icon
     * reference so its bitmap can be freed.
     */
    public void clear() {
        isDestory = true;
        if (makeImageTask != null)
            makeImageTask.cancel(true);
        if (mResultData.imageCloseableReference != null) {
            CloseableReference.closeSafely(mResultData.imageCloseableReference);
        }
    }

    /**
     * All three callbacks are invoked on the main thread, either from AsyncTask's main-thread
     * hooks or from the UI-thread data-source executor.
     */
    public interface ActionListener {
        void createStart();

        void createSuccess(String url);

        void createFail();
    }

    /**
     * path is filled by MakeImageTask and imageCloseableReference by the fetch callback.
     */
    public class ResultData {
        public String path;
        public CloseableReference<CloseableImage> imageCloseableReference; // 图片引用
    }

}
