/*
 * Fills each shop cell through the convert hook of CommonAdapter, showing the shop name, its
 * distance text and the first entry of its product list. A tap on the cell opens the shop's mall
 * page with its id and type.
 */
package com.eldatia.mobile_mall.module.mall_owner.index.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.module.cloud_store.adapter.MallIndexCloudShopGridAdapter;
import com.eldatia.mobile_mall.module.mall_owner.mall.activity.MallInfoActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torsanix.model.mall_entity.MallListEntity;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

/**
 * Shops of the mall-owner home page: name, distance and the first product's picture, name and
 * price. A tap opens the shop's mall page.
 */
public class MallIndexGridAdapter extends CommonAdapter<MallListEntity.DataBean.MobileMallListBean> {

    public MallIndexGridAdapter(Context context, int layoutId, List<MallListEntity.DataBean.MobileMallListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final MallListEntity.DataBean.MobileMallListBean bean, int position) {
        holder.setText(R.id.txt_mall_name, bean.getShopName());
        holder.setText(R.id.txt_mall_distance, bean.getDistanceStr());
        SimpleDraweeView image = holder.getView(R.id.img_good);
        // Only the first product is used, even when the list holds several.
        if (!ListUtils.isEmpty(bean.getShopProductList())) {
            holder.setText(R.id.txt_mall_content, bean.getShopProductList().get(0).getProductName());
            // The thumbnail is requested at 110 by 115 dp, converted to pixels, for the
            // middle-size image URL.
            FrescoUtils.showThumb(UrlUtil.wrapImageByType(bean.getShopProductList().get(0).getThumPicture(),
                    UrlUtil.TARGET_MIDDLE), image, UIHelper.dip2px(110), UIHelper.dip2px(115));
            // The price is shown with a "¥" prefix through the cloud-shop adapter's converter.
            holder.setText(R.id.txt_good_price, MallIndexCloudShopGridAdapter.convertPrice(
                    bean.getShopProductList().get(0).getShowPrice(), "¥"));
        } else {
            // A shop with no products clears the name, image and price, so a reused cell does not
            // keep the previous shop's product.
            holder.setText(R.id.txt_mall_content, "");
            image.setImageURI((Uri) null);
            holder.setText(R.id.txt_good_price, "");
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on every bind, so the cell always opens the shop it
                // currently shows.
                MallInfoActivity.startMe(mContext, bean.getShopId(), bean.getShopType());
            }
        });
    }
}
