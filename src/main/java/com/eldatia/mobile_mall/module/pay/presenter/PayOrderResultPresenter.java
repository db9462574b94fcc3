/*
 * Loads the page shown after a payment. getPayResult sends two independent requests, a red packet
 * query and a query for the pay result with recommended products, and each reply comes back as an
 * EventBus event under its own tag. The view then gets either data or an error state for each tag.
 * queryGame is a separate EventBus request, while getShareInfo and getShortUrl answer through
 * OkRestUtils callbacks instead. The isO2o flag must be set before getPayResult because it picks
 * the terminal type that is sent.
 */
package com.eldatia.mobile_mall.module.pay.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.pay.view.IPayOrderResultView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.pay_entity.PayOrderResultEntity;
import com.torsanix.model.red_packet.GameEntity;
import com.torsanix.model.red_packet.RedPacketEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

/**
 * 支付完成后由mallapi提供的接口
 */

public class PayOrderResultPresenter extends BasePresenter<IPayOrderResultView> {

    /**
     * Each tag links one request to its success and failure subscribers, so two requests that
     * shared a tag would feed each other's handlers.
     */
    private static final String COMMODITY_TAG = "get_pay_order_result_product";
    private static final String QUERY_RED_PACKET = "query_red_packet";
    private static final String QUERY_GAME_TAG = "game_tag";
    public static final int PAGE_SIZE = 24;

    /**
     * Defaults to false, so terminalType "1" is sent unless setO2o(true) was called earlier; true
     * sends "2".
     */
    private boolean isO2o = false;

    public PayOrderResultPresenter(Context context, IPayOrderResultView iPayOrderView) {
        super(context, iPayOrderView);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取支付结果及推荐商品
     */
    public void getPayResult(String orderId) {
        mViewCallback.showPageLoadingView();
        // The red packet query runs alongside the product request and does not wait for it; its
        // reply only reaches the QUERY_RED_PACKET handlers and never touches the page loading
        // view.
        queryRedPacket();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        if (isO2o) {
            map.put("terminalType", "2");
        } else {
            map.put("terminalType", "1");
        }
        RestUtils.post(context, "https://app.mall.example/life-mobile-mall/apis/v1/recommendProduct/payAfter",
                map, generateHandler(PayOrderResultEntity.class, COMMODITY_TAG, context));
    }

    /**
     * 查询红包信息查看是否有红包
     */
    public void queryRedPacket() {
        Map<String, String> map = new HashMap<>();
        map.put("queryType", "1");
        RestUtils.post(context, "https://app.mall.example/red-packet/apis/v1/clientRedPacket/query",
                map, generateHandler(RedPacketEntity.class, QUERY_RED_PACKET, context));
    }

    /**
     * 查询红包返回
     *
     * @param bean
     */
    @Subscriber(tag = QUERY_RED_PACKET)
    public void onGetRedPacket(RedPacketEntity bean) {
        // A reply without data is not treated as a failure: its desc is toasted and
        // onQueryRedPacket is not called.
        if (bean.getData() != null) {
            mViewCallback.onQueryRedPacket(bean.getData());
        } else {
            mViewCallback.showToast(bean.getDesc());
        }

    }

    /**
     * 查询红包失败
     *
     * @param bean
     */
    @Subscriber(tag = QUERY_RED_PACKET)
    public void onGetRedPacket(ErrorEntity bean) {
        mViewCallback.showToast(bean.getDesc());
    }


    /**
     * 获取支付订单返回的结果
     *
     * @param bean
     */
    @Subscriber(tag = COMMODITY_TAG)
    public void onGetProductsEvent(PayOrderResultEntity bean) {
        mViewCallback.hidePageLoadingView();
        // With data, the product list goes to onRecommendData before the whole data object goes to
        // onPayResultData. Without data, the reply is passed to the failure overload with a new
        // ErrorEntity so the view shows its network error, and in that path the page loading view
        // is hidden twice.
        if (null != bean.getData()) {
            mViewCallback.onRecommendData(bean.getData().getProductList());
            mViewCallback.onPayResultData(bean.getData());
        } else {
            onGetProductsEvent(new ErrorEntity());
        }
    }

    /**
     * 获取商品失败
     *
     * @param bean
     */
    @Subscriber(tag = COMMODITY_TAG)
    public void onGetProductsEvent(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onNetworkError();
    }

    /**
     * 是否有零售额外的需求
     *
     * @return
     */
    public boolean isO2o() {
        return isO2o;
    }

    /**
     * 设置零售额外的需求
     *
     * @param o2o
     */
    public void setO2o(boolean o2o) {
        isO2o = o2o;
    }

    /**
     * 查询是否可以参加游戏
     */
    public void queryGame() {
        // Sends an empty parameter map; the reply arrives under QUERY_GAME_TAG.
        HashMap<String, String> map = new HashMap<>();
        RestUtils.post(context, "https://app.mall.example/red-packet/apis/v1/slyderAdventures/querySlyderAdventuresQualify", map, generateHandler(GameEntity.class, QUERY_GAME_TAG, context));
    }

    /**
     * 查询游戏成功
     * @param bean
     */
    @Subscriber(tag = QUERY_GAME_TAG)
    public void onGameSuccess(GameEntity bean) {
        // The game is shown, with the order id from the reply, only when data exists and isCanPlay
        // is true; a missing data object, false and any failure all call hideGame.
        if (bean.getData() != null) {
            if (bean.getData().isCanPlay()) {
                mViewCallback.showGame(bean.getData().getOrderId());
            }else{
                mViewCallback.hideGame();
            }
        }else{
            mViewCallback.hideGame();
        }
    }

    /**
     * 查询游戏失败
     * @param bean
     */
    @Subscriber(tag = QUERY_GAME_TAG)
    public void onGameFailure(ErrorEntity bean) {
        mViewCallback.hideGame();
    }

    /**
     * 获取分享信息
     * @param orderId
     */
    public void getShareInfo(String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        // The Type of ShareInfoBean tells GenericsTypeCallback what to parse the data into, so
        // onSuccess receives a Result<ShareInfoBean>.
        Type type = TypeUtils.getType(ShareInfoBean.class);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/groupon/order/shareInfo", map
                , new GenericsTypeCallback<ShareInfoBean>(type) {

                    @Override
                    public void onError(Call call, ErrorEntity error, int id) {
                        // This method shows no dialog itself, yet both outcomes hide one, which
                        // closes any dialog the caller opened beforehand.
                        mViewCallback.hideLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Result<ShareInfoBean> response, int id) {
                        mViewCallback.hideLoadingDialog();
                        // onShareInfo is called only when both activity info and share info are
                        // present; otherwise the view receives nothing beyond the hidden dialog.
                        if (response.getData().getActivityInfo()!=null && response.getData().getShareInfo()!=null){
                            mViewCallback.onShareInfo(response.getData());
                        }
                    }
                });
    }

    /**
     * 获取短链
     * @param url
     */
    public void getShortUrl(final String url, final ShareInfoBean bean){
        // Both outcomes end in handlerShare with the same bean. Failure passes the original url
        // and success passes the short url from the reply, so sharing goes ahead even when
        // shortening fails.
        Map<String, String> map = new HashMap<>();
        Type type = TypeUtils.getType(String.class);
        map.put("url", url);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/shortUrl/getShortURL", map
                , new GenericsTypeCallback<String>(type) {

                    @Override
                    public void onError(Call call, ErrorEntity error, int id) {
                        mViewCallback.handlerShare(url,bean);
                    }

                    @Override
                    public void onSuccess(Result<String> response, int id) {
                        mViewCallback.handlerShare(response.getData(),bean);
                    }
                });
    }
}
