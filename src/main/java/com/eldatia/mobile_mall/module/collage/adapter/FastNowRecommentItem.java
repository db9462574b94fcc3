/*
 * Renders the recommendation title row, the item with type 1 in the collage list. The layout is
 * static, so convert binds nothing. The row comes from an empty item that the activity adds once,
 * before the first recommendations.
 */
package com.eldatia.mobile_mall.module.collage.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.torsanix.model.collage_entity.CollageProductItem;

public class FastNowRecommentItem implements ItemViewDelegate<CollageProductItem> {

    private Context mContext;

    public FastNowRecommentItem(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_collage_recomment_title;
    }

    @Override
    public boolean isForViewType(CollageProductItem item, int position) {
        return item.getType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, CollageProductItem fastNowCollageItem, int position) {
    }
}
