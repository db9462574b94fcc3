/*
 * Binds each product row of a list adapter: a 108dp thumbnail, the tags drawn by ProductViewUtils,
 * the current rebate as a styled span, the original rebate struck through, the sold count, and
 * optionally a quantity selector. The setters store flags and a listener that convert reads at
 * bind time, so they affect only rows bound after they are called. When the cart is shown,
 * quantity changes are written back to the bound ProductBean and reported to the listener so it
 * can play a cart animation.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.IItemActionListener;
import com.eldatia.mobile_mall.module.product.widget.SelectProductView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.ProductViewUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.ProductBean;

import java.text.DecimalFormat;
import java.util.List;

public class HighReturnListAdapter extends CommonAdapter<ProductBean> {
    DecimalFormat mFormat = new DecimalFormat("#0.##");
    private IItemActionListener mListener;
    private boolean mIsO2o;
    private boolean showCart;

    public HighReturnListAdapter(Context context, List<ProductBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, final ProductBean item, int position) {
        // The image URL is requested at display size, 108dp converted to pixels for both width and
        // height, so the fetched thumbnail matches the view.
        FrescoUtils.showThumb(UrlUtil.wrapImageByType(item.getThumPicture(), UrlUtil.TARGET_MIDDLE, UIHelper.dip2px(108), UIHelper.dip2px(108)), ((SimpleDraweeView) holder.getView(R.id.img_good)));
        ProductViewUtils.setListViewTag(holder, item, mIsO2o);
        // An empty or null current earning hides the rebate label; otherwise the label is shown
        // and the profit label is hidden so the two do not appear together.
        if (TextUtils.isEmpty(item.getCurrentSaleEarning())) {
            holder.setVisible(R.id.tv_rebate, false);
        } else {
            holder.setVisible(R.id.tv_rebate, true);
            holder.setVisible(R.id.profit_tv, false);
            setRebateSpan((TextView) holder.getView(R.id.tv_rebate), item.getCurrentSaleEarning());
        }
        TextView oldRebate = (TextView) holder.getView(R.id.tv_old_rebate);
        if (TextUtils.isEmpty(item.getOriginalSaleEarning())) {
            oldRebate.setVisibility(View.GONE);
        } else {
            oldRebate.setVisibility(View.VISIBLE);
            oldRebate.setText("返利" + item.getOriginalSaleEarning() + "%");
            // setFlags replaces the whole flag set, so anti-aliasing is passed along with
            // strike-through to keep the struck text smooth.
            oldRebate.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        holder.setVisible(R.id.sold_quantity, View.VISIBLE);
        holder.setText(R.id.sold_quantity, "已售：" + item.getDisplaySales() + "件");
        SelectProductView viewById = (SelectProductView) holder.getView(R.id.selectProductView);
        if (showCart) {
            viewById.setVisibility(View.VISIBLE);
            viewById.setSkuMessage(item);
            viewById.setOnNumChangeListener(new SelectProductView.OnNumChangeListener() {
                @Override
                public void onNum(int num, int skuCount) {
                    if (mListener != null) {
                        // isPlus must be read before item.setNum below, because after it the
                        // stored count would already equal num. Example: stored 2 and new 3 gives
                        // true; stored 3 and new 2 gives false.
                        boolean isPlus = item.getNum() < num;
                        mListener.onCartAnim((SimpleDraweeView) holder.getView(R.id.img_good), isPlus, skuCount);
                    }
                    item.setNum(num);
                }
            });
            // Restores the bean's count into the selector, so a recycled row shows this item's
            // quantity rather than the last one bound.
            viewById.setNum(item.getNum());
        } else {
            viewById.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the text as a two-character prefix, the value, then a percent sign. Example:
     * saleEarning "12.5" gives a 7-character string; indexes 0 to 2 get black at 10sp, index 6 to
     * 7 (the percent sign) gets the fixed ARGB color at 9sp, and the value between keeps the
     * TextView's own style. convert only calls this with a non-empty value.
     */
    private void setRebateSpan(TextView tvRebate, String saleEarning) {
        SpannableString spannableString = new SpannableString("返利" + saleEarning + "%");
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(UIHelper.sp2px(10)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xFFFC353A), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(UIHelper.sp2px(9)), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRebate.setText(spannableString);
    }

    private void setPriceSpan(TextView textView, double price) {
        SpannableString spannableString = new SpannableString("¥" + mFormat.format(price));
        spannableString.setSpan(new AbsoluteSizeSpan(UIHelper.sp2px(12)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    public void setIsO2o(boolean isO2o) {
        mIsO2o = isO2o;
    }

    /**
     * Read in convert; rows bound after this call show or hide the quantity selector accordingly.
     */
    public void setShowCart(boolean showCart) {
        this.showCart = showCart;
    }

    public void setItemListener(IItemActionListener listener) {
        mListener = listener;
    }
}
