/*
 * Binds a list of group-buy promotions into RecyclerView rows showing product image, name,
 * single-buy price, group price, group rule and an optional earnings list. The rule and earnings
 * text comes from the private string helpers and is coloured through getAppendDesc. What a row
 * shows depends on both the promotion's belongTo value and the current user's role, read from
 * UserOperation. The list is shared with the caller at construction, then changed in place by
 * addData, setData and deleteProduct, each of which refreshes the whole list. Taps on the join
 * button go to the registered OnPlayGroupListener, and taps on the product open
 * ProductDetailActivity.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.utils.ColorStringBuilder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.product_entity.GroupPromotionBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * des： 拼团
 */

public class GroupBuyingUnstartAdapter extends RecyclerView.Adapter<GroupBuyingUnstartAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied, so the caller's list and this adapter see the same items; it
     * may be null until addData or setData creates one.
     */
    private List<GroupPromotionBean> mPromotionBeanList;
    /**
     * Optional; while it is null, taps on the join button do nothing.
     */
    private OnPlayGroupListener onPlayGroupListener;

    /**
     * Callback for the join button in each row, receiving that row's promotion.
     */
    public interface OnPlayGroupListener {
        public void onPlayGroup(GroupPromotionBean groupPromotionBean);
    }

    public GroupBuyingUnstartAdapter(Context context, List<GroupPromotionBean> promotionBeanList) {
        this.mContext = context;
        this.mPromotionBeanList = promotionBeanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_groupbuy_unstart, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // bean is final so the click listeners set below capture this row's promotion; they are
        // replaced on every bind, so a recycled row reports the promotion it now shows.
        final GroupPromotionBean bean = mPromotionBeanList.get(position);
        // Users with role 3 get no origin badge, and INVISIBLE rather than GONE keeps the badge's
        // space in the layout. Otherwise belongTo "1" selects the platform badge and any other
        // value, including null, selects the business badge.
        if(UserOperation.getInstance().getRole()==3){
            holder.ivLogo.setVisibility(View.INVISIBLE);
        }else {
            if ("1".equals(bean.getBelongTo())) {
                holder.ivLogo.setImageResource(R.drawable.ic_group_plamform);
            } else {
                holder.ivLogo.setImageResource(R.drawable.ic_group_business);
            }
        }
        if (TextUtils.isEmpty(bean.getProductLogo())) {
            // An empty URI clears the image a recycled row may still be showing.
            holder.imageView.setImageURI("");
        } else {
            // The thumbnail is requested at 60 by 60.
            FrescoUtils.showThumbQiNiu(bean.getProductLogo(), holder.imageView, 60, 60);
        }
        if (TextUtils.isEmpty(bean.getProductName())) {
            holder.tvProductName.setText("");
        } else {
            holder.tvProductName.setText(bean.getProductName());
        }
        if (TextUtils.isEmpty(bean.getBuyPrice())) {
            holder.tvPriceSingle.setText("");
        } else {
            holder.tvPriceSingle.setText(StringUtils.convertPriceSame(bean.getBuyPrice(),"单买价格:¥"));
        }
        if (TextUtils.isEmpty(bean.getActivityPrice())) {
            // A missing activity price is shown as a formatted zero so the label still has its
            // coloured value part.
            holder.tvGroupPrice.setText(getAppendDesc("拼团价格:", mContext.getResources().getColor(R.color.c_666666),
                    StringUtils.convertPriceSame("0","¥").toString(), mContext.getResources().getColor(R.color.c_de3428)));
        } else {
            holder.tvGroupPrice.setText(getAppendDesc("拼团价格:", mContext.getResources().getColor(R.color.c_666666),
                    StringUtils.convertPriceSame(bean.getActivityPrice(),"¥").toString(), mContext.getResources().getColor(R.color.c_de3428)));
        }
        if (bean.getRule() == null) {
            holder.tvGroupRule.setVisibility(View.GONE);
        } else {
            holder.tvGroupRule.setVisibility(View.VISIBLE);
            // Only a user whose role is not 3 viewing a promotion with belongTo "1" gets the full
            // rule with validity and purchase limit; every other case sees only the group size.
            if(UserOperation.getInstance().getRole()==3){
                holder.tvGroupRule.setText(getAppendDesc("成团人数:", mContext.getResources().getColor(R.color.c_666666),
                        getRuleDescNew(bean.getRule()), mContext.getResources().getColor(R.color.c_de3428)));
            }else {
                if ("1".equals(bean.getBelongTo())) {
                    holder.tvGroupRule.setText(getAppendDesc("拼团规则:", mContext.getResources().getColor(R.color.c_666666),
                            getRuleDesc(bean.getRule()), mContext.getResources().getColor(R.color.c_de3428)));
                } else {
                    holder.tvGroupRule.setText(getAppendDesc("成团人数:", mContext.getResources().getColor(R.color.c_666666),
                            getRuleDescNew(bean.getRule()), mContext.getResources().getColor(R.color.c_de3428)));
                }
            }

        }

        // The earnings block appears only for promotions with belongTo "1" that carry at least one
        // earnings tier.
        if (ListUtils.isEmpty(bean.getGrouponEarnings())||!"1".equals(bean.getBelongTo())) {
            holder.layoutProfit.setVisibility(View.GONE);
        } else {
            holder.layoutProfit.setVisibility(View.VISIBLE);
            initProfitList(holder.contentProfit, bean.getGrouponEarnings());
        }

        holder.btnGroupPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onPlayGroupListener != null){
                    onPlayGroupListener.onPlayGroup(bean);
                }
            }
        });

        holder.mProductContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product page for this promotion within the current user's shop, as a
                // non-O2O item with sale type "17".
                ProductParamsBean paramsBean = new ProductParamsBean();
                paramsBean.productId = bean.getProductId();
                paramsBean.shopId = UserOperation.getInstance().getShopId();
                paramsBean.activityId = bean.getActivityId();
                paramsBean.isO2o = false;
                paramsBean.saleType = "17";
                ProductDetailActivity.startMe(mContext,paramsBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mPromotionBeanList == null ? 0 : mPromotionBeanList.size();
    }


    /**
     * 设置利润
     * @param parentView
     * @param profitList
     */
    private void initProfitList(LinearLayout parentView, List<GroupPromotionBean.SettlePrice> profitList){
        // Cleared first because the container belongs to a recycled row and would otherwise keep
        // lines from an earlier bind; one 12sp grey TextView is then added per tier, in list
        // order.
        parentView.removeAllViews();
        if(ListUtils.isEmpty(profitList)){
            return;
        }
        for (GroupPromotionBean.SettlePrice settlePrice : profitList){
            TextView textView = new TextView(mContext);
            textView.setText(getProfitDesc(settlePrice));
            textView.setPadding(0, 0, 0, 3);
            textView.setTextColor(mContext.getResources().getColor(R.color.c_666666));
            textView.setTextSize(12f);
            parentView.addView(textView);
        }
    }

    /**
     * Joins a grey label and a coloured value into one span. If the value is empty, only the plain
     * label is returned: ("拼团价格:", grey, "", red) yields just "拼团价格:" with no colour.
     */
    private SpannableStringBuilder getAppendDesc(String normal, int normalColor, String color, int colorValue) {
        if (TextUtils.isEmpty(color)) {
            return new SpannableStringBuilder(normal);
        }
        ColorStringBuilder builder = new ColorStringBuilder();
        builder.append(normal, normalColor);
        builder.append(color, colorValue);
        return builder.toSpannable();
    }

    /**
     * Builds the full rule text: 3 people, 2 days, purchase limit 5 and unit u give
     * "≥3人成团，有效期2天，限购5u/人". A purchase limit of 0 or less drops the limit clause, giving
     * "≥3人成团，有效期2天".
     */
    private String getRuleDesc(GroupPromotionBean.Rule rule) {
        StringBuilder tipValue = new StringBuilder();
        tipValue.append("≥");
        tipValue.append(rule.getPeopleGrouponNum());
        tipValue.append("人成团，");
        tipValue.append("有效期");
        tipValue.append(rule.getEffectiveDay());
        tipValue.append("天");
        if (rule.getPurchaseNum() > 0) {
            tipValue.append("，限购");
            tipValue.append(rule.getPurchaseNum());
            tipValue.append(rule.getUnit());
            tipValue.append("/人");
        }
        return tipValue.toString();
    }

    /**
     * Short form with only the group size; 3 gives "≥3人成团".
     */
    private String getRuleDescNew(GroupPromotionBean.Rule rule) {
        StringBuilder tipValue = new StringBuilder();
        tipValue.append("≥");
        tipValue.append(rule.getPeopleGrouponNum());
        tipValue.append("人成团");
        return tipValue.toString();
    }

    /**
     * Formats one earnings tier as a sales threshold and an approximate earning per unit. With num
     * 10, unit u and earning price p, the text is "销售≥10u，约赚¥", then p as formatted by
     * convertPriceSame with an empty prefix, then "/u".
     */
    private String getProfitDesc(GroupPromotionBean.SettlePrice settlePrice){
        StringBuilder tipValue = new StringBuilder();
        tipValue.append("销售≥");
        tipValue.append(settlePrice.getNum());
        tipValue.append(settlePrice.getUnit());
        tipValue.append("，");
        tipValue.append("约赚¥");
        tipValue.append(StringUtils.convertPriceSame(settlePrice.getEarningPrice(),""));
        tipValue.append("/");
        tipValue.append(settlePrice.getUnit());
        return tipValue.toString();
    }

    /**
     * Appends to the current list, creating it first if needed; a null or empty argument leaves
     * everything unchanged and triggers no refresh.
     */
    public void addData(List<GroupPromotionBean> list) {
        if(ListUtils.isEmpty(list)){
            return;
        }
        if(mPromotionBeanList == null){
            mPromotionBeanList = new ArrayList<>();
        }
        mPromotionBeanList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place, so the list object held here stays the same. If the caller
     * passes the very list already held, clearing it would empty it before the copy, so the copy
     * is skipped and only a refresh is issued.
     */
    public void setData(List<GroupPromotionBean> list) {
        if(mPromotionBeanList == null){
            mPromotionBeanList = new ArrayList<>();
        }
        if (mPromotionBeanList != list) {
            mPromotionBeanList.clear();
            mPromotionBeanList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the first item equal to bean and refreshes; a null bean, an empty list or an absent
     * item changes nothing.
     */
    public void deleteProduct(GroupPromotionBean bean){
        if(bean==null){
            return;
        }
        if(!ListUtils.isEmpty(mPromotionBeanList) && mPromotionBeanList.contains(bean)){
            mPromotionBeanList.remove(bean);
            notifyDataSetChanged();
        }
    }


    public void setOnPlayGroupListener(OnPlayGroupListener onPlayGroupListener) {
        this.onPlayGroupListener = onPlayGroupListener;
    }

    /**
     * Caches the row's views once per inflated row so that binds avoid repeated lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mProductContainer;
        private SimpleDraweeView imageView;
        private TextView tvProductName;
        private TextView tvPriceSingle;
        private TextView tvGroupPrice;
        private TextView tvGroupRule;
        private Button btnGroupPlay;
        private LinearLayout layoutProfit;
        private LinearLayout contentProfit;
        private ImageView ivLogo;

        public ViewHolder(View itemView) {
            super(itemView);
            mProductContainer=(RelativeLayout)itemView.findViewById(R.id.rl_product_container);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.image_pro);
            tvProductName = (TextView) itemView.findViewById(R.id.tv_product_name);
            tvPriceSingle = (TextView) itemView.findViewById(R.id.tv_price_single);
            btnGroupPlay = (Button) itemView.findViewById(R.id.btn_play_group);
            tvGroupPrice = (TextView) itemView.findViewById(R.id.tv_group_price);
            tvGroupRule = (TextView) itemView.findViewById(R.id.tv_group_rule);
            layoutProfit = (LinearLayout) itemView.findViewById(R.id.layout_profit);
            contentProfit = (LinearLayout) itemView.findViewById(R.id.content_profit);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
        }
    }
}
