// Stand-in for the outside library com.bigkoo.convenientbanner: only the members this app calls, written from its callers.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A ConvenientBanner with a left and a right arrow that turn to the previous and next page.
 */
public class ConvenientBannerWithArrow<T> extends ConvenientBanner<T> {

    public ConvenientBannerWithArrow(Context context, boolean canLoop) {
        super(context, canLoop);
        addArrows();
    }

    public ConvenientBannerWithArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        addArrows();
    }

    public ConvenientBannerWithArrow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addArrows();
    }

    private void addArrows() {
        addArrow("\u2039", Gravity.START | Gravity.CENTER_VERTICAL, -1);
        addArrow("\u203A", Gravity.END | Gravity.CENTER_VERTICAL, 1);
    }

    private void addArrow(String text, int gravity, final int step) {
        TextView arrow = new TextView(getContext());
        arrow.setText(text);
        arrow.setTextSize(28);
        arrow.setTextColor(Color.WHITE);
        arrow.setShadowLayer(4, 0, 0, Color.BLACK);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        arrow.setPadding(pad, pad, pad, pad);
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = getViewPager().getAdapter() == null ? 0 : getViewPager().getAdapter().getCount();
                int next = getCurrentItem() + step;
                if (count > 0 && (isCanLoop() || (next >= 0 && next < count))) {
                    setcurrentitem(next);
                }
            }
        });
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
    }
}
