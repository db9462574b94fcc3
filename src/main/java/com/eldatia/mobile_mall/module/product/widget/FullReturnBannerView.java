/*
 * Shows a full-return promotion banner with a price, a hint, an optional struck-through market
 * price and a countdown to the activity's start or end. The banner is built only in code: the
 * constructor inflates the layout and binds the child views with ButterKnife. setData then fills
 * those views from a SaleEarningEntity and starts the countdown, and the countdown's end goes to
 * whatever ActionListener was stored. Hiding the view stops the countdown, and detaching it
 * unbinds the child views.
 */
package com.eldatia.mobile_mall.module.product.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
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

public class FullReturnBannerView extends RelativeLayout {
    Unbinder mUnbinder;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_market_price)
    TextView mTvMarketPrice;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_reduce_hint)
    TextView tvReduceHint;
    @BindView(R.id.cv_countdown)
    MyCountDownView cvCountdown;


    /**
     * Receives the countdown-finished event; if it is null, the end of the countdown is ignored.
     */
    private ActionListener mListener;

    /**
     * Only a Context constructor exists, so the banner is created in code rather than inflated
     * from XML.
     */
    public FullReturnBannerView(Context context) {
        super(context);
        inflate(context, R.layout.layout_full_return_banner, this);
        setBackgroundResource(R.drawable.ic_full_return_banner_bg);
        setPadding(UIHelper.dip2px(12), 0, UIHelper.dip2px(12), 0);

        // Binding follows inflate, because the bound ids only exist once the layout is attached to
        // this view.
        mUnbinder = ButterKnife.bind(this);
    }

    public void setData(double price, double marketPrior, String activity,
                        final SaleEarningEntity saleEarning) {
        tvPrice.setText(StringUtils.convertPrice3(price, "¥"));
        tvReduceHint.setText(activity);

        // With a null entity only the price and hint are updated; the market price and countdown
        // keep their earlier state.
        if (saleEarning == null) {
            return;
        }

        // Values at or below 0.00001 are treated as no market price; INVISIBLE keeps the slot so
        // the layout doesn't move.
        if (marketPrior > 0.00001) {
            mTvMarketPrice.setVisibility(View.VISIBLE);
            mTvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mTvMarketPrice.setText(String.format("¥%.2f", marketPrior));
        } else {
            mTvMarketPrice.setVisibility(View.INVISIBLE);
        }

        cvCountdown.setTextColor(Color.parseColor("#6278ff"));
        cvCountdown.setTopText("距结束还剩");

        long timeToEnd;
        // Before the start time the countdown runs to the start, otherwise to the end. For
        // example, start 1000 and current 400 give 600, while current 2000 with end 5000 gives
        // 3000. These are passed to start as milliseconds.
        if (saleEarning.getStartTime() > saleEarning.getCurrentTime()) {
            cvCountdown.setTopText("距开始还剩");
            timeToEnd = (saleEarning.getStartTime() - saleEarning.getCurrentTime());
        } else {
            timeToEnd = (saleEarning.getEndTime() - saleEarning.getCurrentTime());
        }

        // A zero or negative remainder means the target has passed, so nothing is started and no
        // end listener is set.
        if (timeToEnd > 0) {
            cvCountdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    if (mListener != null) {
                        mListener.countDwonFinish();
                    }
                }
            });
            cvCountdown.start(timeToEnd);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Once stopped by hiding, the countdown does not restart when the view is shown again;
        // setData must run again.
        if (visibility != VISIBLE) {
            cvCountdown.stop();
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
        // Scales the background drawable's intrinsic aspect ratio to the display width; for
        // example, 750 by 200 on a 1080-wide screen gives 288.
        return (int) (height / width * UIHelper.getDisplayWidth());
    }

    public void setActionListener(ActionListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unbinding clears the ButterKnife fields, so any later setData or setVisibility would
        // reach null views.
        mUnbinder.unbind();
    }

    public interface ActionListener {
        void countDwonFinish();
    }
}
