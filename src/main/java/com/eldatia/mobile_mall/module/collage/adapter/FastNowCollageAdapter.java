/*
 * Multi-type adapter for the collage list. Rows of type 0 render through FastNowCollageItem as the
 * product card, and rows of type 1 render through FastNowRecommentItem as the recommendation
 * title. Both delegates work over the one list passed in.
 */
package com.eldatia.mobile_mall.module.collage.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.base_adapter.recyclerview.MultiItemTypeAdapter;
import com.torsanix.model.collage_entity.CollageProductItem;

import java.util.List;

public class FastNowCollageAdapter extends MultiItemTypeAdapter<CollageProductItem> {
    private FastNowCollageItem mFastNowCollageItem;
    private FastNowRecommentItem mFastNowRecommentItem;

    public FastNowCollageAdapter(Context context, List<CollageProductItem> datas) {
        super(context, datas);
        mFastNowCollageItem = new FastNowCollageItem(context);
        mFastNowRecommentItem = new FastNowRecommentItem(context);
        addItemViewDelegate(mFastNowCollageItem);
        addItemViewDelegate(mFastNowRecommentItem);
    }

    /**
     * Only the product card delegate has a button, so the listener goes to it alone.
     */
    public void setCollageAction(FastNowCollageItem.CollageAction listener) {
        mFastNowCollageItem.setOnCollageAction(listener);
    }
}
