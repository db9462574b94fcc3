/*
 * Binds NewPresellData.PresellProduct rows for a presale category list. Each row gets an image,
 * the name, the activity price styled by convertPrice, and a button label chosen by the
 * adapter-wide state. It also gets tag spans built from the item's activity tags and a share block
 * with the order earning, shown only when that earning is non-zero. A tap opens product detail,
 * either with a ProductParamsBean or with the product id alone, depending on isO2O.
 */
package com.eldatia.mobile_mall.module.presell.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.common_entity.TagBean;
import com.torsanix.model.presell.NewPresellData;
import com.torsanix.model.product_entity.ActivityTagList;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 产品列表adapter
 */
public class PresellListAdapter extends CommonAdapter<NewPresellData.PresellProduct> {
    private boolean isO2O = false;

    public PresellListAdapter(Context context, List<NewPresellData.PresellProduct> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Adapter-wide display state, set through setState and read by convert for every row.
     */
    private int state;
    DecimalFormat format = new DecimalFormat("#0.00");

    @Override
    public void convert(ViewHolder holder, final NewPresellData.PresellProduct item, int position) {
        SimpleDraweeView img = (SimpleDraweeView) holder.getView(R.id.itemIcon);
        // The ad picture is preferred; the icon is used only when the ad picture is null, not when
        // it is an empty string.
        String url = item.getProductAdsPic()==null?item.getProductIcon():item.getProductAdsPic();
        FrescoUtils.showThumb(url, img);

        //商品标题
        holder.setText(R.id.itemName, item.getProductName());

        holder.setText(R.id.tv_presell_price, convertPrice(item.getActivityPrice(), "¥"));
        // A zero market price leaves the text from an earlier bind. The view is made invisible on
        // every bind anyway, which keeps its layout space.
        if (item.getMarketPrice() != 0.0) {
            holder.setText(R.id.tv_original_price, "¥ " + format.format(item.getMarketPrice()));
        }
        TextView tv1 = (TextView) holder.getView(R.id.tv_original_price);
        tv1.setVisibility(View.INVISIBLE);
        TextView tv_btn = ((TextView) holder.getView(R.id.tv_btn));
        TextView tv_sale = (TextView) holder.getView(R.id.tv_presell_sales);
        // States 1 and 2 give the same buy label, and 3 gives a coming-soon label with the sales
        // text hidden. Any other value leaves the button text from the layout or an earlier bind.
        switch (state) {
            case 1:
                tv_btn.setText("   去抢购   ");
                break;
            case 2:
                tv_btn.setText("   去抢购   ");
                break;
            case 3:
                tv_btn.setText("   即将开始   ");
                tv_sale.setVisibility(View.GONE);
                break;
        }

        holder.getView(R.id.rv_presell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With isO2O, detail opens with a parameter bean marked not O2O and source "1";
                // otherwise only the product id is passed.
                if (isO2O) {
                    ProductParamsBean productParamsBean=new ProductParamsBean();
                    productParamsBean.productId=item.getProductId();
                    productParamsBean.shopId=item.getShopId();
                    productParamsBean.isO2o=false;
                    productParamsBean.source="1";
                    ProductDetailActivity.startMe(mContext, productParamsBean);
                } else {
                    ProductDetailActivity.startMe(mContext, item.getProductId());
                }
            }
        });
        // The return-money view is hidden on every row.
        holder.getView(R.id.tv_return_money).setVisibility(View.GONE);

        List<ActivityTagList> activityTagList = item.getActivityTagList();
        List<TagBean> tagBeanList = new ArrayList<>();

        if (!ListUtils.isEmpty(activityTagList)) {
            for (ActivityTagList tagList : activityTagList) {
                TagBean tagBean = new TagBean();
                // Each tag becomes a TagBean of width 42. Without a picture URL it shows the
                // description over the background picture; with one it shows only the picture. A
                // missing colour defaults to opaque white.
                tagBean.setWidth(42);
                if (TextUtils.isEmpty(tagList.getTagPicUrl())) {
                    tagBean.setContent(tagList.getTagDesc());
                    tagBean.setUrl(tagList.getBackgroundPic());
                } else {
                    tagBean.setContent("");
                    tagBean.setUrl(tagList.getTagPicUrl());
                }
                if (TextUtils.isEmpty(tagList.getTagColour())) {
                    tagBean.setColor("#ffffffff");
                } else {
                    tagBean.setColor(tagList.getTagColour());
                }
                tagBeanList.add(tagBean);
            }
        }
        // The tag view is hidden when the item has no tags; otherwise setImageUrlSpans receives an
        // empty base text and the tag list.
        if (ListUtils.isEmpty(tagBeanList)) {
            holder.getView(R.id.tv_tags).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_tags).setVisibility(View.VISIBLE);
            TextView textView = (TextView) holder.getView(R.id.tv_tags);
            Utils.setImageUrlSpans(textView, "", tagBeanList);
        }

        //可以分享
        if (StringUtils.isEmpty(item.getOrderEarning() + "") || item.getOrderEarning() == 0) {
            // The concatenated string is never empty, so the block is hidden exactly when the
            // earning is zero.
            holder.getView(R.id.ly_share).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ly_share).setVisibility(View.VISIBLE);
        }
        // Set even when the block is hidden, at two decimals, e.g. 3 gives "即赚 ¥ 3.00".
        holder.setText(R.id.tv_shareearing, "即赚 ¥ " + format.format(item.getOrderEarning()));
    }

    /**
     * 价格转换 字体变化，前缀提取
     * 粗略算一下前缀的比例
     */
    public static SpannableString convertPrice(double priceLabel, String appendTarget) {
        // E.g. 0 with "¥" gives "¥ 0.00", with the dot at index 3. Range [0,1) is drawn at 0.8,
        // [1,4) (space, "0" and the dot) at 1.2, and [3,6) at 0.8, so the dot lies in both ranges.
        String price = appendTarget + " " + new DecimalFormat("#0.00").format(priceLabel);
        SpannableString sp = new SpannableString(price);
        try {

            // The separator follows the default locale, so without a dot the text is returned with
            // no spans.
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
            // A failing setSpan is only printed, and the string keeps any spans already set.
            e.printStackTrace();
        }

        return sp;
    }
}
