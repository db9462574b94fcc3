/*
 * Binds a warehouse's discount entries into a RecyclerView, with each row showing the discount
 * icon through Fresco and the discount text next to it.
 */
package com.eldatia.mobile_mall.module.o2o.index.adapter;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.o2o_entity.order_entity.WarehouseListEntity;

import java.util.List;

public class WarehouseDiscountAdapter extends CommonAdapter<WarehouseListEntity.DiscountInfo> {

    public WarehouseDiscountAdapter(Context context, int layoutId, List<WarehouseListEntity.DiscountInfo> datas) {
        super(context, layoutId, datas);
    }


    @Override
    protected void convert(ViewHolder holder, WarehouseListEntity.DiscountInfo item, int position) {
        // The placeholder and the FIT_XY scaling are set on every bind, before the icon load is
        // requested, so a recycled row is configured the same way as a new one.
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.img_discount_type);
        GenericDraweeHierarchy draweeHierarchy = simpleDraweeView.getHierarchy();
        draweeHierarchy.setPlaceholderImage(R.drawable.ic_small_default);
        draweeHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

        FrescoUtils.showThumb(item.getDiscountIcon(), simpleDraweeView);


        ((TextView) holder.getView(R.id.txt_discount_name)).setText(item.getDiscountContent());


    }

}
