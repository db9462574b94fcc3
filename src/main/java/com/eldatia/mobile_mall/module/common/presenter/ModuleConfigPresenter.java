/*
 * Loads a named module layout as JSON for a page, fetches the cart item count for a logged-in
 * user, and downloads images as bitmaps through Fresco. The two network requests are sent with
 * handlers carrying a tag, and the @Subscriber methods with the matching tag receive either the
 * parsed bean or an ErrorEntity. Those methods depend on the EventBus registration made in
 * onCreate and removed in onDestroy. Image downloads skip the bus and report straight to a
 * listener.
 */
package com.eldatia.mobile_mall.module.common.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.common.view.IModuleConfigView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.cart_entity.CartDataBean;
import com.torsanix.model.common_entity.ModuleConfigBean;

import java.util.HashMap;
import java.util.Map;

public class ModuleConfigPresenter extends BasePresenter<IModuleConfigView> {

    public static final String CONFIG_TAG = "module_config_tag";
    public static final String TAG_GET_SHOPPING_NUM = "tag_get_shopping_num";

    public ModuleConfigPresenter(Context context, IModuleConfigView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        // Registration has to happen before getConfig or getShoppingCarNum is called, or their
        // tagged results reach no subscriber here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public void getShoppingCarNum() {
        // When no user is logged in nothing is sent, and the view keeps whatever count it already
        // shows.
        if(UserOperation.getInstance().isUserLogin()){
            Map<String, String> params = new HashMap<>();
            params.put("userId", UserOperation.getInstance().getUserId());
            RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/car/getTotalCarQty", params,
                    generateHandler(CartDataBean.class, TAG_GET_SHOPPING_NUM, context));
        }

    }

    public void getConfig(String configName) {
        mViewCallback.showPageLoadingView();

        String urlRoot = "https://m.mall.example/config/json/module/";
        // For example, a configName of "home" gives .../module/home.json; the name is appended as
        // it is, with no encoding.
        String url = urlRoot + configName + ".json";

        RestUtils.get(context, url, generateHandler(ModuleConfigBean.class, CONFIG_TAG, context));
    }

    @Subscriber(tag = CONFIG_TAG)
    public void onConfigSuccess(ModuleConfigBean data) {
        // The loading view shown in getConfig is hidden on both the success path and the failure
        // path.
        mViewCallback.hidePageLoadingView();

        mViewCallback.showModule(data);
    }

    @Subscriber(tag = CONFIG_TAG)
    public void onConfigFailure(ErrorEntity errorEntity) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onNetworkError();
        // Only the failure path shows the head bar, after the network error view.
        mViewCallback.showHeadBar();
    }

    @Subscriber(tag = TAG_GET_SHOPPING_NUM)
    public void onGetCarNum(CartDataBean cartDataBean) {
        // Only a non-null bean with result "000" updates the badge; any other result is dropped
        // without a view call.
        if ((cartDataBean != null) && "000".equals(cartDataBean.getResult())) {
            int number = cartDataBean.getData().getCount();
            mViewCallback.onSetCarNum(number);
        }
    }

    public void downLoad(String imgUrl, final IDownloadListener listener) {

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imgUrl))
                .setProgressiveRenderingEnabled(true)
                .build();

        // The presenter itself is passed as the caller context of the fetch.
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
        // Callbacks run on the UI thread through the immediate executor, so the listener may touch
        // views directly. The bitmap belongs to the data source and is only guaranteed valid
        // during onNewResultImpl, so a listener that keeps it must copy it.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if (null != bitmap && null != listener) {
                    listener.onDownloadCompleted(bitmap);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    public interface IDownloadListener {
        void onDownloadCompleted(Bitmap bitmap);
    }
}
