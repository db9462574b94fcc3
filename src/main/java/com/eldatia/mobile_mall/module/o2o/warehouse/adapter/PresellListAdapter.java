/*
 * Binds presale products into a fixed-layout list: thumbnail, name, activity price, struck-through
 * original price, self-sale and share earnings, and an action button. The button's look comes from
 * the adapter-wide state set through setState, not from the item, so every row shares it and a
 * change shows only on rows bound afterwards. Tapping the button opens the detail screen for that
 * row's product. convertPrice builds the price text with a smaller currency sign and decimal part.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.torsanix.model.presell.PresellData;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class PresellListAdapter extends CommonAdapter<PresellData.PresellProduct> {

    /**
     * Adapter-wide phase read by convert: states 1 and 2 give the same button, state 3 gives
     * another.
     */
    private int state;

    public PresellListAdapter(Context context, List<PresellData.PresellProduct> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void convert(ViewHolder holder, final PresellData.PresellProduct item, int position) {

        SimpleDraweeView itemImg = (SimpleDraweeView) holder.getView(R.id.itemIcon);
        // The thumbnail is requested at 107dp square.
        FrescoUtils.showThumb(item.getProductIcon(),itemImg,UIHelper.dip2px(107),UIHelper.dip2px(107));

        holder.setText(R.id.itemName, item.getProductName());
        holder.setText(R.id.tv_presell_price, convertPrice(item.getActivityPrice(), "¥"));
        holder.setText(R.id.tv_original_price, "¥" + item.getProductPrice());
        TextView tv_original_price = (TextView) holder.getView(R.id.tv_original_price);
        tv_original_price.getPaint().setAntiAlias(true);//抗锯齿
        // setFlags replaces all of the paint's flags, leaving exactly strike-through and
        // anti-alias on.
        tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        TextView tvBtn = (TextView) holder.getView(R.id.tv_btn);
        // Any other state value leaves the button unchanged, which on a recycled view means the
        // previous row's look.
        switch (state) {
            case 1:
                tvBtn.setBackgroundResource(R.drawable.shape_de3428_coner_12);
                tvBtn.setText("去抢购");
                break;
            case 2:
                tvBtn.setBackgroundResource(R.drawable.shape_de3428_coner_12);
                tvBtn.setText("去抢购");
                break;
            case 3:
                tvBtn.setBackgroundResource(R.drawable.shape_border_0ac268_coner_12);
                tvBtn.setText("即将开始");
                break;
        }

        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is captured per bind, so each listener opens the product this row was last
                // bound to.
                ProductDetailActivity.startMe(mContext, item.getProductId());
            }
        });
        holder.setText(R.id.tv_return_money, "自销获利 ¥ " + item.getSaleEarning());
        holder.setText(R.id.tv_shareearing, "¥ " + item.getShareEarning());


    }

    /**
     * 处理价格字符转SpannableString
     *
     * @param price 转换字符
     * @param rmb   在前面添加字符
     */
    public static SpannableString convertPrice(double price, String rmb) {
        rmb = rmb + " ";//添加空格
        // "#0.00" always gives two decimals and at least one integer digit, e.g. 12.5 becomes
        // 12.50 and 0 becomes 0.00.
        NumberFormat nf = new DecimalFormat("#0.00");
        String priceStr = rmb + nf.format(price);//保留2位小数
        SpannableString spannableString = new SpannableString(priceStr);
        try {
            // Example "¥ 12.50": the sign [0,1) is set at 0.8, [1,5) covering the space, digits
            // and dot at 1.0, and [4,7) from the dot onward at 0.8. If the default locale's
            // decimal separator is not a dot, no span is applied.
            if (!TextUtils.isEmpty(priceStr) && priceStr.contains(".")) {
                spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(1.0f), 1, priceStr.indexOf(".") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(0.8f), priceStr.indexOf("."), priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        } catch (Exception e) {
            // Span errors are only logged, and the string is still returned.
            e.printStackTrace();
        }
        return spannableString;
    }


}
