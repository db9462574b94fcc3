/*
 * Binds one order's line items into list rows: image, name, SKU text, price and, optionally, a row
 * of action buttons built from each item's numeric button codes. The owning screen configures it
 * through setters before rows are bound or tapped: recharge mode and phone number, order id, shop
 * type, the evaluation flag and showProductAction. Each button gets a ButtonClickListener. That
 * listener opens the logistics web page or the refund detail screen itself, and hands refund
 * application and add-to-cart back to the ItemEventClick supplied in the constructor.
 */
package com.eldatia.mobile_mall.module.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.order.activity.RefundDetailActivity;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.order_entity.DingdanItemBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Description:商品Adapter
 */
public class OrderInerItemAdapter extends CommonAdapter<DingdanItemBean> {

    private int gridWidth;

    private String status = "";//订单状态

    /**
     * When false, convert hides the action-button row. When true, createButtons turns each item's
     * button codes into buttons.
     */
    private boolean showProductAction = false;
    private ItemEventClick mItemEventClick;
    /**
     * Affects only buttons with code 6: they are still added but stay hidden unless this is true.
     */
    private boolean showEvalFlag = false;//是否显示评论
    private double ticketAmount = 0;//优惠券金额
    /**
     * In recharge mode the row shows the phone-number line and leaves the quantity out of the
     * description.
     */
    private boolean isRechargeOrder = false;//是否是充值订单，共用这个界面

    private DecimalFormat mFormat = new DecimalFormat("#0.00");
    private int cellWidth = UIHelper.getDisplayWidth() / 4;

    public void setShowEvalFlag(boolean showEvalFlag) {
        this.showEvalFlag = showEvalFlag;
    }

    public OrderInerItemAdapter(Context context, List<DingdanItemBean> mDatas, int itemLayoutId, String status
            , ItemEventClick eventClick) {
        super(context, mDatas, itemLayoutId);
        this.status = status;
        mItemEventClick = eventClick;
    }

    public boolean isRechargeOrder() {
        return isRechargeOrder;
    }

    private String phoneNum;

    public String getPhoneNum() {
        // An unset or empty number returns "" so the line shows nothing rather than a bare label;
        // otherwise the number gets the "充值号码：" prefix.
        if (TextUtils.isEmpty(phoneNum)) {
            return "";
        }
        return "充值号码：" + phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setRechargeOrder(boolean rechargeOrder) {
        isRechargeOrder = rechargeOrder;
    }

    public void setShowProductAction(boolean showProductAction) {
        this.showProductAction = showProductAction;
    }

    public void setTicketAmount(double ticketAmount) {
        this.ticketAmount = ticketAmount;
    }

    //有活动价且销售类型为2或9时取活动价，否则取原价
    private double getPrice(DingdanItemBean productBean) {
        // An activity price below the 0.000001 tolerance counts as unset. Example: price 99.00,
        // activity 79.00 and sale type "2" give 79.00. The same item with sale type "1" gives
        // 99.00, and an activity price of 0 gives 99.00 for any sale type.
        if (productBean.getActivityPrice() < 0.000001) {
            return productBean.getPrice();
        } else if ("2".equals(productBean.getSaleType()) || "9".equals(productBean.getSaleType())) {
            return productBean.getActivityPrice();
        }
        return productBean.getPrice();
    }


    @SuppressWarnings("deprecation")
    @Override
    public void convert(ViewHolder viewHolder, DingdanItemBean productBean, int position) {
        viewHolder.setImageByUrl(R.id.itemIcon, UrlUtil.wrapImageByType(productBean.getImage(), UrlUtil
                        .TARGET_SMALL, UIHelper.dip2px(70f), UIHelper.dip2px(70f)));

        viewHolder.setText(R.id.itemName, productBean.getProductName());

        if (isRechargeOrder) {
            viewHolder.setText(R.id.itemdesc, productBean.getSkuDesc());
            viewHolder.setText(R.id.tv_phone_num, getPhoneNum());
            viewHolder.setVisible(R.id.tv_phone_num, true);
        } else {
            viewHolder.setText(R.id.itemdesc, productBean.getSkuDesc() + "; 数量：" + productBean.getQuantity());
            viewHolder.setVisible(R.id.tv_phone_num, false);
        }

        TextView mItemPrice = viewHolder.getView(R.id.itemPrice);
        TextView mTvActivityPrice = viewHolder.getView(R.id.tv_activityprice);

        ImageView ivPurchase = viewHolder.getView(R.id.icon_purchase);

        // Rows are reused, so the activity-price label and the purchase icon are reset to hidden
        // on every bind.
        mTvActivityPrice.setVisibility(View.INVISIBLE);
        // The "#0.00" format always gives two decimals, so 5 shows as "¥ 5.00" and 0.5 as "¥
        // 0.50".
        mItemPrice.setText("¥ " + mFormat.format(getPrice(productBean)));

        LinearLayout personNomalLy_zichan = viewHolder.getView(R.id.preson_normal_ly_zichan);

        ivPurchase.setVisibility(View.GONE);
        if (showProductAction) {
            List<String> buttonList = productBean.getButtonList();
            createButtons(personNomalLy_zichan, buttonList, productBean);
        } else {
            personNomalLy_zichan.setVisibility(View.GONE);
        }
    }

    private void createButtons(LinearLayout parent, List<String> buttonList, DingdanItemBean productBean) {
        // The holder's layout is reused across items, so old buttons are removed first; otherwise
        // buttons from earlier items would pile up. A null list leaves the row empty.
        parent.removeAllViews();
        if (buttonList == null) return;
        for (int i = 0; i < buttonList.size(); i++) {
            String buttonTag = buttonList.get(i);
            int type = 0;
            // A code that is not an integer is logged and left at 0. No case below matches 0, so
            // the button is still added but gets no label.
            try {
                type = Integer.parseInt(buttonTag);
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView textView = new TextView(mContext);
            // The numeric code is stored under R.id.tag, and ButtonClickListener reads it back at
            // tap time to choose the action.
            textView.setTag(R.id.tag, type);
            switch (type) {
                case 4://查看物流，点击后打开H5页面
                    textView.setText("查看物流");
                    break;
                case 5://申请售后
                    textView.setText("申请售后");
                    break;
                case 6:
                    textView.setText("评价");
                    if (showEvalFlag) {
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                    break;
                case 7:
                    textView.setText("追加评价");
                    break;
                case 9:
                    textView.setText("查看售后");//查看售后进度
                    break;
                case 17:
                    textView.setText("加购物车");
                    break;
            }
            textView.setBackgroundResource(R.drawable.shape_f535353_stroke);
            textView.setTextColor(mContext.getResources().getColor(R.color.c_333333));
            textView.setPadding(UIHelper.dip2px(12), UIHelper.dip2px(5), UIHelper.dip2px(12), UIHelper.dip2px(5));
            textView.setTextSize(14);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = UIHelper.dip2px(10);
            parent.addView(textView, layoutParams);
            // Each button's listener is bound to this row's item, so a tap acts on the product
            // shown even after the holder is reused.
            textView.setOnClickListener(new ButtonClickListener(productBean));
        }

    }

    private String shopType;

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    /**
     * Read at tap time by every button action, so it must be set before the user can tap a button.
     */
    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    class ButtonClickListener implements View.OnClickListener {
        DingdanItemBean productBean;

        public ButtonClickListener(DingdanItemBean productBean) {
            this.productBean = productBean;
        }

        @Override
        public void onClick(View view) {
            // The cast holds because createButtons puts an int tag on every button. Only codes 4,
            // 5, 9 and 17 are acted on; taps on other codes, such as 6 and 7, do nothing here.
            int tag = (int) view.getTag(R.id.tag);
            if (productBean == null) return;
            switch (tag) {
                case 4:
                    // The logistics URL is built from the order id and the current session id,
                    // then opened in the in-app web page.
                    String logisticsUrl = UrlUtil.logisticsState(orderId, UserOperation.getInstance().getSessionId());
                    ShowHtml5Activity.startMe(mContext, "查看物流", logisticsUrl);
                    break;
                case 5:
                    mItemEventClick.refundApply(orderId, productBean);
                    break;
                case 9:
                    // shopType comes from setShopType and is still null if that was never called.
                    RefundDetailActivity.startMe(mContext, orderId, productBean.getSkuId(), shopType, productBean);
                    break;
                case 17:
                    mItemEventClick.addToCart(productBean.getShopId(), productBean.getSkuId(), productBean
                            .getSaleType());
                    break;

            }

        }
    }


    /**
     * Supplied by the owning screen, which handles refund application (code 5) and add-to-cart
     * (code 17).
     */
    public interface ItemEventClick {
        void refundApply(String orderId, DingdanItemBean productBean);

        void addToCart(String shopId, String skuId, String saleType);
    }


}
