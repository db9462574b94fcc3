/*
 * Shows a promotion banner with a price, a hint, an activity tag, an optional struck-through
 * market price and a countdown to the activity's start or end. The banner is built only in code:
 * the constructor inflates the layout and binds the child views with ButterKnife. setData then
 * fills those views from a SaleEarningEntity and starts the countdown, and the countdown's end is
 * passed to whatever ActionListener setActionListener stored. Hiding the view stops the countdown,
 * and detaching it unbinds the child views.
 */
package com.eldatia.mobile_mall.module.product.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.iwgang.countdownview.CountdownView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.custom_widget.MyCountDownView;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.SaleEarningEntity;
import com.torsanix.utils.ext.StringUtils;

public class DiscountBannerView extends RelativeLayout {
    Unbinder mUnbinder;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_market_price)
    TextView mTvMarketPrice;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_discount_hint)
    TextView mTvDiscountHint;
    @BindView(R.id.cv_countdown)
    MyCountDownView mCvCountdown;

    /**
     * Receives the countdown-finished event; it may stay null, and then the end of the countdown
     * is ignored.
     */
    private ActionListener mListener;

    /**
     * Only this one-argument constructor exists, so the banner is created in code rather than
     * inflated from XML, which would need an AttributeSet constructor.
     */
    public DiscountBannerView(Context context) {
        super(context);
        inflate(context, R.layout.layout_discount_banner, this);
        setBackgroundResource(R.drawable.ic_discount_banner);
        setPadding(UIHelper.dip2px(12), 0, UIHelper.dip2px(12), 0);

        // Binding must come after inflate, because the bound ids only exist once the layout has
        // been added to this view.
        mUnbinder = ButterKnife.bind(this);
    }

    public void setData(double price, String hint, double marketPrice,
                        final SaleEarningEntity saleEarningEntity) {
        mTvPrice.setText(StringUtils.convertPrice3(price, "¥"));
        mTvDiscountHint.setText(hint);

        // With a null entity only the price and hint change; the tag, market price and countdown
        // keep whatever an earlier call set.
        if (saleEarningEntity == null) {
            return;
        }
        mTvCount.setText(saleEarningEntity.getActivityTag());

        // A value at or below 0.00001 counts as no market price; INVISIBLE rather than GONE keeps
        // the space, so the layout doesn't shift.
        if (marketPrice > 0.00001) {
            mTvMarketPrice.setVisibility(View.VISIBLE);
            mTvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mTvMarketPrice.setText(String.format("¥%.2f", marketPrice));
        } else {
            mTvMarketPrice.setVisibility(View.INVISIBLE);
        }

        mCvCountdown.setTextColor(0xFFFF5A79);
        mCvCountdown.setTopText("距结束还剩");

        long timeToEnd;
        // Before the start time the countdown targets the start, otherwise the end. For example,
        // start 1000 and current 400 count 600, while current 2000 with end 5000 counts 3000. The
        // library's start takes milliseconds, so the entity times must be in milliseconds.
        if (saleEarningEntity.getStartTime() > saleEarningEntity.getCurrentTime()) {
            mCvCountdown.setTopText("距开始还剩");
            timeToEnd = (saleEarningEntity.getStartTime() - saleEarningEntity.getCurrentTime());
        } else {
            timeToEnd = (saleEarningEntity.getEndTime() - saleEarningEntity.getCurrentTime());
        }

        // A zero or negative remainder means the target has passed, so no countdown is started and
        // no end listener is installed.
        if (timeToEnd > 0) {
            mCvCountdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    if (mListener != null) {
                        mListener.countDwonFinish();
                    }
                }
            });
            mCvCountdown.start(timeToEnd);
        } else {
            Log.e("wwx", "setData: 活动结束");
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Stopping on hide means that showing the view again doesn't resume the countdown; setData
        // has to run again.
        if (visibility != VISIBLE) {
            mCvCountdown.stop();
        }
        super.setVisibility(visibility);
    }

    /**
     * 获取实际高度
     */
    public int getRealHeight() {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_full_return_banner_bg);
        float height = drawable.getIntrinsicHeight();
        float width = drawable.getIntrinsicWidth();
        // Scales the drawable's intrinsic aspect ratio to the display width; for example, a 750 by
        // 200 drawable on a 1080-wide screen gives 200 / 750 × 1080 = 288.
        return (int) (height / width * UIHelper.getDisplayWidth());
    }

    public void setActionListener(ActionListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // ButterKnife's unbind clears the bound fields, so calling setData or setVisibility after
        // detaching would reach null views.
        mUnbinder.unbind();
    }

    public interface ActionListener {
        void countDwonFinish();
    }
}
