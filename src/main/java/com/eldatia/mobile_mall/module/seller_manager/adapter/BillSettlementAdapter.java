/*
 * Renders settlement-cycle product rows in one of two modes, fixed at construction by a status
 * string. In mode "0" it shows the expected settlement amount and date plus a highlighted
 * sales-count line. In mode "1" it shows the real settlement date and amount. Each mode sets its
 * own views to VISIBLE and the other mode's views to GONE, so a row's layout depends only on
 * mStatus. A shared block then fills image, name, price and activity status, and wires the
 * sales-status button to open BillSaleStatusActivity for the row's activity id.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.module.seller_manager.activity.BillSaleStatusActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.bill_entity.BillSettlementBean;

import java.util.List;

/**
 * @ClassName BillSettlementAdapter
 * @Description: 结算周期 adaper
 */
public class BillSettlementAdapter extends CommonAdapter<BillSettlementBean.DataBean> {

    /**
     * Used to build the TextAppearanceSpans and to launch BillSaleStatusActivity from the button's
     * click listener.
     */
    private Context mContext;
    /**
     * Compared with "0" and "1" on every bind, so it must be non-null. Any other value matches
     * neither branch and leaves view visibilities as they were, while the shared block below still
     * runs.
     */
    private String mStatus;


    public BillSettlementAdapter(Context context, List<BillSettlementBean.DataBean> datas, int layoutId,final String status) {
        super(context, datas, layoutId);
        mContext = context;
        mStatus = status;
    }

    @Override
    public void convert(ViewHolder holder, final BillSettlementBean.DataBean item, int position) {

        //0 结算中
        if (mStatus.equals("0")) {
            // In settling mode, the four actual-settlement views that mode "1" shows are hidden.
            holder.getView(R.id.tv_goods_actual_date).setVisibility(View.GONE);
            holder.getView(R.id.tv_goods_actual_date_content).setVisibility(View.GONE);
            holder.getView(R.id.tv_goods_actual_money).setVisibility(View.GONE);
            holder.getView(R.id.tv_goods_actual_money_content).setVisibility(View.GONE);

            holder.getView(R.id.tv_goods_price).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_goods_price_content).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_goods_date).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_goods_date_content).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_goods_num).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_goods_actual_money_tips).setVisibility(View.VISIBLE);                                  //状态

            holder.setText(R.id.tv_goods_price_content,item.getExpectSettleAmount());                                     //结算费用
            holder.setText(R.id.tv_goods_date_content,item.getExpectSettleDate());                                     //结算日期

            // The prefix 当前销售件数 is 6 characters and 件，预期收益： is 7. So the quantity occupies [6,
            // 6+len) and the earnings text starts at 13+len. With quantity "12", the first span
            // covers indexes 6 to 8 and the second runs from 15 to the end. Two separate span
            // objects are needed because setting the same span object again moves it instead of
            // adding a second range.
            try {
                //首先要构造一个
                SpannableString spanStr = new SpannableString(String.valueOf("当前销售件数" + item.getQuantity() + "件，预期收益：" + item.getPresentSettleDesc()));
                //span就是你要添加的属性
                TextAppearanceSpan span = new TextAppearanceSpan(mContext, R.style.style_text_color_red);
                TextAppearanceSpan span2 = new TextAppearanceSpan(mContext, R.style.style_text_color_red);
                spanStr.setSpan(span, 6, 6 + item.getQuantity().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);                  //当前销售件数   -range 内
                spanStr.setSpan(span2, 13 + item.getQuantity().length(), spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//预期收益金额  -range 外
                holder.setText(R.id.tv_goods_num,spanStr);

            }catch (Exception e){
                // If getQuantity returns null, length() throws. The exception is only printed, so
                // tv_goods_num keeps whatever text it held before.
                e.printStackTrace();
            }


        }

        // 1 已结算
        else if (mStatus.equals("1")){
            // Settled mode mirrors the settling branch. It hides the expected amount, expected
            // date and sales-count views, and shows the actual settlement date and amount.
            holder.getView(R.id.tv_goods_price).setVisibility(View.GONE);
            holder.getView(R.id.tv_goods_price_content).setVisibility(View.GONE);
            holder.getView(R.id.tv_goods_date).setVisibility(View.GONE);
            holder.getView(R.id.tv_goods_date_content).setVisibility(View.GONE);
            holder.getView(R.id.tv_goods_num).setVisibility(View.GONE);
            holder.getView(R.id.tv_goods_actual_money_tips).setVisibility(View.GONE);

            holder.getView(R.id.tv_goods_actual_date).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_goods_actual_date_content).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_goods_actual_money).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_goods_actual_money_content).setVisibility(View.VISIBLE);

            holder.setText(R.id.tv_goods_actual_date_content,item.getRealSettleDate());                                     //结算日期
            holder.setText(R.id.tv_goods_actual_money_content,item.getRealSettleAmount());                                  //结算金额
        }


        {
            // 共用
            SimpleDraweeView sdv_goods_image = holder.getView(R.id.img_goods);
            FrescoUtils.showThumb(item.getImage(), sdv_goods_image);                                                         //商品图片
            holder.setText(R.id.tv_title, item.getProductName());                                                            //商品名
            // The yen sign is prepended as plain text, and getPrice is concatenated exactly as
            // returned, with no number formatting.
            holder.setText(R.id.tv_price, String.valueOf("¥" + item.getPrice()));                                            //商品售价
            holder.setText(R.id.tv_settlement_success, item.getActivityStatus());                                            //状态
            // The listener is replaced on every bind and captures this bind's final item. A reused
            // view therefore opens the activity id of the row it currently shows.
            holder.getView(R.id.btn_sales_status).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看销量
                    BillSaleStatusActivity.startMe(mContext, item.getActivityId());
                }
            });
        }
    }
}
