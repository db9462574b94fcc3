/*
 * Builds each warehouse row: the icon, the name with a resting badge, tag and VIP icons, the
 * distance, a nested discount strip and a nested product strip. Because rows are recycled, the
 * tag, VIP and spacer views have their visibility set for both outcomes. Text goes through
 * bindTxtValue, which leaves the old text in place when the new value is empty. Tapping the icon,
 * name, distance or go button opens the warehouse screen for the bound warehouse id. Tapping a
 * product in the strip opens its detail page with O2O parameters.
 */
package com.eldatia.mobile_mall.module.o2o.index.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.module.o2o.index.widget.DiscountLayout;
import com.eldatia.mobile_mall.module.o2o.index.widget.GoodLayout;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.o2o_entity.order_entity.WarehouseListEntity;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseMessageBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

public class WarehouseListAdapter extends CommonAdapter<WarehouseListEntity.WarehouseItemInfo> {

    public WarehouseListAdapter(Context context, List<WarehouseListEntity.WarehouseItemInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, final WarehouseListEntity.WarehouseItemInfo item, int position) {
        SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.img_warehouse_icon);
        TextView nameTv = (TextView) holder.getView(R.id.txt_warehouse_name);
        // Status "1" puts a resting drawable to the right of the name, and "0" clears it; an empty
        // status or any other value leaves the compound drawables as they are.
        if (!TextUtils.isEmpty(item.getStatus())) {
            if (item.getStatus().equals("1")) {//休息中
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_warehouse_rest);
                // setCompoundDrawables uses the drawable's bounds, so they are set here to its
                // minimum width and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                nameTv.setCompoundDrawablePadding(8);
                nameTv.setCompoundDrawables(null, null, drawable, null);
            } else if (item.getStatus().equals("0")) {//营业中
                nameTv.setCompoundDrawables(null, null, null, null);
            }
        }
        ImageView vipIv = (ImageView) holder.getView(R.id.iv_warehouse_tag);
        item.getRedPacketInfo();
        // The tag icon shows only when the tag list contains "1"; an empty list hides it.
        if (ListUtils.isEmpty(item.getTagType())) {
            vipIv.setVisibility(View.GONE);
        } else {
            if (item.getTagType().contains("1")) {
                vipIv.setVisibility(View.VISIBLE);
            } else {
                vipIv.setVisibility(View.GONE);
            }
        }

        TextView distanceTv = (TextView) holder.getView(R.id.txt_warehouse_distance);
        ImageView vipImage = (ImageView) holder.getView(R.id.img_vip);
        // A level of "0" or "" hides the VIP badge; any other value, including null, shows it.
        if ("0".equals(item.getWarehouseLevel()) || "".equals(item.getWarehouseLevel())) {
            vipImage.setVisibility(View.GONE);
        } else {
            vipImage.setVisibility(View.VISIBLE);
        }
        GoodLayout goodLayout = (GoodLayout) holder.getView(R.id.recycler_good);
        DiscountLayout discountLayout = (DiscountLayout) holder.getView(R.id.recycler_discount);
        bindTxtValue(item.getWarehouseName(), nameTv);
        // The "距离" prefix keeps this string from ever being empty, so the distance text is always
        // replaced.
        bindTxtValue("距离" + item.getWarehouseDistance(), distanceTv);
        // The icon is requested at 38dp square, converted to pixels.
        FrescoUtils.showThumb(item.getWarehouseIcon(), draweeView, UIHelper.dip2px(38), UIHelper.dip2px(38));
        // The nested strips are given this warehouse's id and lists on every bind, so a recycled
        // row shows the current warehouse.
        discountLayout.setAdapter(item.getWarehouseId(), item.getWarehouseDiscountList());
        goodLayout.setAdapter(item.getWarehouseProductList());
        goodLayout.setOnItemClickListener(new GoodLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Uses the item captured at bind time, so the position indexes into this row's own
                // product list.
                ProductBean bean = item.getWarehouseProductList().get(position);
                // The detail screen gets the product id, the warehouse id as shop id, the O2O flag
                // and the sale type as a string.
                ProductParamsBean desBean = new ProductParamsBean();
                desBean.productId = bean.getProductId();

                desBean.shopId = item.getWarehouseId();

                desBean.isO2o = true;
                desBean.saleType = String.valueOf(bean.getSaleType());
                ProductDetailActivity.startMe(mContext, desBean);
            }
        });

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
        holder.setOnClickListener(R.id.txt_warehouse_go, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//去仓库
                WarehouseV2Activity.startMe(mContext, item.getWarehouseId());
            }
        });
        View blankView = holder.getView(R.id.view_bottom_blank);
        // Only the last position hides its bottom spacer, so no blank gap trails the final row.
        if (position == getCount() - 1) {
            blankView.setVisibility(View.GONE);
        } else {

            blankView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Null or empty text is skipped, so the view keeps whatever it showed before.
     */
    private void bindTxtValue(String text, TextView view) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }

    /**
     * Appends "¥" and the amount to the content and colours the last money.length()+1 characters.
     * Example: content "满减" and money "5" give "满减¥5" of length 4, so the span runs from 4 - 1 - 1
     * = 2 to 4 and covers "¥5". Without money, the plain content is returned.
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
