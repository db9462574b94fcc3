/*
 * Binds the product card row, the item with type 0, in the collage list. convert fills the image,
 * name, two prices, a rule or group-size line and an earning line from the item. It also sets the
 * button's selected state, its text and the badge from isCollage. A tap on the button hands the
 * row's item to the CollageAction set through setOnCollageAction. getSpannable colors the text
 * after a label, and getSaleSpannable colors the sales count and the earning figure.
 */
package com.eldatia.mobile_mall.module.collage.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.collage_entity.CollageProductItem;

public class FastNowCollageItem implements ItemViewDelegate<CollageProductItem> {

    private Context mContext;
    private CollageAction mListener;

    public FastNowCollageItem(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_collage_product;
    }

    @Override
    public boolean isForViewType(CollageProductItem item, int position) {
        return item.getType() == 0;
    }

    @Override
    public void convert(ViewHolder holder, final CollageProductItem fastNowCollageItem, int position) {

        // The thumbnail is requested at 70dp square, converted to pixels.
        FrescoUtils.showThumb(fastNowCollageItem.getProductLogo(),
                (SimpleDraweeView) holder.getView(R.id.image_pro), UIHelper.dip2px(70), UIHelper.dip2px(70));
        holder.setText(R.id.tv_product_name, fastNowCollageItem.getProductName());
        holder.setText(R.id.tv_normal_price, String.format("单买价格:¥%s", fastNowCollageItem.getBuyPrice()));
        holder.setText(R.id.tv_collage_price, getSpannable("拼团价格:", "¥" + fastNowCollageItem.getActivityPrice()));

        // A belongTo of "1" shows the rule description. Any other value, null included, shows the
        // minimum group size, for example ≥3人成团 for 3. A null rule leaves only the label.
        if ("1".equals(fastNowCollageItem.getBelongTo())) {
            if (fastNowCollageItem.getRule() != null)
                holder.setText(R.id.tv_collage_rule, getSpannable("拼团规则:", fastNowCollageItem.getRule().getDescription()));
            else
                holder.setText(R.id.tv_collage_rule, getSpannable("拼团规则:", ""));

        } else {
            if (fastNowCollageItem.getRule() != null)
                holder.setText(R.id.tv_collage_rule, getSpannable("成团人数:", "≥" + fastNowCollageItem.getRule().getPeopleGrouponNum() + "人成团"));
            else
                holder.setText(R.id.tv_collage_rule, getSpannable("成团人数:", ""));

        }

        // The earning line is visible only for belongTo "1", but its text below is set in both
        // cases.
        if ("1".equals(fastNowCollageItem.getBelongTo())) {
            holder.setVisible(R.id.tv_collage_earning, true);
        } else {
            holder.setVisible(R.id.tv_collage_earning, false);
        }

        // The button's selected state follows isCollage, the same flag the activity checks on a
        // tap to choose between sharing and opening a collage.
        holder.setSelect(R.id.tv_collage_action, fastNowCollageItem.isCollage());
        if (fastNowCollageItem.isCollage()) {
            holder.setText(R.id.tv_collage_earning, getSaleSpannable(fastNowCollageItem.getSales(), fastNowCollageItem.getEarningPrice()));
            holder.setText(R.id.tv_collage_action, "分享拼团");
            holder.setVisible(R.id.iv_collage_ing, View.VISIBLE);
        } else {
            holder.setText(R.id.tv_collage_earning, "拼团收益:" + fastNowCollageItem.getGrouponEarningsDescription());
            holder.setVisible(R.id.iv_collage_ing, View.INVISIBLE);
            holder.setText(R.id.tv_collage_action, "立即开团");
        }

        holder.setOnClickListener(R.id.tv_collage_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (mListener != null) {
                    mListener.collageNow(fastNowCollageItem);
                }
            }
        });
    }

    // highlights the sales count and the earning amount (without the trailing unit)
    private SpannableString getSaleSpannable(String sales, String earningPriac) {
        // Empty or null values become "0", which keeps the span offsets below inside the text.
        if (TextUtils.isEmpty(sales)) {
            sales = "0";
        }
        if (TextUtils.isEmpty(earningPriac)) {
            earningPriac = "0";
        }
        String content = String.format("当前已拼%s件,约赚¥%s元", sales, earningPriac);
        SpannableString spannableString = new SpannableString(content);
        // The first span starts after the four-character prefix and covers the sales digits. With
        // sales "12" and earning "3.5", the text is 当前已拼12件,约赚¥3.5元, 15 chars long, so this span
        // runs from 4 to 6 and covers 12.
        spannableString.setSpan(new ForegroundColorSpan(0xffde3428), 4, sales.length() + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // In the same example this span runs from 15-(3+2)=10 to 14, which covers ¥3.5 and leaves
        // the final 元 uncolored.
        spannableString.setSpan(new ForegroundColorSpan(0xffde3428), spannableString.length() - (earningPriac.length() + 2), spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    private SpannableString getSpannable(String title, String content) {
        SpannableString spannableString = new SpannableString(title + content);
        ForegroundColorSpan color = new ForegroundColorSpan(0xffde3428);
        // The span runs from the end of the label to the end of the text, so only the content is
        // colored; with empty content the span has zero length.
        spannableString.setSpan(color, title.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public void setOnCollageAction(CollageAction listener) {
        mListener = listener;
    }

    /**
     * Called with the row's item when its button is tapped.
     */
    public interface CollageAction {
        void collageNow(CollageProductItem fastNowCollageItem);
    }
}
