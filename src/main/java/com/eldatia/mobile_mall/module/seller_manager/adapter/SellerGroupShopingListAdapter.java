/*
 * Binds a seller's group-buying order list, where each data element is drawn by getType(): 0 as a
 * header with shop name, logo and status, 1 as one product line, and 2 as a footer with total,
 * date, item count, auto-close countdown and order buttons. Buttons are built at bind time from
 * lists of numeric string codes. Each code is stored in the button's R.id.tag and read back on
 * click by OutButtonClickListener for order buttons or ButtonClickListener for product buttons.
 * Those listeners either open screens and dialogs directly or forward to the OnStatusListener. The
 * setters only assign fields, so their values apply to rows bound afterwards.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.MultiItemCommonAdapter;
import com.eldatia.mobile_mall.base_adapter.MultiItemTypeSupport;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.comment.activity.PublishCommentActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.common.activity.UploadFileHtml5Activity;
import com.eldatia.mobile_mall.module.mall_owner.mall.activity.MallInfoActivity;
import com.eldatia.mobile_mall.module.o2o.order.dialog.GetGoodsCodeDialog;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.module.pay.activity.PayActivity;
import com.eldatia.mobile_mall.module.seller_manager.activity.SellerGroupShopingOrderDetailActivity;
import com.eldatia.mobile_mall.module.shop.activity.ShopActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.order_entity.DingdanBean;
import com.torsanix.model.order_entity.DingdanItemBean;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A type-1 element names its product through getOrderPosition(), an index into its own
 * getProducts() list.
 */
public class SellerGroupShopingListAdapter extends MultiItemCommonAdapter<DingdanBean> {
    /**
     * Receives the order actions the adapter does not handle itself; it may be null, and every
     * call through it is guarded.
     */
    private OnStatusListener     mListener;
    /**
     * When false, product rows hide their per-product button strip instead of building it.
     */
    private boolean              showProductAction = false;
    /**
     * Controls whether the product-level code 6 button ("评价") is visible.
     */
    private boolean              showEvalFlag      = false;
    /**
     * Keeps two decimals and at least one integer digit, so 5 formats as "5.00" and 0.5 as "0.50".
     */
    private DecimalFormat        mFormat           = new DecimalFormat("#0.00");
    /**
     * Passed unchanged into the after-sale URLs built by ButtonClickListener.
     */
    private double               ticketAmount      = 0;
    /**
     * Chooses the O2O logistics URL in ButtonClickListener and is passed to PayActivity in pay().
     */
    private boolean              isO2o             = false;
    /**
     * Written by product rows that have sale type 12 and recomputed by footer rows for status
     * "50"; only the footer's date choice reads it, right after recomputing it.
     */
    private boolean              isReward          = false;

    public SellerGroupShopingListAdapter(Context context, List<DingdanBean> data, MultiItemTypeSupport<DingdanBean> support) {
        super(context, data, support);
    }

    @Override
    public void convert(ViewHolder holder, final DingdanBean item, int position) {
    	
        switch (item.getType()) {
            case 0:
                TextView dpName = holder.getView(R.id.dpName);
                holder.getView(R.id.img_warehouse_icon).setVisibility(View.VISIBLE);
                holder.getView(R.id.img_warehouse_icon).setVisibility(View.VISIBLE);
                // Falls back to the order id when the shop name is empty.
                dpName.setText(StringUtils.isEmpty(item.getShopName()) ? item.getOrderId() : item.getShopName());
                SimpleDraweeView iv = holder.getView(R.id.img_warehouse_icon);
                dpName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Orders with status "0" ignore taps on the shop name.
                        if ("0".equals(item.getOrderStatus())) {
                            return;
                        }
                        // Reads the first product, so the order must hold at least one product;
                        // terminal "2" opens the warehouse screen, otherwise shop type "7" opens
                        // the mall info screen and any other type opens the shop page.
                        if ("2".equals(item.getProducts().get(0).getTerminal())) {
                            if (!StringUtils.isEmpty(item.getShopId())) {
                                WarehouseV2Activity.startMe(mContext, item.getShopId());
                            }
                        } else {
                            if (!StringUtils.isEmpty(item.getShopId())) {
                                if ("7".equals(item.getShopType())) {
                                    MallInfoActivity.startMe(mContext, item.getShopId(), item.getShopType());
                                } else {
                                    ShopActivity.startMe(mContext, item.getShopId(), item.getShopType());
                                }
                            }
                        }
                    }
                });
                // The logo is loaded as a 25dp square thumbnail only when a logo URL is present.
                if (!StringUtils.isEmpty(item.getShopLogo())) {
                    FrescoUtils.showThumb(item.getShopLogo(), iv, UIHelper.dip2px(25), UIHelper.dip2px(25));
                }
                ((TextView) holder.getView(R.id.ddStatus)).setText(item.getOrderStatusDesc());

                // The delete area is always hidden in the header row.
                holder.getView(R.id.ly_del).setVisibility(View.GONE);
                break;
            case 1:
                // The index from getOrderPosition() must lie inside the product list, or get()
                // throws.
                DingdanItemBean product = item.getProducts().get(item.getOrderPosition());
                // The group-buying state label is shown only when the product carries group info.
                if (product.getGroupInfo() != null) {
                    holder.setVisible(R.id.tv_groupshoping_state, View.VISIBLE);
                    holder.setText(R.id.tv_groupshoping_state,product.getGroupInfo().getStatusDesc());
                }else{
                    holder.setVisible(R.id.tv_groupshoping_state,View.GONE);
                }
                holder.setImageByUrl(R.id.itemIcon, UrlUtil.wrapImageByType(product.getImage(), UrlUtil.TARGET_SMALL, UIHelper.dip2px(70), UIHelper.dip2px(70)));
                holder.setText(R.id.itemName, product.getProductName());
                holder.setText(R.id.itemdesc, product.getSkuDesc() + "; 数量：" + product.getQuantity());
                ImageView icon = holder.getView(R.id.icon_pre);
                TextView itemPrice = holder.getView(R.id.itemPrice);
                TextView tv_activityprice = holder.getView(R.id.tv_activityprice);
                TextView tv_lastsendtime = holder.getView(R.id.tv_lastsendtime);
                // Both views are reset before the sale-type branch, so a recycled row does not
                // keep a previous row's pre-sale time or activity price.
                tv_activityprice.setVisibility(View.INVISIBLE);
                tv_lastsendtime.setVisibility(View.GONE);
                // Sale types 11, 9 and 12 are priced through getPrice(); for example, type 9 with
                // activity price 80 and price 100 shows "¥ 80.00".
                if (product.getSaleType() != null && ("11".equals(product.getSaleType()) || "9".equals(product.getSaleType()) || "12".equals(product.getSaleType()))) {
                    itemPrice.setText("\u00A5 " + mFormat.format(getPrice(product)));
                    // A pre-sale product in an order with status "50" shows its delivery time, but
                    // only when that time is non-empty.
                    if ("9".equals(product.getSaleType()) && item.getOrderStatus().equals("50")) {
                        if (!StringUtils.isEmpty(product.getPreSellDeliveryTime())) {
                            tv_lastsendtime.setVisibility(View.VISIBLE);
                            tv_lastsendtime.setText(product.getPreSellDeliveryTime());
                        }
                    } else {
                        tv_lastsendtime.setVisibility(View.GONE);
                    }
                    icon.setVisibility(View.GONE);
                    if ("11".equals(product.getSaleType())) {
                        icon.setImageResource(R.drawable.icon_purchase);
                    } else if ("9".equals(product.getSaleType())) {
                        icon.setImageResource(R.drawable.ic_tag_pre_sale);
                    } else if ("12".equals(product.getSaleType())) {
                        // Marks the adapter as holding a reward product; footer rows recompute
                        // this flag before they use it.
                        isReward = true;
                        icon.setImageResource(R.drawable.icon_game_reward);
                    }
                }
                // 普通商品
                else {
                    tv_lastsendtime.setVisibility(View.GONE);
                    icon.setVisibility(View.GONE);
                    // Ordinary products always show the regular price; for example, 12.5 shows "¥
                    // 12.50".
                    itemPrice.setText("\u00A5 " + mFormat.format(product.getPrice()));
                }
                LinearLayout operationLayout = holder.getView(R.id.preson_normal_ly_zichan);
                // The product overload of createButtons clears the layout before adding buttons,
                // so rebinding does not stack duplicates.
                if (showProductAction) {
                    createButtons(operationLayout, product.getButtonList(), product, item.getOrderId());
                } else {
                    operationLayout.setVisibility(View.GONE);
                }

                // A tap anywhere on the row opens the order detail screen with request code 15;
                // the cast requires the adapter's context to be an Activity.
                holder.getConvertView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SellerGroupShopingOrderDetailActivity
                                .startMeForResult((Activity) mContext, item.getOrderId(), 2, item
                                        .getOrderStatus(), 15);

                    }
                });
                break;
            case 2:
                // The order total goes through StringUtils.convertPrice with a yen prefix.
                holder.setText(R.id.ddHeji, StringUtils.convertPrice(String.valueOf(item.getAmount()), "¥"));

                // The date shown depends on status: "0" uses creation time, "50" uses pay time (or
                // creation time when any product has sale type 12), "100" uses delivery time,
                // "1001" and "150" use finish time, and any other status shows an empty text.
                if ("0".equals(item.getOrderStatus())) {
                    holder.setText(R.id.ddDate, getFormatDate(item.getCreateTime()));
                } else if ("50".equals(item.getOrderStatus())) {
                    isReward = hasRewardProduct(item.getProducts());
                    if(isReward){
                        holder.setText(R.id.ddDate, getFormatDate(item.getCreateTime()));
                    }else{
                        holder.setText(R.id.ddDate, getFormatDate(item.getPayTime()));
                    }
                } else if ("100".equals(item.getOrderStatus())) {
                    holder.setText(R.id.ddDate, getFormatDate(item.getDeliverTime()));
                } else if ("1001".equals(item.getOrderStatus())) {
                    holder.setText(R.id.ddDate, getFormatDate(item.getFinishTime()));
                } else if ("150".equals(item.getOrderStatus())) {
                    holder.setText(R.id.ddDate, getFormatDate(item.getFinishTime()));
                } else {
                    holder.setText(R.id.ddDate, "");
                }

                // Sums the quantities of all products; for example, quantities 2 and 3 give
                // "共5件商品", and an empty or null list gives "共0件商品".
                List<DingdanItemBean> products = item.getProducts();
                int num = 0;
                if (!ListUtils.isEmpty(products)) {
                    for (int i = 0; i < products.size(); i++) {
                        DingdanItemBean bean = products.get(i);
                        num += bean.getQuantity();
                    }

                }
                holder.setText(R.id.tv_num,  "共"+num+"件商品");

                // The codes are copied so that removing "8" does not change the bean's own list;
                // getButtonList() must not return null here.
                List<String> buttonList = new ArrayList<>();
                buttonList.addAll(item.getButtonList());
                // List.remove(Object) drops only the first "8", so the footer never offers code 8
                // unless that code appears more than once.
                buttonList.remove("8");
                // The countdown appears only for orders whose status is not "0" and whose
                // remaining time in milliseconds is positive.
                if (!"0".equals(item.getOrderStatus()) && item.getEndTime() > 0) {
                    holder.getView(R.id.tv_show_end_time).setVisibility(View.VISIBLE);
                    // 剩余毫秒数换算成小时和分钟，不足一分钟按一分钟显示
                    double min = Double.parseDouble(item.getEndTime() + "") / 1000d / 60d;
                    // For example, 5,430,000 ms is 90.5 minutes, which floors to 90, and the steps
                    // below turn that into "剩1小时30分钟自动关闭".
                    long mins = (long) Math.floor(min);
                    if (Math.floor(min) < 1 && Math.floor(min) > 0.00001) {
                        mins = 1;
                    }
                    // Anything under one full minute floors to 0 and is raised to 1 here, so
                    // 30,000 ms shows "剩0小时1分钟自动关闭".
                    if (mins == 0) {
                        mins = 1;
                    }
                    int hours = 0;
                    if (mins >= 60) {
                        // mins / 60 is already integer division on a long; for 90 minutes this
                        // gives hours 1 and leaves mins 30.
                        hours = (int) Math.floor(mins / 60);
                        mins = mins % 60;
                    }
                    holder.setText(R.id.tv_show_end_time, "剩" + "" + hours + "小时" + mins + "分钟自动关闭");
                } else {
                    holder.getView(R.id.tv_show_end_time).setVisibility(View.INVISIBLE);
                }

                LinearLayout btnLayout = holder.getView(R.id.layout_order_operation);
                // Removes every child after the first, so buttons from an earlier binding of this
                // recycled row are dropped while the first child stays in place.
                while (btnLayout.getChildCount() > 1) {
                    btnLayout.removeViewAt(1);
                }


                // With no buttons the strip is hidden only when no countdown is running; if a
                // countdown is running and there are no buttons, the layout's visibility is left
                // as it was.
                if (!ListUtils.isEmpty(buttonList)) {
                    btnLayout.setVisibility(View.VISIBLE);
                    createButtons(btnLayout, buttonList, item);
                } else if (item.getEndTime() <= 0) {
                    btnLayout.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 根据按钮类型构建订单底部按钮
     *
     * @param buttons 按钮的容器
     * @param types   一条订单数据的底部的按钮类型
     */
    private void createButtons(LinearLayout buttons, List<String> types, final DingdanBean bean) {
        // A code that fails to parse leaves type at 0, which gives a button with no text whose
        // clicks fall to the listener's default branch.
        for (int i = 0; i < types.size(); i++) {
            String s = types.get(i);
            int type = 0;
            try {
                type = Integer.parseInt(s);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            TextView button = new TextView(mContext);
            button.setMinWidth(UIHelper.dip2px(80));
            button.setGravity(Gravity.CENTER);
            // The numeric code is kept on the view so OutButtonClickListener can tell which action
            // was tapped.
            button.setTag(R.id.tag, type);

            switch (type) {
                case 4:
                    button.setText("查看物流");
                    break;
                case 1:
                    button.setText("取消订单");
                    break;
                case 13:
                    button.setText("确认收货");
                    break;
                case 5:
                    button.setText("申请售后");
                    break;
                case 2:
                    button.setText("付款");
                    break;
                case 3:
                    button.setText("申请退款");
                    break;
                case 6:
                    button.setText("评价");
                    break;
                case 7:
                    button.setText("追加评价");
                    break;
                case 16:
                    button.setText("自提信息");
                    break;
                case 21:
                    button.setText("拼团详情");
                    break;
                case 14:
                    button.setText("再次购买");
                    break;
                case 8:
                    // Code 8 is hidden rather than skipped, so it still counts when deciding which
                    // button is last.
                    button.setVisibility(View.GONE);
                    break;
                case 12:
                    button.setText("订单详情");
                    break;
                default:
                    break;
            }

            // The last button is drawn filled with white text unless its code is 12, and every
            // other button is outlined; for codes ["1","2"], "取消订单" is outlined and "付款" is
            // filled.
            if (i == types.size() - 1 && type != 12) {
                button.setBackgroundResource(R.drawable.cricle_button_f75b47);
                button.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                button.setTextColor(mContext.getResources().getColor(R.color.c_f75b47));
                button.setBackgroundResource(R.drawable.shape_order_btn_stroke);
            }
            button.setPadding(UIHelper.dip2px(10), UIHelper.dip2px(8), UIHelper.dip2px(10), UIHelper.dip2px(8));
            button.setTextSize(14);
            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // A 10dp left margin spaces the buttons apart.
            layoutParams.leftMargin = UIHelper.dip2px(10);
            buttons.addView(button, layoutParams);
            // Each button gets its own listener bound to this order.
            button.setOnClickListener(new OutButtonClickListener(bean));
        }
    }

    /**
     * 接收商品
     */
    protected void acceptReceiveProduct(final DingdanBean bean) {
        // Asks for confirmation first; only the confirm button forwards the order to receiveGoods,
        // and both buttons dismiss the dialog.
        final TipDialog jsSpDialog = new TipDialog(mContext);
        jsSpDialog.hideTitleText();
        jsSpDialog.setMessage("是否确认收货?");
        jsSpDialog.setOnCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jsSpDialog.dismiss();
            }
        }).setOnSureListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jsSpDialog.dismiss();
                if (mListener != null) {
                    mListener.receiveGoods(bean);
                }
            }
        }).show();
    }

    protected void doSQTH(String type) {

    }

    /**
     * Opens payment for the order with request code 4; any exception raised while converting the
     * amount or starting the screen is logged, and no payment screen opens.
     */
    protected void pay(DingdanBean bean) {
        try {
            // The third argument is always true, and the O2O flag comes from setO2o().
            PayActivity.startMeForResult((Activity) mContext, bean.getOrderId(), Double.valueOf(bean.getNeedToPay()), true, isO2o, 4);
        } catch (Exception e) {
            LogUtil.e("zhang", "支付金额有问题");
            e.printStackTrace();
        }
    }

    protected void cancelOrder(final DingdanBean bean) {
        // Follows the same confirm-then-forward pattern as acceptReceiveProduct, calling
        // cancelOrder on the listener only after the user confirms.
        final TipDialog cancelDialog = new TipDialog(mContext);
        cancelDialog.hideTitleText();
        cancelDialog.setMessage("是否取消订单？");
        cancelDialog.setOnCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
        cancelDialog.setOnSureListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                if (mListener != null) {
                    mListener.cancelOrder(bean);
                }
            }
        }).show();
    }

    /**
     * Passes the order id to the listener's contant callback when a listener is set.
     */
    private void doSQTK(String orderId) {
        if (mListener != null) {
            mListener.contant(orderId);
        }
    }

    public void setOnStatusListener(OnStatusListener listener) {
        this.mListener = listener;
    }

    /**
     * Callbacks for order actions that the host screen performs, such as network requests; the
     * parameter named orderId in some methods is actually the whole order bean.
     */
    public interface OnStatusListener {
        void cancelOrder(DingdanBean orderId);

        void applyAfterSale(DingdanBean orderId);

        void receiveGoods(DingdanBean orderId);

        void deltetOrder(DingdanBean dingdanBean);

        void bugAgain(String orderId);

        void seeSendDetail(DingdanBean item);

        void contant(String orderId);
    }

    /**
     * Handles order-level buttons made by the three-argument createButtons.
     */
    class OutButtonClickListener implements OnClickListener {
        DingdanBean dingdanBean;

        public OutButtonClickListener(DingdanBean dingdanBean) {
            this.dingdanBean = dingdanBean;
        }

        @Override
        public void onClick(View v) {
            // Every button built by createButtons has an Integer tag, so this unboxing cast holds
            // for those buttons.
            int code = (int) v.getTag(R.id.tag);
            // A listener built with a null order ignores all taps.
            if (dingdanBean != null)
                switch (code) {
                    case 1:
                        cancelOrder(dingdanBean);
                        break;
                    case 4:
                        if (mListener != null) {
                            mListener.seeSendDetail(dingdanBean);
                        }
                        break;
                    case 2:
                        pay(dingdanBean);
                        break;
                    case 21:
                        // Code 21 (group details) and code 12 (order details) both open the same
                        // detail screen as a row tap, with request code 15.
                        SellerGroupShopingOrderDetailActivity.startMeForResult((Activity) mContext, dingdanBean.getOrderId(),
                                2, dingdanBean.getOrderStatus(), 15);
                        break;
                    case 5:
                        if (mListener != null) {
                            mListener.applyAfterSale(dingdanBean);
                        }
                        break;
                    case 13:
                        acceptReceiveProduct(dingdanBean);
                        break;

                    case 6:
                        // Opens the comment screen for every product in the order, with request
                        // code 15.
                        PublishCommentActivity.startMeForO2oResult((Activity) mContext, dingdanBean.getOrderId(), dingdanBean.getShopId(), dingdanBean.getProducts(), 15);
                        break;

                    case 16:
                        // The pickup dialog uses the first product's sale type, so the order needs
                        // at least one product.
                        String type = dingdanBean.getProducts().get(0).getSaleType();
                        GetGoodsCodeDialog.newInstance(mContext, dingdanBean.getDrawInfo(), dingdanBean.getShopName(), type).show();
                        break;

                    case 14:
                        if (mListener != null) {
                            mListener.bugAgain(dingdanBean.getOrderId());
                        }
                        break;

                    case 12:
                        SellerGroupShopingOrderDetailActivity.startMeForResult((Activity) mContext, dingdanBean.getOrderId(),
                                2, this.dingdanBean
                                        .getOrderStatus(), 15);
                        break;
                    default:
                        break;
                }
        }
    }

    /**
     * Handles product-level buttons made by the four-argument createButtons, carrying the order id
     * along with the product.
     */
    class ButtonClickListener implements OnClickListener {
        private DingdanItemBean productBean;
        private          String orderId;


        public ButtonClickListener(DingdanItemBean beanBean, String orderId) {
            this.productBean = beanBean;
            this.orderId = orderId;
        }

        @Override
        public void onClick(View v) {
            int code = (int) v.getTag(R.id.tag);
            if (productBean != null)
                switch (code) {
                    case 5:
                        // The after-sale price starts from the regular price and switches to
                        // getPrice() when a sale type is set; for example, type "9" with activity
                        // price 80 gives 80.
                        double applyAfterSalePrice = productBean.getPrice();
                        if (productBean.getSaleType() != null) {
                            applyAfterSalePrice = getPrice(productBean);
                        }
                        UploadFileHtml5Activity.startMe(mContext, "申请售后", UrlUtil.applicationForAfterSales(orderId,
                                UserOperation.getInstance().getSessionId(), productBean.getSkuId(), String.valueOf(productBean.getQuantity()), applyAfterSalePrice, ticketAmount));
                        break;
                    case 4:
                        String url;
                        // The logistics page URL depends on the O2O flag; both variants pass the
                        // session id.
                        if (isO2o) {
                            url = UrlUtil.logisticsO2O(orderId, UserOperation.getInstance().getSessionId());
                        } else {
                            url = UrlUtil.logisticsState(orderId, UserOperation.getInstance().getSessionId());
                        }
                        ShowHtml5Activity.startMe(mContext, "查看物流", url);
                        break;
                    case 9:
                        // Viewing after-sale always sends the regular price, unlike applying for
                        // after-sale above.
                        ShowHtml5Activity.startMe(mContext, "查看售后", UrlUtil.browseAfterSales(orderId,
                                UserOperation.getInstance().getSessionId(), productBean.getSkuId(), String.valueOf(productBean.getQuantity()), productBean.getPrice(), ticketAmount));
                        break;
                    case 14:
                        if (mListener != null) {
                            mListener.bugAgain(orderId);
                        }
                        break;
                    default:
                        break;
                }
        }
    }

    /**
     * Returns an empty string for 0; any other value is read as epoch milliseconds and shown as
     * date and time on two lines in the device's default time zone.
     */
    private String getFormatDate(long strDate) {
        if (strDate == 0L) {
            return "";
        } else {

            Date date = new Date(strDate);
            return new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss").format(date);
        }
    }

    /**
     * Clears the layout first, so a null list leaves it empty; codes with no case below, such as
     * 12, give a button with no text.
     */
    private void createButtons(LinearLayout buttons, List<String> types, final DingdanItemBean bean, final String orderId) {
        buttons.removeAllViews();
        if (types == null) {
            return;
        }
        for (int i = 0; i < types.size(); i++) {
            String s = types.get(i);
            int type = 0;
            try {
                type = Integer.parseInt(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView button = new TextView(mContext);
            button.setTag(R.id.tag, type);
            switch (type) {
            case 4:
                button.setText("查看物流");
                break;
            case 6:
                button.setText("评价");
                // The evaluation button is built either way, but it is visible only when
                // setShowEvalFlag(true) has been called.
                if (showEvalFlag) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
                break;
            case 9:
                button.setText("查看售后");
                break;
            case 5:
                button.setText("申请售后");
                break;
            case 7:
                button.setText("追加评价");
                break;
            case 14:
                button.setText("再次购买");
                break;
            case 8:
                button.setText("删除订单");
                break;
            }
            // The styling rule is the same as for order buttons: the last one is filled unless its
            // code is 12.
            if (i == types.size() - 1 && type != 12) {
                button.setBackgroundResource(R.drawable.cricle_button_f75b47);
                button.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                button.setTextColor(mContext.getResources().getColor(R.color.c_f75b47));
                button.setBackgroundResource(R.drawable.shape_order_btn_stroke);
            }
            button.setPadding(UIHelper.dip2px(10), UIHelper.dip2px(8), UIHelper.dip2px(10), UIHelper.dip2px(8));
            button.setTextSize(14);
            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = UIHelper.dip2px(10);
            buttons.addView(button, layoutParams);
            button.setOnClickListener(new ButtonClickListener(bean, orderId));
        }
    }

    /**
     * An activity price below 1e-6 counts as absent and gives the regular price; otherwise the
     * activity price is used only for sale types 11 and 9. For example, type 11 with price 100 and
     * activity price 60 gives 60, while type 12 with the same prices gives 100.
     */
    private double getPrice(DingdanItemBean item) {
        return item.getActivityPrice() < 1e-6 ? item.getPrice() : ("11".equals(item.getSaleType()) || "9".equals(item.getSaleType()) ? item.getActivityPrice() : item.getPrice());
    }

    /**
     * Returns false for a null list and true as soon as any product has sale type "12".
     */
    private boolean hasRewardProduct(List<DingdanItemBean> products) {
        if (products == null) {
            return false;
        }
        for (DingdanItemBean p : products) {
            if ("12".equals(p.getSaleType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * None of these setters refreshes the list, so a new value shows only in rows bound after the
     * call.
     */
    public void setO2o(boolean o2o) {
        isO2o = o2o;
    }

    public void setShowEvalFlag(boolean showEvalFlag) {
        this.showEvalFlag = showEvalFlag;
    }

    public void setShowProductAction(boolean showProductAction) {
        this.showProductAction = showProductAction;
    }

    public void setTicketAmount(double ticketAmount) {
        this.ticketAmount = ticketAmount;
    }
}
