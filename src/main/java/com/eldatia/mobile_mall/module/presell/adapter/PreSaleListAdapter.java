/*
 * Binds ProductBean rows for a presale list. Each row shows a thumbnail sized to the display width
 * by 187 dp, the name, the activity price styled by convertPrice, the original price struck
 * through, and the order earning. Tapping a row opens product detail with isO2o set to true and
 * the item's sale type.
 */
package com.eldatia.mobile_mall.module.presell.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.product_entity.ProductBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * @description 产品列表adapter
 */
public class PreSaleListAdapter extends CommonAdapter<ProductBean> {
    private boolean isO2O = false;

    public void setO2O(boolean o2O) {
        isO2O = o2O;
    }

    public PreSaleListAdapter(Context context, List<ProductBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    private int state;
    /**
     * Two decimals and at least one integer digit, e.g. 5 becomes 5.00 and 0.5 becomes 0.50.
     */
    DecimalFormat format = new DecimalFormat("#0.00");
    @Override
    public void convert(ViewHolder holder, final ProductBean item, int position) {
        SimpleDraweeView img = (SimpleDraweeView) holder.getView(R.id.img_good);
        String url = item.getThumPicture();
        FrescoUtils.showThumb(url, img, UIHelper.getDisplayWidth(), UIHelper.dip2px(187));

        //商品标题
        holder.setText(R.id.txt_good_name, item.getProductName());

        holder.setText(R.id.txt_good_price, convertPrice(item.getActivityPrice(), "¥"));

        //原价
        TextView tv1 = (TextView) holder.getView(R.id.tv_sale_price);
        TextPaint tp1 = tv1.getPaint();
        tp1.setAntiAlias(true);// 抗锯齿
        // setFlags replaces the whole flag set, so anti-aliasing is set again alongside
        // strike-through. This runs on every bind because rows are reused.
        tp1.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        tv1.setText("¥ "+format.format(item.getPrice()));

        // Set again on every bind so that a reused row opens the item it now shows.
        holder.getView(R.id.rv_presale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductParamsBean productParamsBean=new ProductParamsBean();
                productParamsBean.productId=item.getProductId();
                productParamsBean.shopId=item.getShopId();
                productParamsBean.isO2o=true;
                // The sale type is passed as its string form.
                productParamsBean.saleType=String.valueOf(item.getSaleType());
                ProductDetailActivity.startMe(mContext, productParamsBean);
            }
        });

        // The earning is appended as is, not through the two-decimal format.
        holder.setText(R.id.profit_tv,"¥" + item.getOrderEarning());
    }

    /**
     * 价格转换 字体变化，前缀提取
     * 粗略算一下前缀的比例
     */
    public static SpannableString convertPrice(double priceLabel, String appendTarget) {
        // E.g. 12.5 with "¥" gives "¥ 12.50". The symbol at index 0 is drawn at 0.8 size. Indices
        // 1 to 4 (space, "12" and the dot) are drawn at 1.2. ".50", from index 4 to the end, is
        // drawn at 0.8, so the dot lies in both ranges.
        String price = appendTarget + " " + new DecimalFormat("#0.00").format(priceLabel);
        SpannableString sp = new SpannableString(price);
        try {

            // DecimalFormat uses the default locale's decimal separator, so where that is not a
            // dot no span is set and the plain text is returned.
            if (!TextUtils.isEmpty(price) && price.contains(".")) {
                //设置更小的字体大小
                sp.setSpan(new RelativeSizeSpan(0.8f), 0, 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                //设置超号更大的字体大小
                sp.setSpan(new RelativeSizeSpan(1.2f), 1, price.indexOf(".")
                                + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                sp.setSpan(new RelativeSizeSpan(0.8f), price.indexOf("."),
                        price.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } catch (Exception e) {
            // A failing setSpan is only printed, and the string is returned with whatever spans
            // were already set.
            e.printStackTrace();
        }

        return sp;
    }
}
