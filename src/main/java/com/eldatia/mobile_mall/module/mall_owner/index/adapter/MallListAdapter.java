/*
 * Binds each nearby-shop entry into a reused row showing the shop name, its distance, a logo
 * thumbnail, a discount strip and a product strip. Tapping a product opens product detail for that
 * product and shop. Tapping the logo, name, distance or "go" button opens the shop info screen
 * with the shop's id and type. CommonAdapter receives the data list and layout id and calls
 * convert once per visible position.
 */
package com.eldatia.mobile_mall.module.mall_owner.index.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.module.mall_owner.index.widget.DiscountLayout;
import com.eldatia.mobile_mall.module.mall_owner.index.widget.GoodLayout;
import com.eldatia.mobile_mall.module.mall_owner.mall.activity.MallInfoActivity;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.mall_entity.MallListEntity;

import java.util.List;

public class MallListAdapter extends CommonAdapter<MallListEntity.DataBean.MobileMallListBean> {
    public MallListAdapter(Context context,
                           List<MallListEntity.DataBean.MobileMallListBean> datas,
                           int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder,
                        final MallListEntity.DataBean.MobileMallListBean item,
                        int position) {
        SimpleDraweeView imgMallIcon = holder.getView(R.id.img_mall_icon);//档口图标
        TextView txtMallName = holder.getView(R.id.txt_mall_name);//档口名称
        TextView txtMallDistance = holder.getView(R.id.txt_mall_distance);//档口距离
        GoodLayout recyclerGood = holder.getView(R.id.recycler_good);//商品列表
        DiscountLayout recyclerDiscount = holder.getView(R.id.recycler_discount);//促销列表

        //档口名
        bindTxtValue(item.getShopName(), txtMallName);
        // The "距离" prefix is added only when a distance string exists. Otherwise the field is
        // cleared so a recycled row never keeps the previous shop's distance.
        bindTxtValue(!TextUtils.isEmpty(item.getDistanceStr()) ? "距离" + item.getDistanceStr() : "",
                txtMallDistance);

        //档口图标
        FrescoUtils.showThumb(item.getShopLogo(),
                imgMallIcon, UIHelper.dip2px(38), UIHelper.dip2px(38));

        //促销
        recyclerDiscount.setAdapter(item.getShopId(),
                item.getShopType(), item.getShopDiscountList());

        //商品
        recyclerGood.setAdapter(item.getShopProductList());
        // The listener captures this bind's final item, and position indexes that item's product
        // list. The lookup happens at click time against the same list that was handed to
        // setAdapter.
        recyclerGood.setOnItemClickListener(new GoodLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MallListEntity.DataBean.MobileMallListBean.MobileMallProductListBean productBean =
                        item.getShopProductList().get(position);
                ProductParamsBean bean = new ProductParamsBean();
                bean.productId = productBean.getProductId();
                bean.shopId = item.getShopId();
                // Products opened from this list are always flagged as non-O2O.
                bean.isO2o = false;
                ProductDetailActivity.startMe(mContext, bean);
            }
        });

        txtMallDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MallInfoActivity.startMe(mContext, item.getShopId(), item.getShopType());
            }
        });
        // Each view gets its own MallListener, but all three carry the same shop id and type, so
        // they behave the same as the distance listener above.
        imgMallIcon.setOnClickListener(new MallListener(item.getShopId(), item.getShopType()));
        txtMallName.setOnClickListener(new MallListener(item.getShopId(), item.getShopType()));
        holder.setOnClickListener(R.id.txt_mall_go,
                new MallListener(item.getShopId(), item.getShopType()));

        View viewBottomBlank = holder.getView(R.id.view_bottom_blank);
        // Both branches set visibility because rows are recycled. The last row (getCount() - 1)
        // hides its bottom spacer; every other row shows it.
        if (position == getCount() - 1) {
            viewBottomBlank.setVisibility(View.GONE);
        } else {
            viewBottomBlank.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null or empty values become "", so a recycled TextView always has its old text overwritten.
     */
    private void bindTxtValue(String value, TextView textView) {
        if (!TextUtils.isEmpty(value)) {
            textView.setText(value);
        } else {
            textView.setText("");
        }
    }

    /**
     * This is a non-static inner class so that onClick can reach the adapter's mContext.
     */
    class MallListener implements View.OnClickListener {
        private String mallId;
        private String shopType;

        public MallListener(String mallId, String shopType) {
            this.mallId = mallId;
            this.shopType = shopType;
        }

        @Override
        public void onClick(View view) {
            MallInfoActivity.startMe(mContext, mallId, shopType);
        }
    }
}
