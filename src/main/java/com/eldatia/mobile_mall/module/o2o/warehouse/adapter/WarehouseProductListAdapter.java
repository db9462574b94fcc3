/*
 * Shows products in a RecyclerView through two registered item delegates, a grid one and a list
 * one, and passes settings on to them. Layout mode, the isO2o flag, the search key and the share
 * flag reach both delegates. The cart flag and the item action listener reach only the list
 * delegate.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.base_adapter.recyclerview.MultiItemTypeAdapter;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.IItemActionListener;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

public class WarehouseProductListAdapter extends MultiItemTypeAdapter<ProductBean> {

    GridProductItemDelagate mGridProductDelagate;
    ListProductItemDelagate mListProductDelagate;

    public WarehouseProductListAdapter(Context context, List<ProductBean> data) {
        super(context, data);
        // The grid delegate always starts with true, whatever mIsGrid holds.
        mGridProductDelagate = new GridProductItemDelagate(context,true);
        // mIsGrid is already true here, because field initializers run after super() and before
        // the rest of the constructor body.
        mListProductDelagate = new ListProductItemDelagate(context, mIsGrid);
        addItemViewDelegate(mGridProductDelagate);
        addItemViewDelegate(mListProductDelagate);
    }

    boolean mIsGrid = true;
    /**
     * Changes only the delegates; the mIsGrid field keeps its initial value.
     */
    public void isGrid(boolean isGrid){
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
        // The grid delegate never receives this flag.
        mListProductDelagate.setShowCart(isShowCart);
    }

    public void setShowShare(boolean isShowShare) {
        mListProductDelagate.setShowShare(isShowShare);
        mGridProductDelagate.setShowShare(isShowShare);
    }

    public void setListener(IItemActionListener mListener) {
        mListProductDelagate.setItemActionListener(mListener);
    }
}
