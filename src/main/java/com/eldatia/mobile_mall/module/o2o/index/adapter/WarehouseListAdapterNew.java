/*
 * Binds a list with two row types: header rows show a title, and normal rows show one warehouse.
 * Each item's getType picks its type and must be HEADER_TYPE or NORMAL_TYPE to match
 * getViewTypeCount. For a normal row, a shop shows its first product's name and icon, while other
 * warehouses show their own icon with free-shipping and monthly-sales text. Support tips are
 * joined with "|", and taps on the icon, name, tips or container open the warehouse screen.
 */
package com.eldatia.mobile_mall.module.o2o.index.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.MultiItemCommonAdapter;
import com.eldatia.mobile_mall.base_adapter.MultiItemTypeSupport;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.o2o_entity.order_entity.WarehouseListEntity;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseMessageBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

public class WarehouseListAdapterNew extends MultiItemCommonAdapter<WarehouseListEntity.WarehouseItemInfo> {


    /**
     * These values must match what items return from getType.
     */
    public static final int HEADER_TYPE = 0;
    public static final int NORMAL_TYPE = 1;

    public WarehouseListAdapterNew(Context context, List<WarehouseListEntity.WarehouseItemInfo> datas, MultiItemTypeSupport<WarehouseListEntity.WarehouseItemInfo> multiItemTypeSupport) {
        super(context, datas, multiItemTypeSupport);
    }


    @Override
    public int getViewTypeCount() {
        // The list expects getItemViewType to return a value from 0 up to this count minus one, so
        // item types are limited to 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        return mDatas.get(position).getType();
    }

    @Override
    public void convert(final ViewHolder holder, final WarehouseListEntity.WarehouseItemInfo item, int position) {
        // Any type other than the two constants binds nothing.
        int viewType = getItemViewType(position);
        if (viewType == HEADER_TYPE) {
            TextView tvHeader = (TextView) holder.getView(R.id.tv_header_title);
            tvHeader.setText(item.getHeaderTitle());
        } else if (viewType == NORMAL_TYPE) {

            SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.img_warehouse_icon);
            TextView nameTv = (TextView) holder.getView(R.id.txt_warehouse_name);
            TextView tvProductName = (TextView) holder.getView(R.id.tv_product_name);
            // With an empty product list, only the bottom spacer below is updated; the texts,
            // image and listeners stay as the recycled view had them.
            if (!ListUtils.isEmpty(item.getWarehouseProductList())) {
                ProductBean productBean = item.getWarehouseProductList().get(0);

                TextView distanceTv = (TextView) holder.getView(R.id.txt_warehouse_distance);
                TextView distanceLabelTv = (TextView) holder.getView(R.id.txt_distance);


                // A warehouseIsShop value of "2" marks a shop, which is shown through its first
                // product's name and icon.
                if ("2".equals(item.warehouseIsShop)) {
                    //门店
                    bindTxtValue(productBean.getProductName(), tvProductName);
                    FrescoUtils.showThumb(productBean.getProductIcon(), draweeView);
                } else {
                    //仓库
                    FrescoUtils.showThumb(item.getWarehouseIcon(), draweeView);
                    StringBuilder shipEmail = new StringBuilder();
                    // Example: free-shipping text "包邮" and sales of 120 give "包邮 月销120"; with no
                    // free-shipping text the result is "月销120".
                    shipEmail.append(TextUtils.isEmpty(item.warehouseFreeEmail) ? "" : item.warehouseFreeEmail + " ")
                            .append("月销").append(item.getWarehouseSale());
                    bindTxtValue(shipEmail.toString(), tvProductName);
                }


                bindTxtValue(item.getWarehouseName(), nameTv);
                bindTxtValue("距离" + item.getWarehouseDistance(), distanceLabelTv);

                // Example: tips {"a","b","c"} join to "a|b|c", with no bar after the last index;
                // with no tips the string is empty and bindTxtValue leaves the view unchanged.
                StringBuilder sb = new StringBuilder();
                if(!ListUtils.isEmpty(item.supportTips)) {
                    for (int i = 0 ; i < item.supportTips.length; i++) {
                        sb.append(item.supportTips[i]);
                        if (i != item.supportTips.length - 1) {
                            sb.append("|");
                        }
                    }
                }
                bindTxtValue(sb.toString(), distanceTv);


                distanceTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//去仓库
                        WarehouseV2Activity.startMe(mContext, item.getWarehouseId());
                    }
                });


                draweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//去仓库
                        WarehouseV2Activity.startMe(mContext, item.getWarehouseId());
                    }
                });


                nameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//去仓库
                        WarehouseV2Activity.startMe(mContext, item.getWarehouseId());
                    }
                });
                //去仓库按钮
                holder.setOnClickListener(R.id.rl_shop_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//去仓库
                        WarehouseV2Activity.startMe(mContext, item.getWarehouseId());
                    }
                });
            }

            //底部空白view
            View blankView = holder.getView(R.id.view_bottom_blank);
            // Only the last position hides its spacer; header rows never touch it.
            if (position == getCount() - 1) {
                blankView.setVisibility(View.GONE);
            } else {

                blankView.setVisibility(View.VISIBLE);
            }
        }


    }


    /**
     * Null or empty text is skipped, so the view keeps its previous text.
     */
    private void bindTxtValue(String text, TextView view) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }

    /**
     * Colours the trailing "¥" and amount. Example: "满减" with money "10" gives "满减¥10" of length
     * 5, so the span runs from 5 - 2 - 1 = 2 to 5.
     */
    private SpannableString getSpanString(WarehouseMessageBean.RedPacketInfo redPacketInfo) {
        if (TextUtils.isEmpty(redPacketInfo.getMoney())) {
            return new SpannableString(redPacketInfo.getContent());
        } else {
            SpannableString ss = new SpannableString(redPacketInfo.getContent() + "¥" + redPacketInfo.getMoney());
            ss.setSpan(new ForegroundColorSpan(0xffde3428), ss.length() - redPacketInfo.getMoney().length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }
    }
}
