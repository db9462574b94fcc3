/*
 * Shows a product's activity block: the current price, a struck-through market price, the new and
 * old earning percentages, and a right-hand slot. The slot holds either a remaining-count text or
 * a countdown to the activity's start. setLeftCount and setStartTime switch the slot between the
 * two. The layout passes itself as the countdown's time-out callback, and timeOut hides the
 * countdown when it fires. onDestroy forwards to the countdown view. The separate MyCountDownView
 * is only looked up here and handed out through getCountDownView.
 */
package com.eldatia.mobile_mall.module.product.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.custom_widget.MyCountDownView;
import com.torsanix.utils.ext.StringUtils;

/*  新商品详情商品活动
*/
public class ProductActivityLayout extends RelativeLayout implements CountingDownView.TimeOutCallback {
    private TextView mNewSaleEarningTxt;
    private TextView mOldSaleEarningTxt;
    private TextView mLeftAmountTxt;
    private CountingDownView mLeftTimeView;
    private RelativeLayout mActRightContainer;
    private TextView tipActivity;


    private TextView mTvPrice;
    private TextView mTvOldPrice;

    private MyCountDownView countDownView;

    public ProductActivityLayout(Context context) {
        super(context);
        initLayout();
    }

    public ProductActivityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public ProductActivityLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public ProductActivityLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    private void initLayout() {
        inflate(getContext(), R.layout.layout_product_activity, this);
        mNewSaleEarningTxt = (TextView) findViewById(R.id.txt_new_sale_earning);
        mOldSaleEarningTxt = (TextView) findViewById(R.id.txt_old_sale_earning);
        mLeftAmountTxt = (TextView) findViewById(R.id.txt_left_count);
        mLeftTimeView = (CountingDownView) findViewById(R.id.view_counting_down);
        mActRightContainer = (RelativeLayout) findViewById(R.id.rl_act_container);
        tipActivity = (TextView) findViewById(R.id.tip_activity);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvOldPrice = (TextView) findViewById(R.id.tv_old_price);
        // The market price is drawn struck through with anti-aliasing.
        mTvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        countDownView = (MyCountDownView) findViewById(R.id.cv_countdown);

    }

    //绑定活动数据
    public void bindActivityData() {

    }

    public void onDestroy() {
        if (mLeftTimeView != null) {
            // The countdown view is shut down through its own onDestroy.
            mLeftTimeView.onDestroy();
        }

    }

    @Override
    public void newCountDown() {

    }

    @Override
    public void timeOut() {
        // When the countdown to the start runs out, only the countdown is hidden; the right
        // container stays as it was.
        mLeftTimeView.setVisibility(GONE);
    }

    public void setNewSaleEarning(String data) {
        // The value is shown with a percent sign appended, so "12" becomes "12%".
        mNewSaleEarningTxt.setText(String.format("%s%%", data));
    }

    public void setOldSaleEarning(String data) {
        // setFlags replaces all of the paint's flags, so only strike-through stays set on this
        // text.
        mOldSaleEarningTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mOldSaleEarningTxt.setText("原返" + data + "%");
    }

    public void hideOldSaleEaring() {
        mOldSaleEarningTxt.setVisibility(GONE);
    }

    public void setLeftCount(String str) {
        // The count and the countdown share the right slot, so showing one hides the other.
        mLeftAmountTxt.setVisibility(VISIBLE);
        mLeftTimeView.setVisibility(GONE);
        mLeftAmountTxt.setText(str);
    }

    public void setStartTime(long startTime, long currentTime) {
        // The countdown runs only for a future start, counting the difference down. For example,
        // start 10000 and current 4000 gives 6000. For a start now or in the past, the whole right
        // container is hidden.
        if (startTime > currentTime) {
            mActRightContainer.setVisibility(VISIBLE);
            mLeftTimeView.setVisibility(VISIBLE);
            mLeftAmountTxt.setVisibility(GONE);
            mLeftTimeView.startCounting(startTime - currentTime, this, false);
        } else {
            mActRightContainer.setVisibility(GONE);
        }

    }

    /**
     * Returns the MyCountDownView from the layout. This class never starts or stops it, so the
     * caller must drive it.
     */
    public MyCountDownView getCountDownView() {
        return countDownView;
    }

    public void setPrice(double priceGoods, double marketPrice) {
        mTvPrice.setVisibility(VISIBLE);
        mTvPrice.setText(StringUtils.convertPrice2(priceGoods, "¥"));

        // A market price of exactly 0 hides the old price. Any other value shows with two
        // decimals, so 59.9 becomes "¥59.90".
        if (marketPrice != 0) {
            mTvOldPrice.setText(String.format("¥%.2f", marketPrice));
            mTvOldPrice.setVisibility(VISIBLE);
        } else {
            mTvOldPrice.setVisibility(GONE);
        }

    }

    public void setLayoutParams() {
        // Switches to a price-only look: the labels, earnings and countdown are hidden, and the
        // right container is left visible with its count and countdown both hidden.
        mLeftAmountTxt.setVisibility(GONE);
        tipActivity.setVisibility(GONE);
        mNewSaleEarningTxt.setVisibility(GONE);
        mOldSaleEarningTxt.setVisibility(GONE);
        mActRightContainer.setVisibility(VISIBLE);
        mLeftTimeView.setVisibility(GONE);
    }

    public void hideRightTag() {
        mActRightContainer.setVisibility(GONE);
    }
}
