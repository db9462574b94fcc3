/*
 * Shows products through two registered item delegates, a grid one and a list one, and passes
 * every display setting to both so switching layouts keeps the same look. Which delegate renders
 * an item is decided by each delegate's own isForViewType, and isGrid switches that by pushing the
 * flag into both.
 */
package com.eldatia.mobile_mall.module.product.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.base_adapter.recyclerview.MultiItemTypeAdapter;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

public class CategoryProductListAdapter extends MultiItemTypeAdapter<ProductBean> {
    GridProductItemDelagate mGridProductDelagate;
    ListProductItemDelagate mListProductDelagate;
    /**
     * Starts true, so the list delegate is built with the same grid flag the grid delegate
     * receives.
     */
    boolean mIsGrid = true;

    public CategoryProductListAdapter(Context context, List<ProductBean> datas) {
        super(context, datas);
        mGridProductDelagate = new GridProductItemDelagate(context, true);
        mListProductDelagate = new ListProductItemDelagate(context, mIsGrid);
        addItemViewDelegate(mGridProductDelagate);
        addItemViewDelegate(mListProductDelagate);
    }

    /**
     * 二级类目页面
     */
    public CategoryProductListAdapter(Context context, List<ProductBean> datas, boolean isSecondPage) {
        super(context, datas);
        // Same wiring as the first constructor, except that the second-level page flag is also
        // passed to both delegates.
        mGridProductDelagate = new GridProductItemDelagate(context, true, isSecondPage);
        mListProductDelagate = new ListProductItemDelagate(context, mIsGrid, isSecondPage);
        addItemViewDelegate(mGridProductDelagate);
        addItemViewDelegate(mListProductDelagate);
    }

    /**
     * Only the delegates' flags change here and nothing is refreshed, so the caller has to notify
     * the adapter before already bound items switch layout.
     */
    public void isGrid(boolean isGrid) {
        mGridProductDelagate.setmIsGrid(isGrid);
        mListProductDelagate.setmIsGrid(isGrid);
    }

    public void setShopProduct() {
        mGridProductDelagate.setShopProduct();
        mListProductDelagate.setShopProduct();
    }

    public void setMargin(int margin) {
        mGridProductDelagate.setMargin(margin);
        mListProductDelagate.setMargin(margin);
    }

    public void setTitleAndPriceColor(int titleColor, int priceColor) {
        mGridProductDelagate.setTitleAndPriceColor(titleColor, priceColor);
        mListProductDelagate.setTitleAndPriceColor(titleColor, priceColor);
    }

    public void setSearchKey(String searchKey) {
        mGridProductDelagate.setSearchKey(searchKey);
        mListProductDelagate.setSearchKey(searchKey);
    }

    public void setShowShare(boolean showShare) {
        mListProductDelagate.setShowShare(showShare);
        mGridProductDelagate.setShowShare(showShare);
    }
}
