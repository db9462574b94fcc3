/*
 * Binds product rows for a special-supply list: a resized thumbnail, the name, an earnings badge,
 * and a price whose currency sign and decimals are drawn smaller than the integer part. Which
 * earnings field fills the badge depends on the logged-in user's type, and a blank or zero amount
 * hides the badge. A single formatter is created per adapter and produces the two-decimal price
 * for every row.
 */
package com.eldatia.mobile_mall.module.product.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.ProductBean;

import java.text.DecimalFormat;
import java.util.List;

/** 特价供应商界面
 */
public class SpecialSupplyListAdapter extends CommonAdapter<ProductBean> {

    /**
     * The "#0.00" pattern keeps at least one integer digit and exactly two decimals, e.g. 3
     * becomes "3.00" and 0.456 becomes "0.46".
     */
    private DecimalFormat mFormat;

    public SpecialSupplyListAdapter(Context context, List<ProductBean> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
        mFormat = new DecimalFormat("#0.00");
    }

    @Override
    public void convert(ViewHolder helper, ProductBean bean, int position) {
        SimpleDraweeView sdvImg = (SimpleDraweeView) helper.getView(R.id.img_good);
        // Requests a middle-size image sized to a 130dp square, converted to pixels for the
        // current screen density.
        FrescoUtils.showThumb(UrlUtil.wrapImageByType(bean.getThumPicture(), UrlUtil.TARGET_MIDDLE, UIHelper.dip2px(130.0F), UIHelper.dip2px(130.0F)), sdvImg);

        helper.setText(R.id.txt_good_name, bean.getProductName());

        // Users of type 2 see the distribution earning; every other type sees the sale earning,
        // under the same label.
        if (UserOperation.getInstance().getUserType() == 2) {
            // Blank, "0" and "0.00" hide the badge. INVISIBLE rather than GONE keeps its space so
            // rows line up, and both branches set visibility because recycled rows keep the old
            // state.
            if (!TextUtils.isEmpty(bean.getDistributionEarning()) && !"0".equals(bean.getDistributionEarning()) && !"0.00".equals(bean.getDistributionEarning())) {
                helper.getView(R.id.tv_return_money).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_return_money, "自销获利¥" + bean.getDistributionEarning());

            } else {
                helper.getView(R.id.tv_return_money).setVisibility(View.INVISIBLE);
            }
        } else {
            if (!TextUtils.isEmpty(bean.getSaleEarning()) && !"0".equals(bean.getSaleEarning()) && !"0.00".equals(bean.getSaleEarning())) {
                helper.getView(R.id.tv_return_money).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_return_money, "自销获利¥" + bean.getSaleEarning());
            } else {
                helper.getView(R.id.tv_return_money).setVisibility(View.INVISIBLE);
            }
        }

        TextView priceView = (TextView) helper.getView(R.id.txt_good_price);
        setPrice(priceView, bean.getPrice());
    }

    /**
     * 设置商品价格
     *
     * @param tv    要设置价格的控件
     * @param price 商品价格
     */
    public void setPrice(TextView tv, double price) {
        // Example: 12.5 becomes "¥12.50". The "¥" at index 0 is drawn at half size, and ".50"
        // (from the decimal separator to the end) at 80%, so the integer part stands out.
        String priceTotal = "¥" + mFormat.format(price);
        SpannableString priceSS = new SpannableString(priceTotal);
        priceSS.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置符号“¥”与价格金额大小的区别
        // The separator comes from the formatter's own symbols, so the lookup still matches when
        // the default locale prints a comma instead of a dot.
        priceSS.setSpan(new RelativeSizeSpan(0.8f), priceTotal.indexOf(mFormat.getDecimalFormatSymbols().getDecimalSeparator()), priceTotal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置金额符号和小数点后面的数字大小的区别
        tv.setText(priceSS);
    }
}
