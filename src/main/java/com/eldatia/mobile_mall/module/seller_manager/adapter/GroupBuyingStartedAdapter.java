/*
 * Binds in-progress group-buy promotions into RecyclerView rows. Each row shows an owner logo, the
 * product thumbnail and name, the single-buy and group prices, a rule line and, for platform-owned
 * items, a sales and earnings line. getAppendDesc and getProfitDesc color the text through
 * ColorStringBuilder, while getRuleDesc and getRuleDescNew build the plain rule text. Row taps
 * lead three ways: the share button calls the registered OnShareGroupListener, the detail area
 * opens BillSaleStatusActivity with the activity id, and the product area opens
 * ProductDetailActivity. The user role from UserOperation and the item's belongTo value together
 * decide which logo and rule text a row gets.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.module.seller_manager.activity.BillSaleStatusActivity;
import com.eldatia.mobile_mall.utils.ColorStringBuilder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.TimeUtils;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.product_entity.GroupPromotionBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团进行中
 */
public class GroupBuyingStartedAdapter extends RecyclerView.Adapter<GroupBuyingStartedAdapter.ViewHolder> {
    private Context mContext;
    private List<GroupPromotionBean> mPromotionBeanList;
    /**
     * May be null; share taps are then ignored.
     */
    private OnShareGroupListener onShareGroupListener;

    /**
     * Keeps the given list by reference; addData, setData and getPromotionBeanList all work on
     * that same list.
     */
    public GroupBuyingStartedAdapter(Context context, List<GroupPromotionBean> list) {
        this.mContext = context;
        this.mPromotionBeanList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_groupbuy_started, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GroupPromotionBean bean = mPromotionBeanList.get(position);
        // With role 3 the owner logo is made INVISIBLE, which keeps its space. For other roles,
        // belongTo "1" picks the platform drawable and any other value, including null, picks the
        // business one.
        if (UserOperation.getInstance().getRole() == 3) {
            holder.ivLogo.setVisibility(View.INVISIBLE);
        } else {
            if ("1".equals(bean.getBelongTo())) {
                holder.ivLogo.setImageResource(R.drawable.ic_group_plamform);
            } else {
                holder.ivLogo.setImageResource(R.drawable.ic_group_business);
            }
        }
        if (TextUtils.isEmpty(bean.getProductLogo())) {
            holder.imageView.setImageURI("");
        } else {
            // Loads the product logo as a 60 by 60 thumbnail through FrescoUtils; an empty URI
            // clears a reused row.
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
            // The single-buy price is converted with the 单买价格:¥ prefix; an empty price leaves the
            // view blank.
            holder.tvPriceSingle.setText(StringUtils.convertPriceSame(bean.getBuyPrice(), "单买价格:¥"));
        }
        // A missing activity price is shown as a "0" price rather than hidden, so every row has a
        // group price line.
        if (TextUtils.isEmpty(bean.getActivityPrice())) {
            holder.tvGroupPrice.setText(getAppendDesc("拼团价格:", mContext.getResources().getColor(R.color.c_666666), StringUtils.convertPriceSame("0", "¥").toString(), mContext.getResources().getColor(R.color.c_de3428)));
        } else {
            holder.tvGroupPrice.setText(getAppendDesc("拼团价格:", mContext.getResources().getColor(R.color.c_666666), StringUtils.convertPriceSame(bean.getActivityPrice(), "¥").toString(), mContext.getResources().getColor(R.color.c_de3428)));
        }
        // Without a rule object the rule line is hidden. Role 3 and non-platform items show only
        // the head count from getRuleDescNew under 成团人数:, while platform items (belongTo "1") show
        // the full rule, with purchase limit and end time, under 拼团规则:.
        if (bean.getRule() == null) {
            holder.tvGroupRule.setVisibility(View.GONE);
        } else {
            holder.tvGroupRule.setVisibility(View.VISIBLE);
            if (UserOperation.getInstance().getRole() == 3) {
                holder.tvGroupRule.setText(getAppendDesc("成团人数:", mContext.getResources().getColor(R.color.c_666666), getRuleDescNew(bean.getRule()), mContext.getResources().getColor(R.color.c_de3428)));
            } else {
                if ("1".equals(bean.getBelongTo())) {//平台
                    holder.tvGroupRule.setText(getAppendDesc("拼团规则:", mContext.getResources().getColor(R.color.c_666666), getRuleDesc(bean.getRule(), bean.getRemainTime()), mContext.getResources().getColor(R.color.c_de3428)));
                } else {
                    holder.tvGroupRule.setText(getAppendDesc("成团人数:", mContext.getResources().getColor(R.color.c_666666), getRuleDescNew(bean.getRule()), mContext.getResources().getColor(R.color.c_de3428)));
                }
            }
        }
        if ("1".equals(bean.getBelongTo())) {
            // Only platform items show earnings, and the unit falls back to 件 when there is no
            // rule; e.g. sales 8 with unit 件 gives 当前已拼8件，约赚, then the converted earning price,
            // then 元.
            holder.tvGroupProfit.setText(getProfitDesc(bean.getSales(), bean.getEarningPrice(), null == bean.getRule() ? "件" : bean.getRule().getUnit()));
            holder.tvGroupProfit.setVisibility(View.VISIBLE);
        } else {
            holder.tvGroupProfit.setVisibility(View.GONE);
        }
        // Click listeners are set again on every bind, so a reused holder always acts on its
        // current bean.
        holder.btnGroupShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShareGroupListener != null) {
                    onShareGroupListener.onShareGroup(bean);
                }
            }
        });

        holder.layoutDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillSaleStatusActivity.startMe(mContext, bean.getActivityId());
            }
        });
        holder.productContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductParamsBean params = new ProductParamsBean();
                params.productId = bean.getProductId();
                params.shopId = bean.getShopId();
                params.activityId = bean.getActivityId();
                params.isO2o = false;
                // Opens the product page as a non-O2O item with the fixed sale type "17", plus the
                // product, shop and activity ids.
                params.saleType = "17";
                ProductDetailActivity.startMe(mContext, params);

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mPromotionBeanList == null ? 0 : mPromotionBeanList.size();
    }

    /**
     * Returns the same list the adapter renders, not a copy.
     */
    public List<GroupPromotionBean> getPromotionBeanList() {
        return mPromotionBeanList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout productContainer;
        private SimpleDraweeView imageView;
        private TextView tvProductName;
        private TextView tvPriceSingle;
        private Button btnGroupShare;
        private TextView tvGroupPrice;
        public TextView tvGroupRule;
        private TextView tvGroupProfit;
        private FrameLayout layoutDetail;
        private ImageView ivLogo;

        public ViewHolder(View itemView) {
            super(itemView);
            productContainer = itemView.findViewById(R.id.rl_product_container);
            imageView = itemView.findViewById(R.id.image_pro);
            tvProductName = itemView.findViewById(R.id.tv_product_name);
            tvPriceSingle = itemView.findViewById(R.id.tv_price_single);
            btnGroupShare = itemView.findViewById(R.id.btn_share_group);
            tvGroupPrice = itemView.findViewById(R.id.tv_group_price);
            tvGroupRule = itemView.findViewById(R.id.tv_group_rule);
            tvGroupProfit = itemView.findViewById(R.id.tv_group_profit);
            layoutDetail = itemView.findViewById(R.id.layout_detail);
            ivLogo = itemView.findViewById(R.id.iv_logo);
        }
    }

    /**
     * An empty value returns the label alone, uncolored; otherwise the label and value each get
     * their own color, e.g. ("拼团价格:", c1, "¥9.90", c2) gives 拼团价格: in c1 followed by ¥9.90 in c2.
     */
    public SpannableStringBuilder getAppendDesc(String desc, int descColor, String value, int color) {
        if (TextUtils.isEmpty(value)) {
            return new SpannableStringBuilder(desc);
        }
        ColorStringBuilder builder = new ColorStringBuilder();
        builder.append(desc, descColor);
        builder.append(value, color);
        return builder.toSpannable();
    }

    /**
     * rule must be non-null. Example: 3 people, purchase limit 2 and unit 件 give ≥3人成团，限购2件/人; a
     * limit of 0 or less drops the limit part. ，<time>结束 is added only when
     * TimeUtils.formatTimeWithout10 returns non-empty text for overTime.
     */
    public String getRuleDesc(GroupPromotionBean.Rule rule, long overTime) {
        StringBuilder sb = new StringBuilder();
        sb.append("≥");
        sb.append(rule.getPeopleGrouponNum());
        sb.append("人成团");
        if (rule.getPurchaseNum() > 0) {
            sb.append("，限购");
            sb.append(rule.getPurchaseNum());
            sb.append(rule.getUnit());
            sb.append("/人");
        }
        if (!TextUtils.isEmpty(TimeUtils.formatTimeWithout10(overTime))) {
            sb.append("，" + TimeUtils.formatTimeWithout10(overTime));
            sb.append("结束");
        }
        return sb.toString();
    }

    /**
     * Head count only; e.g. 5 gives ≥5人成团.
     */
    public String getRuleDescNew(GroupPromotionBean.Rule rule) {
        StringBuilder sb = new StringBuilder();
        sb.append("≥");
        sb.append(rule.getPeopleGrouponNum());
        sb.append("人成团");
        return sb.toString();
    }

    /**
     * The earning price is converted with an empty prefix, and the counts and amount are colored
     * c_de3428 between c_666666 text.
     */
    private SpannableStringBuilder getProfitDesc(int sales, String profit, String unit) {
        ColorStringBuilder builder = new ColorStringBuilder();
        builder.append("当前已拼", mContext.getResources().getColor(R.color.c_666666));
        builder.append(String.valueOf(sales), mContext.getResources().getColor(R.color.c_de3428));
        builder.append(unit + "，约赚", mContext.getResources().getColor(R.color.c_666666));
        builder.append(StringUtils.convertPriceSame(profit, "").toString(), mContext.getResources().getColor(R.color.c_de3428));
        builder.append("元", mContext.getResources().getColor(R.color.c_666666));
        return builder.toSpannable();
    }

    /**
     * A null or empty argument is ignored and triggers no refresh; otherwise the items are
     * appended, creating the list first if the constructor received null.
     */
    public void addData(List<GroupPromotionBean> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        if (mPromotionBeanList == null) {
            mPromotionBeanList = new ArrayList<>();
        }
        mPromotionBeanList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the same list in place; the argument must be non-null because addAll
     * rejects null.
     */
    public void setData(List<GroupPromotionBean> list) {
        if (mPromotionBeanList == null) {
            mPromotionBeanList = new ArrayList<>();
        }
        mPromotionBeanList.clear();
        mPromotionBeanList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnShareGroupListener(OnShareGroupListener onShareGroupListener) {
        this.onShareGroupListener = onShareGroupListener;
    }

    /**
     * Implemented by the host to handle share taps; it receives the bean of the tapped row.
     */
    public interface OnShareGroupListener {
        void onShareGroup(GroupPromotionBean group);
    }
}
