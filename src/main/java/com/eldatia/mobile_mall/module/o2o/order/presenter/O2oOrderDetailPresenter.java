/*
 * Drives the order detail screen by sending order, cart, red-packet refund, recharge-payment and
 * share requests and passing each reply to an IOrderDetailView. Each request method shows the
 * loading dialog first and every reply path hides it again. Calls made through
 * OkRestUtils.postJson handle replies in inline callbacks. Calls made through RestUtils.post hand
 * generateHandler a bean class and a tag, and the replies are taken by the @Subscriber methods
 * carrying that tag, one for the bean and one for ErrorEntity. Because of this, onCreate must run
 * before those calls and onDestroy after them. State shared across calls is the detail bean cached
 * by getOrderDetail and reused by confirmOrder, and the tip dialog built in onCreate and used by
 * addToCart.
 */
package com.eldatia.mobile_mall.module.o2o.order.presenter;

import android.content.Context;
import android.os.Handler;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.o2o.shopping_car.activity.SingleO2oShopCarActivity;
import com.eldatia.mobile_mall.module.order.view.IOrderDetailView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cart_entity.CartBean;
import com.torsanix.model.cart_entity.CartDataBean;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.order_entity.LogisticsInfoBean;
import com.torsanix.model.order_entity.OrderDetailBean;
import com.torsanix.model.order_entity.OrderRedPacketBean;
import com.torsanix.model.order_entity.ReceivedBean;
import com.torsanix.model.pay_entity.PayInfoDataBean;
import com.torsanix.model.pay_entity.WeiXinPayInfoDataBean;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.callback.GenericsV2Callback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class O2oOrderDetailPresenter extends BasePresenter<IOrderDetailView> {
    final String GET_ORDER_DETAIL = "get_o2oorder_detail";
    final String CANCEL_ORDER = "o2ocancel_order";
    final String DEL_ORDER = "del_o";
    final String BUY_AGAIN = "buy_a";
    final String LOGISTICS_INFO = "logistics_info";
    final String GET_REDPACKETMONEY = "money";
    final String PAY_ALI = "alipay";
    final String PAY_WECHAT = "wechat";
    final String REDPACKET_BACKINFO = "backinfo";
    private static final String SKILL_GROUP = "skill_group";

    //确认收货
    final String CONFORM_ORDER = "conform_order";
    /**
     * Tag shared by getShoppingCarNum and onGetCarNum.
     */
    public static final String TAG_GET_SHOPPING_NUM = "tag_get_shopping_num";

    /**
     * Set only when getOrderDetail succeeds with non-null data. confirmOrder forwards it as it
     * stands, so it is still null if receipt is confirmed before the details have loaded.
     */
    private OrderDetailBean mDetailDataBean;
    /**
     * Holds the arguments of the latest getRedPacketBackInfo call.
     */
    private String orderId;
    private int type;

    private final String TAG_ADDCART = "add_cart";
    private TipDialog dialog;
    /**
     * Created without a Looper, so it uses the looper of the thread that builds the presenter, and
     * the dismiss runnables run on that thread.
     */
    private Handler dialogHandler = new Handler();

    public O2oOrderDetailPresenter(Context context, IOrderDetailView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * Starts true and is changed only through the setter below.
     */
    boolean isNeedPayBacked = true;

    public boolean isNeedPayBacked() {
        return isNeedPayBacked;
    }

    public void setNeedPayBacked(boolean needPayBacked) {
        isNeedPayBacked = needPayBacked;
    }

    @Override
    public void onCreate() {
        // addToCart dereferences the dialog, so this must run first. Registering is what lets the
        // @Subscriber methods receive replies.
        dialog = new TipDialog(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops late replies from reaching a destroyed view.
        EventBus.getDefault().unregister(this);
        // Passing null clears every pending callback, including the one-second dismiss queued by
        // addToCart, so it cannot run after teardown.
        dialogHandler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    //获取详情
    public void getOrderDetail(String orderId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        OkRestUtils.postJson(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/order/info", map, new GenericsV2Callback<OrderDetailBean>() {
            @Override
            public void onSuccess(Result<OrderDetailBean> response, int id) {
                mViewCallback.hideLoadingDialog();
                // When data is null, the loading dialog is hidden but the view is not updated and
                // the cached bean keeps its old value.
                if (response.getData() == null) {
                    return;
                }
                mDetailDataBean = response.getData();
                mViewCallback.setDataForView(response.getData());
            }

            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                // A network or server failure is reported to the view without a toast.
                mViewCallback.onNetworkError();
            }
        });
    }

    /*
取消订单
*/
    public void cancelOrder(String orderid) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        // Unlike delete and buy-again, cancel also sends the logged-in user's id.
        map.put("userId", UserOperation.getInstance().getUserId());

        map.put("orderId", orderid);
        OkRestUtils.postJson(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/order/cancel", map, new GenericsCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, response.getDesc());
                // The toast shows the server's own description, then the view is told the cancel
                // succeeded.
                mViewCallback.cancelSuccess();
            }

            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, error.getDesc());
            }
        });

    }

    /**
     * 确认收货
     */
    public void confirmOrder(String orderId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserOperation.getInstance().getUserId());
        map.put("orderId", orderId);
        OkRestUtils.postJson(context, "https://app.mall.example/life-h2h/order/apis/unity/v2/order/confirmReceipt", map, new GenericsV2Callback<ReceivedBean.DataBean>() {
            @Override
            public void onSuccess(Result<ReceivedBean.DataBean> response, int id) {
                mViewCallback.hideLoadingDialog();
                // Both non-null data and result "000" are required. Any other success reply only
                // hides the loading dialog.
                if (response.getData() != null && "000".equals(response.getResult())) {
                    mViewCallback.showToast(response.getDesc());
                    // Passes the order id echoed by the server together with the cached detail
                    // bean.
                    mViewCallback.showReceivedResult(response.getData().getOrderId(), mDetailDataBean);
                }
            }

            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                // The error is null-checked here before its description is shown.
                if (error != null) {
                    mViewCallback.showToast(error.getDesc());
                }
            }

        });
    }

    //获取物流信息
    public void getLogisticsInfo(String orderId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        OkRestUtils.postJson(context, "https://app.mall.example/life-mobile-h5/apis/v1/order/logistics", map, new GenericsCallback<LogisticsInfoBean>() {
            @Override
            public void onSuccess(LogisticsInfoBean response, int id) {
                // Both outcomes go straight to the subscriber methods, so the view is handled the
                // same way whether the reply comes from this callback or from an event tagged
                // LOGISTICS_INFO.
                onGetLogisticsEvent(response);
            }

            @Override
            public void onError(Call call, ErrorEntity error, int id) {

                onGetLogisticsError(error);

            }
        });
    }

    @Subscriber(tag = LOGISTICS_INFO)
    public void onGetLogisticsEvent(LogisticsInfoBean bean) {
        mViewCallback.hideLoadingDialog();
        // A reply without data only hides the loading dialog.
        if (bean.getData() == null) {
            return;
        }
        mViewCallback.setDataForLogistics(bean);
    }

    @Subscriber(tag = LOGISTICS_INFO)
    public void onGetLogisticsError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        // The error becomes an otherwise empty LogisticsInfoBean carrying the error's desc and
        // result, so the view gets one setter for both success and failure.
        LogisticsInfoBean bean1 = new LogisticsInfoBean();
        bean1.setDesc(bean.getDesc());
        bean1.setResult(bean.getResult());
        mViewCallback.setDataForLogistics(bean1);
    }

    public void getShoppingCarNum() {
        // The count is requested only for a logged-in user, with no loading dialog. Otherwise the
        // view's count is left unchanged.
        if (UserOperation.getInstance().isUserLogin()) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", UserOperation.getInstance().getUserId());
            RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/car/getTotalCarQty", map, generateHandler(CartDataBean.class, TAG_GET_SHOPPING_NUM, context));
        }
    }

    @Subscriber(tag = TAG_GET_SHOPPING_NUM)
    public void onGetCarNum(CartDataBean cartDataBean) {
        // A reply counts only with result "000". Its data is then read without a null check.
        if (cartDataBean != null && "000".equals(cartDataBean.getResult())) {
            int count = cartDataBean.getData().getCount();
            mViewCallback.onSetCarNum(count);
        }
    }

    //添加购物车
    public void addToCart(String shopId, String skuId, String saleType) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        // Each call adds exactly one unit, sent as the string "1".
        map.put("quantity", 1 + "");
        map.put("saleType", saleType);
        map.put("skuId", skuId);
        OkRestUtils.postJson(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/car/addCar", map, new GenericsV2Callback<CartBean>() {
            @Override
            public void onSuccess(Result<CartBean> response, int id) {
                mViewCallback.hideLoadingDialog();
                // When data is null, the loading dialog is hidden and neither the dialog nor
                // addCart is reached.
                if (response.getData() == null) {
                    return;
                }
                // The dialog is reused with the server's message, an empty title, no bottom
                // buttons, and tap-outside-to-close.
                dialog.setMessage(response.getDesc());
                dialog.setTitleText("");
                dialog.hideBottomLayout();
                dialog.setCanceledOnTouchOutside(true);
                // The dialog is shown and its one-second dismissal scheduled only when it is not
                // already showing. A second add within that second changes the message but queues
                // no extra dismiss.
                if (!dialog.isShowing()) {
                    dialog.show();
                    dialogHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 1000);
                }
                // The view is told about the add whether or not the dialog was shown this time.
                mViewCallback.addCart();
            }

            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                // The failure text is the error's description.
                ToastUtils.show(context, 1, error.getDesc());
            }
        });
    }

    /*
    删除订单
    */
    public void deltetOrder(String orderId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();

        // Only the order id is sent. Success reuses cancelSuccess, so the view handles delete the
        // same way as cancel.
        map.put("orderId", orderId);
        OkRestUtils.postJson(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/order/delOrder", map, new GenericsCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, response.getDesc());
                mViewCallback.cancelSuccess();
            }

            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, error.getDesc());
            }
        });


    }

    /*
   再来一单
   */
    public void buyAgain(String orderId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();

        map.put("orderId", orderId);
        OkRestUtils.postJson(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/order/buyAgain", map, new GenericsCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response, int id) {
                mViewCallback.hideLoadingDialog();
                // Success opens the shop car screen and shows no message from the reply.
                SingleO2oShopCarActivity.startMe(context);
            }

            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, error.getDesc());
            }
        });
    }


    //返现红包
    public void refundAward(String orderid) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();

        map.put("orderId", orderid);
        // The reply comes back through the GET_REDPACKETMONEY subscribers below.
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/v1/award/refundRedPacket", map, generateHandler(OrderRedPacketBean.class, GET_REDPACKETMONEY, context));

    }

    @Subscriber(tag = GET_REDPACKETMONEY)
    public void onGetRedPacketMoney(OrderRedPacketBean bean) {
        mViewCallback.hideLoadingDialog();
        // Recharge is requested only if needMoney is non-empty and above 0.0001, which treats tiny
        // amounts as zero. For example, "12.50" parses to 12.5, which is greater than 0.0001, so
        // getRechargeMoney runs. A null bean, null data, an empty string or "0" ends in
        // giveBackSuccess.
        if (bean != null && bean.getData() != null && bean.getData().getNeedMoney().length() > 0 && Double.parseDouble(bean.getData().getNeedMoney()) > 0.0001)
            mViewCallback.getRechargeMoney(bean);
        else mViewCallback.giveBackSuccess();
    }


    @Subscriber(tag = GET_REDPACKETMONEY)
    public void onGetRedPacketMoneyError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
    }


    /**
     * Sends the amount string unchanged with type "1". The reply reaches the PAY_ALI subscribers.
     */
    public void getAlipayInfo(String money) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("rechargeMoney", money);
        map.put("type", "1");
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/v2/rechargePay/alipay", map, generateHandler(PayInfoDataBean.class, PAY_ALI, context));
    }

    @Subscriber(tag = PAY_ALI)
    public void onGetAlipayInfo(PayInfoDataBean bean) {
        mViewCallback.hideLoadingDialog();
        // The bean is passed to the view without any check.
        mViewCallback.setAlypayInfo(bean);
    }

    @Subscriber(tag = PAY_ALI)
    public void onGetAlipayError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
    }

    /**
     * Same as getAlipayInfo but with type "0", and the reply reaches the PAY_WECHAT subscribers.
     */
    public void getWeChatInfo(String money) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("rechargeMoney", money);
        map.put("type", "0");
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/v2/rechargePay/weChatPay", map, generateHandler(WeiXinPayInfoDataBean.class, PAY_WECHAT, context));

    }


    @Subscriber(tag = PAY_WECHAT)
    public void onGetWeChatInfo(WeiXinPayInfoDataBean bean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.setWechatInfo(bean);
    }

    @Subscriber(tag = PAY_WECHAT)
    public void onGetWeChatError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
    }

    public void getRedPacketBackInfo(String orderId, int type) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        // The type and order id are kept on the presenter, but only the order id goes into the
        // request.
        this.type = type;
        this.orderId = orderId;
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/v1/award/queryReceivedAward", map, generateHandler(OrderRedPacketBean.class, REDPACKET_BACKINFO, context));
    }

    @Subscriber(tag = REDPACKET_BACKINFO)
    public void onRedPacketBackInfo(OrderRedPacketBean bean) {
        mViewCallback.hideLoadingDialog();
        // The bean is forwarded without null or result checks.
        mViewCallback.recduceRedpacketMoney(bean);
    }

    @Subscriber(tag = REDPACKET_BACKINFO)
    public void onRedPacketBackInfoError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
    }

    /**
     * 获取分享信息
     */
    public void getShareInfo(String orderId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        // This Type tells GenericsTypeCallback to parse the reply into Result<ShareInfoBean>.
        Type type = TypeUtils.getType(ShareInfoBean.class);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/groupon/order/shareInfo", map, new GenericsTypeCallback<ShareInfoBean>(type) {
            @Override
            public void onSuccess(Result<ShareInfoBean> response, int id) {
                mViewCallback.hideLoadingDialog();
                // Without data nothing is offered. The share is offered only when both the
                // activity info and the share info are present.
                if (response.getData() != null && response.getData().getActivityInfo() != null && response.getData().getShareInfo() != null) {
                    mViewCallback.onShareInfo(response.getData());
                }
            }

            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                // A failure hides the loading dialog with no message, so the share is simply not
                // offered.
                mViewCallback.hideLoadingDialog();
            }
        });
    }

    /**
     * 获取短url
     */
    public void getShortUrl(final String url, final ShareInfoBean bean) {
        // No loading dialog is shown. The view's handlerShare is called on both outcomes.
        Map<String, String> map = new HashMap<>();

        Type type = TypeUtils.getType(String.class);
        map.put("url", url);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/shortUrl/getShortURL", map, new GenericsTypeCallback<String>(type) {
            @Override
            public void onSuccess(Result<String> response, int id) {
                // The server's short URL is passed on. A success whose data is null passes null.
                mViewCallback.handlerShare(response.getData(), bean);
            }

            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                // On failure the original long URL is used, so sharing still proceeds.
                mViewCallback.handlerShare(url, bean);
            }
        });
    }
}
