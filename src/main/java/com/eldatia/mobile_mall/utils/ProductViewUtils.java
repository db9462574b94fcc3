/*
 * Binds one ProductBean onto a recycled product row or grid cell, with one static entry point per
 * layout variant and no state kept between calls. Each binder writes the price with an optional
 * tip prefix and prepares a struck-through market price. It turns the bean's prefix tags into
 * image spans ahead of the name, and most binders turn activity tags into image spans on the tag
 * line. Each then replaces the row's click listener so a tap opens ProductDetailActivity for that
 * bean. The grid binders also change RelativeLayout rules, so their price view's layout params
 * must be RelativeLayout.LayoutParams or the casts throw.
 */
package com.eldatia.mobile_mall.utils;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.common_entity.TagBean;
import com.torsanix.model.product_entity.ActivityTagList;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.ProductPrefix;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：商品页面布局上的属性统一初始化
 */

public class ProductViewUtils {

    /**
     * Builds the share-earning line: a fixed prefix ending in "¥", followed by the given amount,
     * with the "¥" and the amount painted in one ARGB foreground color.
     */
    private static SpannableString getSpannString(String orderEarning) {
        // Null or empty input gives null rather than a span, so a caller must check before setting
        // it on a view.
        if (TextUtils.isEmpty(orderEarning))
            return null;
        SpannableString spannableString = new SpannableString("分享成交每单即赚¥" + orderEarning);
        ForegroundColorSpan penChatSpan = new ForegroundColorSpan(0xffde3428);

        // The span starts one character before the amount so it covers the "¥" too. For example,
        // with "3.50" the text is 13 characters long, so the span runs from 13 - 4 - 1 = 8 (the
        // "¥") to 13.
        spannableString.setSpan(penChatSpan, spannableString.length() - orderEarning.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Binds a grid cell that has a spliter view, a sales count and a separate tag line. The tag
     * line pushes the spliter down only when tags exist, and saleType 17 with an earning area
     * swaps the sales count for a group count.
     */
    public static void setGridViewTag(final ViewHolder holder, final ProductBean commodity, final boolean isO2o) {
        TextView bdTvGoodName = holder.getView(R.id.txt_good_name);
        View spilter = holder.getView(R.id.view_spliter);
        TextView tvShortDesc = holder.getView(R.id.tv_tags);
        // The tag line is only written when there are activity tags, so it is cleared first;
        // otherwise a recycled holder would keep the previous product's tags.
        tvShortDesc.setText("");
        // The cast needs the spliter's parent to be a RelativeLayout. These params are mutated in
        // place, so the rule set here and the one later in the method both act on the live view.
        RelativeLayout.LayoutParams spiterParam = (RelativeLayout.LayoutParams) spilter.getLayoutParams();
        bdTvGoodName.setLines(2);
        // Default position: the spliter sits below the sales count. This is reset on every bind
        // because the tag branch below re-anchors it under tv_tags, and a recycled cell would
        // otherwise keep that.
        spiterParam.addRule(RelativeLayout.BELOW, R.id.tv_sales_count);

        // The price prefix is "¥" when the bean has no price tip; otherwise the tip is put in
        // front of it, so a tip of "起" gives "起¥".
        holder.setText(R.id.txt_good_price, StringUtils.convertPrice(commodity.getShowPrice(), TextUtils
                .isEmpty(commodity.getPriceTip()) ? "¥" : commodity.getPriceTip() + "¥"));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getView(R.id.txt_good_price).getLayoutParams();
        // With a struck-through market price, LEFT_OF is given 0, which clears the price's anchor
        // to profit_tv; otherwise the price is pinned to the left of profit_tv. Both branches set
        // the rule, so a recycled cell never keeps the other state.
        if (commodity.isShowMiddleLinePrice()) {
            params.addRule(RelativeLayout.LEFT_OF, 0);
            holder.setVisible(R.id.txt_good_origin_price, false);
            TextView bdTvGoodOriginPrice = holder.getView(R.id.txt_good_origin_price);
            // Formats the market price to two decimals, so 12.5 becomes "¥12.50".
            bdTvGoodOriginPrice.setText(String.format("¥%.2f", commodity.getMarketPrice()));
            bdTvGoodOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中间划线
        } else {
            params.addRule(RelativeLayout.LEFT_OF, R.id.profit_tv);
            holder.setVisible(R.id.txt_good_origin_price, false);
        }

        // Each prefix tag becomes a TagBean holding only its picture URL and width. A null or
        // empty tag list leaves this list empty, and the name is still set through the same call.
        List<TagBean> productTags = new ArrayList<>();
        List<ProductPrefix> productTagList = commodity.getProductTagList();
        if (!ListUtils.isEmpty(productTagList)) {
            TagBean imageSpan;
            for (int i = 0; i < productTagList.size(); i++) {
                ProductPrefix element = productTagList.get(i);
                imageSpan = new TagBean();
                imageSpan.setUrl(element.getTagPicUrl());
                imageSpan.setWidth(element.getWidth());
                productTags.add(imageSpan);
            }
        }

        Utils.setProductPrefixImageSpans(bdTvGoodName, commodity.getProductName(), productTags);
        List<ActivityTagList> activityTagListList = commodity.getActivityTagList();
        // For saleType 17 with an earning area but no activity tags from the bean, one tag is made
        // here. It has no picture URL, so the loop below renders it as text over a background.
        if (17 == commodity.getSaleType() && null != commodity.getSaleEarningArea() && ListUtils.isEmpty(activityTagListList)) {
            activityTagListList = new ArrayList<>();

            ActivityTagList activityTag = new ActivityTagList();
            activityTag.setBackgroundPic("res://" + holder.getContext().getApplicationContext().getPackageName() + "/2131231138");
            // The tag text is the group size followed by "人拼", for example "3人拼" when
            // getPeopleGrouponNum() gives 3.
            activityTag.setTagText(String.format("%s人拼", commodity.getSaleEarningArea().getPeopleGrouponNum()));
            // Fixed width for the synthesized tag; the loop copies it into the TagBean like any
            // server-supplied width.
            activityTag.setWidth(48);
            activityTagListList.add(activityTag);
        }
        if (!ListUtils.isEmpty(activityTagListList)) {
            List<TagBean> tagBeanList = new ArrayList<>();
            for (ActivityTagList activityTag : activityTagListList) {
                TagBean imageTagSpan = new TagBean();
                //商品标签
                imageTagSpan.setWidth(activityTag.getWidth());
                // A tag without its own picture URL shows its text over the background picture. A
                // tag with a picture URL shows only that picture, and its content is set to "" so
                // no text is drawn over it.
                if (TextUtils.isEmpty(activityTag.getTagPicUrl())) {
                    imageTagSpan.setContent(activityTag.getTagText());
                    imageTagSpan.setUrl(activityTag.getBackgroundPic());
                } else {
                    imageTagSpan.setContent("");
                    imageTagSpan.setUrl(activityTag.getTagPicUrl());
                }
                // An empty tag colour falls back to the fixed "#ffffffff" string, so setColor
                // never receives an empty value.
                if (TextUtils.isEmpty(activityTag.getTagColour())) {
                    imageTagSpan.setColor("#ffffffff");
                } else {
                    imageTagSpan.setColor(activityTag.getTagColour());
                }
                tagBeanList.add(imageTagSpan);
            }
            bdTvGoodName.setLines(2);
            // Tags exist, so the spliter moves below the tag line instead of the sales count set
            // earlier in this bind.
            spiterParam.addRule(RelativeLayout.BELOW, R.id.tv_tags);
            Utils.setImageUrlSpans(tvShortDesc, "", tagBeanList);
        }

        // Uses the same saleType 17 and earning-area test as the synthesized tag, without the
        // empty-tags check. Group products show how many were bought as a group, and all others
        // show the plain sales count; each branch sets both views' visibility so recycled cells
        // stay consistent.
        if (17 == commodity.getSaleType() && null != commodity.getSaleEarningArea()) {
            holder.setVisible(R.id.tv_group_count, true);
            holder.setText(R.id.tv_group_count, String.format("已拼%s件", commodity.getSaleEarningArea().getActivitySales()));
            holder.setVisible(R.id.tv_sales_count, false);
        } else {
            holder.setVisible(R.id.tv_group_count, false);
            holder.setVisible(R.id.tv_sales_count, true);
            holder.setText(R.id.tv_sales_count, "已售：" + commodity.getDisplaySales() + "件");
        }
        // setOnClickListener replaces the previous listener. Because the anonymous class captures
        // this call's commodity, a tap on a recycled cell opens the product bound last rather than
        // an earlier one.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductParamsBean param = new ProductParamsBean();
                param.productId = commodity.getProductId();
                param.shopId = commodity.getShopId();
                param.agentShopId = commodity.getAgentShopId();
                param.saleType = String.valueOf(commodity.getSaleType());
                param.activityId = commodity.getActivityId();
                // isO2o comes from the caller's argument here, not from the bean.
                param.isO2o = isO2o;
                param.searchKey = commodity.searchKey;
                // Share is hidden on the detail page whenever the bean carries no share info.
                param.isHideShare = commodity.getShareInfo() == null;
                ProductDetailActivity.startMe(holder.getContext(), param);
            }
        });
    }

    /**
     * Binds a list row with its own group-start-people view. For saleType 17 the group data goes
     * to dedicated text views, so activity tags are skipped. The tag line is rewritten on every
     * call, even with an empty tag list.
     */
    public static void setListViewTag(final ViewHolder holder, final ProductBean commodity, final boolean isO2o) {

        holder.setText(R.id.txt_good_price, StringUtils.convertPrice(commodity.getShowPrice(), TextUtils
                .isEmpty(commodity.getPriceTip()) ? "¥" : commodity.getPriceTip() + "¥"));
        if (commodity.isShowMiddleLinePrice()) {
            holder.setVisible(R.id.txt_good_origin_price, false);
            TextView bdTvGoodOriginPrice = holder.getView(R.id.txt_good_origin_price);
            bdTvGoodOriginPrice.setText(String.format("¥%.2f", commodity.getMarketPrice()));
            bdTvGoodOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中间划线
        } else {
            holder.setVisible(R.id.txt_good_origin_price, false);
        }

        List<TagBean> productTags = new ArrayList<>();
        List<ProductPrefix> productTagList = commodity.getProductTagList();
        if (!ListUtils.isEmpty(productTagList)) {
            TagBean imageSpan;
            for (int i = 0; i < productTagList.size(); i++) {
                ProductPrefix element = productTagList.get(i);
                imageSpan = new TagBean();
                imageSpan.setUrl(element.getTagPicUrl());
                imageSpan.setWidth(element.getWidth());
                productTags.add(imageSpan);
            }
        }

        Utils.setProductPrefixImageSpans(holder.getView(R.id.txt_good_name), commodity.getProductName(), productTags);
        // Group products (saleType 17 with an earning area) show both the grouped-sales count and
        // the "N人拼" size in separate views and hide the sales count. Other products reverse those
        // visibilities.
        if (17 == commodity.getSaleType() && null != commodity.getSaleEarningArea()) {
            holder.setVisible(R.id.tv_group_count, true);
            holder.setVisible(R.id.tv_group_start_people, true);
            holder.setText(R.id.tv_group_count, String.format("已拼%s件", commodity.getSaleEarningArea().getActivitySales()));
            holder.setText(R.id.tv_group_start_people, String.format("%s人拼", commodity.getSaleEarningArea().getPeopleGrouponNum()));
            holder.setVisible(R.id.tv_sales_count,false);
        } else {
            holder.setVisible(R.id.tv_group_count, false);
            holder.setVisible(R.id.tv_group_start_people, false);
            holder.setVisible(R.id.tv_sales_count, true);
            holder.setText(R.id.tv_sales_count, "已售" + commodity.getDisplaySales() + "件");
        }

        List<ActivityTagList> activityTagListList = commodity.getActivityTagList();
        List<TagBean> tagBeanList = new ArrayList<>();
        // Activity tags are built only for products that are not saleType 17; for group products
        // the list stays empty.
        if (!ListUtils.isEmpty(activityTagListList) && 17 != commodity.getSaleType()) {
            for (ActivityTagList activityTag : activityTagListList) {
                TagBean imageTagSpan = new TagBean();
                //商品标签
                imageTagSpan.setWidth(activityTag.getWidth());
                if (TextUtils.isEmpty(activityTag.getTagPicUrl())) {
                    // List rows read the tag's description for text-only tags, where the grid
                    // binders read its tag text.
                    imageTagSpan.setContent(activityTag.getTagDesc());
                    imageTagSpan.setUrl(activityTag.getBackgroundPic());
                } else {
                    imageTagSpan.setContent("");
                    imageTagSpan.setUrl(activityTag.getTagPicUrl());
                }
                if (TextUtils.isEmpty(activityTag.getTagColour())) {
                    imageTagSpan.setColor("#ffffffff");
                } else {
                    imageTagSpan.setColor(activityTag.getTagColour());
                }
                tagBeanList.add(imageTagSpan);
            }
        }
        // Called even when tagBeanList is empty, so a recycled row's old tags are always
        // overwritten.
        Utils.setImageUrlSpans(holder.getView(R.id.tv_tags), "", tagBeanList);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener sets no isHideShare value, so the parameter bean keeps whatever
                // default ProductParamsBean gives it.
                ProductParamsBean param = new ProductParamsBean();
                param.productId = commodity.getProductId();
                param.shopId = commodity.getShopId();
                param.saleType = String.valueOf(commodity.getSaleType());
                param.agentShopId = commodity.getAgentShopId();
                param.activityId = commodity.getActivityId();
                param.isO2o = isO2o;
                param.searchKey = commodity.searchKey;
                ProductDetailActivity.startMe(holder.getContext(), param);
            }
        });
    }

    /**
     * Binds a list item laid out as a grid: price, market price, prefixed name and click only. It
     * touches no activity tags, sales or group counts.
     */
    public static void setListViewGridTag(final ViewHolder holder, final ProductBean commodity, final boolean isO2o) {
        holder.setText(R.id.txt_good_price, StringUtils.convertPrice(commodity.getShowPrice(), TextUtils
                .isEmpty(commodity.getPriceTip()) ? "¥" : commodity.getPriceTip() + "¥"));
        if (commodity.isShowMiddleLinePrice()) {
            holder.setVisible(R.id.txt_good_origin_price, false);
            TextView bdTvGoodOriginPrice = holder.getView(R.id.txt_good_origin_price);
            // The market price view is null-checked here, so this binder still works with a layout
            // that has no txt_good_origin_price view.
            if (bdTvGoodOriginPrice != null) {
                // This format has a space after the sign, so 12.5 becomes "¥ 12.50", unlike the
                // other binders.
                bdTvGoodOriginPrice.setText(String.format("¥ %.2f", commodity.getMarketPrice()));
                bdTvGoodOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中间划线
            }
        } else {
            holder.setVisible(R.id.txt_good_origin_price, false);
        }

        List<TagBean> productTags = new ArrayList<>();
        List<ProductPrefix> productTagList = commodity.getProductTagList();
        if (!ListUtils.isEmpty(productTagList)) {
            TagBean imageSpan;
            for (int i = 0; i < productTagList.size(); i++) {
                ProductPrefix element = productTagList.get(i);
                imageSpan = new TagBean();
                imageSpan.setUrl(element.getTagPicUrl());
                imageSpan.setWidth(element.getWidth());
                productTags.add(imageSpan);
            }
        }

        Utils.setProductPrefixImageSpans(holder.getView(R.id.txt_good_name), commodity.getProductName(), productTags);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductParamsBean param = new ProductParamsBean();
                param.productId = commodity.getProductId();
                param.shopId = commodity.getShopId();
                param.saleType = String.valueOf(commodity.getSaleType());
                param.agentShopId = commodity.getAgentShopId();
                param.activityId = commodity.getActivityId();
                param.isO2o = isO2o;
                param.searchKey = commodity.searchKey;
                param.isHideShare = commodity.getShareInfo() == null;
                ProductDetailActivity.startMe(holder.getContext(), param);
            }
        });
    }
    
    /**
     * Same row binding as the ListView overload above, but for the other ViewHolder type. It
     * builds activity tags for every saleType and leaves group and sales count views untouched.
     */
    public static void setListViewTag(final com.eldatia.mobile_mall.base_adapter.ViewHolder holder, final ProductBean commodity, final boolean isO2o) {
        holder.setText(R.id.txt_good_price, StringUtils.convertPrice(commodity.getShowPrice(), TextUtils
                .isEmpty(commodity.getPriceTip()) ? "¥" : commodity.getPriceTip() + "¥"));
        if (commodity.isShowMiddleLinePrice()) {
            holder.setVisible(R.id.txt_good_origin_price, false);
            TextView bdTvGoodOriginPrice = holder.getView(R.id.txt_good_origin_price);
            bdTvGoodOriginPrice.setText(String.format("¥%.2f", commodity.getMarketPrice()));
            bdTvGoodOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中间划线
        } else {
            holder.setVisible(R.id.txt_good_origin_price, false);
        }

        List<TagBean> productTags = new ArrayList<>();
        List<ProductPrefix> productTagList = commodity.getProductTagList();
        if (!ListUtils.isEmpty(productTagList)) {
            TagBean imageSpan;
            for (int i = 0; i < productTagList.size(); i++) {
                ProductPrefix element = productTagList.get(i);
                imageSpan = new TagBean();
                imageSpan.setUrl(element.getTagPicUrl());
                imageSpan.setWidth(element.getWidth());
                productTags.add(imageSpan);
            }
        }

        Utils.setProductPrefixImageSpans(holder.getView(R.id.txt_good_name), commodity.getProductName(), productTags);

        List<ActivityTagList> activityTagListList = commodity.getActivityTagList();
        List<TagBean> tagBeanList = new ArrayList<>();
        // No saleType filter here: any non-empty activity tag list is rendered, including for
        // saleType 17.
        if (!ListUtils.isEmpty(activityTagListList)) {
            for (ActivityTagList activityTag : activityTagListList) {
                TagBean imageTagSpan = new TagBean();
                //商品标签
                imageTagSpan.setWidth(activityTag.getWidth());
                if (TextUtils.isEmpty(activityTag.getTagPicUrl())) {
                    imageTagSpan.setContent(activityTag.getTagDesc());
                    imageTagSpan.setUrl(activityTag.getBackgroundPic());
                } else {
                    imageTagSpan.setContent("");
                    imageTagSpan.setUrl(activityTag.getTagPicUrl());
                }
                if (TextUtils.isEmpty(activityTag.getTagColour())) {
                    imageTagSpan.setColor("#ffffffff");
                } else {
                    imageTagSpan.setColor(activityTag.getTagColour());
                }
                tagBeanList.add(imageTagSpan);
            }
        }
        // Always called, so an empty list clears tags left on a reused convert view.
        Utils.setImageUrlSpans(holder.getView(R.id.tv_tags), "", tagBeanList);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductParamsBean param = new ProductParamsBean();
                param.productId = commodity.getProductId();
                param.shopId = commodity.getShopId();
                param.saleType = String.valueOf(commodity.getSaleType());
                param.agentShopId = commodity.getAgentShopId();
                param.activityId = commodity.getActivityId();
                param.isO2o = isO2o;
                param.searchKey = commodity.searchKey;
                param.isHideShare = commodity.getShareInfo() == null;
                ProductDetailActivity.startMe(holder.getContext(), param);
            }
        });
    }

    /**
     * Grid binder like setGridViewTag, but it does not move the spliter, set the name's line count
     * or fill sales and group counts. The detail page's isO2o comes from the bean, not from a
     * parameter.
     */
    public static void setGridViewTagV2(final ViewHolder holder, final ProductBean commodity) {
        TextView bdTvGoodName = holder.getView(R.id.txt_good_name);
        TextView tvShortDesc = holder.getView(R.id.tv_tags);
        // Cleared first because the tag spans below are only set when some activity tags exist,
        // real or synthesized.
        tvShortDesc.setText("");

        holder.setText(R.id.txt_good_price, StringUtils.convertPrice(commodity.getShowPrice(), TextUtils
                .isEmpty(commodity.getPriceTip()) ? "¥" : commodity.getPriceTip() + "¥"));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getView(R.id.txt_good_price).getLayoutParams();
        // The price is either freed from its profit_tv anchor (0 clears the rule) or pinned left
        // of profit_tv, so each bind overwrites the state a recycled cell had.
        if (commodity.isShowMiddleLinePrice()) {
            params.addRule(RelativeLayout.LEFT_OF, 0);
            holder.setVisible(R.id.txt_good_origin_price, false);
            TextView bdTvGoodOriginPrice = holder.getView(R.id.txt_good_origin_price);
            bdTvGoodOriginPrice.setText(String.format("¥%.2f", commodity.getMarketPrice()));
            bdTvGoodOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中间划线
        } else {
            params.addRule(RelativeLayout.LEFT_OF, R.id.profit_tv);
            holder.setVisible(R.id.txt_good_origin_price, false);
        }

        List<TagBean> productTags = new ArrayList<>();
        List<ProductPrefix> productTagList = commodity.getProductTagList();
        if (!ListUtils.isEmpty(productTagList)) {
            TagBean imageSpan;
            for (int i = 0; i < productTagList.size(); i++) {
                ProductPrefix element = productTagList.get(i);
                imageSpan = new TagBean();
                imageSpan.setUrl(element.getTagPicUrl());
                imageSpan.setWidth(element.getWidth());
                productTags.add(imageSpan);
            }
        }

        Utils.setProductPrefixImageSpans(bdTvGoodName, commodity.getProductName(), productTags);
        List<ActivityTagList> activityTagListList = commodity.getActivityTagList();
        if (17 == commodity.getSaleType() && null != commodity.getSaleEarningArea() && ListUtils.isEmpty(activityTagListList)) {
            activityTagListList = new ArrayList<>();

            ActivityTagList activityTag = new ActivityTagList();
            activityTag.setBackgroundPic("res://" + holder.getContext().getApplicationContext().getPackageName() + "/2131231138");
            activityTag.setTagText(String.format("%s人拼", commodity.getSaleEarningArea().getPeopleGrouponNum()));
            activityTag.setWidth(48);
            activityTagListList.add(activityTag);
        }
        if (!ListUtils.isEmpty(activityTagListList)) {
            List<TagBean> tagBeanList = new ArrayList<>();
            for (ActivityTagList activityTag : activityTagListList) {
                TagBean imageTagSpan = new TagBean();
                //商品标签
                imageTagSpan.setWidth(activityTag.getWidth());
                if (TextUtils.isEmpty(activityTag.getTagPicUrl())) {
                    // Text-only tags use getTagText(), which is where the synthesized group tag
                    // stores its "N人拼" text.
                    imageTagSpan.setContent(activityTag.getTagText());
                    imageTagSpan.setUrl(activityTag.getBackgroundPic());
                } else {
                    imageTagSpan.setContent("");
                    imageTagSpan.setUrl(activityTag.getTagPicUrl());
                }
                if (TextUtils.isEmpty(activityTag.getTagColour())) {
                    imageTagSpan.setColor("#ffffffff");
                } else {
                    imageTagSpan.setColor(activityTag.getTagColour());
                }
                tagBeanList.add(imageTagSpan);
            }
            // Only reached with a non-empty list; the earlier setText("") is what empties the line
            // otherwise.
            Utils.setImageUrlSpans(tvShortDesc, "", tagBeanList);
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductParamsBean param = new ProductParamsBean();
                param.productId = commodity.getProductId();
                param.shopId = commodity.getShopId();
                param.agentShopId = commodity.getAgentShopId();
                param.saleType = String.valueOf(commodity.getSaleType());
                param.activityId = commodity.getActivityId();
                // Taken from the bean's own isO2o field, since this variant has no isO2o argument.
                param.isO2o = commodity.isO2o;
                param.searchKey = commodity.searchKey;
                param.isHideShare = commodity.getShareInfo() == null;
                ProductDetailActivity.startMe(holder.getContext(), param);
            }
        });
    }

    /**
     * List binder like setListViewTag, but without the group and sales count views. saleType 17
     * products still get no activity tags, and isO2o comes from the bean.
     */
    public static void setListViewTagV2(final ViewHolder holder, final ProductBean commodity) {

        holder.setText(R.id.txt_good_price, StringUtils.convertPrice(commodity.getShowPrice(), TextUtils
                .isEmpty(commodity.getPriceTip()) ? "¥" : commodity.getPriceTip() + "¥"));
        if (commodity.isShowMiddleLinePrice()) {
            holder.setVisible(R.id.txt_good_origin_price, false);
            TextView bdTvGoodOriginPrice = holder.getView(R.id.txt_good_origin_price);
            bdTvGoodOriginPrice.setText(String.format("¥%.2f", commodity.getMarketPrice()));
            bdTvGoodOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中间划线
        } else {
            holder.setVisible(R.id.txt_good_origin_price, false);
        }

        List<TagBean> productTags = new ArrayList<>();
        List<ProductPrefix> productTagList = commodity.getProductTagList();
        if (!ListUtils.isEmpty(productTagList)) {
            TagBean imageSpan;
            for (int i = 0; i < productTagList.size(); i++) {
                ProductPrefix element = productTagList.get(i);
                imageSpan = new TagBean();
                imageSpan.setUrl(element.getTagPicUrl());
                imageSpan.setWidth(element.getWidth());
                productTags.add(imageSpan);
            }
        }

        Utils.setProductPrefixImageSpans(holder.getView(R.id.txt_good_name), commodity.getProductName(), productTags);

        List<ActivityTagList> activityTagListList = commodity.getActivityTagList();
        List<TagBean> tagBeanList = new ArrayList<>();
        // Group products (saleType 17) get an empty tag list here, and the following call then
        // clears the tag line.
        if (!ListUtils.isEmpty(activityTagListList) && 17 != commodity.getSaleType()) {
            for (ActivityTagList activityTag : activityTagListList) {
                TagBean imageTagSpan = new TagBean();
                //商品标签
                imageTagSpan.setWidth(activityTag.getWidth());
                if (TextUtils.isEmpty(activityTag.getTagPicUrl())) {
                    imageTagSpan.setContent(activityTag.getTagDesc());
                    imageTagSpan.setUrl(activityTag.getBackgroundPic());
                } else {
                    imageTagSpan.setContent("");
                    imageTagSpan.setUrl(activityTag.getTagPicUrl());
                }
                if (TextUtils.isEmpty(activityTag.getTagColour())) {
                    imageTagSpan.setColor("#ffffffff");
                } else {
                    imageTagSpan.setColor(activityTag.getTagColour());
                }
                tagBeanList.add(imageTagSpan);
            }
        }
        // Runs on every bind so the tag line always matches the current bean, whether the list is
        // empty or not.
        Utils.setImageUrlSpans(holder.getView(R.id.tv_tags), "", tagBeanList);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductParamsBean param = new ProductParamsBean();
                param.productId = commodity.getProductId();
                param.shopId = commodity.getShopId();
                param.saleType = String.valueOf(commodity.getSaleType());
                param.agentShopId = commodity.getAgentShopId();
                param.activityId = commodity.getActivityId();
                // Read from the bean rather than from a method argument, as in setGridViewTagV2.
                param.isO2o = commodity.isO2o;
                param.searchKey = commodity.searchKey;
                // Share stays visible on the detail page only when the bean has share info.
                param.isHideShare = commodity.getShareInfo() == null;
                ProductDetailActivity.startMe(holder.getContext(), param);
            }
        });
    }
}
