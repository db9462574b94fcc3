/*
 * Drop-down panel that shows categories in a three-column grid over a shadow, and slides in and
 * out by animation. setData builds the adapter and works out the panel height used as the slide
 * distance, and setPosition sets the highlighted index. show and hide start anim, which first
 * tells the listener the new state; hiding sets the view GONE only when the slide ends. Tapping an
 * item reports it to the listener, highlights it and hides the panel, and tapping the shadow also
 * hides it.
 */
package com.eldatia.mobile_mall.module.behalf_order;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldatia.mobile_mall.R;
import com.torsanix.model.o2o_entity.behalf.BehalfCategoryBean;

import java.util.List;

public class CategoryMenuView extends FrameLayout {
    private RecyclerView mRvList;
    private View mViewShadow;
    private MyAdapter mAdapter;
    private List<BehalfCategoryBean> mDatas;
    /**
     * Index that MyAdapter draws highlighted.
     */
    private int mPosition;
    /**
     * Slide distance in pixels, computed in setData.
     */
    private int mHeight;
    private OnPopItemClickListener mOnPopItemClickListener;


    public CategoryMenuView(Context context) {
        this(context, null);
    }

    public CategoryMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_home_category_v2_pop, this);
        mRvList = findViewById(R.id.rv_list);
        mViewShadow = findViewById(R.id.shadow);
        mRvList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // A tap on the shadow outside the grid closes an open panel.
        mViewShadow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow()) {
                    hide();
                }
            }
        });
    }

    public void show() {
        // During a hide animation the view is still VISIBLE, so show does nothing until that slide
        // ends.
        if (getVisibility() == VISIBLE) return;
        anim(true);
    }

    public void hide() {
        if (getVisibility() == GONE) return;
        anim(false);
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    /**
     * When isDeploy is true, slides the grid from -mHeight to 0 and fades the shadow in over 300
     * ms; when false, does the reverse. The listener learns the new state before the animation
     * starts.
     */
    public void anim(boolean isDeploy) {
        if (mOnPopItemClickListener != null) {
            mOnPopItemClickListener.currentState(isDeploy);
        }
        if (isDeploy) {
            // Visibility is set before animating in; without it the panel would not be drawn while
            // it slides.
            setVisibility(VISIBLE);
            mViewShadow.setVisibility(VISIBLE);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(mRvList, "translationY", -mHeight, 0f);
            translationY.setDuration(300).start();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mViewShadow, "alpha", 0f, 1f);
            objectAnimator.setDuration(300).start();
        } else {
            ObjectAnimator translationY = ObjectAnimator.ofFloat(mRvList, "translationY", 0f, -mHeight);
            // GONE is set only when the slide ends, so isShow stays true while the panel slides
            // out.
            translationY.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(GONE);
                }
            });
            translationY.setDuration(300).start();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mViewShadow, "alpha", 1f, 0f);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mViewShadow.setVisibility(GONE);
                }
            });
            objectAnimator.setDuration(300).start();
        }
    }

    /**
     * Replaces the adapter on every call and recomputes the height. Rows are size / 3 rounded up,
     * with at least one: 7 items give 2 + 1 = 3 rows, and 0 to 3 items give 1 row. The height is
     * rows times 60 plus 10, each scaled by screen density through px2dip.
     */
    public void setData(List<BehalfCategoryBean> datas) {
        mDatas = datas;
        mAdapter = new MyAdapter(datas);
        // Grid rows of three items; the height drives the slide animation
        double i = mDatas.size() / 3;
        if (mDatas.size() % 3 != 0) i = i + 1;
        if (mDatas.size() <=3 ) i=1;
        mHeight = (int) (i * px2dip(60) + px2dip(10));
        mRvList.setAdapter(mAdapter);
    }

    /**
     * Sets the highlighted index and redraws, so setData must have run first to create mAdapter.
     */
    public void setPosition(int position) {
        mPosition = position;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Multiplies px by display density and rounds to the nearest whole number: 60 at density 2.0
     * gives 120.
     */
    public int px2dip(int px) {
        float v = getContext().getResources().getDisplayMetrics().density;
        return (int) (px * v + 0.5f);
    }


    public void setOnPopItemClickListener(OnPopItemClickListener onPopItemClickListener) {
        mOnPopItemClickListener = onPopItemClickListener;
    }

    /**
     * titleClickItem reports the tapped entry and its index; currentState reports true when
     * opening and false when closing.
     */
    public interface OnPopItemClickListener {
        void titleClickItem(int position,BehalfCategoryBean behalfCategoryBean);
        void currentState(boolean isShow);
    }

    public class MyAdapter extends BaseQuickAdapter<BehalfCategoryBean, BaseViewHolder> {

        public MyAdapter(List<BehalfCategoryBean> data) {
            super(R.layout.item_home_categoroy_v2_title_pop, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final BehalfCategoryBean item) {
            TextView textView = helper.getView(R.id.tv_content);
            textView.setText(item.getName());
            // Only the entry at mPosition is highlighted; the others get the plain background and
            // dark text.
            if (mPosition == helper.getAdapterPosition()) {
                textView.setBackgroundResource(R.drawable.round_5_bg_fce6d9);
                textView.setTextColor(Color.parseColor("#de3428"));
            } else {
                textView.setBackgroundResource(R.drawable.round_5_bg_f7f7f7);
                textView.setTextColor(Color.parseColor("#333333"));
            }

            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, because the holder may have been rebound
                    // to another row.
                    int position = helper.getAdapterPosition();
                    if (mOnPopItemClickListener != null) {
                        mOnPopItemClickListener.titleClickItem(position,item);
                    }
                    // The tapped entry is highlighted here as well, then the panel closes.
                    setPosition(position);
                    hide();
                }
            });

        }
    }


}
