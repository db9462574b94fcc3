/*
 * Binds each shop row of a search result list from a ShopItemBean. The first entry of the shop's
 * product list supplies the product name, thumbnail and price, and a shop with no products gets a
 * fixed local drawable and an empty price. The shop name and a distance label are set on every
 * row. Tapping the row opens MallInfoActivity with the shop's id and type.
 */
package com.eldatia.mobile_mall.module.shop.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.module.mall_owner.mall.activity.MallInfoActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.shop_entity.ShopItemBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

public class MallSearchShopListAdapter extends CommonAdapter<ShopItemBean> {
    public MallSearchShopListAdapter(Context context, List<ShopItemBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final ShopItemBean bean, int position) {
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.img_good);

        // Only the first product feeds the row, and a null or empty list skips the name entirely.
        if (!ListUtils.isEmpty(bean.getShopProductList())) {
            holder.setText(R.id.txt_mall_content, ((ProductBean) bean.getShopProductList().get(0)).getProductName());
        }

        if (!ListUtils.isEmpty(bean.getShopProductList())) {
            // The thumbnail is requested at the TARGET_MIDDLE size variant and drawn into a 110 by
            // 115 dp box, which dip2px converts to pixels.
            FrescoUtils.showThumb(UrlUtil.wrapImageByType(((ProductBean) bean.getShopProductList().get(0)).getThumPicture(), UrlUtil.TARGET_MIDDLE)
                    , imageView, UIHelper.dip2px(110), UIHelper.dip2px(115));
            holder.setText(R.id.txt_good_price, StringUtils.convertPrice3(((ProductBean) bean.getShopProductList().get(0)).getShowPrice(), "¥"));
        }else {
            // The price is set to an empty string here because row views are reused, and an old
            // item's price would otherwise remain.
            imageView.setImageURI(Uri.parse("res://drawable/2131231269"));
            holder.setText(R.id.txt_good_price,"");
        }

        ((TextView) holder.getView(R.id.txt_mall_name)).setText(bean.getShopName());
        // A null or empty distance prints as 距离0m, and any other value is inserted as given, so
        // "1.2km" gives 距离1.2km.
        holder.setText(R.id.txt_mall_distance,String.format("距离%s",
                TextUtils.isEmpty(bean.getDistanceStr())?"0m":bean.getDistanceStr()));
        // The listener is replaced on every bind, so it always captures the bean currently shown
        // in this row.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MallInfoActivity.startMe(mContext, bean.getShopId(), bean.getShopType());
            }
        });
    }
}
