/*
 * Product adapter on the multi-type base whose rows are drawn by the two delegates registered in
 * the constructor: the list-product delegate and the title delegate. A grid-product delegate is
 * also built. Each option setter (grid flag, o2o flag, search key, cart, share, listener) sends
 * the same value to both the grid and the list delegates, so the two stay in step. The two width
 * setters each go to one delegate only.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.base_adapter.recyclerview.MultiItemTypeAdapter;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.IItemActionListener;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

public class ActivityProductAdapter extends MultiItemTypeAdapter<ProductBean> {
    GridProductItemV2Delagate mGridProductDelagate;
    ListProductItemV2Delagate mListProductDelagate;
    TitleItemDelagate mTitleItemDelagate;
    boolean mIsGrid = true;



    public ActivityProductAdapter(Context context, List<ProductBean> datas) {
        super(context, datas);
        // The grid delegate gets true for its grid flag, while the list and title delegates get
        // mIsGrid, which is true at this point.
        mGridProductDelagate = new GridProductItemV2Delagate(context, true);
        mListProductDelagate=new ListProductItemV2Delagate(context,mIsGrid);
        // Cart button is on for list rows until setShowCart changes it.
        mListProductDelagate.setShowCart(true);
        mListProductDelagate.setNeedConner();
        mTitleItemDelagate=new TitleItemDelagate(context,mIsGrid);
        addItemViewDelegate(mListProductDelagate);
        addItemViewDelegate(mTitleItemDelagate);
    }

    public void reset() {
        // Hands null data and 1 to the base adapter's setDatas.
        setDatas(null, 1);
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

    /**
     * The grid delegate's setImageHeight sets both its image height and its cell width to this
     * value, so grid cells come out square at this size.
     */
    public void setGridItemWidth(int width){
        this.mGridProductDelagate.setImageHeight(width);
    }

    public void setListItemWidth(final int width){
        this.mListProductDelagate.setImageWidth(width);
    }
}
