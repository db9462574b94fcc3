/*
 * Lists the products of an order for ShopProductListActivity. Each row shows the name, a
 * thumbnail, the quantity, the SKU description, the price, an out-of-range notice and a sale-type
 * tag icon. Rows are recycled through a ViewHolder kept in the view's tag. For sale types 2 and 3
 * with a differing activity price, the activity price is shown as the main price and the regular
 * price is struck through beside it.
 */
package com.eldatia.mobile_mall.module.order.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.module.order.activity.ShopProductListActivity;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.order_entity.OrderMessageBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopCarProductListAdapter extends BaseAdapter {
    private ShopProductListActivity context;
    /**
     * Held by reference; getCount tolerates null, but getItem and getView assume a non-null list.
     */
    private ArrayList<OrderMessageBean.Product> products;

    public ShopCarProductListAdapter(ShopProductListActivity context,
                                     ArrayList<OrderMessageBean.Product> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is created on each call but replaced by the tagged one when a view is
        // recycled.
        ShopCarProductListAdapter.ViewHolder holder = new ShopCarProductListAdapter.ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_buy_produtct_list, null);
            holder.iv_photo = (SimpleDraweeView) convertView.findViewById(R.id.iv_photo);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_out_range = (TextView) convertView.findViewById(R.id.tv_out_of_range);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_params = (TextView) convertView.findViewById(R.id.tv_params);
            holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tags);
            holder.tv_avtivityprice = (TextView) convertView.findViewById(R.id.tv_activityprice_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(products.get(position).getProductName());
        // The logo URL is wrapped through UrlUtil for the small target at 85 dp square.
        holder.iv_photo.setImageURI(UrlUtil.wrapImageByType(products.get(position).getProductLogo(), UrlUtil.TARGET_SMALL,
                UIHelper.dip2px(85), UIHelper.dip2px(85)));

        // A quantity of 2 shows as "x2".
        holder.tv_num.setText("x" + products.get(position).getQuantity());
        holder.tv_params.setText(products.get(position).getSkuDesc());

        // Both conditions must hold: sale type "2" or "3", and a price different from the activity
        // price. For example, price 99 and activityPrice 79 put 79 in the main text and 99 in the
        // struck text.
        if (products.get(position).getSaleType() != null &&
                ("2".equals(products.get(position).getSaleType()) || "3".equals(products.get(position).getSaleType())) &&
                products.get(position).getPrice() != products.get(position).getActivityPrice()) {
            holder.tv_avtivityprice.setVisibility(View.VISIBLE);
            holder.tv_price.setText(StringUtils.convertPrice(products.get(position).getActivityPrice(), "¥"));
            holder.tv_avtivityprice.setText(StringUtils.convertPrice(products.get(position).getPrice(), "¥"));
            // setFlags replaces the paint flags with strike-through plus anti-alias; the else
            // branch hides this view instead of clearing the flag.
            holder.tv_avtivityprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint
                    .ANTI_ALIAS_FLAG); //中划线
        } else {
            holder.tv_avtivityprice.setVisibility(View.GONE);
            holder.tv_price.setText(StringUtils.convertPrice(products.get(position).getPrice(), "¥"));
        }
        // Sale type "14" never shows the out-of-range notice; other types show it only when
        // isInRange is false.
        if (!"14".equals(products.get(position).getSaleType())) {
            holder.tv_out_range.setVisibility(products.get(position).isInRange() ? View.GONE : View.VISIBLE);
        } else {
            holder.tv_out_range.setVisibility(View.GONE);
        }
        // At most one icon is added; type "14" and any type not listed leave the list empty.
        List<Integer> list = new ArrayList<>();
        if ("9".equals(products.get(position).getSaleType())) {//预售
            list.add(R.drawable.ic_tag_pre_sale);
        } else if ("4".equals(products.get(position).getSaleType())) {
            list.add(R.drawable.ic_tag_new_people);
        } else if ("6".equals(products.get(position).getSaleType())) {//高返
            list.add(R.drawable.ic_tag_high_return);
        } else if ("11".equals(products.get(position).getSaleType())) {
            list.add(R.drawable.icon_purchase);
        } else if ("14".equals(products.get(position).getSaleType())) {
            // no tag for sale type 14
        }
        if (!ListUtils.isEmpty(list)) {
            holder.tv_tag.setVisibility(View.VISIBLE);
            Utils.setImageSpans(holder.tv_tag, "", list);
        } else {
            // INVISIBLE keeps the tag's space in the row layout, unlike GONE.
            holder.tv_tag.setVisibility(View.INVISIBLE);
        }
        holder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    /**
     * Fields match the view ids looked up when a row is first inflated.
     */
    class ViewHolder {
        SimpleDraweeView iv_photo;
        TextView tv_title;
        TextView tv_num;
        TextView tv_price;
        TextView tv_out_range;
        TextView tv_params;
        TextView tv_tag;
        TextView tv_avtivityprice;
    }
}
