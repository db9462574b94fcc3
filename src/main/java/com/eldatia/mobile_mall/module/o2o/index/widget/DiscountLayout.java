/*
 * Shows a vertical list of discount rows for one warehouse, each row an icon and a text built from
 * a DiscountInfo. setAdapter stores the warehouse id and rebuilds the rows. onClick later reads
 * that stored id to open the warehouse screen, so setAdapter must run before a click for the id to
 * be set.
 */
package com.eldatia.mobile_mall.module.o2o.index.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.o2o_entity.order_entity.WarehouseListEntity;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.List;

/**
 * Description：优惠layout
 */
public class DiscountLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Overwritten by each setAdapter call, even when the list is empty, and read only by onClick.
     */
    private String mWarehouseId;

    public DiscountLayout(Context context) {
        super(context);
        initLayout();
    }

    public DiscountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public DiscountLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public DiscountLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    private void initLayout() {
        setOrientation(VERTICAL);
    }

    /**
     * Rows are rebuilt only for a non-empty list, and all earlier rows are removed first so
     * repeated calls do not pile up. On a null or empty list the layout is only hidden, and its
     * old rows stay in place.
     */
    public void setAdapter(String warehouseId, List<WarehouseListEntity.DiscountInfo> discountInfoList) {
        mWarehouseId = warehouseId;
        if (!ListUtils.isEmpty(discountInfoList)) {
            removeAllViews();
            setVisibility(VISIBLE);
            for (WarehouseListEntity.DiscountInfo discountInfo : discountInfoList) {
                addView(generateDiscountItemView(discountInfo));
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Inflates item_warehouse_discount with no parent, so the added row gets LinearLayout's
     * default layout params rather than those of the XML root. The icon gets a placeholder and is
     * stretched to fill its bounds.
     */
    private View generateDiscountItemView(WarehouseListEntity.DiscountInfo discountInfo) {
        View view = View.inflate(getContext(), R.layout.item_warehouse_discount, null);
        SimpleDraweeView discountIconView = (SimpleDraweeView) view.findViewById(R.id.img_discount_type);
        GenericDraweeHierarchy hierarchy = discountIconView.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.ic_small_default);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        FrescoUtils.showThumb(discountInfo.getDiscountIcon(), discountIconView);
        TextView discountNameView = (TextView) view.findViewById(R.id.txt_discount_name);
        discountNameView.setText(discountInfo.getDiscountContent());
        return view;
    }

    @Override
    public void onClick(View v) {
        // An empty or null id shows a toast instead of opening the warehouse screen.
        if (!TextUtils.isEmpty(mWarehouseId)) {
            WarehouseV2Activity.startMe(getContext(), mWarehouseId);
        } else {
            ToastUtils.show(getContext(), "综合仓id不存在");
        }
    }
}
