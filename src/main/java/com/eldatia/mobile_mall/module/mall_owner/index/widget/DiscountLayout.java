/*
 * Shows a shop's discounts as a vertical stack of rows, each inflated from item_mall_discount with
 * an optional icon and the discount text. setAdapter stores the shop id and type, hides the layout
 * for an empty list and otherwise rebuilds every row. onClick opens the shop's detail screen with
 * the stored id and type, or shows a toast when no id is set.
 */
package com.eldatia.mobile_mall.module.mall_owner.index.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.home.widget.WrapSimpleDeerView;
import com.eldatia.mobile_mall.module.mall_owner.mall.activity.MallInfoActivity;
import com.torsanix.model.mall_entity.MallListEntity;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.List;

/**
 * 店铺优惠信息
 */
@SuppressWarnings("unused")
public class DiscountLayout extends LinearLayout implements View.OnClickListener {
	/** 店铺ID **/
    private String shopId;
    /** 店铺类型 **/
    private String mShopType;
    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public DiscountLayout(Context context) {
        super(context);
        initLayout();
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs    属性标签
     */
    public DiscountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /**
     * 构造函数
     *
     * @param context      上下文
     * @param attrs        属性标签
     * @param defStyleAttr style属性
     */
    public DiscountLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * 构造函数
     *
     * @param context      上下文
     * @param attrs        属性标签
     * @param defStyleAttr style属性
     * @param defStyleRes  默认属性标签
     */
    public DiscountLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        // Rows are stacked with addView in setAdapter, so vertical orientation puts one discount
        // per line.
        setOrientation(VERTICAL);
    }

    /**
     * A null or empty list only hides the layout; rows from an earlier call stay in place but
     * hidden. A non-empty list replaces all rows with one per discount, in list order.
     */
    public void setAdapter(String mallID, String shopType, List<MallListEntity.DataBean.MobileMallListBean.MobileMallDiscount> mobileMallDiscounts){
        this.shopId = mallID;
        mShopType = shopType;
        if(ListUtils.isEmpty(mobileMallDiscounts)){
            setVisibility(View.GONE);
        } else {
            // Clearing first stops rows from an earlier setAdapter call from piling up under the
            // new ones.
            removeAllViews();
            setVisibility(View.VISIBLE);
            for(MallListEntity.DataBean.MobileMallListBean.MobileMallDiscount discount : mobileMallDiscounts){
                addView(generateDiscountItemView(discount));
            }
        }
    }

    /**
     * Inflated with no parent, so the row takes its layout params from addView. The icon view is
     * shown only for a non-empty icon URL and set to GONE otherwise.
     */
    private View generateDiscountItemView(MallListEntity.DataBean.MobileMallListBean.MobileMallDiscount discount){
        View discountView = View.inflate(getContext(), R.layout.item_mall_discount, null);
        WrapSimpleDeerView discountImg = (WrapSimpleDeerView) discountView.findViewById(R.id.img_discount_type);
        if(!TextUtils.isEmpty(discount.getDiscountIcon())) {
            discountImg.setImageUri(discount.getDiscountIcon());
            discountImg.setVisibility(VISIBLE);
        } else {
            discountImg.setVisibility(GONE);
        }
        ((TextView)discountView.findViewById(R.id.txt_discount_name)).setText(discount.getDiscountContent());
        return discountView;
    }

    /**
     * Depends on the id from the last setAdapter call: a non-empty id opens MallInfoActivity with
     * that id and type, and an empty one shows a toast.
     */
    @Override
    public void onClick(View v) {
        if(!TextUtils.isEmpty(shopId)) {
            MallInfoActivity.startMe(getContext(), shopId, mShopType);
        } else {
            ToastUtils.show(getContext(), "店铺不存在");
        }
    }
}
