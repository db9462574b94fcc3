/*
 * An icon cell that lays a small red count badge over a SimpleListDrawableView. initLayout builds
 * both children in code, adding the image first so the badge draws on top of it. setImageUri and
 * setSelected pass through to the image, and setCartNum decides whether the badge shows and what
 * text it holds.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.home.widget.SimpleListDrawableView;
import com.eldatia.mobile_mall.utils.UIHelper;

public class NumSimpleListDrawableView extends FrameLayout {
    private SimpleListDrawableView mSimpleListDrawableView;
    private TextView mTvNum;


    public NumSimpleListDrawableView(Context context) {
        super(context);
        initLayout();


    }

    public NumSimpleListDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();

    }

    public NumSimpleListDrawableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();


    }



    /**
     * Zero width with weight 1 makes each cell take an equal share of a horizontal LinearLayout
     * parent.
     */
    private void initLayout() {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        p.weight = 1;
        setLayoutParams(p);

        mSimpleListDrawableView = new SimpleListDrawableView(getContext());
        FrameLayout.LayoutParams p1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        p1.gravity = Gravity.CENTER;
        mSimpleListDrawableView.setPadding(0, UIHelper.dip2px(2), 0, UIHelper.dip2px(2));
        addView(mSimpleListDrawableView, p1);


        mTvNum = new TextView(getContext());
        FrameLayout.LayoutParams p2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The badge is centered horizontally, then the left margin moves it right of center and
        // the top margin keeps it 2dp below the top edge.
        p2.leftMargin = UIHelper.dip2px(12);
        p2.topMargin = UIHelper.dip2px(2);
        p2.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mTvNum, p2);

        mTvNum.setTextSize(8);
        mTvNum.setTextColor(0xffffffff);
        mTvNum.setBackgroundResource(R.drawable.oval_tips_c02525);
        mTvNum.setGravity(Gravity.CENTER);
        // INVISIBLE rather than GONE; the badge stays hidden until setCartNum receives a positive
        // count.
        mTvNum.setVisibility(INVISIBLE);
    }

    public void setImageUri(String normalUrl, String selectedUrl) {
        mSimpleListDrawableView.setImageUri(normalUrl, selectedUrl);
    }

    /**
     * Worked cases: 0 or -3 hides the badge, 42 shows "42", and 150 shows "99+", so the small oval
     * never holds more than three characters.
     */
    public void setCartNum(int num) {
        if (num <= 0) {
            mTvNum.setVisibility(INVISIBLE);
        } else if (num <= 99) {
            mTvNum.setVisibility(VISIBLE);
            mTvNum.setText(num + "");
        } else {
            mTvNum.setVisibility(VISIBLE);
            mTvNum.setText("99+");
        }
    }

    /**
     * Selection is forwarded to the image child, which was given both the normal and the selected
     * URLs through setImageUri.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mSimpleListDrawableView.setSelected(selected);
    }
}
