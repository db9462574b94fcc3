/*
 * Lists category names. Tapping one opens the product search results screen, filtered by that
 * category's id and name and by the shop id given through setShopId.
 */
package com.eldatia.mobile_mall.module.cloud_shop.adapter;

import android.content.Context;
import android.view.View;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.module.cloud_shop.activity.CsProductResultActivity;
import com.torsanix.model.cloud_shop_entity.CsProductSearchBean;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryBean;

import java.util.List;

public class CloudShopCategoryAdapter extends CommonAdapter<O2oCategoryBean.CategoryItems> {

    /**
     * Read only at tap time, so setShopId can be called after rows are bound; if it is never
     * called, the search carries a null shop id.
     */
    private String mShopId;

    public CloudShopCategoryAdapter(Context context, int layoutId, List<O2oCategoryBean.CategoryItems> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final O2oCategoryBean.CategoryItems bean, int position) {
        holder.setText(R.id.tv_category_name, bean.getName());
        holder.getView(R.id.rel_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CsProductSearchBean searchBean = new CsProductSearchBean();
                // The category's id is sent as the first-level category id.
                searchBean.setCategoryId1(bean.getId());
                searchBean.setCategoryName(bean.getName());
                searchBean.setShopId(mShopId);
                CsProductResultActivity.startMe(mContext, searchBean);
            }
        });
    }

    public void setShopId(String shopId) {
        mShopId = shopId;
    }
}
