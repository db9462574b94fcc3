/*
 * Binds each DingdanItemBean product line of one order: image, name, SKU description with
 * quantity, a formatted price and, when showProductAction is set, an after-sale button. The order
 * id is not read from the items. setOrderId stores it adapter-wide, and each button's listener
 * captures it when the row is bound. A click reads the integer tag on the button. Codes 1 and 2
 * open the refund detail, 4 opens the logistics page and 5 goes to the ItemEventClick given at
 * construction.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.seller_manager.activity.SellerRefundDetailActivity;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.order_entity.DingdanItemBean;

import java.text.DecimalFormat;
import java.util.List;

/*
 * 单子详情每一个订单项目的外联item
 */
public class SellerOrderInnerItemAdapter extends CommonAdapter<DingdanItemBean> {
    private int gridWidth;
    private boolean showProductAction = false;
    private String status = "";
    /**
     * Always prints two decimals, e.g. 12.5 becomes "12.50".
     */
    private DecimalFormat mFormat = new DecimalFormat("#0.00");
    private int cellWidth = UIHelper.getDisplayWidth() / 4;
    private ItemEventClick mItemEventClick;
    private String orderId;
    /**
     * The constructor's callback receives code-5 clicks together with the adapter's current order
     * id and the product.
     */
    public interface  ItemEventClick{
        /***售后申请**/
        void refundApply(String orderId, DingdanItemBean productBean);
    }
    public SellerOrderInnerItemAdapter(Context context, List<DingdanItemBean> datals, int layoutId, String status, ItemEventClick itemEventClick) {
        super(context, datals, layoutId);
        this.status = status;
        mItemEventClick = itemEventClick;
    }

    public void setShowProductAction(boolean showProductAction) {
        this.showProductAction = showProductAction;
    }

    /**
     * 处理列表价格
     */

    private double getPrice(DingdanItemBean product) {
        // An activity price below 0.000001 counts as absent. Example: price 30 and activity price
        // 25 give 25 only when saleType is "9"; otherwise 30.
        if (product.getActivityPrice() < 0.000001d) {
            return product.getPrice();
        }
        if ("9".equals(product.getSaleType())) {
            return product.getActivityPrice();
        } else {
            return product.getPrice();
        }
    }


    @Override
    public void convert(ViewHolder holder, DingdanItemBean productBean, int position) {
        holder.setImageByUrl(R.id.itemIcon, UrlUtil.wrapImageByType(productBean.getImage(), UrlUtil.TARGET_SMALL, UIHelper.dip2px(70), UIHelper.dip2px(70)));
        holder.setText(R.id.itemName, productBean.getProductName());
        // Puts SKU and quantity on one line, e.g. a SKU description "红色" with quantity 2 shows
        // "红色; 数量：2".
        holder.setText(R.id.itemdesc, productBean.getSkuDesc() + "; 数量：" + productBean.getQuantity());
        TextView tvPrice = (TextView) holder.getView(R.id.itemPrice);
        TextView tvActivityPrice = (TextView) holder.getView(R.id.tv_activityprice);
        // The separate activity-price view is always hidden; the single price line shows whichever
        // value getPrice chose.
        tvActivityPrice.setVisibility(View.INVISIBLE);
        tvPrice.setText("¥ " + mFormat.format(getPrice(productBean)));


        LinearLayout productButtons = (LinearLayout) holder.getView(R.id.preson_normal_ly_zichan);
        if (showProductAction) {
            // Uses the adapter-wide orderId from setOrderId and the buyer id from the item itself.
            createProductButtons( productButtons, productBean.getButtonList(), productBean, orderId,productBean.getBuyerId());
        } else {
            productButtons.setVisibility(View.GONE);
        }
    }
    /**
     * 售后按钮
     */
    private void createProductButtons(LinearLayout layout, List<String> buttons, DingdanItemBean product, String orderId, String buyerId){
        // Clearing first keeps a recycled row from showing two buttons. A refund status of 0
        // leaves it empty, and statuses other than 1 or 2 add a blank button tagged 0.
        layout.removeAllViews();
        if (product.getRefundStatus() != 0){
            TextView tvAfterSale = new TextView(mContext);
            int afterState = 0;
            switch (product.getRefundStatus()){
                case 1:
                    tvAfterSale.setText("处理售后");
                    afterState = 1;
                    break;
                case 2:
                    tvAfterSale.setText("查看售后");
                    afterState = 2;
                    break;
            }
            tvAfterSale.setTag(R.id.tag, afterState);
            tvAfterSale.setPadding(UIHelper.dip2px(10), UIHelper.dip2px(8), UIHelper.dip2px(10), UIHelper.dip2px(8));
            tvAfterSale.setTextSize(14);

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvAfterSale.setBackgroundResource(R.drawable.cricle_button_f75b47);
            tvAfterSale.setTextColor(mContext.getResources().getColor(R.color.white));
            params.leftMargin = UIHelper.dip2px(10);
            params.bottomMargin = UIHelper.dip2px(10);
            layout.addView(tvAfterSale, params);

            tvAfterSale.setOnClickListener(new ButtonClickListener(product, orderId, buyerId));
        }

    }
    class ButtonClickListener implements View.OnClickListener{

        DingdanItemBean productBean;
        private String orderId;
        private String mBuyerId;
        /**
         * This constructor leaves orderId and mBuyerId null, so refund and logistics clicks would
         * pass nulls.
         */
        public ButtonClickListener( DingdanItemBean productBean){
            this.productBean=productBean;
        }
        public ButtonClickListener(DingdanItemBean product, String orderId, String buyerId) {
            this.productBean=product;
            this.orderId = orderId;
            mBuyerId = buyerId;
        }

        @Override
        public void onClick(View v) {
            // The tag is always an Integer set in createProductButtons.
            int afterState = (Integer) v.getTag(R.id.tag);
            if (productBean != null){
                switch (afterState){
                    case 1:
                    case 2:
                        SellerRefundDetailActivity.startMe(mContext, orderId, productBean.getSkuId(), productBean.getProductId(),mBuyerId);
                        break;
                        //查看物流
                    case 4:
                        String logitisURL = UrlUtil.logisticsState(orderId,UserOperation.getInstance().getSessionId());
                        ShowHtml5Activity.startMe(mContext, "查看物流", logitisURL);
                        break;
                    //商家申请退款
                    case 5:
                        mItemEventClick.refundApply(orderId,productBean);
                        break;
                }
            }
        }
    }

    /**
     * Call before rows are bound. Rows already bound keep the old id in their listeners until they
     * are bound again.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
