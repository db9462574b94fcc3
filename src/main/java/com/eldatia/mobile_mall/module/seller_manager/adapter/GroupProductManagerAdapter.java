/*
 * Shows the products being set up for a group buy and lets the seller edit each one's group price
 * and group size in place. Edits are written straight into the DataBean items of the list passed
 * in, which the host reads back through getProductList, and each edit rebinds only the changed
 * row. The price is entered in an InputPriceDialog and checked against the item's min and max
 * price. The group size is picked in a GroupRuleDialog fed by the host activity's group config
 * list, and while that list is empty the adapter asks the host's presenter to fetch it.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.dialog.InputPriceDialog;
import com.eldatia.mobile_mall.module.seller_manager.activity.GBuyingProductManagerActivity;
import com.eldatia.mobile_mall.module.seller_manager.presenter.GBuyingProductManagerPresenter;
import com.eldatia.mobile_mall.module.seller_manager.widget.GroupRuleDialog;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.product_entity.GroupBuyBean;
import com.torsanix.model.seller_entity.GroupConfigBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.List;

/**
 * 拼团管理
 */

public class GroupProductManagerAdapter extends RecyclerView.Adapter<GroupProductManagerAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference, so edits made here change the caller's items directly.
     */
    private List<GroupBuyBean.DataBean> mProductList;
    /**
     * 拼团价格输入Dialog
     */
    private InputPriceDialog mInputPriceDialog;
    /**
     * 成团人数Dialog
     */
    private GroupRuleDialog mRuleDiaog;


    public GroupProductManagerAdapter(Context context, List<GroupBuyBean.DataBean> productBeanList) {
        this.mContext = context;
        this.mProductList = productBeanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_gbuy_product_manager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position is final so the group size click handler can write back to the item bound here.
        GroupBuyBean.DataBean dataBean = mProductList.get(position);
        if (TextUtils.isEmpty(dataBean.getProductLogo())) {
            holder.imagePro.setImageURI("");
        } else {
            FrescoUtils.showThumb(dataBean.getProductLogo(), holder.imagePro);
        }
        if (!TextUtils.isEmpty(dataBean.getProductName())) {
            holder.tvProductName.setText(dataBean.getProductName());
        } else {
            holder.tvProductName.setText("");
        }
        if (!TextUtils.isEmpty(dataBean.getBuyPrice())) {
            holder.tvNormalPrice.setText("单买价格:  " + StringUtils.convertPriceSame(dataBean.getBuyPrice(),"¥"));
        } else {
            // A missing single-buy price is shown as a fixed zero text.
            holder.tvNormalPrice.setText("单买价格:  ¥ 0.00");
        }
        if (!TextUtils.isEmpty(dataBean.getGroupPrice())) {
            holder.tvGroupPrice.setText(StringUtils.convertPriceSame(dataBean.getGroupPrice(),""));
        } else {
            holder.tvGroupPrice.setText("");
        }
        if (dataBean.getGroupConfig() != null) {
            holder.tvGroupPersonCount.setText(String.valueOf(dataBean.getGroupConfig().getDesc()));
        } else {
            holder.tvGroupPersonCount.setText("");
        }
        // Settle price tiers are rebuilt on every bind.
        initPrice(holder.llPrice, dataBean.getSettlePrices());
        holder.llGroupPersonCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseDialog(position);
            }
        });
        setListenerForGroupprice(holder,dataBean);


    }

    private void setListenerForGroupprice(final ViewHolder holder, final GroupBuyBean.DataBean dataBean) {
        holder.tvGroupPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts at the current group price, else the item's min price, else 0.
                String priceText = TextUtils.isEmpty(dataBean.getGroupPrice())?dataBean.getMinPrice():dataBean.getGroupPrice();
                double groupPrice = TextUtils.isEmpty(priceText)?0:Double.valueOf(priceText);
                // A new dialog is created on each tap and replaces the stored reference, so
                // hidePriceDialog acts only on the latest one.
                mInputPriceDialog = InputPriceDialog.createTipDialog(mContext, "编辑拼团价格", groupPrice);
                mInputPriceDialog.setOnSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        double num = mInputPriceDialog.getNum();
                        double minPrice = TextUtils.isEmpty(dataBean.getMinPrice())?0:Double.valueOf(dataBean.getMinPrice());
                        // The accepted range runs from the min price inclusive to the max price
                        // exclusive, and empty bounds count as 0. With min 10 and max 20, inputs
                        // of 9 and 20 are rejected and the field is reset to 10, while 15 is
                        // stored as "15.0".
                        if(num < minPrice){
                            ToastUtils.show(mContext, "拼团价不能小于最低梯度提成规则");
                            mInputPriceDialog.setNum(minPrice);
                            return;
                        }else {
                            double maxPrice = TextUtils.isEmpty(dataBean.getMaxPrice())?0:Double.valueOf(dataBean.getMaxPrice());
                            if(num>=maxPrice){
                                ToastUtils.show(mContext, "拼团价不能大于或等于单买价");
                                mInputPriceDialog.setNum(minPrice);
                                return;
                            }
                        }
                        // Stored as String.valueOf of the double; then only this row is rebound,
                        // at the position the holder has when the button is pressed.
                        dataBean.setGroupPrice(String.valueOf(num));
                        mInputPriceDialog.closeSoftKey();
                        mInputPriceDialog.dismiss();
                        notifyItemRangeChanged(holder.getAdapterPosition(),1);
                    }
                });
                mInputPriceDialog.show();
            }
        });
    }

    /**
     * Does nothing when no price dialog has been created or the latest one is already hidden.
     */
    public void  hidePriceDialog(){
        if(mInputPriceDialog!=null&&mInputPriceDialog.isShowing()){
            mInputPriceDialog.dismiss();
        }
    }

    private void initPrice(LinearLayout layoutPrice, List<GroupBuyBean.DataBean.SettlePricesBean> settlePrices) {
        // Cleared first because rows are recycled; one 14sp line is added per tier, e.g. "≥10u
        // ¥p/u" for num 10, unit u and price p.
        layoutPrice.removeAllViews();
        if (ListUtils.isEmpty(settlePrices)) {
            return;
        }
        for (GroupBuyBean.DataBean.SettlePricesBean settlePrice : settlePrices) {
            TextView textView = new TextView(mContext);
            textView.setText("≥" + settlePrice.getNum() + settlePrice.getUnit() + "  ¥" + settlePrice.getPrice() + "/" + settlePrice.getUnit());
            textView.setPadding(0, 0, 0, 3);
            textView.setTextColor(mContext.getResources().getColor(R.color.c_666666));
            textView.setTextSize(14f);
            layoutPrice.addView(textView);
        }
    }

    @Override
    public int getItemCount() {
        return mProductList == null ? 0 : mProductList.size();
    }

    /**
     * 选择成团人数的Dialog
     */
    private void showChooseDialog(final int position) {
        // The dialog is built once, the first time the host activity has a non-empty group config
        // list, and it keeps that list afterwards. mContext is cast to
        // GBuyingProductManagerActivity here before any type check, so the adapter needs that
        // activity as its context.
        if (mRuleDiaog == null) {
            List<GroupConfigBean.GroupConfig> groupConfigList = ((GBuyingProductManagerActivity) mContext).getGroupConfigList();
            if (!ListUtils.isEmpty(groupConfigList)) {
                mRuleDiaog = new GroupRuleDialog(mContext, groupConfigList);
            } else {
                // With no config yet, asks the presenter to load it and tells the user to try
                // again; this tap then shows no dialog.
                if (mContext instanceof GBuyingProductManagerActivity) {
                    GBuyingProductManagerPresenter presenter = (GBuyingProductManagerPresenter) ((GBuyingProductManagerActivity) mContext).getPresenter();
                    if (presenter != null) {
                        presenter.getGroupConfig();
                        ToastUtils.show(mContext, "正在拉取数据，请稍后再试");
                    }
                }
            }
        }

        if (mRuleDiaog != null) {
            // The listener is set again on every open so the choice lands on the row just tapped.
            mRuleDiaog.setOnChooseRuleListener(new GroupRuleDialog.OnChooseRuleListener() {
                @Override
                public void onChooseRule(GroupConfigBean.GroupConfig groupConfig) {
                    mProductList.get(position).setGroupConfig(groupConfig);
                    notifyItemRangeChanged(position, 1);
                }
            });
        }
        if (mRuleDiaog != null) {
            mRuleDiaog.show();
        }
    }

    public List<GroupBuyBean.DataBean> getProductList() {
        return mProductList;
    }

    /**
     * Applies one group size to every product and refreshes all rows; a null or empty list is left
     * alone.
     */
    public void setDefaultRule(GroupConfigBean.GroupConfig groupConfig) {
        if(ListUtils.isEmpty(mProductList)){
            return;
        }
        for(GroupBuyBean.DataBean dataBean : mProductList){
            dataBean.setGroupConfig(groupConfig);
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imagePro;
        private TextView tvProductName;
        private TextView tvNormalPrice;
        private LinearLayout llGroupPersonCount;
        private LinearLayout llGroupPrice;
        private TextView tvGroupPersonCount, tvGroupPrice;
        private LinearLayout llPrice;


        public ViewHolder(View itemView) {
            super(itemView);
            imagePro = (SimpleDraweeView) itemView.findViewById(R.id.image_pro);
            tvProductName = (TextView) itemView.findViewById(R.id.tv_product_name);
            tvNormalPrice = (TextView) itemView.findViewById(R.id.tv_normal_price);
            llGroupPersonCount = (LinearLayout) itemView.findViewById(R.id.layout_group_person_count);
            llGroupPrice = (LinearLayout) itemView.findViewById(R.id.layout_group_price);
            tvGroupPersonCount = (TextView) itemView.findViewById(R.id.tv_group_count);
            tvGroupPrice = (TextView) itemView.findViewById(R.id.tv_group_price);
            llPrice = (LinearLayout) itemView.findViewById(R.id.layout_price);
        }
    }
}
