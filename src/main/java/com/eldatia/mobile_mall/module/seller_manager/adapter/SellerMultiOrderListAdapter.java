/*
 * Binds a seller's order list in which each OrderPageBean row is one of three kinds, chosen by
 * getType(). Type 0 is a header with the order number, status and one optional tag. Type 1 is a
 * single product line, picked from the order's product list by getOrderPosition(). Type 2 is a
 * footer with the total, the creation time, the item count and the action buttons. Buttons are
 * TextViews built at bind time, each carrying an integer code under R.id.tag.
 * OutButtonClickListener and ButtonClickListener read that code back to decide which screen to
 * start.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.MultiItemCommonAdapter;
import com.eldatia.mobile_mall.base_adapter.MultiItemTypeSupport;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.seller_manager.activity.DeliveryActivity;
import com.eldatia.mobile_mall.module.seller_manager.activity.PrintTicketActivity;
import com.eldatia.mobile_mall.module.seller_manager.activity.SellerOrderDetailActivity;
import com.eldatia.mobile_mall.module.seller_manager.activity.SellerRefundDetailActivity;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.common_entity.TagBean;
import com.torsanix.model.product_entity.ActivityTagList;
import com.torsanix.model.seller_entity.SellerOrderBean.DataBean.OrderPageBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 商家订单adapter
 */
public class SellerMultiOrderListAdapter extends MultiItemCommonAdapter<OrderPageBean> {

    /**
     * When false, product rows hide their after-sale button area. Set through
     * setShowProductAction; it takes effect on the next bind of each row.
     */
    private boolean showProductAction = false;
    private boolean showEvalFlag = false;
    /**
     * Always prints two decimals with at least one integer digit, e.g. 5 becomes "5.00" and 0.5
     * becomes "0.50".
     */
    private DecimalFormat mFormat = new DecimalFormat("#0.00");
    private double ticketAmount = 0.00;

    /**
     * The type support decides, per item, which layout each row inflates, so it must agree with
     * the getType() values handled in convert.
     */
    public SellerMultiOrderListAdapter(Context context, final List<OrderPageBean> datas, MultiItemTypeSupport<OrderPageBean> multiItemTypeSupport) {
        super(context, datas, multiItemTypeSupport);
    }


    /**
     * Rows are recycled, so every branch resets what it touches: it clears the order-number
     * drawable, rebuilds the tag list and removes old buttons. This keeps content from a
     * previously bound order from showing. Items whose type is not 0, 1 or 2 bind nothing.
     */
    @Override
    public void convert(ViewHolder holder, final OrderPageBean item, int position) {
        switch (item.getType()) {
            case 0:
                TextView tvShopName = (TextView) holder.getView(R.id.dpName);
                TextView tvOrderStatus = (TextView) holder.getView(R.id.ddStatus);
                TextView tvShopAvatar = (TextView) holder.getView(R.id.tv_self_get_order);//自取标志

                tvShopName.setText("订单编号：" + item.getOrderId());
                tvOrderStatus.setText(item.getOrderStatusDesc());

                ActivityTagList orderTagDao = item.getOrderTagDao();
                // The list is rebuilt on every bind; a null orderTagDao passes an empty list to
                // setImageUrlSpans.
                List<TagBean> tagBeans = new ArrayList<>();
                if (orderTagDao != null) {
                    TagBean tagBean = new TagBean();
                    tagBean.setWidth(orderTagDao.getWidth());
                    // With a tag picture URL, the tag is drawn from that image with empty text;
                    // otherwise the tag description is drawn over the background picture.
                    if (TextUtils.isEmpty(orderTagDao.getTagPicUrl())) {//如果图片url不存在
                        tagBean.setContent(orderTagDao.getTagDesc());
                        tagBean.setUrl(orderTagDao.getBackgroundPic());
                    } else {
                        tagBean.setContent("");
                        tagBean.setUrl(orderTagDao.getTagPicUrl());
                    }
                    if (TextUtils.isEmpty(orderTagDao.getTagColour())) {
                        // Opaque white is used when the server gives no tag colour.
                        tagBean.setColor("#ffffffff");
                    } else {
                        tagBean.setColor(orderTagDao.getTagColour());
                    }
                    tagBeans.add(tagBean);
                }
                Utils.setImageUrlSpans((TextView) holder.getView(R.id.tv_tag), "", tagBeans);

                // Order type "6" gets the extra tag_behalf_order drawable to the right of the
                // order number. Every other type clears it, so a recycled row does not keep it.
                if ("6".equals(item.getOrderType())) {
                    tvShopName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_behalf_order, 0);
                } else {
                    tvShopName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                break;

            case 1:
                // getOrderPosition() must be a valid index into getProductPageDto(), otherwise
                // get() throws.
                OrderPageBean.ProductPageDtoBean product = item.getProductPageDto().get(item.getOrderPosition());
                holder.setImageByUrl(R.id.itemIcon, UrlUtil.wrapImageByType(product.getImage(), UrlUtil.TARGET_SMALL,
                        UIHelper.dip2px(70), UIHelper.dip2px(70)));
                holder.setText(R.id.itemName, product.getProductName());
                holder.setText(R.id.itemdesc, product.getSkuDesc());
                holder.setText(R.id.itemNum, "x" + product.getQuantity());
                TextView tvPrice = (TextView) holder.getView(R.id.itemPrice);
                // When saleType is null the plain price is shown.
                if(product.getSaleType()!=null){
                    tvPrice.setText("¥ " + mFormat.format(getPrice(product)));
                } else {
                    tvPrice.setText("¥ " + mFormat.format(product.getPrice()));
                }

                LinearLayout productButtons = (LinearLayout) holder.getView(R.id.preson_normal_ly_zichan);
                if (showProductAction) {
                    createProductButtons(productButtons, product.getButtonList(), product, item.getOrderId(), item.getBuyerId());
                } else {
                    productButtons.setVisibility(View.GONE);
                }

                // The whole product row opens the order detail. The status is passed as a string
                // by concatenating it with "".
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SellerOrderDetailActivity.startMe(mContext, item.getOrderId(), item.getOrderStatus() + "", item.getBuyerId());

                    }
                });
                break;

            case 2:

                holder.setText(R.id.ddHeji, StringUtils.convertPrice(String.valueOf(item.getAmount()), "¥"));
                holder.setText(R.id.ddDate, getFormatDate(item.getCreateTime()));
                // Sums quantities over all products of the order, e.g. quantities 2 and 3 show
                // "共5件商品"; a null or empty list shows 0.
                int counter = 0;
                List<OrderPageBean.ProductPageDtoBean> productPageDto = item.getProductPageDto();
                if (!ListUtils.isEmpty(productPageDto)) {
                    for (int i = 0; i < productPageDto.size(); i++) {
                        counter += productPageDto.get(i).getQuantity();
                    }
                }
                holder.setText(R.id.tv_num, "共" + counter + "件商品");
                /**
                 * 商家添加底部按钮
                 * */
                List<String> buttons = new ArrayList<>();
                // getButtonList() must not be null, since ArrayList.addAll throws on a null
                // collection. It is copied, so appending "0" below does not change the item's own
                // list.
                buttons.addAll(item.getButtonList());
                final LinearLayout buttonLayout = (LinearLayout) holder.getView(R.id.layout_order_operation);
                // Removes every child after the first, so buttons from an earlier binding of this
                // recycled row are not stacked again; the first child stays.
                while (buttonLayout.getChildCount() > 1) {
                    buttonLayout.removeViewAt(1);
                }
                buttonLayout.setVisibility(View.VISIBLE);

                // Appended last, so the details button always comes at the end and gets the filled
                // style in createOrderButtons.
                buttons.add("0");    //添加“订单详情”按钮
                createOrderButtons(buttonLayout, buttons, item);

                break;


        }

    }

    /**
     * Turns each string code into a tagged button: 0 details, 1 confirm delivery, 2 logistics, 3
     * print ticket.
     */
    private void createOrderButtons(LinearLayout layout, List<String> buttons, OrderPageBean dingdanBean) {
        for (int i = 0; i < buttons.size(); i++) {
            int type = 0;
            String item = buttons.get(i);
            // A code that is not a number falls back to 0 and becomes another details button.
            try {
                type = Integer.parseInt(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView tv = new TextView(mContext);
            tv.setMinWidth(UIHelper.dip2px(80));
            tv.setGravity(Gravity.CENTER);
            tv.setTag(R.id.tag, type);
            switch (type) {
                case 0:
                    tv.setText("订单详情");
                    break;
                case 1:
                    tv.setText("确认发货");
                    break;
                case 2:
                    tv.setText("查看物流");
                    break;
                case 3:
                    tv.setText("打印小票");
                    break;
                // Codes outside 0 to 3 get a button with no text that is still added, and its
                // click does nothing.
                default:
                    break;
            }
            // Only the last button is filled (white text on the filled drawable), unless its code
            // is 12; the others are outlined. With convert's appended "0", the details button is
            // the filled one.
            if (i == buttons.size() - 1 && type != 12) {
                tv.setBackgroundResource(R.drawable.cricle_button_f75b47);
                tv.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                tv.setTextColor(mContext.getResources().getColor(R.color.c_f75b47));
                tv.setBackgroundResource(R.drawable.shape_order_btn_stroke);
            }
            tv.setPadding(UIHelper.dip2px(10), UIHelper.dip2px(8), UIHelper.dip2px(10), UIHelper.dip2px(8));
            tv.setTextSize(14);

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = UIHelper.dip2px(10);
            // The delivery button is added only when the order both can be delivered and may show
            // the button; otherwise it is built but never attached.
            if (type == 1) {
                // 发货按钮只在可发货且允许看见时添加
                if (dingdanBean.isAbleToDeliver() && dingdanBean.isAbleToSeeDeliverButton()) {
                    layout.addView(tv, params);
                }
            } else {
                layout.addView(tv, params);
            }

            tv.setOnClickListener(new OutButtonClickListener(dingdanBean));
        }
    }

    /**
     * 商家创建售后按钮
     */
    private void createProductButtons(LinearLayout layout, List<String> buttons, OrderPageBean.ProductPageDtoBean product, String orderId, String buyerId) {
        // Clearing first keeps rebinding from adding a second after-sale button. A refund status
        // of 0 leaves the layout empty.
        layout.removeAllViews();
        if (product.getRefundStatus() != 0) {
            TextView tvAfterSale = new TextView(mContext);
            int afterState = 0;
            // Statuses other than 1 and 2 still add a button, with no text and tag 0, which
            // ButtonClickListener ignores.
            switch (product.getRefundStatus()) {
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


    /**
     * 处理列表价格
     */

    private double getPrice(OrderPageBean.ProductPageDtoBean product) {
        // An activity price below 0.000001 counts as absent, which covers 0 and negative values.
        // Example: price 20 and activity price 15 give 15 for saleType "9", 20 for saleType "3",
        // and 20 when the activity price is 0.
        if (product.getActivityPrice() < 0.000001d) {
            return product.getPrice();
        }
        if ("9".equals(product.getSaleType())) {
            return product.getActivityPrice();
        } else {
            return product.getPrice();
        }
    }

    public void setShowProductAction(boolean showProductAction) {
        this.showProductAction = showProductAction;
    }

    /**
     * Opens the refund detail for one product, using the order and buyer ids captured when the
     * button was built.
     */
    class ButtonClickListener implements View.OnClickListener {

        private OrderPageBean.ProductPageDtoBean productBean;
        private String orderId;
        private String mBuyerId;

        public ButtonClickListener(OrderPageBean.ProductPageDtoBean productBean, String orderId, String buyerId) {
            this.productBean = productBean;
            this.orderId = orderId;
            mBuyerId = buyerId;
        }

        @Override
        public void onClick(View v) {
            // The tag is always an Integer set in createProductButtons; the cast unboxes it.
            int afterState = (Integer) v.getTag(R.id.tag);
            if (productBean != null) {
                switch (afterState) {
                    case 1:
                    case 2:
                        SellerRefundDetailActivity.startMe(mContext, orderId, productBean.getSkuId(), productBean.getProductId(), mBuyerId);
                        //点击售后按钮进入退款详情
                        break;
                }
            }
        }
    }

    /**
     * The value is epoch milliseconds; 0 gives an empty string. The output uses the device's
     * default time zone and has two spaces between date and time, e.g. "2020-01-02  03:04:05".
     */
    private String getFormatDate(long strDate) {
        if (strDate == 0) {
            return "";
        }
        Date date = new Date(strDate);
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        return sfd.format(date);
    }

    /**
     * Dispatches the footer buttons by the code stored under R.id.tag: 1 delivery, 2 logistics
     * page, 0 order detail, 3 ticket printing.
     */
    class OutButtonClickListener implements View.OnClickListener {
        OrderPageBean dingdanBean;

        public OutButtonClickListener(OrderPageBean dingdanBean) {
            this.dingdanBean = dingdanBean;
        }

        @Override
        public void onClick(View v) {
            int type = (Integer) v.getTag(R.id.tag);
            if (dingdanBean != null) {
                switch (type) {
                    case 1:
                        //确认发货
                        DeliveryActivity.startMe(((Activity) mContext), dingdanBean.getOrderId(), dingdanBean.getAddress(), dingdanBean.getLogisticsType() != 1, "19".equals(dingdanBean.getProductPageDto().get(0).getSaleType()), dingdanBean.getProductPageDto().get(0).getSaleType());
                        break;
                    case 2:
                        //查看物流
                        String logitisURL = UrlUtil.logisticsState(dingdanBean.getOrderId(), UserOperation.getInstance().getSessionId());
                        ShowHtml5Activity.startMe(mContext, "查看物流", logitisURL);
                        break;
                    case 0:
                        SellerOrderDetailActivity.startMe(mContext, dingdanBean.getOrderId(),
                                dingdanBean.getOrderStatus() + "", dingdanBean.getBuyerId());
                        break;
                    case 3://打印小票
                        PrintTicketActivity.startMe(mContext, dingdanBean.getOrderId());
                        break;
                }
            }
        }
    }

    public void setTicketAmount(double ticketAmount) {
        this.ticketAmount = ticketAmount;
    }
}
