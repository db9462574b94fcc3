/*
 * Drives the group-buy order detail screen. Each public method shows the view's loading dialog,
 * posts a form map to a server endpoint, and passes generateHandler a result class and a tag.
 * Replies come back through EventBus to the @Subscriber methods with the same tag. For each tag,
 * one method takes the result bean and one takes ErrorEntity, and each clears the loading dialog
 * before updating the view, except the cart-count handler, which never shows one. onCreate must
 * run first, since it registers with EventBus and builds the tip dialog the add-to-cart reply
 * uses; onDestroy undoes both. The detail reply is cached in mBean, which the receipt confirmation
 * reply reads later.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;
import android.os.Handler;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.o2o.shopping_car.activity.SingleO2oShopCarActivity;
import com.eldatia.mobile_mall.module.order.view.IOrderDetailView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.cart_entity.CartDataBean;
import com.torsanix.model.order_entity.LogisticsInfoBean;
import com.torsanix.model.order_entity.OrderDetailDataBean;
import com.torsanix.model.order_entity.OrderRedPacketBean;
import com.torsanix.model.order_entity.ReceivedBean;
import com.torsanix.model.pay_entity.PayInfoDataBean;
import com.torsanix.model.pay_entity.WeiXinPayInfoDataBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class GroupShopingOrderDetailPresenter extends BasePresenter<IOrderDetailView> {
    /**
     * Tags link each request to its pair of subscribers. A request and its handlers must use the
     * same constant, and two requests sharing a tag would reach each other's subscribers.
     */
    final String GET_ORDER_DETAIL = "get_o2oorder_detail";
    final String CANCEL_ORDER = "o2ocancel_order";
    final String DEL_ORDER = "del_o";
    final String BUY_AGAIN = "buy_a";
    final String LOGISTICS_INFO = "logistics_info";
    final String GET_REDPACKETMONEY = "money";
    final String PAY_ALI = "alipay";
    final String PAY_WECHAT = "wechat";
    final String REDPACKET_BACKINFO = "backinfo";
    public static final String TAG_GET_SHOPPING_NUM = "tag_get_shopping_num";
    final String CONFORM_ORDER = "conform_order";
    private final String TAG_ADDCART = "add_cart";
    /**
     * Built in onCreate and reused by every add-to-cart reply rather than recreated, so that reply
     * needs onCreate to have run.
     */
    private TipDialog dialog;
    /**
     * Holds the delayed auto-dismiss of the tip dialog; onDestroy clears its queue so no dismiss
     * fires after the screen is gone.
     */
    private Handler dialogHandler = new Handler();

    //团购  传递参数
    private static final String SKILL_GROUP = "skill_group";
    /**
     * The last detail response whose data was non-null. It is set only in onGetDetailEvent and
     * read when a receipt confirmation succeeds, so a detail load should have succeeded before
     * confirmOrder.
     */
    OrderDetailDataBean mBean;
    /**
     * Defaults to true; the presenter's own handlers never change it, and it is only read and
     * written through the accessors below.
     */
    boolean isNeedPayBacked = true;
    private int type;

    public boolean isNeedPayBacked() {
        return isNeedPayBacked;
    }

    public void setNeedPayBacked(boolean needPayBacked) {
        isNeedPayBacked = needPayBacked;
    }

    private String orderId;

    public GroupShopingOrderDetailPresenter(Context mContext, IOrderDetailView callback) {
        super(mContext, callback);
    }

    @Override
    public void onCreate() {
        dialog = new TipDialog(context);
        // Registration must come before any request, or the tagged replies would have no
        // subscriber here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending runnable, including a queued dialog dismiss.
        dialogHandler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 获取订单id下的订单详情
     */
    public void getOrderDetail(String orderId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        // Only the order id is sent here; cancel and confirm also add the logged-in user's id.
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/order/grouponInfo", map, generateHandler(OrderDetailDataBean.class, GET_ORDER_DETAIL, context));
    }

    /**
     * 取消订单
     *
     * @param orderid
     */
    public void cancelOrder(String orderid) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserOperation.getInstance().getUserId());
        map.put("orderId", orderid);
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/order/cancel", map, generateHandler(BaseEntity.class, CANCEL_ORDER, context));
    }

    @Subscriber(tag = CANCEL_ORDER)
    public void onCancelOrderEvent(BaseEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        // The server's message is shown, then the view is told the cancel went through.
        mViewCallback.cancelSuccess();
    }

    @Subscriber(tag = CANCEL_ORDER)
    public void onCancelOrderError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
    }

    @Subscriber(tag = GET_ORDER_DETAIL)
    public void onGetDetailEvent(OrderDetailDataBean bean) {
        mViewCallback.hideLoadingDialog();
        // A reply with no data only clears the loading dialog; mBean and the view keep the earlier
        // order.
        if (bean.getData() == null) {
            return;
        }
        mBean = bean;
        mViewCallback.setDataForView(bean.getData());
    }

    @Subscriber(tag = GET_ORDER_DETAIL)
    public void onGetDetailError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        // Any failure is reported to the view as a network error, without the server's
        // description.
        mViewCallback.onNetworkError();
    }

    public void confirmOrder(String orderId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserOperation.getInstance().getUserId());
        map.put("orderId", orderId);
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v2/order/confirmReceipt", map, generateHandler(ReceivedBean.class, CONFORM_ORDER, context));
    }

    @Subscriber(tag = CONFORM_ORDER)
    public void onConfirmOrderSuccess(ReceivedBean baseEntity) {
        mViewCallback.hideLoadingDialog();
        // Only a result of "000" counts; any other result closes the dialog with no message.
        // mBean's data is passed along, so the view gets the order as last loaded.
        if (baseEntity != null && "000".equals(baseEntity.getResult())) {
            mViewCallback.showToast(baseEntity.getDesc());
            mViewCallback.showReceivedResult(baseEntity.getData().getOrderId(), mBean.getData());
        }
    }

    @Subscriber(tag = CONFORM_ORDER)
    public void onConfirmOrderFailed(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();
        // A null error closes the dialog without a message.
        if (errorEntity != null)
            mViewCallback.showToast(errorEntity.getDesc());
    }

    /**
     * 获取物流信息
     *
     * @param orderId
     */
    public void getLogisticsInfo(String orderId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        RestUtils.post(context, "https://app.mall.example/life-mobile-h5/apis/v1/order/logistics", map, generateHandler(LogisticsInfoBean.class, LOGISTICS_INFO, context));
    }

    @Subscriber(tag = LOGISTICS_INFO)
    public void onGetLogisticsEvent(LogisticsInfoBean bean) {
        mViewCallback.hideLoadingDialog();
        if (bean.getData() == null) {
            return;
        }
        mViewCallback.setDataForLogistics(bean);
    }

    @Subscriber(tag = LOGISTICS_INFO)
    public void onGetLogisticsError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        // Copies the error's description and result code into an empty LogisticsInfoBean, so the
        // view handles success and failure through the same setDataForLogistics call.
        LogisticsInfoBean bean1 = new LogisticsInfoBean();
        bean1.setDesc(bean.getDesc());
        bean1.setResult(bean.getResult());
        mViewCallback.setDataForLogistics(bean1);
    }

    /**
     * 获取购物车数量
     */
    public void getShoppingCarNum() {
        // Logged-out users send nothing, so the cart badge keeps its value. No loading dialog is
        // shown and this tag has no error subscriber, so failures stay silent.
        if (UserOperation.getInstance().isUserLogin()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", UserOperation.getInstance().getUserId());
            RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/car/getTotalCarQty", map, generateHandler(CartDataBean.class, TAG_GET_SHOPPING_NUM, context));
        }
    }

    @Subscriber(tag = TAG_GET_SHOPPING_NUM)
    public void onGetCarNum(CartDataBean cartDataBean) {
        // The count is updated only for a non-null reply whose result is "000".
        if (cartDataBean != null && "000".equals(cartDataBean.getResult())) {
            int count = cartDataBean.getData().getCount();
            mViewCallback.onSetCarNum(count);
        }
    }

    public void addToCart(String shopId, String skuId, String saleType) {
        mViewCallback.showLoadingDialog();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("shopId", shopId);
        // Each call adds a single unit of the SKU.
        paramsMap.put("quantity", "1");
        paramsMap.put("saleType", saleType);
        paramsMap.put("skuId", skuId);
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/car/addCar", paramsMap, generateHandler(CartDataBean.class, TAG_ADDCART, context));
    }

    @Subscriber(tag = TAG_ADDCART)
    public void onAddOrReduceProductNumEvent(CartDataBean bean) {
        mViewCallback.hideLoadingDialog();
        if (bean.getData() == null) {
            return;
        }
        // Shows the server's message in the tip dialog with no title or bottom bar; a tap outside
        // closes it.
        dialog.setMessage(bean.getDesc());
        dialog.setTitleText("");
        dialog.hideBottomLayout();
        dialog.setCanceledOnTouchOutside(true);
        // If the dialog is already up, no second dismiss is posted; the one already queued closes
        // it about 1000 ms after it first appeared.
        if (!dialog.isShowing()) {
            dialog.show();
            dialogHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 1000);
        }

        // Runs whether or not the dialog was newly shown.
        mViewCallback.addCart();
    }

    @Subscriber(tag = TAG_ADDCART)
    public void onAddOrReduceProductNumError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, 1, bean.getDesc());
    }

    /**
     * 删除订单
     *
     * @param orderId
     */
    public void deltetOrder(String orderId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/order/delOrder", map, generateHandler(BaseEntity.class, DEL_ORDER, context));
    }

    @Subscriber(tag = DEL_ORDER)
    public void onDelEvent(BaseEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        // Reuses cancelSuccess, so the view reacts to a delete the same way as to a cancel.
        mViewCallback.cancelSuccess();
    }

    @Subscriber(tag = DEL_ORDER)
    public void onDeldsError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
    }

    /**
     * 再次购买
     *
     * @param orderId
     */
    public void buyAgain(String orderId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/order/buyAgain", map, generateHandler(BaseEntity.class, BUY_AGAIN, context));
    }

    @Subscriber(tag = BUY_AGAIN)
    public void onBuyEvent(BaseEntity bean) {
        mViewCallback.hideLoadingDialog();
        // The reply's content is ignored; success only opens the cart screen.
        SingleO2oShopCarActivity.startMe(context);
    }

    @Subscriber(tag = BUY_AGAIN)
    public void onBuyError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
    }

    /**
     * 申请红包退款----获取退款金额
     *
     * @param orderid
     */
    public void refundAward(String orderid) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderid);
        // The reply's needMoney field decides, in onGetRedPacketMoney, whether the view must
        // collect a payment.
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/v1/award/refundRedPacket", map, generateHandler(OrderRedPacketBean.class, GET_REDPACKETMONEY, context));
    }

    @Subscriber(tag = GET_REDPACKETMONEY)
    public void onGetRedPacketMoney(OrderRedPacketBean bean) {
        mViewCallback.hideLoadingDialog();
        // The checks short-circuit in order: no reply, no data, an empty needMoney, or a value at
        // or below 0.0001 all mean nothing to pay. For example, "0.00" parses to 0.0 and goes to
        // giveBackSuccess, while "5.50" goes to getRechargeMoney with the whole bean.
        if (bean == null || bean.getData() == null || bean.getData().getNeedMoney().length() <= 0 || Double.parseDouble(bean.getData().getNeedMoney()) <= 0.0001) {
            //没有需要补充的钱数
            mViewCallback.giveBackSuccess();
        } else {
            mViewCallback.getRechargeMoney(bean);
        }
    }

    @Subscriber(tag = GET_REDPACKETMONEY)
    public void onGetRedPacketMoneyError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
    }

    /**
     * 获取支付宝支付信息
     *
     * @param money 需要补充金额
     */
    public void getAlipayInfo(String money) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("rechargeMoney", money);
        // Alipay sends type "1" where getWeChatInfo sends "0"; both pass the amount unchanged as
        // rechargeMoney.
        map.put("type", 1 + "");
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/v2/rechargePay/alipay", map, generateHandler(PayInfoDataBean.class, PAY_ALI, context));
    }

    @Subscriber(tag = PAY_ALI)
    public void onGetAlipayInfo(PayInfoDataBean bean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.setAlypayInfo(bean);
    }

    @Subscriber(tag = PAY_ALI)
    public void onGetAlipayError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
    }

    /**
     * 获取微信
     *
     * @param money
     */
    public void getWeChatInfo(String money) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("rechargeMoney", money);
        map.put("type", 0 + "");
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
        this.type = type;
        this.orderId = orderId;
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/v1/award/queryReceivedAward", map , generateHandler( OrderRedPacketBean.class, REDPACKET_BACKINFO,context));
    }

    @Subscriber(tag = REDPACKET_BACKINFO)
    public void onRedPacketBackInfo (OrderRedPacketBean bean){
        mViewCallback.hideLoadingDialog();
        // The bean goes to the view without any check of its data or result.
        mViewCallback.recduceRedpacketMoney(bean);
    }

    @Subscriber(tag = REDPACKET_BACKINFO)
    public void onRedPacketBackInfoError (ErrorEntity errorBean){
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, errorBean.getDesc());
    }
}
