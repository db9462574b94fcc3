/*
 * Binds a list of seller on-behalf orders whose rows come in three kinds, chosen in convert by
 * item.getType(): a header with the creation time, a product row for one product of the order, and
 * a footer with the delivery mode, item count, total and order-level buttons. All buttons are
 * TextViews built at bind time and tagged under R.id.tag with an integer action code. The two
 * inner listener classes read that tag on click to open a screen or to call the IBtnAction
 * callback. Setters for showProductAction and the callback must be called before binding for rows
 * to reflect them.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.MultiItemCommonAdapter;
import com.eldatia.mobile_mall.base_adapter.MultiItemTypeSupport;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.behalf_order.activity.PayQrCodeActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.seller_manager.activity.DeliveryActivity;
import com.eldatia.mobile_mall.module.seller_manager.activity.SellerRefundDetailActivity;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.seller_entity.BehalfOrderBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each OrderPageBean in the data list is one row, and convert switches on its type code, so a
 * single order is spread over several list entries.
 */
public class SellerBehalfOrderListAdapter extends MultiItemCommonAdapter<BehalfOrderBean.DataBean.OrderPageBean> {
    /**
     * When false, product rows hide their action layout; when true, createProductButtons fills it
     * from the product's refund status.
     */
    private boolean showProductAction = false;
    private boolean showEvalFlag = false;
    /**
     * Always prints two decimals with at least one integer digit, e.g. 5 becomes "5.00" and 0.5
     * becomes "0.50".
     */
    private DecimalFormat mFormat = new DecimalFormat("#0.00");
    private double ticketAmount=0.0;


    //订单的操作按钮回调
    public interface IBtnAction {
        /**
         * Receives the order id when the footer button with code 3 (delete order) is tapped.
         */
        void onCancelClick(String orderId);
    }

    /**
     * May stay null; OutButtonClickListener checks it before calling, so the tap is then ignored.
     */
    private IBtnAction mActionCallback;

    public void setActionCallback(IBtnAction callback) {
        this.mActionCallback = callback;
    }


    public SellerBehalfOrderListAdapter(Context context, List<BehalfOrderBean.DataBean.OrderPageBean> datas, MultiItemTypeSupport<BehalfOrderBean.DataBean.OrderPageBean> multiItemTypeSupport) {
        super(context, datas, multiItemTypeSupport);
    }
    /**
     * Views are recycled, so each branch must set or clear everything it shows; type codes other
     * than 0, 1 and 2 bind nothing.
     */
    @Override
    public void convert(ViewHolder holder, final BehalfOrderBean.DataBean.OrderPageBean item, int position) {
        switch (item.getType()) {
            case 0:
                final TextView header = holder.getView(R.id.dpName);
                final TextView ddStatus = holder.getView(R.id.ddStatus);
                // getFormatDate returns "" for a zero time, so the header then shows only the
                // label.
                header.setText("代客下单时间："+getFormatDate(item.getCreateTime()));
                break;
            case 1:
                // getOrderPosition selects which product of the order this row shows; an index
                // outside the product list makes get throw IndexOutOfBoundsException.
                final BehalfOrderBean.DataBean.OrderPageBean.ProductPageDtoBean bean = item.getProductPageDto()
                        .get(item.getOrderPosition());

                // Requests the small image variant sized to 70dp square, converted to pixels.
                holder.setImageByUrl(R.id.itemIcon, UrlUtil.wrapImageByType(bean.getImage(), UrlUtil.TARGET_SMALL, UIHelper.dip2px(70), UIHelper.dip2px(70)));
                holder.setText(R.id.itemName, bean.getProductName());
                holder.setText(R.id.itemdesc, bean.getSkuDesc());

                holder.setText(R.id.itemNum, "x" + bean.getQuantity());
                TextView tv_price = holder.getView(R.id.itemPrice);
                // getPrice falls back to the regular price when no activity price is set.
                tv_price.setText("¥ " + mFormat.format(getPrice(bean)));

                LinearLayout productAction = holder.getView(R.id.preson_normal_ly_zichan);
                if (showProductAction) {
                    // createProductButtons clears the layout first, so a recycled row does not
                    // keep buttons from its previous item.
                    createProductButtons(productAction, bean.getButtonList(), bean, item.getOrderId(),item.getBuyerId());
                } else {
                    productAction.setVisibility(View.GONE);
                }


                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                break;
            case 2:
                // Only logistics type 1 counts as courier delivery; any other value is shown as
                // buyer self-pickup.
                if (item.getLogisticsType() == 1) {
                    holder.setText(R.id.tv_delivery_way, "配送方式：物流配送");
                } else {//自提
                    holder.setText(R.id.tv_delivery_way, "配送方式：用户自提");
                }
                List<BehalfOrderBean.DataBean.OrderPageBean.ProductPageDtoBean> productPageDto = item.getProductPageDto();
                int frequency = 0;
                // A null or empty product list leaves the count at 0; quantities 2 and 3 give
                // "共5件商品".
                if (!ListUtils.isEmpty(productPageDto)) {
                    for (int i = 0; i < productPageDto.size(); i++) {
                        frequency += productPageDto.get(i).getQuantity();
                    }
                }
                holder.setText(R.id.tv_num, "共" + frequency + "件商品");
                holder.setText(R.id.ddHeji, StringUtils.convertPrice(item.getAmount() + "", "¥"));
                List<String> buttonList = new ArrayList<String>();
                final LinearLayout controlAction = (LinearLayout) holder.getView(R.id.layout_order_operation);
                // Removing index 1 size-1 times keeps only the first child, since each removal
                // shifts the next view into index 1; with 3 children, two removals leave child 0.
                int size = controlAction.getChildCount();
                if (size > 1) {
                    for (int i = 1; i < size; i++) {
                        controlAction.removeViewAt(1);
                    }
                }
                controlAction.setVisibility(View.VISIBLE);

                // The footer always gets codes 3 then 4, so the payment-code button is last and
                // gets the filled style.
                buttonList.add("3");
                buttonList.add("4");
                createOrderButtons(controlAction, buttonList, item);

                break;
        }
    }

    /**
     * Turns each code string into a styled TextView, adds it to the layout and attaches an
     * OutButtonClickListener bound to this order.
     */
    private void createOrderButtons(LinearLayout buttons, List<String> buttonList, BehalfOrderBean.DataBean.OrderPageBean bean) {
        for (int i = 0; i < buttonList.size(); i++) {
            String v = buttonList.get(i);
            int n = 0;
            try {
                // A non-numeric code is logged and falls back to 0, which shows the order-details
                // label.
                n = Integer.parseInt(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView dingdanBtn = new TextView(mContext);
            dingdanBtn.setMinWidth(UIHelper.dip2px(80));
            dingdanBtn.setGravity(Gravity.CENTER);
            // Stored as a boxed Integer because both listeners cast the tag back to Integer.
            dingdanBtn.setTag(R.id.tag, n);
            switch (n) {
                case 0:
                    dingdanBtn.setText("订单详情");
                    break;
                case 1:
                    dingdanBtn.setText("确认发货");
                    break;
                case 2:
                    dingdanBtn.setText("查看物流");
                    break;
                case 3:
                    dingdanBtn.setText("删除订单");
                    break;
                case 4:
                    dingdanBtn.setText("生成付款码");
                    break;
            }

            // The last button gets the filled background and white text unless its code is 12;
            // every other button gets the outlined style.
            if (i == buttonList.size() - 1 && n != 12) {
                dingdanBtn.setBackgroundResource(R.drawable.cricle_button_f75b47);
                dingdanBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {

                dingdanBtn.setTextColor(mContext.getResources().getColor(R.color.c_f75b47));
                dingdanBtn.setBackgroundResource(R.drawable.shape_order_btn_stroke);
            }

            dingdanBtn.setPadding(UIHelper.dip2px(10), UIHelper.dip2px(8),
                    UIHelper.dip2px(10), UIHelper.dip2px(8));
            dingdanBtn.setTextSize(14);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = UIHelper.dip2px(10);
            // The deliver button (code 1) is added only when the order is both deliverable and
            // allowed to show it; otherwise the view is built but never attached.
            if (n == 1) {
                if (bean.isAbleToDeliver() && bean.isAbleToSeeDeliverButton()) {
                    buttons.addView(dingdanBtn, layoutParams);
                }
            } else {
                buttons.addView(dingdanBtn, layoutParams);
            }

            dingdanBtn.setOnClickListener(new OutButtonClickListener(bean));

        }


    }


    /**
     * Adds at most one button, and only for a non-zero refund status: status 1 gives code 1,
     * status 2 gives code 2, and any other non-zero status gives an unlabeled button with code 0.
     */
    private void createProductButtons(LinearLayout buttons, List<String> buttonList, BehalfOrderBean.DataBean.OrderPageBean.ProductPageDtoBean bean, String orderId,String buyerId) {

        buttons.removeAllViews();
        int n = 0;
        if (bean.getRefundStatus() != 0) {

            TextView textView = new TextView(mContext);
            switch (bean.getRefundStatus()) {
                case 1:
                    n = 1;
                    textView.setText("处理售后");
                    break;
                case 2:
                    n = 2;
                    textView.setText("查看售后");
                    break;
            }
            textView.setTag(R.id.tag, n);


            textView.setPadding(UIHelper.dip2px(10), UIHelper.dip2px(8),
                    UIHelper.dip2px(10), UIHelper.dip2px(8));
            textView.setTextSize(14);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The single after-sales button always uses the filled style.
            textView.setBackgroundResource(R.drawable.cricle_button_f75b47);
            textView.setTextColor(mContext.getResources().getColor(R.color.white));

            layoutParams.leftMargin = UIHelper.dip2px(10);
            layoutParams.bottomMargin = UIHelper.dip2px(10);

            buttons.addView(textView, layoutParams);
            // The listener keeps the product, order id and buyer id needed to open the refund
            // detail screen.
            textView.setOnClickListener(new ButtonClickListener(bean, orderId,buyerId));


        }
    }

    /**
     * An activity price below 0.000001, including zero or negative, counts as absent. For example,
     * activity 0 with price 39.9 returns 39.9, while activity 29.9 returns 29.9.
     */
    private double getPrice(BehalfOrderBean.DataBean.OrderPageBean.ProductPageDtoBean bean) {
        if (bean.getActivityPrice() < 0.000001) {
            return bean.getPrice();
        } else {
            return bean.getActivityPrice();
        }
    }


    /**
     * Affects only rows bound after the call; rows already on screen keep their previous state
     * until rebound.
     */
    public void setShowProductAction(boolean showProductAction) {
        this.showProductAction = showProductAction;
    }

    /**
     * Handles product after-sales buttons: codes 1 and 2 both open the same refund detail screen,
     * and code 0 does nothing.
     */
    class ButtonClickListener implements View.OnClickListener {
        private BehalfOrderBean.DataBean.OrderPageBean.ProductPageDtoBean productBean;
        private String orderId;
        private String mBuyerId;

        public ButtonClickListener(BehalfOrderBean.DataBean.OrderPageBean.ProductPageDtoBean productBean, String orderId, String buyerId) {
            this.productBean = productBean;
            this.orderId = orderId;
            mBuyerId = buyerId;
        }

@Override
public void onClick(View v) {
    // Reads the code set by createProductButtons; a view without this tag would make the unboxing
    // throw.
    int n = (Integer) v.getTag(R.id.tag);
    if (productBean != null) {
        switch (n) {
            case 1:
            case 2:
                SellerRefundDetailActivity.startMe(mContext, orderId, productBean.getSkuId(), productBean.getProductId(),mBuyerId);
                break;
        }

    }

}
    }


    /**
     * Maps the footer's order-level action codes to screens or to the IBtnAction callback.
     */
    class OutButtonClickListener implements View.OnClickListener {
        BehalfOrderBean.DataBean.OrderPageBean dingdanBean;

        public OutButtonClickListener(BehalfOrderBean.DataBean.OrderPageBean dingdanBean) {
            this.dingdanBean = dingdanBean;
        }

        @Override
        public void onClick(View v) {
            int n = (Integer) v.getTag(R.id.tag);
            if (dingdanBean != null) {
                switch (n) {
                    // The details code opens nothing.
                    case 0://详情
                        break;
                    case 1://确认发货
                        // Requires mContext to be an Activity, or the cast throws
                        // ClassCastException. Passes self-pickup as logistics type not 1, and
                        // reads the first product's saleType (flag for "19" plus the raw value),
                        // so the product list must be non-empty.
                        DeliveryActivity.startMe((Activity) mContext, dingdanBean.getOrderId(), dingdanBean.getAddress(), dingdanBean.getLogisticsType() != 1?true:false,
                                "19".equals(dingdanBean.getProductPageDto().get(0).getSaleType())?true:false,dingdanBean.getProductPageDto().get(0).getSaleType());
                        break;
                    case 2:
                        // The logistics page URL combines the order id with the current session id
                        // and is shown in the in-app HTML5 screen.
                        String url = UrlUtil.logisticsState(dingdanBean.getOrderId(),UserOperation.getInstance().getSessionId());
                        ShowHtml5Activity.startMe(mContext,"查看物流", url);
                        break;
                    case 3:
                        // Delete is delegated to the host through the callback; with no callback
                        // the tap does nothing.
                        if(mActionCallback!=null){
                            mActionCallback.onCancelClick(dingdanBean.getOrderId());
                        }
                        break;
                    case 4:
                        // Opens the payment QR code screen for this order id.
                        PayQrCodeActivity.startMe(mContext, dingdanBean.getOrderId());
                        break;
                }
            }
        }
    }

    public void setTicketAmount(double ticketAmount) {
        this.ticketAmount = ticketAmount;
    }

    /**
     * Treats the value as epoch milliseconds and formats it in the default time zone, with two
     * spaces between date and time; 0 yields "" instead of the epoch time.
     */
    private String getFormatDate(long strDate) {
        if (strDate==0){
            return "";
        }
        Date date = new Date(strDate);
        String format = "yyyy-MM-dd  HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }
}
