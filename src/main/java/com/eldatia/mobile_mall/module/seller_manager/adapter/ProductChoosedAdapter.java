/*
 * Shows group-buy products as square thumbnails with checkboxes and tracks which ones are checked.
 * The checked state lives on each bean, so toggling a box, checking all and unchecking all all
 * write to the beans, and the count is recomputed from them on request. The adapter copies the
 * list it receives, but the beans inside are shared with the caller, so their flags change for the
 * caller too.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.GroupBuyBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductChoosedAdapter extends RecyclerView.Adapter<ProductChoosedAdapter.ViewHolder> {
    /**
     * Filled by copying in the constructor and in setData, and never reassigned.
     */
    private List<GroupBuyBean.DataBean> mProductList = new ArrayList<>();
    private Context mContext;
    private int mImageWidth;
    private OnChoosedItemChangeListener onChoosedItemChangeListener;

    public ProductChoosedAdapter(Context context, List<GroupBuyBean.DataBean> productBeanList) {
        mContext = context;
        mProductList.addAll(productBeanList);
        // For example, if the display is 1080 px wide and dip2px(50) gives 150, each thumbnail is
        // (1080 - 150) / 4 = 232 px square.
        int width = UIHelper.getDisplayWidth() - UIHelper.dip2px(50);
        mImageWidth = width / 4;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the inflater does not apply layout params declared on the item root.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_choose_product, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GroupBuyBean.DataBean bean = mProductList.get(position);
        holder.cbCheck.setChecked(bean.isChecked());
        if (TextUtils.isEmpty(bean.getProductLogo())) {
            // Clearing the image keeps a recycled holder from showing the previous product's logo.
            holder.image.setImageURI("");
        } else {

            FrescoUtils.showThumb(bean.getProductLogo(), holder.image);
        }
        holder.image.getLayoutParams().width = holder.image.getLayoutParams().height = mImageWidth;
        holder.cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the bean's flag to follow the checkbox's own toggle. No notify is needed,
                // because the box already shows the new state.
                bean.setChecked(!bean.isChecked());
                if (onChoosedItemChangeListener != null) {
                    onChoosedItemChangeListener.onChoosedItemChange(bean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mProductList == null ? 0 : mProductList.size();
    }

    /**
     * The list is cleared before copying, so the argument must not be the list returned by
     * getProductList; otherwise it would already be empty when copied.
     */
    public void setData(List<GroupBuyBean.DataBean> list) {
        mProductList.clear();
        mProductList.addAll(list);
        notifyDataSetChanged();
    }

    public void setAllProductChecked() {
        if (ListUtils.isEmpty(mProductList)) {
            return;
        }
        for (GroupBuyBean.DataBean bean : mProductList) {
            bean.setChecked(true);
        }
        notifyDataSetChanged();
    }

    public void setAllProductUnChecked() {
        if (ListUtils.isEmpty(mProductList)) {
            return;
        }
        for (GroupBuyBean.DataBean bean : mProductList) {
            bean.setChecked(false);
        }
        notifyDataSetChanged();
    }


    public int getChoosedCheckedListSize() {

        if (ListUtils.isEmpty(mProductList)) {
            return 0;
        }
        int size = 0;
        for (GroupBuyBean.DataBean bean : mProductList) {
            if (bean.isChecked()) {
                size++;
            }
        }
        return size;
    }

    /**
     * Returns the live internal list. Edits made through it show only after the adapter is
     * notified.
     */
    public List<GroupBuyBean.DataBean> getProductList() {
        return mProductList;
    }

    public void setOnChoosedItemChangeListener(OnChoosedItemChangeListener onChoosedItemChangeListener) {
        this.onChoosedItemChangeListener = onChoosedItemChangeListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private CheckBox cbCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            cbCheck = (CheckBox) itemView.findViewById(R.id.cb_check);
        }
    }

    public interface OnChoosedItemChangeListener {
        void onChoosedItemChange(GroupBuyBean.DataBean dataBean);
    }
}
