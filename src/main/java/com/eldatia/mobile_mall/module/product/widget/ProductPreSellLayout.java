/*
 * Shows a pre-sale product's prices, sold count and a countdown to the sale start, and relays the
 * countdown's events. Every constructor inflates the layout and caches its views, so all setters
 * can be used right after construction. setStartTime starts CountingDownView with this layout as
 * its callback, and its timeOut and newCountDown calls are forwarded to the TimeCallback, which
 * must be set first to be heard. showSaleCount and hideSaleCount rearrange the price and count
 * beside the activity price.
 */
package com.eldatia.mobile_mall.module.product.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;

/**
 * 预售商品
 */
public class ProductPreSellLayout extends RelativeLayout implements CountingDownView.TimeOutCallback {


    private TextView mSalePriceTv;
    private TextView mActivityPriceTv;
    private TextView mProductDescTv;
    private CountingDownView mLeftTimeView;
    private RelativeLayout mActRightContainer;

    public void setTimeCallback(TimeCallback timeCallback) {
        this.timeCallback = timeCallback;
    }

    /**
     * Optional receiver for countdown events; each use checks it for null.
     */
    private TimeCallback timeCallback;

    public ProductPreSellLayout(Context context) {
        super(context);
        initLayout();
    }

    public ProductPreSellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public ProductPreSellLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * This four-argument RelativeLayout constructor exists only from API 21.
     */
    public ProductPreSellLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    private void initLayout() {
        inflate(getContext(), R.layout.layout_product_pre_sell, this);
        mSalePriceTv = findViewById(R.id.tv_product_price);
        mActivityPriceTv = findViewById(R.id.tv_activity_price);
        mProductDescTv = findViewById(R.id.tv_product_desc);
        mLeftTimeView = findViewById(R.id.view_counting_down);
        mActRightContainer = findViewById(R.id.rl_act_container);
    }

    /**
     * Lets the owner stop the countdown view when the screen goes away; nothing here does it on
     * detach.
     */
    public void onDestroy() {
        if (mLeftTimeView != null) {
            mLeftTimeView.onDestroy();
        }
    }

    public void hideLeftTime(){
        if (mActRightContainer != null){
            mActRightContainer.setVisibility(GONE);
        }
    }


    /**
     * Called by the countdown when it ends: the view switches to its finished look before the
     * owner is told.
     */
    @Override
    public void timeOut() {
        mLeftTimeView.setActivityOver();
        if (timeCallback != null) {
            timeCallback.onTimeOut();
        }
    }

    @Override
    public void newCountDown() {
        if (timeCallback != null) {
            timeCallback.beginCountDown();
        }

    }

    public void setActivityPrice(SpannableString data) {
        mActivityPriceTv.setText(data);
    }

    /**
     * setFlags replaces the paint flags, so anti-aliasing is set again along with the
     * strike-through. The price is made visible again, since hidePrice may have removed it.
     */
    public void setPrice(String data) {
        setPrice(new SpannableString(data));
    }

    public void setPrice(SpannableString data) {
        mSalePriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mSalePriceTv.setText(data);
        mSalePriceTv.setVisibility(View.VISIBLE);
    }

    /**
     * The count is shown when set; showSaleCount then places it on the bottom row.
     */
    public void setSaleCount(String count) {
        mProductDescTv.setVisibility(View.VISIBLE);
        mProductDescTv.setText("已售" + count + "件");
        showSaleCount();
    }

    /**
     * Moves the sale price to the bottom row beside the activity price, 6dp from its left and
     * bottom. The new params keep only the old width and height, so earlier rules and margins are
     * dropped.
     */
    public void hideSaleCount() {
        int height = mSalePriceTv.getLayoutParams().height;
        int width = mSalePriceTv.getLayoutParams().width;
        RelativeLayout.LayoutParams params = new LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.RIGHT_OF, mActivityPriceTv.getId());
        params.setMargins(UIHelper.dip2px(6), 0, 0, UIHelper.dip2px(6));
        mSalePriceTv.setLayoutParams(params);

    }

    /**
     * Puts the sold count on the bottom row and the sale price directly above it, both right of
     * the activity price. Both params are rebuilt from scratch, so any order of show and hide
     * calls ends in a known layout.
     */
    public void showSaleCount() {
        int height = mProductDescTv.getLayoutParams().height;
        int width = mProductDescTv.getLayoutParams().width;
        RelativeLayout.LayoutParams descParams = new LayoutParams(width, height);
        descParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        descParams.addRule(RelativeLayout.RIGHT_OF, mActivityPriceTv.getId());
        descParams.setMargins(UIHelper.dip2px(6), 0, 0, UIHelper.dip2px(6));
        mProductDescTv.setLayoutParams(descParams);

        int priceHeight = mSalePriceTv.getLayoutParams().height;
        int priceWidth = mSalePriceTv.getLayoutParams().width;
        RelativeLayout.LayoutParams priceParams = new LayoutParams(priceWidth, priceHeight);
        priceParams.addRule(RelativeLayout.RIGHT_OF, mActivityPriceTv.getId());
        priceParams.addRule(RelativeLayout.ABOVE, mProductDescTv.getId());
        priceParams.setMargins(UIHelper.dip2px(6), 0, 0, UIHelper.dip2px(2));
        mSalePriceTv.setLayoutParams(priceParams);
    }

    public void hidePrice() {
        mSalePriceTv.setVisibility(View.GONE);
    }

    /**
     * If the start is later than current, the difference in the units of the two stamps is counted
     * down, e.g. 5000 - 2000 = 3000, with isStarting passed on. Otherwise a started sale with
     * isStarting set reports onTimeOut and marks the view over at once, and without it the
     * countdown area is hidden.
     */
    public void setStartTime(long startTimeStamp, long currentTime, boolean isStarting) {
        if (startTimeStamp > currentTime) {  // 未开始
            mActRightContainer.setVisibility(View.VISIBLE);
            mLeftTimeView.setVisibility(View.VISIBLE);
            mLeftTimeView.startCounting(startTimeStamp - currentTime, this, isStarting);
        } else { // 已开始
            if (isStarting) {
                if (timeCallback != null) {
                    timeCallback.onTimeOut();
                }
                mLeftTimeView.setActivityOver();
            } else {
                // 不显示倒计时
                mActRightContainer.setVisibility(View.GONE);
            }
        }
    }


    public interface TimeCallback {
        void beginCountDown();

        void onTimeOut();
    }

}
