/*
 * Binds hot-selling product cards on the earnings screen. Each convert call wires both the whole
 * card and the group-buy button to the same action: build a ProductParamsBean from the item and
 * open ProductDetailActivity. It then loads a 115×115 thumbnail, the product name, an optional
 * sold count and the current price. The original-price view is styled and filled only when the
 * market price is positive, but it ends up GONE in both branches.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.module.seller_manager.widget.ShowPriceByStateView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.bill_entity.ExplosiveGoodsBean;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

/**
 * @ClassName ExplosiveGoodsAdapter
 * @Description: 赚收益 共用爆款
 */
public class ExplosiveGoodsAdapter extends CommonAdapter<ExplosiveGoodsBean.DataBean.ProductListBean> {

    /**
     * Used only to launch ProductDetailActivity from the two click listeners.
     */
    private Context mContext;

    /**
     * The raw List is passed unchecked to CommonAdapter, so its elements are expected to be
     * ProductListBean instances.
     */
    public ExplosiveGoodsAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, final ExplosiveGoodsBean.DataBean.ProductListBean item, final int position) {
        holder.getView(R.id.rel_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both shopId and agentShopId are filled from getAgentShopId. saleType goes
                // through String.valueOf, so the detail screen receives it as text.
                ProductParamsBean productParamsBean = new ProductParamsBean();
                productParamsBean.productId = item.getProductId();
                productParamsBean.shopId = item.getAgentShopId();
                productParamsBean.saleType = String.valueOf(item.getSaleType());
                productParamsBean.agentShopId = item.getAgentShopId();
                productParamsBean.activityId  = item.getActivityId();

                ProductDetailActivity.startMe(mContext,productParamsBean);
            }
        });

        SimpleDraweeView iv_goods_image = holder.getView(R.id.sdv_goods_image);
        FrescoUtils.showThumbQiNiu(item.getProductIcon(), iv_goods_image, 115, 115);

        {   //公共数据
            holder.setText(R.id.tv_name, item.getProductName());                                                                            //商品名称
            // The sold-count line is set only when the earning area exists. Otherwise the view
            // keeps the text it already had.
            if (null!=item.getSaleEarningArea()){
                holder.setText(R.id.tv_goods_down_title,String.format("已拼%s件",item.getSaleEarningArea().getActivitySales()));           //已拼
            }

            //当前券后价
            ShowPriceByStateView tvCurrentPrice = holder.getView(R.id.tv_goods_price);
            //当前原价
            ShowPriceByStateView tvOldPrice = holder.getView(R.id.tv_goods_old_price);

            tvCurrentPrice.setText(StringUtils.convertPrice(item.getShowPrice(), "¥"));
            // The 0.00001 threshold treats tiny floating-point values as zero. The strike-through
            // flags and "¥" text are prepared only for a positive market price.
            if (item.getMarketPrice() > 0.00001) {
                tvOldPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvOldPrice.setText("¥" + item.getMarketPrice());
                tvOldPrice.setVisibility(View.GONE);
            } else {
                tvOldPrice.setVisibility(View.GONE);
            }
        }

        // Repeats the card-click navigation above with identical parameters.
        holder.getView(R.id.btn_group_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductParamsBean productParamsBean = new ProductParamsBean();
                productParamsBean.productId = item.getProductId();
                productParamsBean.shopId = item.getAgentShopId();
                productParamsBean.saleType = String.valueOf(item.getSaleType());
                productParamsBean.agentShopId = item.getAgentShopId();
                productParamsBean.activityId  = item.getActivityId();

                ProductDetailActivity.startMe(mContext,productParamsBean);
            }
        });



    }
}
