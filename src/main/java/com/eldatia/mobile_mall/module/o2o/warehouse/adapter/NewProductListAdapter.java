/*
 * Multi-type RecyclerView adapter for product lists that registers a list-product delegate and a
 * date delegate. Grid mode, O2O, cart visibility and list image width are forwarded to the product
 * delegate only; the date delegate receives no settings from here.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.base_adapter.recyclerview.MultiItemTypeAdapter;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

public class NewProductListAdapter extends MultiItemTypeAdapter<ProductBean> {
    boolean mIsGrid = true;
    ListProductItemNewDelagate mListProductDelagate;
    DateItemDelagate dateItemDelagate;

    public NewProductListAdapter(Context context, List<ProductBean> datas) {
        super(context, datas);
        mListProductDelagate = new ListProductItemNewDelagate(context, true);
        dateItemDelagate = new DateItemDelagate();
        addItemViewDelegate(mListProductDelagate);
        addItemViewDelegate(dateItemDelagate);
    }

    public void isGrid(boolean isGrid) {
        mListProductDelagate.setmIsGrid(isGrid);
    }

    public void setIsO2o(boolean isO2o) {
        mListProductDelagate.setIsO2o(isO2o);
    }

    public void setShowCart(boolean isShowCart) {
        mListProductDelagate.setShowCart(isShowCart);
    }

    public void setGridItemWidth(int width) {
    }

    public void setListItemWidth(int width) {
        mListProductDelagate.setImageWidth(width);
    }
}
