/*
 * Multi-type RecyclerView adapter that registers a grid delegate and ListProductItemV2Delagate,
 * and fans every shared setting out to both. Switching layout with isGrid changes which delegate
 * claims items. The list delegate starts with mIsGrid true, so it claims nothing until
 * isGrid(false) is called. Widths go to one delegate each: the grid width becomes the grid image
 * height, and the list width becomes the list image width.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.base_adapter.recyclerview.MultiItemTypeAdapter;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.IItemActionListener;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

public class ProductListV2Adapter extends MultiItemTypeAdapter<ProductBean> {
    boolean mIsGrid = true;
    GridProductItemV2Delagate mGridProductDelagate;
    ListProductItemV2Delagate mListProductDelagate;

    public ProductListV2Adapter(Context context, List<ProductBean> datas) {
        super(context, datas);
        mGridProductDelagate = new GridProductItemV2Delagate(context, true);
        mListProductDelagate = new ListProductItemV2Delagate(context, mIsGrid);
        addItemViewDelegate(mGridProductDelagate);
        addItemViewDelegate(mListProductDelagate);
    }

    public void isGrid(boolean isGrid) {
        mGridProductDelagate.setmIsGrid(isGrid);
        mListProductDelagate.setmIsGrid(isGrid);
    }

    public void setIsO2o(boolean isO2o) {
        mGridProductDelagate.setIsO2o(isO2o);
        mListProductDelagate.setIsO2o(isO2o);
    }

    public void setSearchKey(String searchKey) {
        mGridProductDelagate.setSearchKey(searchKey);
        mListProductDelagate.setSearchKey(searchKey);
    }

    public void setShowCart(boolean isShowCart) {
        mListProductDelagate.setShowCart(isShowCart);
        mGridProductDelagate.setShowCart(isShowCart);
    }

    public void setShowShare(boolean isShowShare) {
        mListProductDelagate.setShowShare(isShowShare);
        mGridProductDelagate.setShowShare(isShowShare);
    }

    public void setListener(IItemActionListener listener) {
        mGridProductDelagate.setItemActionListener(listener);
        mListProductDelagate.setItemActionListener(listener);
    }

    public void setGridItemWidth(int width) {
        mGridProductDelagate.setImageHeight(width);
    }

    /**
     * The list delegate keeps the larger width, so a value smaller than its current one has no
     * effect.
     */
    public void setListItemWidth(int width) {
        mListProductDelagate.setImageWidth(width);
    }
}
