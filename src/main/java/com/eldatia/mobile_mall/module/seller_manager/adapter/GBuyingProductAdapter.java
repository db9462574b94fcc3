/*
 * Shows group-buy products as a checkable RecyclerView list and tracks which ones the user has
 * selected. setData or addData fills the product list. onBindViewHolder draws each row's checkbox,
 * thumbnail, name, single-buy price and price tiers, and the checkbox click keeps each bean's
 * checked flag and mCheckedList in step. setAllProductChecked and setAllProductUnCheck update both
 * at once and refresh through the RecyclerView given to the constructor. After each single click
 * the registered listener hears whether every product is now selected.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.ColorStringBuilder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.product_entity.GroupBuyBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 团买 -- 商品列表
 */

public class GBuyingProductAdapter extends RecyclerView.Adapter<GBuyingProductAdapter.ViewHolder> {
    private Context mContext;
    private List<GroupBuyBean.DataBean> mProductList;
    private RecyclerView mRecyclerView;
    /**
     * Selected beans, kept in step with each bean's own checked flag. Membership tests use the
     * beans' equals, and getCheckedProductList hands out this very list.
     */
    private List<GroupBuyBean.DataBean> mCheckedList = new ArrayList<>();

    /**
     * The RecyclerView is used only to post the deferred refresh in the two bulk check methods, so
     * it must be non-null if those are called.
     */
    public GBuyingProductAdapter(Context mContext, RecyclerView recyclerView) {
        this.mContext = mContext;
        mRecyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gbuy_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GroupBuyBean.DataBean bean = mProductList.get(position);
        // Either the bean flag or the selection list marks the box as checked. The click handler
        // and the bulk setters normally keep the two in agreement.
        holder.cbCheck.setChecked(bean.isChecked() || mCheckedList.contains(bean));
        // Clearing the image, name and price for empty values stops a recycled holder from showing
        // the previous row's data.
        if (TextUtils.isEmpty(bean.getProductLogo())) {
            holder.imagePro.setImageURI("");
        } else {
            FrescoUtils.showThumb(bean.getProductLogo(), holder.imagePro);
        }
        if (TextUtils.isEmpty(bean.getProductName())) {
            holder.tvProductName.setText("");
        } else {
            holder.tvProductName.setText(bean.getProductName());
        }
        if (TextUtils.isEmpty(bean.getBuyPrice())) {
            holder.tvNormalPrice.setText("");
        } else {
            // Shows 单买价格 followed by the price from StringUtils.convertPriceSame with the ¥
            // symbol, with both parts in the same grey.
            holder.tvNormalPrice.setText(getAppendDesc("单买价格:  ", mContext.getResources().getColor(R.color.c_666666),
                    StringUtils.convertPriceSame(bean.getBuyPrice(), "¥").toString(), mContext.getResources().getColor(R.color.c_666666)));
        }
        initPrice(holder.layoutPrice, bean.getSettlePrices());

        // A new listener is attached on every bind, so a click always acts on this row's bean and
        // not one left over from recycling.
        holder.cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is updated from the flag as it stood before the click. A checked bean
                // leaves the selection and an unchecked one joins it, and only then is the flag
                // flipped.
                if (bean.isChecked()) {
                    if (mCheckedList.contains(bean)) {
                        mCheckedList.remove(bean);
                    }
                } else {
                    if (!mCheckedList.contains(bean)) {
                        mCheckedList.add(bean);
                    }
                }
                bean.setChecked(!bean.isChecked());
                //判断是否都check 了
                if (onAllProductCheckedListener != null) {
                    // containsAll is true only when every product is selected. With 3 products and
                    // 2 selected, for example, it reports false.
                    onAllProductCheckedListener.onAllChecked(mCheckedList.containsAll(mProductList));
                }
            }
        });
    }

    /**
     * Returns the head alone when desc is empty. Otherwise it passes the head and desc with their
     * colours to ColorStringBuilder and returns its spannable.
     */
    private SpannableStringBuilder getAppendDesc(String descHead, int headColor, String desc, int appendColor) {
        if (TextUtils.isEmpty(desc)) {
            return new SpannableStringBuilder(descHead);
        }
        ColorStringBuilder sb = new ColorStringBuilder();
        sb.append(descHead, headColor);
        sb.append(desc, appendColor);
        return sb.toSpannable();
    }

    /**
     * 初始化价格梯度
     */
    private void initPrice(LinearLayout layoutPrice, List<GroupBuyBean.DataBean.SettlePricesBean> settlePricesBeans) {
        // The layout is emptied first because a recycled row still holds the previous product's
        // tier views. A null or empty tier list leaves it empty.
        layoutPrice.removeAllViews();
        if (ListUtils.isEmpty(settlePricesBeans)) {
            return;
        }
        for (GroupBuyBean.DataBean.SettlePricesBean bean : settlePricesBeans) {
            TextView tvPrice = new TextView(mContext);
            // For num 10, unit 箱 and price 8.5 this reads " ≥10箱  ¥8.5/箱". One TextView is added
            // for each tier, in list order.
            tvPrice.setText(" ≥" + bean.getNum() + bean.getUnit() + "  ¥" + bean.getPrice() + "/" + bean.getUnit());
            tvPrice.setPadding(0, 0, 0, 3);
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.c_666666));
            tvPrice.setTextSize(12);
            layoutPrice.addView(tvPrice);
        }
    }

    @Override
    public int getItemCount() {
        return mProductList == null ? 0 : mProductList.size();
    }

    public List<GroupBuyBean.DataBean> getProductList() {
        return mProductList;
    }

    public List<GroupBuyBean.DataBean> getCheckedProductList() {
        return mCheckedList;
    }

    /**
     * Replaces the items with the given list's contents. A null or empty list is ignored and the
     * current items remain, and mCheckedList is not cleared here.
     */
    public void setData(List<GroupBuyBean.DataBean> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        if (mProductList == null) {
            mProductList = new ArrayList<>();
        }
        mProductList.clear();
        mProductList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current items, creating the list on first use. Null or empty input changes
     * nothing.
     */
    public void addData(List<GroupBuyBean.DataBean> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        if (mProductList == null) {
            mProductList = new ArrayList<>();
        }
        mProductList.addAll(list);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cbCheck;
        private SimpleDraweeView imagePro;
        private TextView tvProductName;
        private TextView tvNormalPrice;
        private LinearLayout layoutPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            cbCheck = itemView.findViewById(R.id.cb_check);
            imagePro = itemView.findViewById(R.id.image_pro);
            tvProductName = itemView.findViewById(R.id.tv_product_name);
            tvNormalPrice = itemView.findViewById(R.id.tv_normal_price);
            layoutPrice = itemView.findViewById(R.id.layout_price);
        }
    }

    /**
     * Sets every bean's flag and adds only beans not yet selected, so repeated calls create no
     * duplicates. Unlike a single click, it does not notify the all-checked listener.
     */
    public void setAllProductChecked() {
        if (ListUtils.isEmpty(mProductList)) {
            return;
        }
        for (GroupBuyBean.DataBean bean : mProductList) {
            bean.setChecked(true);
            if (!mCheckedList.contains(bean)) {
                mCheckedList.add(bean);
            }
        }
        // The refresh is posted to the RecyclerView, so notifyDataSetChanged runs later from the
        // message queue rather than inside the caller's current call path.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears each product's flag and removes it from the selection, then posts the same deferred
     * refresh.
     */
    public void setAllProductUnCheck() {
        if (ListUtils.isEmpty(mProductList)) {
            return;
        }
        for (GroupBuyBean.DataBean bean : mProductList) {
            bean.setChecked(false);
            if (mCheckedList.contains(bean)) {
                mCheckedList.remove(bean);
            }
        }
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public void setOnAllProductCheckedListener(OnAllProductCheckedListener onAllProductCheckedListener) {
        this.onAllProductCheckedListener = onAllProductCheckedListener;
    }

    private OnAllProductCheckedListener onAllProductCheckedListener;

    /**
     * Called after each single checkbox click with whether the selection now covers every product.
     */
    public interface OnAllProductCheckedListener {
        void onAllChecked(boolean isCheckedAll);
    }

}
