/*
 * Shows a flash-sale banner with a price, a struck-through market price and a countdown to the
 * sale's start or end. setData fills the texts and starts the countdown, and the ActionListener is
 * told when it ends. Hiding the view stops the countdown, and ButterKnife bindings follow attach
 * and detach.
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

import cn.iwgang.countdownview.CountdownView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.custom_widget.MyCountDownView;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.SaleEarningEntity;
import com.torsanix.utils.ext.StringUtils;

public class SecondKillBannerView extends RelativeLayout {


    /**
     * These fields are bound in the constructor and bound again when the view is reattached.
     */
    @BindView(R.id.cv_countdown)
    MyCountDownView cvCountdown;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_market_price)
    TextView tvMarketPrice;
    /**
     * Null while detached; onAttachedToWindow binds again only when it is null.
     */
    Unbinder unbinder;
    private ActionListener mListener;


    public SecondKillBannerView(Context context) {
        super(context);
        inflate(context, R.layout.layout_second_kill_banner, this);
        setBackgroundResource(R.drawable.ic_second_kill_banner_bg);
        setPadding(UIHelper.dip2px(12), 0, UIHelper.dip2px(20), 0);

        // Binding must come after inflate, since the bound views come from that layout.
        unbinder = ButterKnife.bind(this);
    }


    public void setData(double price, double marketPrice, SaleEarningEntity saleEarningEntity) {
        tvPrice.setText(StringUtils.convertPrice3(price, "¥"));

        // Prices at or below 0.00001 count as no market price; INVISIBLE keeps its space so the
        // row does not shift.
        if (marketPrice > 0.00001) {
            tvMarketPrice.setVisibility(VISIBLE);
            tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvMarketPrice.setText(String.format("¥%.2f", marketPrice));
        } else {
            tvMarketPrice.setVisibility(INVISIBLE);
        }

        // Without sale timing the countdown is left as it was.
        if (saleEarningEntity == null) {
            return;
        }

        cvCountdown.setTextColor(0xFFDE1DE1);
        cvCountdown.setTopText("距结束还剩");


        long countDownTimeDiff;
        // Before the start the countdown runs to the start time, otherwise to the end; e.g. start
        // 1000 and current 400 give 600.
        if (saleEarningEntity.getStartTime() > saleEarningEntity.getCurrentTime()) {
            cvCountdown.setTopText("距开始还剩");
            countDownTimeDiff = saleEarningEntity.getStartTime() - saleEarningEntity.getCurrentTime();
        } else {
            countDownTimeDiff = saleEarningEntity.getEndTime() - saleEarningEntity.getCurrentTime();
        }

        // Zero or negative means the target has passed, so no countdown or end callback is set up.
        if (countDownTimeDiff > 0) {
            cvCountdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    if (mListener != null) {
                        mListener.countDwonFinish();
                    }
                }
            });
            cvCountdown.start(countDownTimeDiff);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Any non-visible state stops the countdown; making the view visible again does not
        // restart it, only setData does.
        if (visibility != VISIBLE) {
            cvCountdown.stop();
        }
        super.setVisibility(visibility);
    }

    /**
     * The height the banner background takes when scaled to the display width, e.g. a 750x200
     * image on a 1080 px display gives 288.
     */
    public int getRealHeight() {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_second_kill_banner_bg);
        int realHeight = (int) (((float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth()) * UIHelper.getDisplayWidth());
        return realHeight;

    }

    public void setActionListener(ActionListener listener) {
        mListener = listener;
    }


    public interface ActionListener {
        void countDwonFinish();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing unbinder lets the next attach bind again.
        unbinder.unbind();
        unbinder = null;
    }
}
