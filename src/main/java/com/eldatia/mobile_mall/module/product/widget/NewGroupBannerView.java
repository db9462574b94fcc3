/*
 * Group-buy price banner. The constructor inflates the layout, sets the background and side
 * padding, and binds four text views. setData fills those views with the sale price, the
 * struck-through market price, the sales count and the people-per-group text. getRealHeight gives
 * the height the background image takes when scaled to the full display width. setData relies on
 * the bindings made in the constructor, and onDetachedFromWindow releases them.
 */
package com.eldatia.mobile_mall.module.product.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.SaleEarningEntity;
import com.torsanix.utils.ext.StringUtils;

public class NewGroupBannerView extends RelativeLayout {
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_market_price)
    TextView tvMarketPrice;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_people_num)
    TextView tvPeopleNum;
    Unbinder mUnbinder;

    public NewGroupBannerView(Context context) {
        super(context);
        inflate(context, R.layout.layout_new_group_banner, this);
        setBackgroundResource(R.drawable.ic_new_group_banner_bg);
        setPadding(UIHelper.dip2px(12.0F),0,UIHelper.dip2px(12.0F),0);
        // Binding must come after inflate, so that the annotated ids already exist among this
        // view's children.
        mUnbinder = ButterKnife.bind(this);
    }

    public void setData(double price, double marketPrice, SaleEarningEntity saleEarningEntity, String unit) {
        tvPrice.setText(StringUtils.convertPrice3(price, "¥"));
        // The small threshold treats zero or near-zero prices as having no market price. INVISIBLE
        // keeps the view's space, so the layout does not shift.
        if (marketPrice > 0.00001) {
            tvMarketPrice.setVisibility(VISIBLE);
            // setFlags replaces all existing paint flags, leaving only strike-through and
            // anti-aliasing.
            tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvMarketPrice.setText(String.format("¥%.2f", marketPrice));
        } else {
            tvMarketPrice.setVisibility(INVISIBLE);
        }
        // A null entity leaves the count and people texts as they were.
        if (saleEarningEntity != null) {
            tvCount.setText(String.format("已拼%s", saleEarningEntity.getActivitySales() + unit));
            tvPeopleNum.setText(saleEarningEntity.getPeopleGrouponNum());
        }
    }

    public int getRealHeight() {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_new_group_banner_bg);
        // The image's height-to-width ratio is scaled to the display width. Example: a 750×300
        // drawable on a 1080-pixel display gives 0.4 × 1080 = 432.
        int height = (int) (drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth() * UIHelper.getDisplayWidth());
        return height;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinding drops the view references taken in the constructor, so setData should not be
        // called after detachment.
        mUnbinder.unbind();
    }

}
