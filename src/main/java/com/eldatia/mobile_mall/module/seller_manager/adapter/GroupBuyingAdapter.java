/*
 * Binds a list of group-buy products into RecyclerView rows. Each row shows the image, name,
 * status, purchase limit, group rule, maximum open groups, join validity and activity date, and
 * most fields are paired with a colored label built by pinString. The adapter keeps the list it
 * was given and changes it in place through addData, setData and deleteGroup, each of which then
 * refreshes everything with notifyDataSetChanged. Tapping delete only reports the item to the
 * registered listener; nothing is removed until deleteGroup is called with that item's activity
 * id.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.ColorStringBuilder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.product_entity.ProductGroupBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团列表
 */
public class GroupBuyingAdapter extends RecyclerView.Adapter<GroupBuyingAdapter.ViewHolder> {
    private Context mContext;
    private List<ProductGroupBean> mProductList;
    /**
     * Optional callback for the delete button; while it is null, delete taps do nothing.
     */
    private OnDeleteItemClickListener onDeleteItemClickListener;

    /**
     * The list is stored by reference, not copied, so later addData, setData and deleteGroup calls
     * also change the caller's list; a null list is accepted and getItemCount treats it as empty.
     */
    public GroupBuyingAdapter(Context context, List<ProductGroupBean> list) {
        this.mContext = context;
        this.mProductList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final because the anonymous delete listener below captures it; the listener is replaced
        // on every bind, so a reused row always reports its current item.
        final ProductGroupBean productGroup = mProductList.get(position);
        //图片
        if (TextUtils.isEmpty(productGroup.getImage())) {
            // Setting an empty URI clears a reused row so it does not keep the previous item's
            // picture.
            holder.imagePro.setImageURI("");
        } else {
            FrescoUtils.showThumb(productGroup.getImage(), holder.imagePro);
        }
        //商品名称
        if (TextUtils.isEmpty(productGroup.getProductName())) {
            // Cleared explicitly for the same reason, since holders are reused across items.
            holder.tvProductName.setText("");
        } else {
            holder.tvProductName.setText(productGroup.getProductName());
        }
        //拼团状态
        holder.tvStatus.setText(getStatus(productGroup.getGroupShopStatus()));
        //用户限购数量
        holder.tvLimitBuyCount.setText(pinString("用户限购数量：", String.valueOf(productGroup.getGroupShopBuyCount())));
        //拼团规则
        if (TextUtils.isEmpty(productGroup.getGroupShopRule())) {
            // Optional lines use GONE so they take no space, and both branches set visibility
            // because a reused holder may have been hidden before; e.g. rule "5" shows as
            // 拼团规则：≥5人成团.
            holder.tvGroupRule.setVisibility(View.GONE);
        } else {
            holder.tvGroupRule.setVisibility(View.VISIBLE);
            holder.tvGroupRule.setText(pinString("拼团规则：", "≥" + productGroup.getGroupShopRule() + "人成团"));
        }
        //最大开团数
        holder.tvGroupCountMax.setText(pinString("最大开团数：", String.valueOf(productGroup.getMaxGroupCount())));
        //参团有效时间
        if (TextUtils.isEmpty(productGroup.getGroupShopValidTime())) {
            holder.tvInvalidTime.setVisibility(View.GONE);
        } else {
            holder.tvInvalidTime.setVisibility(View.VISIBLE);
            holder.tvInvalidTime.setText(pinString("参团有效时间：", productGroup.getGroupShopValidTime() + "天"));
        }
        //活动时间
        if (TextUtils.isEmpty(productGroup.getGroupShopDate())) {
            holder.tvDate.setVisibility(View.GONE);
        } else {
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.tvDate.setText(pinString("活动时间：", productGroup.getGroupShopDate()));
        }
        //删除
        if (productGroup.getGroupShopStatus() == 0 || productGroup.getSalesStatus() == 0) {
            holder.tvDelete.setVisibility(View.VISIBLE);
        } else {
            holder.tvDelete.setVisibility(View.GONE);
        }
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteItemClickListener != null) {
                    onDeleteItemClickListener.onDelete(productGroup);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mProductList == null ? 0 : mProductList.size();
    }

    /**
     * Builds the label and value as one spannable, label in c_999999 and value in c_333333; e.g.
     * ("最大开团数：", "10") gives the label followed by 10 in the second color.
     */
    private SpannableStringBuilder pinString(String desc, String value) {
        ColorStringBuilder builder = new ColorStringBuilder();
        builder.append(desc, mContext.getResources().getColor(R.color.c_999999));
        builder.append(value, mContext.getResources().getColor(R.color.c_333333));
        return builder.toSpannable();
    }

    /**
     * Appends to the existing list, creating one if the constructor received null; the argument
     * must be non-null because addAll rejects null.
     */
    public void addData(List<ProductGroupBean> list) {
        if (mProductList == null) {
            mProductList = new ArrayList<>();
        }
        mProductList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the same list instead of swapping the reference, so a caller holding the
     * constructor's list sees the new contents.
     */
    public void setData(List<ProductGroupBean> list) {
        if (mProductList == null) {
            mProductList = new ArrayList<>();
        }
        mProductList.clear();
        mProductList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first item whose getActvityId equals the id; an empty id or an empty list
     * returns at once without a refresh.
     */
    public void deleteGroup(String activityId) {
        if (TextUtils.isEmpty(activityId)) {
            return;
        }
        if (ListUtils.isEmpty(mProductList)) {
            return;
        }
        for (ProductGroupBean bean : mProductList
        ) {
            if (activityId.equals(bean.getActvityId())) {
                mProductList.remove(bean);
                // Breaking right after remove ends the for-each before its iterator advances,
                // which would otherwise throw ConcurrentModificationException.
                break;
            }
        }
        // Refreshes even when no item matched the id.
        notifyDataSetChanged();
    }

    public void setOnDeleteItemClickListener(OnDeleteItemClickListener onDeleteItemClickListener) {
        this.onDeleteItemClickListener = onDeleteItemClickListener;
    }

    public interface OnDeleteItemClickListener {
        void onDelete(ProductGroupBean productGroupBean);
    }

    /**
     * Looks up the row views once per inflated item_group_product layout, so binding does not
     * repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imagePro;
        private TextView tvProductName;
        private TextView tvStatus;
        private TextView tvLimitBuyCount;
        private TextView tvGroupRule;
        private TextView tvGroupCountMax;
        private TextView tvInvalidTime;
        private TextView tvDate;
        private TextView tvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            imagePro = itemView.findViewById(R.id.image_pro);
            tvProductName = itemView.findViewById(R.id.tv_product_name);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvLimitBuyCount = itemView.findViewById(R.id.tv_limit_buy_count);
            tvGroupRule = itemView.findViewById(R.id.tv_group_rule);
            tvGroupCountMax = itemView.findViewById(R.id.tv_group_count_max);
            tvInvalidTime = itemView.findViewById(R.id.tv_invalid_time);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }

    /**
     * Status 0 maps to 已结束 (ended) and 1 to 进行中 (in progress); any other value gives empty status
     * text.
     */
    private String getStatus(int status) {
        switch (status) {
            case 0:
                return "已结束";
            case 1:
                return "进行中";
        }
        return "";
    }
}
