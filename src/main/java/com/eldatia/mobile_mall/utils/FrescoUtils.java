/*
 * Wraps Fresco image loading for views: thumbnail display with optional decode resizing, URL
 * rewriting through UrlUtil before display, GIF playback from app resources, raw bitmap downloads
 * and a two-image selector drawable built from chained downloads. pause and resume gate the global
 * image pipeline on a setting read through a lazily created CacheConfigOperation. Most display
 * paths end in the showThumb overloads, which reuse the view's old controller and tag tracking
 * views with the URL. setControllerListener instead resizes a view and its container once the
 * final image's dimensions are known.
 */
package com.eldatia.mobile_mall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldatia.mobile_mall.Monitor.trackView.TrackSimpleDraweeView;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;

import javax.annotation.Nullable;

/**
 * 功能描述：处理Fresco功能
 */

public class FrescoUtils {
    /**
     * Read through getOperation so it is created before first use.
     */
    static CacheConfigOperation operation;
    /**
     * Pauses the global pipeline only when getFrescoShowImage returns true; otherwise the call
     * does nothing.
     */
    public static void pause(){
        if (getOperation().getFrescoShowImage())
            Fresco.getImagePipeline().pause();
    }

    /**
     * Mirrors pause under the same setting, so a pause and resume pair stays balanced as long as
     * the setting does not change between them.
     */
    public static void resume() {
        if (getOperation().getFrescoShowImage())
            Fresco.getImagePipeline().resume();
    }

    /**
     * Creates the accessor on first use and returns that same object on later calls.
     */
    public static CacheConfigOperation getOperation(){
        if (operation==null){
            operation = new CacheConfigOperation();
        }
        return operation;
    }
    /**
     * 显示动态GIF图
     * @param simpleDraweeView 目标View
     * @param id 图片的ID ，需要引入gif格式
     */
    public static void loadGifPicInApp(SimpleDraweeView simpleDraweeView, int id) {
        if (simpleDraweeView == null) {
            return;
        }
        // Builds a local-resource URI whose path is the numeric resource id, the form Fresco
        // resolves to a bundled resource.
        Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(id)).build();

        // Auto-play starts the animation as soon as it is decoded, so the caller never has to
        // touch the animatable.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        simpleDraweeView.setController(draweeController);
    }

    /**
     * @param url             图片的URL
     * @param simpleDraweeView View实体
     * @param w               显示的宽度
     * @param h               显示的高度
     */
    public static void showThumb(String url, SimpleDraweeView simpleDraweeView, int w, int h) {

        // A null or empty URL clears the view by showing Uri.EMPTY instead of keeping the previous
        // image.
        if (!TextUtils.isEmpty(url)) {
            // Resize options ask the pipeline to decode down toward w by h pixels to save memory;
            // the displayed size still comes from the view layout.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).
                    setResizeOptions(new ResizeOptions(w, h)).
                    build();
            PipelineDraweeControllerBuilder build = Fresco.newDraweeControllerBuilder().
                    setImageRequest(request).setAutoPlayAnimations(true).setOldController(simpleDraweeView.getController());
            DraweeController controller = build.build();
            simpleDraweeView.setController(controller);
            // Tracking views record the URL as their element name, and only when a URL is set.
            if (simpleDraweeView instanceof TrackSimpleDraweeView) {
                ((TrackSimpleDraweeView) simpleDraweeView).setElementName(url);
            }
        } else {
            simpleDraweeView.setImageURI(Uri.EMPTY);
        }
    }

    /**
     * @param url             图片的URL
     * @param simpleDraweeView View实体
     * @param w               显示的宽度
     * @param h               显示的高度
     * @param callBack        回调
     */
    public static void showThumb(String url, SimpleDraweeView simpleDraweeView, int w, int h, BaseControllerListener<ImageInfo> callBack) {

        if (!TextUtils.isEmpty(url)) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).
                    setResizeOptions(new ResizeOptions(w, h)).
                    build();
            PipelineDraweeControllerBuilder build = Fresco.newDraweeControllerBuilder().
                    setImageRequest(request).setAutoPlayAnimations(true).setOldController(simpleDraweeView.getController());
            // The listener is attached before build, so the caller sees this request's load events
            // such as final image set or failure.
            DraweeController controller = build.setControllerListener(callBack).build();
            simpleDraweeView.setController(controller);
            if (simpleDraweeView instanceof TrackSimpleDraweeView) {
                ((TrackSimpleDraweeView) simpleDraweeView).setElementName(url);
            }
        } else {
            simpleDraweeView.setImageURI(Uri.EMPTY);
        }
    }

    /**
     * @param imgUrl          图片的URL
     * @param simpleDraweeView View实体
     * @param width           显示的宽度
     * @param height          显示的高度
     * @param callBack        回调
     */
    public static void showThumbQiNiu(String imgUrl, final SimpleDraweeView simpleDraweeView, int width, int height, BaseControllerListener<ImageInfo> callBack) {
        // width and height are in dp; both are converted to pixels once, and the same pixel values
        // drive both the URL wrapping and the decode resizing.
        int displayWidth = UIHelper.dip2px(width);
        int displayHeight = UIHelper.dip2px(height);
        String wrapImageURL = UrlUtil.wrapImageByType(imgUrl, UrlUtil.TARGET_MIDDLE, displayWidth, displayHeight);
        FrescoUtils.showThumb(wrapImageURL, simpleDraweeView, displayWidth, displayHeight, callBack);
    }

    /**
     * @param imgUrl          图片的URL
     * @param simpleDraweeView View实体
     * @param width           显示的宽度
     * @param height          显示的高度
     * @param callBack        回调
     */
    public static void showThumbQiNiuPx(String imgUrl, final SimpleDraweeView simpleDraweeView, int width, int height, BaseControllerListener<ImageInfo> callBack) {
        // Same as the dp variant, but width and height are already pixels and pass through
        // unchanged.
        String wrapImageURL = UrlUtil.wrapImageByType(imgUrl, UrlUtil.TARGET_MIDDLE, width, height);
        FrescoUtils.showThumb(wrapImageURL, simpleDraweeView, width, height, callBack);
    }

    public static void showThumbQiNiuPxByWidth(String imgUrl, final SimpleDraweeView simpleDraweeView, int width, int height) {
        // The URL first goes through wrapHttpURL and is then wrapped by width alone with
        // TARGET_CHANGE_SIZE, while both width and height still set the decode resize.
        String wrapImageURL = UrlUtil.wrapImageByTypeAndByWidth(UrlUtil.wrapHttpURL(imgUrl), UrlUtil.TARGET_CHANGE_SIZE, width);
        FrescoUtils.showThumb(wrapImageURL, simpleDraweeView, width, height);
    }

    /**
     * @param imgUrl 图片的URL
     * @param simpleDraweeView View实体
     * @param width 显示的宽度
     * @param height 显示的高度
     */
    public static void showThumbQiNiu(String imgUrl, final SimpleDraweeView simpleDraweeView, int width, int height) {
        int displayWidth = UIHelper.dip2px(width);
        int displayHeight = UIHelper.dip2px(height);
        String wrapImageURL = UrlUtil.wrapImageByType(imgUrl, UrlUtil.TARGET_MIDDLE, displayWidth, displayHeight);
        FrescoUtils.showThumb(wrapImageURL, simpleDraweeView, displayWidth, displayHeight);
    }

    /**
     * @param imgUrl 图片的URL
     * @param simpleDraweeView View实体
     * @param width 显示的宽度
     * @param height 显示的高度
     */
    public static void showThumbQiNiuPx(String imgUrl, final SimpleDraweeView simpleDraweeView, int width, int height) {

        // Pixel counterpart of the dp overload above, without a listener.
        String wrapImageURL = UrlUtil.wrapImageByType(imgUrl, UrlUtil.TARGET_MIDDLE, width, height);
        FrescoUtils.showThumb(wrapImageURL, simpleDraweeView,  width, height);
    }

    /**
     * @param url             图片的URL
     * @param simpleDraweeView View实体
     */
    public static void showThumb(String url, SimpleDraweeView simpleDraweeView) {

        // No resize options here, so the image decodes at its full size.
        if (!TextUtils.isEmpty(url)) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).
                    build();
            PipelineDraweeControllerBuilder build = Fresco.newDraweeControllerBuilder().
                    setImageRequest(request).setAutoPlayAnimations(true).setOldController(simpleDraweeView.getController());
            DraweeController controller = build.build();
            simpleDraweeView.setController(controller);
            if (simpleDraweeView instanceof TrackSimpleDraweeView) {
                ((TrackSimpleDraweeView) simpleDraweeView).setElementName(url);
            }
        } else {
            simpleDraweeView.setImageURI(Uri.EMPTY);
        }
    }


    /**
     * 下载两张图片并组成选中/普通状态的StateListDrawable，只有两张图都已在磁盘缓存中时才回调
     *
     * @param listener 回调
     */
    public static void setStateListDrawable(final String normalUrl, final String selectUrl, final CompleteDownListDrawable listener) {

        // Both URLs are required; if either is empty nothing is downloaded and the listener is
        // never called.
        if (TextUtils.isEmpty(normalUrl)||TextUtils.isEmpty(selectUrl)){
            return;
        }
        CacheKey normalKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(normalUrl)), null);
        CacheKey pressedKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(selectUrl)), null);
        // Checked before the downloads start. The downloads below run either way, but the listener
        // fires only when both images were already on disk at this moment.
        boolean hasCache = Utils.getCachedImageOnDisk(normalKey) != null && Utils.getCachedImageOnDisk(pressedKey) != null;
        final Drawable[] mTabHomeDrawables = new Drawable[2];
        final StateListDrawable mTabHomeStalistDrawable = new StateListDrawable();
        final boolean finalHasCache = hasCache;
        // The selected image loads first and the normal one only inside its callback, so states
        // are added selected-first. StateListDrawable picks the first entry that matches, and the
        // empty state set matches every state, so adding it first would hide the selected image.
        FrescoUtils.downLoad(selectUrl, new CompleteDownImage() {
            @Override
            public void comeplete(Bitmap bitmap) {
                Bitmap bitmap1 = com.eldatia.mobile_mall.Utils.fromFresco(bitmap);
                mTabHomeDrawables[0] = new BitmapDrawable(bitmap1);
                mTabHomeStalistDrawable.addState(new int[]{android.R.attr.state_selected}, mTabHomeDrawables[0]);
                // If either download fails, its subscriber does nothing and the chain stops
                // without calling the listener.
                FrescoUtils.downLoad(normalUrl, new CompleteDownImage() {
                    @Override
                    public void comeplete(Bitmap bitmap) {
                        Bitmap bitmap1 = com.eldatia.mobile_mall.Utils.fromFresco(bitmap);
                        mTabHomeDrawables[1] = new BitmapDrawable(bitmap1);
                        mTabHomeStalistDrawable.addState(new int[]{}, mTabHomeDrawables[1]);
                        if (!finalHasCache)
                            return;

                        if (listener != null) {
                            listener.onStateListDrawable(mTabHomeStalistDrawable);
                        }
                    }
                });
            }
        });
    }

    /**
     * Fresco加载网络图片回调监听
     */
    public interface CompleteDownListDrawable {
        void onStateListDrawable(StateListDrawable listDrawable);
    }



    /**
     * Receives each decoded bitmap from downLoad.
     */
    public interface CompleteDownImage{
        void comeplete(Bitmap bitmap);
    }

    /**
     * Fresco加载网络图片
     *
     * @param url      网络图片url
     * @param listener Fresco加载网络图片回调监听
     */
    public static void downLoad(String url, final CompleteDownImage listener) {
        // Decodes the full image through the pipeline with progressive rendering enabled.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(request, null);
        // The bitmap given to onNewResultImpl belongs to the pipeline and is only guaranteed valid
        // during the callback, so the listener has to use or copy it right away.
        BaseBitmapDataSubscriber subscriber = new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap != null && listener != null) {
                    listener.comeplete(bitmap);
                }
            }

            // Failures are swallowed, so callers get no signal when a download does not complete.
            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        };
        // The UI-thread immediate executor delivers results on the main thread, so listeners may
        // touch views directly.
        dataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Loads desUrl into the view, and once the final image is set, sizes the view and its
     * LinearLayout container to imageWidth wide and to a height that keeps the image's aspect
     * ratio but never falls below imageHeight.
     */
    public static void setControllerListener(final SimpleDraweeView iv4GoodsDetail, final LinearLayout ll4LayoutSize, String desUrl, final int imageWidth, final int imageHeight) {
        final ViewGroup.LayoutParams viewLayoutParams = iv4GoodsDetail.getLayoutParams();
        final ViewGroup.LayoutParams containerLayoutSize = ll4LayoutSize.getLayoutParams();
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(desUrl))
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).build();
        ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @javax.annotation.Nullable ImageInfo imageInfo, Animatable animatable) {
                // Without image info there are no dimensions to scale by, so both layouts are left
                // unchanged.
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();
                viewLayoutParams.width = imageWidth;
                // Scales the source height to the target width; e.g. a 750x1500 image at
                // imageWidth 375 gives 375*1500/750 = 750.
                int screenHeight = (int) ((float) (imageWidth * height) / (float) width);
                // The larger of the scaled height and imageHeight wins: with imageHeight 500 the
                // example above keeps 750, while a 750x600 source scales to 300 and falls back to
                // 500.
                if (screenHeight > imageHeight) {
                    viewLayoutParams.height = screenHeight;
                    containerLayoutSize.width = imageWidth;
                    containerLayoutSize.height = screenHeight;
                } else {
                    viewLayoutParams.height = imageHeight;
                    containerLayoutSize.width = imageWidth;
                    containerLayoutSize.height = imageHeight;
                }
                // The params are set again so the views lay out with the new sizes.
                ll4LayoutSize.setLayoutParams(containerLayoutSize);
                iv4GoodsDetail.setLayoutParams(viewLayoutParams);
            }

            @Override
            public void onIntermediateImageSet(String id, @javax.annotation.Nullable ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // Errors are only printed, and the view keeps its current size.
                throwable.printStackTrace();
            }
        };
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        // Animations do not auto-play here, unlike on the showThumb paths.
        controller.setImageRequest(request).setAutoPlayAnimations(false)
                .setOldController(iv4GoodsDetail.getController()).setControllerListener(controllerListener);
        iv4GoodsDetail.setController(controller.build());
    }

    /**
     * Fetches a decoded bitmap for url and hands it to the caller's subscriber; the view is read
     * only for its layout height and is never given the image.
     */
    public static void getBitmap(Context context, SimpleDraweeView simpleDraweeView,String url,BaseBitmapDataSubscriber subscriber){
        ImageRequest request ;
        // If the view has layout params with a positive height, decoding is sized to the display
        // width by the view's layout height; otherwise the image decodes at full size.
        if (simpleDraweeView.getLayoutParams()!=null && simpleDraweeView.getLayoutParams().height > 0) {
            request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).
                    setResizeOptions(new ResizeOptions(UIHelper.getDisplayWidth(), simpleDraweeView.getLayoutParams().height)).build();
        }else {
            request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).
                    build();
        }
        // The context goes to the pipeline as the caller context, and the subscriber runs on the
        // main thread through the immediate executor.
        Fresco.getImagePipeline().fetchDecodedImage(request, context).subscribe(subscriber,UiThreadImmediateExecutorService.getInstance());

    }
}
