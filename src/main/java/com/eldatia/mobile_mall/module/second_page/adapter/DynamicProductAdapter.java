/*
 * Shows a list of products as fixed-width cards in a RecyclerView, optionally followed by one
 * trailing "more" item. The constructor derives the card width from the screen width, the
 * configured number of visible items and the outer border padding. onCreateViewHolder sizes each
 * card and applies the activity's ware configuration: price font sizes and colours, where the
 * struck-through original price sits, profit display and corner tag icons. It stores part of that
 * configuration in fields, which onBindViewHolder then reads to fill in each product's image,
 * prices, profit line and tap-through to the product detail screen. The "more" slot is switched on
 * by setmNeedMore, then counted by getItemCount and typed by getItemViewType.
 */
package com.eldatia.mobile_mall.module.second_page.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.common_entity.TagListConfig;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

public class DynamicProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for the trailing "more" slot; it differs from the 0 that the default
     * getItemViewType returns for product rows.
     */
    public static final int TYPE_MORE = 100;
    List<ProductBean> mList;
    Context mContext;
    /**
     * Card width in pixels, computed once in the constructor. It is used for the card itself, the
     * height of its image and the requested thumbnail size.
     */
    int mWidth = 0;
    DecimalFormat mFormat = new DecimalFormat("#0.##");
    private boolean mNeedMore = false;
    /**
     * Activity configuration whose ware config, read in onCreateViewHolder, drives the layout of
     * every product card.
     */
    ActivityBeanData.ActivityItemBean dataBean;
    /**
     * Pixel font sizes for the price text. The defaults are replaced in onCreateViewHolder when
     * the ware config provides sizes, and onBindViewHolder reads them back, so they take effect
     * only after a view has been created.
     */
    int price_bigFontSize = 26;
    int price_smallFontSize = 22;
    int oPrice_bigFontSize = 24;
    int oPrice_smallFontSize = 24;

    /**
     * Set in onCreateViewHolder from the config's sale flag; when true, binding shows the profit
     * line in place of the original price.
     */
    boolean isShowProfit = false;
    public DynamicProductAdapter(Context context, ActivityBeanData.ActivityItemBean data, List<ProductBean> list) {
        mContext = context;
        mList = list;
        dataBean = data;
        // Number of cards that fit across the screen; a value of 0 falls back to 4 in the width
        // formula below.
        float number = Float.valueOf(data.getMaxShowNum());
        List<Integer> borders = data.getExternalBorder();
        int paddingLeft = 0, paddingRight = 0;
        // A four-entry border list is read as left = entry 1 and right = entry 3; any other
        // non-empty list uses entry 0 for both sides.
        if (!ListUtils.isEmpty(borders)) {
            if (borders.size() == 4) {
                paddingLeft = UIHelper.dip2px(borders.get(1));
                paddingRight = UIHelper.dip2px(borders.get(3));
            } else {
                paddingRight = paddingLeft = UIHelper.dip2px(borders.get(0));
            }
        }
        // Example: on a 1080 px screen with maxShowNum 3 and borders [0,10,0,10], if dip2px(10)
        // returns 30, the width is 1080 / 3 - (30 + 30) = 300 px.
        mWidth = (int) (UIHelper.getDisplayWidth() / (number == 0 ? 4 : number) - (paddingRight + paddingLeft));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE) {
            final View v = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_more, parent, false);
            return new MoreViewHolder(v);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_product, parent, false);
            // Setting both the card width and the image height to mWidth keeps the product image
            // square.
            view.getLayoutParams().width = mWidth;
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.image);
            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            hierarchy.setPlaceholderImage(R.drawable.ic_small_default);
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = mWidth;
            // Without a ware config, the card keeps its layout defaults and the default font
            // sizes.
            if (dataBean.getWaresListConfig() != null){
                ActivityBeanData.WareConfig wareConfig = dataBean.getWaresListConfig();
                TextView priceText = (TextView) view.findViewById(R.id.txt_good_price);
                // A missing price config, or a colour string that Color.parseColor rejects, lands
                // in the empty catch and leaves the earlier values in place. A failure on the
                // first line also skips the colour.
                try{
                    price_bigFontSize = UIHelper.sp2px(wareConfig.getZdPriceConfig().getBigFontSize());
                    price_smallFontSize = UIHelper.sp2px(wareConfig.getZdPriceConfig().getSmallFontSize());
                    priceText.setTextColor(Color.parseColor(wareConfig.getZdPriceConfig().getFontColor()));
                }catch (Exception e){
                }

                TextView originPriceText = (TextView) view.findViewById(R.id.txt_good_origin_price);
                TextView tv_profit = (TextView) view.findViewById(R.id.profit_tv);
                // true when the origin price sits below the price
                boolean isBottom = false;
                // setFlags replaces all paint flags, so strike-through and anti-aliasing have to
                // be set together.
                originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // Any value other than "1", including null, shows the original price and hides the
                // profit line.
                if (!"1".equals(wareConfig.getIsShowSale())) {
                    isShowProfit = false;
                    tv_profit.setVisibility(View.GONE);
                    originPriceText.setVisibility(View.VISIBLE);
                    // A null position makes the String switch throw; the outer catch absorbs it,
                    // and the colour step is skipped too. A position not listed here keeps the
                    // layout's own rules.
                    try{
                        String position = wareConfig.getDeprecatedPriceConfig().getPosition();
                        oPrice_bigFontSize = UIHelper.sp2px(wareConfig.getDeprecatedPriceConfig().getBigFontSize());
                        oPrice_smallFontSize = UIHelper.sp2px(wareConfig.getDeprecatedPriceConfig().getSmallFontSize());
                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) originPriceText.getLayoutParams();
                        switch (position) {
                            case "below_zd_price": {
                                layoutParams1.addRule(RelativeLayout.BELOW, R.id.txt_good_price);
                                layoutParams1.addRule(RelativeLayout.ALIGN_LEFT, R.id.txt_good_price);
                                // Records that the original price sits on its own line, so a
                                // bottom_right tag aligns to it instead of to the price.
                                isBottom = true;
                            }
                            break;
                            case "to_right_of_zd_price": {
                                layoutParams1.addRule(RelativeLayout.RIGHT_OF, R.id.txt_good_price);
                                layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.txt_good_price);
                                layoutParams1.leftMargin = UIHelper.dip2px(7);
                                layoutParams1.bottomMargin = UIHelper.dip2px(2);
                            }
                            break;
                            case "align_parent_right": {
                                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.txt_good_price);
                                layoutParams1.bottomMargin = UIHelper.dip2px(2);
                            }
                            break;
                        }
                        try{
                            originPriceText.setTextColor(Color.parseColor(wareConfig.getDeprecatedPriceConfig().getFontColor()));
                        }catch (Exception e){}
                    }catch (Exception e){}
                }else{
                    isShowProfit = true;
                    tv_profit.setVisibility(View.VISIBLE);
                    originPriceText.setVisibility(View.GONE);
                }

                SimpleDraweeView leftTopImg = (SimpleDraweeView) view.findViewById(R.id.iv_left_top);
                RelativeLayout.LayoutParams leftTopRParams = (RelativeLayout.LayoutParams) leftTopImg.getLayoutParams();
                SimpleDraweeView rightBottomImg = (SimpleDraweeView) view.findViewById(R.id.iv_right_bottom);
                RelativeLayout.LayoutParams rightBottomRParams = (RelativeLayout.LayoutParams) rightBottomImg.getLayoutParams();
                // Each tag config positions one of two image views. left_top and right_top both
                // use leftTopImg, so the later entry's size and icon win.
                try{
                    List<TagListConfig> tagLists = wareConfig.getTagListConfig();
                    if (!ListUtils.isEmpty(tagLists)){
                        for (TagListConfig tagItem : tagLists){
                            switch (tagItem.getPosition()){
                                case "left_top":{
                                    leftTopRParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                    leftTopRParams.width = UIHelper.dip2px(tagItem.getWitdh());
                                    leftTopRParams.height = UIHelper.dip2px(tagItem.getHeight());
                                    leftTopImg.setImageURI(tagItem.getIconUrl());
                                }break;
                                case "bottom_right":{
                                    rightBottomRParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    if (isBottom){
                                        // Aligns the tag's bottom with whichever price line is
                                        // lowest on the card.
                                        rightBottomRParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.txt_good_origin_price);
                                    }else{
                                        rightBottomRParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.txt_good_price);
                                    }
                                    rightBottomRParams.bottomMargin = UIHelper.dip2px(2);
                                    rightBottomRParams.width = UIHelper.dip2px(tagItem.getWitdh());
                                    rightBottomRParams.height = UIHelper.dip2px(tagItem.getHeight());
                                    rightBottomImg.setImageURI(tagItem.getIconUrl());
                                }break;
                                case "right_top":{
                                    leftTopRParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    leftTopRParams.width = UIHelper.dip2px(tagItem.getWitdh());
                                    leftTopRParams.height = UIHelper.dip2px(tagItem.getHeight());
                                    leftTopImg.setImageURI(tagItem.getIconUrl());
                                }break;
                                default:break;
                            }
                        }
                    }
                }catch (Exception e){}
            }

            return new ViewHolder(mContext, view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The "more" slot has nothing to bind.
        if (getItemViewType(position) != TYPE_MORE) {
            final ProductBean commodity = mList.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // The thumbnail is requested at mWidth by mWidth, matching the card's square image
            // size.
            FrescoUtils.showThumb(UrlUtil.wrapImageByType(commodity.getProductIcon(), UrlUtil.TARGET_SMALL, mWidth, mWidth),
                    (SimpleDraweeView) viewHolder.getView(R.id.img_good));
            // The prefix is "¥" when the product has no price tip, otherwise the tip followed by
            // "¥"; for example, tip "From" gives "From¥".
            viewHolder.setText(R.id.txt_good_price, StringUtils.convertPriceWithSize(commodity.getShowPrice(), TextUtils.isEmpty(commodity.getPriceTip()) ? "¥" : commodity.getPriceTip() + "¥", price_bigFontSize, price_smallFontSize));
            // An activity price above 0.00001 counts as present, and the regular price is then
            // shown struck through as the original price. In profit mode the original price stays
            // hidden regardless.
            if (commodity.getActivityPrice() > 0.00001 && !isShowProfit) {
                viewHolder.setVisible(R.id.txt_good_origin_price, true);
                TextView priceTxt = (TextView) viewHolder.getView(R.id.txt_good_origin_price);
                priceTxt.setText(StringUtils.convertPriceWithSize(commodity.getPrice(), "¥", price_bigFontSize, price_smallFontSize));
                priceTxt.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                viewHolder.setVisible(R.id.txt_good_origin_price, false);
            }

            if (isShowProfit){
                viewHolder.setVisible(R.id.profit_tv, true);
                // User types 0 and 1 read the sale earning and type 2 reads the distribution
                // earning. An empty earning, or one at or below 0.00001, hides the line.
                if (UserOperation.getInstance().getUserType() == 1||UserOperation.getInstance().getUserType() ==0) {
                    if (!StringUtils.isEmpty(commodity.getSaleEarning())&& Double.parseDouble(commodity.getSaleEarning()) > 0.00001) {
                        viewHolder.setText(R.id.profit_tv, "自销获利：" + StringUtils.convertPrice(String.valueOf(commodity.getSaleEarning()), "¥"));
                    } else {
                        viewHolder.setVisible(R.id.profit_tv, false);
                    }
                } else if (UserOperation.getInstance().getUserType() ==2) {
                    if (!StringUtils.isEmpty(commodity.getDistributionEarning()) && Double.parseDouble(commodity.getDistributionEarning()) > 0.00001) {
                        viewHolder.setText(R.id.profit_tv, "自销获利：" + StringUtils.convertPrice(String.valueOf(commodity.getDistributionEarning()), "¥"));
                    } else {
                        viewHolder.setVisible(R.id.profit_tv, false);
                    }
                }
            }else{
                viewHolder.setVisible(R.id.profit_tv, false);
            }

            // The listener is set again on each bind and captures this position's product, so a
            // recycled view opens the product it currently shows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductParamsBean paramsBean = new ProductParamsBean();
                    paramsBean.productId = commodity.getProductId();
                    paramsBean.shopId = commodity.getShopId();
                    // Opens the detail screen in non-O2O mode with the product, shop and agent
                    // shop ids.
                    paramsBean.isO2o = false;
                    paramsBean.agentShopId = commodity.getAgentShopId();
                    ProductDetailActivity.startMe(mContext, paramsBean);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero products; when the "more" slot is enabled it adds one
        // position.
        int count = mList != null ? mList.size() : 0;
        if (mNeedMore){
            return count + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The "more" item takes the last position, after all products.
        if (mNeedMore && position == getItemCount() - 1) {
            return TYPE_MORE;
        }
        return super.getItemViewType(position);
    }

    public boolean ismNeedMore() {
        return mNeedMore;
    }

    /**
     * Only stores the flag; the caller must notify the adapter before the changed count shows up.
     */
    public void setmNeedMore(boolean mNeedMore) {
        this.mNeedMore = mNeedMore;
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {

        public MoreViewHolder(View itemView) {
            super(itemView);
        }
    }
}
