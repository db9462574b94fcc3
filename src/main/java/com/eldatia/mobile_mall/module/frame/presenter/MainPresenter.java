/*
 * Drives the main screen by sending requests for cache settings, the latest version, the region
 * list, the cart count, the home page layout, the message center and coupons, then passing the
 * results to the IMainView callback. Replies to the RestUtils requests made with generateHandler
 * or HttpResponseHandler arrive at the @Subscriber methods whose tag matches the one given to the
 * handler, so the presenter must stay registered on EventBus between onCreate and onDestroy. The
 * home layout instead goes through the inner SecondPageDataHandler, and the OkRestUtils calls use
 * inline callbacks. Cache settings are stored in the CacheConfigOperation that later supplies the
 * home JSON address, and they can also wipe the home or user cache.
 */
package com.eldatia.mobile_mall.module.frame.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.DefaultExecutorSupplier;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.H5Interface;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.Utils;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.HomeV3Operation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.address_mag.PlaceModel;
import com.eldatia.mobile_mall.module.common.activity.GlobalDialogActivity;
import com.eldatia.mobile_mall.module.frame.model.VersionModel;
import com.eldatia.mobile_mall.module.frame.view.IMainView;
import com.eldatia.mobile_mall.module.home.model.HomeV3Model;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cart_entity.CartBean;
import com.torsanix.model.cart_entity.CartDataBean;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.common_entity.CacheEntity;
import com.torsanix.model.common_entity.PlaceInfoBean;
import com.torsanix.model.common_entity.PushMessageBean;
import com.torsanix.model.common_entity.VersionBean;
import com.torsanix.model.message_entity.MessageListBean;
import com.torsanix.model.user_entity.UserEntity;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.AppTools;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Type;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

/**
 * 主页业务处理类
 *
 */

public class MainPresenter extends BasePresenter<IMainView> {

    public static final String TAG_GET_CITY_INFO = "tag_get_city_info";
    private final String QUERY_GAME_TAG = "query_game_tag";
    private final String GET_PREPARATION_DATA = "get_preparation_data";
    private final String GET_VERSON_MESSAGE = "get_verson_message";
    private final String TAG_GET_MAIN_CAR_NUM = "tag_get_main_car_num";
    private final String TAG_GET_CACHE_SETTING = "tag_get_cache_setting";
    /**
     * Config cache created in initModel; onUpdateCache writes to it, and getFloorListData and
     * updateCache read the home JSON address from it.
     */
    private CacheConfigOperation mOperation;

    public MainPresenter(Context context, IMainView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        // Registration is what lets the @Subscriber methods receive replies; onDestroy
        // unregisters, so the two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initModel() {
        super.initModel();
        mOperation = new CacheConfigOperation();
    }

    /**
     * 获取缓存设置
     */
    public void getCacheSetting() {
        // Appends the current time in milliseconds as a timestamp parameter, giving each call a
        // different address; the reply is handled by onUpdateCache.
        RestUtils.get(context,
                UrlUtil.appendKeyValue(H5Interface.GLOBAL_CONFIG, "timestamp",
                        String.valueOf(Calendar.getInstance().getTimeInMillis())),
                generateHandler(CacheEntity.class, TAG_GET_CACHE_SETTING, context));
    }
    /**
     * 检查版本更新
     */
    public void versionUpdate() {
        // The reply is handled under GET_VERSON_MESSAGE by getVersionMessageEvent, which caches it
        // and decides whether to show the update dialog.
        RestUtils.post(context, "https://app.mall.example/life-app-apis/apis/v1/mall/version/queryLatestVersion", generateHandler(VersionBean.class, GET_VERSON_MESSAGE, context));
    }

    /**
     * 获取城市列表
     */
    public void queryAreaListDatas() {
        HashMap<String, String> map = new HashMap<>();
        // Posts an empty parameter map; a good reply is cached by onGetCityInfo and an error
        // reaches onGetCityInfoError.
        RestUtils.post(context,"https://app.mall.example/life-mobile-mall/apis/v1/location/getRegionList" ,map,
                new HttpResponseHandler(PlaceInfoBean.class, TAG_GET_CITY_INFO, context));
    }

    /**
     * 获取购物车数量
     */
    public void getCartNum() {
        RequestParams params = new RequestParams();
        // The reply goes to onGetCarNum, which passes the count to the view.
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/car/getTotalCarQty",
                params, generateHandler(CartDataBean.class, TAG_GET_MAIN_CAR_NUM, context));
    }

    public void downLoad(String imageUrl) {
        // Asks Fresco for the encoded bytes of the image, with this presenter as the caller
        // context, and subscribes on a background executor taken from a supplier built for one
        // thread.
        final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).setProgressiveRenderingEnabled(true).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<PooledByteBuffer>> dataSource = imagePipeline.fetchEncodedImage(imageRequest, MainPresenter.this);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

            }
        }, new DefaultExecutorSupplier(1).forBackgroundTasks());
    }

    public void gotoDownloadMall() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.eldatia.mobile_mall");
        intent.setData(content_url);
        // Opens the chooser only when some activity can handle the VIEW intent, which avoids an
        // ActivityNotFoundException on a device with no browser.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }
    }

    public void getSignInfo() {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo("com.eldatia.mobile_mall", PackageManager.GET_SIGNATURES);
            // signatures[0]是支持java的证书签名形式
            Signature signature = packageInfo.signatures[0];
            // parseSignature returns the public key text of the first signing certificate, or an
            // empty string if it cannot be parsed, in which case no check is made.
            String s = parseSignature(signature.toByteArray());
            if (!TextUtils.isEmpty(s)) {
                // Takes the text between the first "=" and the first ","; for key text of the form
                // "X=abc,Y" this gives "abc", which is compared with R.string.module, and a
                // mismatch calls onNotMobileApp on the view.
                String s1 = s.substring(s.indexOf("=") + 1, s.indexOf(","));
                LogUtil.d("zdl", s1);
                if (!context.getResources().getString(R.string.module).equals(s1)) {
                    mViewCallback.onNotMobileApp();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private String parseSignature(byte[] signature) {
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            // The bytes of an Android Signature are the encoded signing certificate, so they can
            // be read by an X.509 CertificateFactory.
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
            String signNumber = cert.getPublicKey().toString();
            return signNumber;
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = GET_VERSON_MESSAGE)
    public void versionMessageError() {
        mViewCallback.onUpdateResult(false);
    }

    /**
     * 版本更新
     *
     * @param bean
     */
    @Subscriber(tag = GET_VERSON_MESSAGE)
    public void getVersionMessageEvent(VersionBean bean) {
        // Only a result of "000" is acted on; a null bean or any other result ends here with no
        // callback to the view.
        if (bean != null && "000".equals(bean.getResult())) {
            VersionModel model=new VersionModel();
            model.cacheVersionInfo(bean);
            // Reads the bean back from the cache that was just written, and takes the version info
            // from it.
            VersionBean.VersionInfo info = model.getCacheVersionInfo().getData();
            if (info != null) {
                // The qrcode is stored before the version check, so it is kept whether or not the
                // dialog appears.
                ConfigOperation.getInstance().getTinyDB().putString("qrcode", info.getQrcode());
                // The dialog appears only when the server version is newer and popup is 1: server
                // 12, installed 11, popup 1 shows it; popup 0, or server 11 against installed 11,
                // calls onUpdateResult(false) instead.
                if (info.getVersioncode() > AppTools.getVersionCode(context) && info.getPopup() == 1) {
                    mViewCallback.onShowUpdateDialog(info);
                } else {
                    mViewCallback.onUpdateResult(false);
                }
            }
        }
    }

    @Subscriber(tag = TAG_GET_MAIN_CAR_NUM)
    public void onGetCarNum(CartDataBean cartDataBean){
        // A null reply, a result other than "000" or null data leaves the shown cart count
        // unchanged.
        if(cartDataBean != null
                && "000".equals(cartDataBean.getResult())){
            CartBean cart = cartDataBean.getData();
            if(cart != null){
                mViewCallback.onCartNum(cart.getCount());
            }
        }
    }

    @Subscriber(tag = "loginExpired")
    public void onLoginExpired(String logExpired) {

        // The phone is read before onUpgrade clears the user store and then written back in a
        // fresh entity, so after an expired login only the phone number remains stored.
        String userPhone = UserOperation.getInstance().getUserPhone();
        UserOperation.getInstance().onUpgrade();
        UserEntity entity = new UserEntity();
        entity.setPhone(userPhone);

        UserOperation.getInstance().setUserInfo(entity);
    }

    @Subscriber(tag = TAG_GET_CITY_INFO)
    public void onGetCityInfo(PlaceInfoBean placeInfoBean) {
        // A null reply or one with a result other than "000" is dropped and nothing is cached.
        if (placeInfoBean == null
                || !"000".equals(placeInfoBean.getResult())) {
            return;
        }
        PlaceModel placeModel = new PlaceModel();
        placeModel.cacheCities(placeInfoBean);
    }

    @Subscriber(tag = TAG_GET_CITY_INFO)
    public void onGetCityInfoError(ErrorEntity errorEntity) {

    }

    @Subscriber(tag = "tag_show_notice")
    public void onShowNotice(PushMessageBean pushMessageBean) {
        // Opens the global dialog activity for each notice posted under tag_show_notice.
        GlobalDialogActivity.startMe(context, pushMessageBean);
    }

    @Subscriber(tag = TAG_GET_CACHE_SETTING)
    public void onUpdateCache(CacheEntity cacheEntity) {
        if(cacheEntity != null
                && "000".equals(cacheEntity.getResult())){
            CacheEntity.CacheInfo info = cacheEntity.getData();
            // The config is stored even when its data is null, before any flag is checked.
            mOperation.cacheConfig(info);
            if (info != null) {
                // A homeCache flag of "1" clears the home layout cache; a userCache flag of "1"
                // clears the stored user information in the same way.
                if ("1".equals(info.getHomeCache())) {
                    new HomeV3Operation().onUpgrade();//删除缓存
                }
                if ("1".equals(info.getUserCache())) {
                    UserOperation.getInstance().onUpgrade();//删除缓存
                }
            }
        }
    }


    /**************************************************获取首页JSON数据------------------分界线***********************************************/
    public void getFloorListData() {
        // With no network it goes straight to the failure path, which hides the loading view and
        // reports onPageDataFail without sending a request.
        if (!RestUtils.isNetworkConnected(context)) {
            ErrorEntity errorEntity = new ErrorEntity();
            onGetFloorListFail(errorEntity);
            return;
        }
        String homeJsonUrl = mOperation.getHomeJsonUrl();
        if (TextUtils.isEmpty(homeJsonUrl)) {
            // A fixed fallback address is used when no home JSON address has been cached.
            homeJsonUrl = "https://img2.mall.example/zos/20181206095202.json";
        }
        mViewCallback.showPageLoadingView();//等待提示
        // The handler stays in display mode with isUpdateCache false, so a good reply goes to
        // onGetFloorListData; the flag records the address the request was built from.
        SecondPageDataHandler dataHandler = new SecondPageDataHandler(ActivityBeanData.class);
        dataHandler.setFlag(homeJsonUrl);//默认flag
        RestUtils.get(context,
                UrlUtil.appendKeyValue(homeJsonUrl, "timestamp",
                        String.valueOf(Calendar.getInstance().getTimeInMillis())),
                dataHandler);
    }

    public void onGetFloorListData(ActivityBeanData activityBeanData) {
        mViewCallback.hidePageLoadingView();//等待提示
        // A null bean or null data gives onPageDataFail and caches nothing; otherwise the data is
        // shown first and then cached through HomeV3Model.
        if (activityBeanData == null || activityBeanData.getData() == null) {
            mViewCallback.onPageDataFail();
        } else {
            mViewCallback.onPageData(activityBeanData.getData(),false);
            HomeV3Model homeV3Model = new HomeV3Model();
            homeV3Model.cacheHomeInfoAsy(activityBeanData.getData());//只缓存正确的配置信息
        }
    }

    public void onGetFloorListFail(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();//等待提示
        mViewCallback.onPageDataFail();
    }

    public void updateCache() {
        // Refreshes the cache in the background: with no network it just returns, with no view
        // callback.
        if (!RestUtils.isNetworkConnected(context)) {
            return;
        }
        String homeJsonUrl = mOperation.getHomeJsonUrl();
        if (TextUtils.isEmpty(homeJsonUrl)) {
            homeJsonUrl = "https://img2.mall.example/zos/20181206095202.json";
        }
        // Utils.getNewJson derives the address that is actually fetched from the cached one;
        // update mode means a good reply only refreshes the cache and is not shown.
        String newJson = Utils.getNewJson(homeJsonUrl);
        SecondPageDataHandler dataHandler = new SecondPageDataHandler(ActivityBeanData.class);
        dataHandler.setFlag(newJson);
        dataHandler.setUpdateCache(true);
        RestUtils.get(context,
                UrlUtil.appendKeyValue(newJson, "timestamp", String.valueOf(Calendar.getInstance().getTimeInMillis())),
                dataHandler);
    }

    /**
     * Handles the home layout reply for both loaders: isUpdateCache chooses between showing the
     * data and only caching it, and flag keeps the requested address.
     */
    private class SecondPageDataHandler extends GsonObjectHttpResponseHandler<ActivityBeanData> {
        String flag;
        boolean isUpdateCache;

        public SecondPageDataHandler(Class<ActivityBeanData> clazz) {
            super(clazz);
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setUpdateCache(boolean updateCache) {
            isUpdateCache = updateCache;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String rawJsonResponse, Throwable throwable) {
            mViewCallback.hidePageLoadingView();//等待提示
            // Failure always reaches onGetFloorListFail, so even a failed updateCache request
            // makes the view report onPageDataFail.
            onGetFloorListFail(new ErrorEntity());
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ActivityBeanData dataBean) {
            mViewCallback.hidePageLoadingView();//等待提示
            mViewCallback.hideLoadErrorView();
            // Only a "000" result is used; any other result hides the views and ends with neither
            // a data callback nor a failure callback.
            if (dataBean != null && "000".equals(dataBean.getResult())) {
                if (this.isUpdateCache) {
                    HomeV3Model homeV3Model = new HomeV3Model();
                    homeV3Model.cacheHomeInfoAsy(dataBean.getData());//只缓存正确的配置信息
                } else {
                    onGetFloorListData(dataBean);
                }
            }
        }
    }


    /**
     * Callback that receives a finished image as a Bitmap.
     */
    public interface CompleteDownImage {
        void comeplete(Bitmap bitmap);
    }

    /**
     * 获取消息中心信息
     * @param maxSystemMessageId
     * @param maxActivityMessageId
     * @param maxOrderMessageId
     */
    public void getMessageCenterData(String maxSystemMessageId,String maxActivityMessageId,String maxOrderMessageId){
        Map<String,String> params = new HashMap<>();
        // Sends the highest system, activity and order message ids as they are given; success
        // passes the response data to the view, and errors lead to no view callback.
        params.put("maxNoticeId", maxSystemMessageId);//消息ID
        params.put("maxActivityId", maxActivityMessageId);//优惠活动ID
        params.put("maxOrderId", maxOrderMessageId);//订单消息ID
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/notice/list", params, new GenericsCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean response, int id) {
                mViewCallback.onMessageCenterData(response.getData());
            }

            @Override
            public void onError(Call call, ErrorEntity errorBean, int id) {

            }
        });
    }

    /**
     * 查询用户优惠券
     */
    public void queryTicketMessage() {
        // The Type of PopAdInfo lets GenericsTypeCallback parse the reply as a Result wrapping
        // that class.
        Type type = TypeUtils.getType(ActivityBeanData.PopAdInfo.class);
        HashMap<String ,String> params = new HashMap<>();
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/v1/freeTake/indexCoupon", params, new GenericsTypeCallback<ActivityBeanData.PopAdInfo>(type) {
            @Override
            public void onError(Call call, ErrorEntity errorBean, int id) {
                mViewCallback.onTicketResult(false);
            }

            @Override
            public void onSuccess(Result<ActivityBeanData.PopAdInfo> response, int id) {
                if(response.getData()!=null){
                    ActivityBeanData.PopAdInfo popAdInfo = response.getData();
                    // A coupon dialog appears once per coupon id: with "A" stored and a reply
                    // carrying hasTicket and id "B", the dialog shows and "B" is stored, so a
                    // later reply with "B" gets onTicketResult(false).
                    String currentTicketId = ConfigOperation.getInstance().getTinyDB().getString("ticket_id");
                    //第一条是：有优惠券，现在优惠券的ID和本地的不一样就要显示
                    if (popAdInfo.isHasTicket()
                            && (TextUtils.isEmpty(currentTicketId) || !currentTicketId.equals(popAdInfo.getId()))) {
                        mViewCallback.onShowTicketDialog(popAdInfo);

                        // Storing the id right after showing the dialog is what keeps the same
                        // coupon from being offered again.
                        ConfigOperation.getInstance().getTinyDB().putString("ticket_id",popAdInfo.getId());
                    } else {
                        mViewCallback.onTicketResult(false);
                    }
                }else{
                    // A reply with no data is treated like having no coupon, and the view is told
                    // onTicketResult(false).
                    mViewCallback.onTicketResult(false);
                }
            }
        });
    }
}
