/*
 * Fetches an image by URL through the Fresco pipeline and, once it is decoded, either saves it to
 * a file or reads a QR code out of it. The saved path or decoded text goes to a PressCallback.
 * saveBitmap and getBitmap build the same request and differ only in what their subscriber does
 * with the bitmap: getBitmap runs it through parseQRcodeBitmap, which can also be called directly
 * on any bitmap. One shared instance comes from getInstance, and the class keeps no per-call
 * state.
 */
package com.eldatia.mobile_mall.app_manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.eldatia.mobile_mall.Utils;
import com.eldatia.mobile_mall.utils.PictureUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.utils.LogUtil;

import javax.annotation.Nullable;

public class LongPressManager {
    /**
     * Name passed to PictureUtils.saveBitmap on every save; no per-call name is made, so every
     * call of saveBitmap asks for the same name.
     */
    private final String QRCODE_FILE_NAME = "qr_code.jpg";

    private static LongPressManager instance;

    private LongPressManager() {
        super();
    }

    /**
     * Lazily creates the single instance. The class lock is taken on every call, so two threads
     * racing on first use still end up with one instance.
     */
    public static LongPressManager getInstance() {
        synchronized (LongPressManager.class) {
            if (instance == null) {
                instance = new LongPressManager();
            }
            return instance;
        }
    }

    public void saveBitmap(final Context context, SimpleDraweeView simpleDraweeView, String url,
                           final PressCallback callback) {
        // With layout params of a positive height, decoding is capped at display width by the
        // view's layout height. Otherwise the image is decoded at full size.
        final ImageRequest request = simpleDraweeView.getLayoutParams() != null && simpleDraweeView.getLayoutParams().height > 0 ? ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(UIHelper.getDisplayWidth(), simpleDraweeView.getLayoutParams().height)).build()
                : ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        // fetchDecodedImage starts fetching and decoding at once, with the context passed as
        // Fresco's caller context.
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, context);

        // The subscriber runs on UiThreadImmediateExecutorService, so the callback is delivered on
        // the UI thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // The bitmap is only guaranteed valid inside this callback, so it is saved here
                // rather than kept. A null or recycled bitmap produces no callback at all.
                if ((bitmap != null) && (!bitmap.isRecycled())) {
                    if (callback != null) {
                        // The caller receives the path of the object PictureUtils.saveBitmap
                        // returns, not the source URL.
                        callback.onCallback(PictureUtils.saveBitmap(bitmap, QRCODE_FILE_NAME).getPath());
                    }
                }
            }

            // A failed fetch ends here without calling the callback, so callers get nothing in
            // that case.
            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Uses the same request and delivery as saveBitmap, but the decoded bitmap goes through
     * Utils.fromFresco and parseQRcodeBitmap. The callback gets the decoded text, or an empty
     * string when no QR code is read.
     */
    public void getBitmap(final Context context, SimpleDraweeView simpleDraweeView, String url,
                          final PressCallback callback) {
        final ImageRequest request = simpleDraweeView.getLayoutParams() != null && simpleDraweeView.getLayoutParams().height > 0 ? ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(UIHelper.getDisplayWidth(), simpleDraweeView.getLayoutParams().height)).build()
                : ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();

        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, context);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if ((bitmap != null) && (!bitmap.isRecycled())) {
                    String result = parseQRcodeBitmap(Utils.fromFresco(bitmap));
                    if (callback != null) {
                        callback.onCallback(result);
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, UiThreadImmediateExecutorService.getInstance());

    }

    /**
     * Copies every pixel into one packed-ARGB int array, converts it to luminance, binarizes it
     * with HybridBinarizer and decodes it as a QR code. For a 200 by 100 bitmap, the array holds
     * 20,000 ints.
     */
    public String parseQRcodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] data = new int[width * height];
        //获取bitmap内的数据，存在数组中
        bitmap.getPixels(data, 0, width, 0, 0, width, height);

        //生成RGB亮度转换对象
        RGBLuminanceSource ls = new RGBLuminanceSource(width, height, data);
        //生成二进制位图
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(ls));
        //创建二维码译码器
        QRCodeReader reader = new QRCodeReader();

        Result result = null;
        // decode throws when no QR code is found or the code can't be read. The catch covers every
        // such case and only logs it.
        try {
            //对bitmap进行译码
            result = reader.decode(binaryBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("error", e.toString());
        }
        // result is still null after any failed decode, which maps to the empty string; found text
        // is trimmed before it is returned.
        if (result != null) {
            return result.getText().trim();
        } else {
            return "";
        }

    }

    /**
     * 回调
     */
    public interface PressCallback {
        /**
         * Receives the saved path or the decoded text, on the UI thread, from both fetch methods.
         */
        void onCallback(String result);
    }
}
