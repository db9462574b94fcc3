/*
 * Shows a horizontal, 44dp-high strip of tab names built from an activity item's tab list and
 * styled from that item's tab list config. Only the item-bean constructor builds the adapter; the
 * other constructors lay out the views and leave it null, so scrollPosition and tab taps depend on
 * that constructor. A tap reaches the CategoryActionListener after the adapter's duration delay.
 * scrollPosition maps a content position to a tab by comparing it with each tab's floor number.
 * Through IFlowView the horizontal list is returned as the flow view, beside an isFlow flag that
 * callers set and read.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.custom_widget.CategoryAdapter;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivityListView extends RelativeLayout implements View.OnClickListener, IFlowView {

    private RecyclerView mRecyclerView;
    /**
     * One list instance that is passed to the adapter's constructor; setCategoryData refills it in
     * place rather than replacing it, and getmCategoryData hands out this same instance.
     */
    private List<ActivityBeanData.TabBean> mCategoryData = new ArrayList<>();
    private CategoryAdapter mCategoryAdapter;
    private CategoryActionListener mListener;
    private View mBlankView;
    public boolean isFlow = false;
    /**
     * Created with no arguments, so it uses the constructing thread's looper and the delayed tab
     * callbacks run on that thread.
     */
    private Handler mHandler = new Handler();
    ActivityBeanData.ActivityItemBean mItemBean;

    public CategoryActivityListView(Context context) {
        super(context);
        init();
    }

    public CategoryActivityListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryActivityListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CategoryActivityListView(Context context, ActivityBeanData.ActivityItemBean itemBean) {
        super(context);
        // Assigned before init so that init sees a non-null item and builds the adapter; the tabs
        // are copied into the list only after that.
        mItemBean = itemBean;
        init();
        if (mItemBean != null) {
            setCategoryData(itemBean.getTabList());
        }
    }

    private void init() {

        mRecyclerView = new BottomLineRecyclerView(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setId(R.id.recycler_view);

        mBlankView = new View(getContext());
        mBlankView.setId(R.id.blank_view);

        // Both children take the full width and 44dp height with no position rules, so both sit at
        // the top-left of this layout and the list, added second, draws over the blank view.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, UIHelper.dip2px(44));
        addView(mBlankView, params);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, UIHelper.dip2px(44));
        addView(mRecyclerView, params);
        // True only when init is reached from the item-bean constructor.
        if (mItemBean != null) {
            bindData();
        }
        setListener();
    }

    private void bindData() {
        (mCategoryAdapter = new CategoryAdapter<ActivityBeanData.TabBean>(mRecyclerView, mCategoryData) {
            @Override
            public void bindData(TextView tv, ActivityBeanData.TabBean category) {
                tv.setText(category.getName());
            }

            @Override
            public void onItemClick(final ActivityBeanData.TabBean data, final int position) {
                if (mListener != null) {
                    // The listener is called after the adapter's duration value instead of at
                    // once, with the tab and position captured at tap time.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onCategoryChange(data, position);
                        }
                    }, duration);
                }
            }
        }).setWeight();
        // Expects the item to carry a tab list config, because every style value below is read
        // from it.
        ActivityBeanData.TabListConfig tabListConfig = mItemBean.getTabListConfig();
        mCategoryAdapter.setMargin(tabListConfig.getInnerBorder());
        mCategoryAdapter.setPadding(10);
        mCategoryAdapter.setTextSize(tabListConfig.getTitleTextSize());
        mCategoryAdapter.setLeftIconImageUrl(tabListConfig.getTitleAheadImgRes());
        // Only the exact string "1" turns the line on; null or any other value turns it off.
        mCategoryAdapter.setShowLine("1".equals(tabListConfig.getIsShowLine()));
        // Color.parseColor throws on text it cannot read, so each color is set inside its own try
        // and an unreadable value leaves the current color in place.
        try {
            mCategoryAdapter.setLineColor(Color.parseColor(tabListConfig.getLineColor()));
        }catch (Exception e){

        }
        mCategoryAdapter.setLineHeight(UIHelper.dip2px(tabListConfig.getLineHeight()));

        // Both colors are parsed before the call, so if either one is unreadable neither the
        // normal nor the chosen color is set.
        try {
            mCategoryAdapter.setTextColor(Color.parseColor(tabListConfig.getTitleTextColor()), Color.parseColor(tabListConfig.getTitleChoosedColor()));
        }catch (Exception e){
        }

        try {
            mRecyclerView.setBackgroundColor(Color.parseColor(tabListConfig.getBackgroundColor()));
        }catch (Exception e){

        }

        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setAdapter(mCategoryAdapter);
    }

    /**
     * 设置分类数据
     *
     * @param outCategoryBeanList
     */
    public void setCategoryData(List<ActivityBeanData.TabBean> outCategoryBeanList) {
        // A null or empty list is ignored and the current tabs stay. Otherwise the list is
        // refilled in place and, once an adapter exists, setNoScrollPosition(0) is called on it.
        if (!ListUtils.isEmpty(outCategoryBeanList)) {
            mCategoryData.clear();
            mCategoryData.addAll(outCategoryBeanList);
            if (mCategoryAdapter != null) {
                mCategoryAdapter.setNoScrollPosition(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public boolean isFlow() {
        return isFlow;
    }

    @Override
    public void setFlow(boolean flow) {
        isFlow = flow;
    }

    @Override
    public View getFlowView() {
        return mRecyclerView;
    }

    /**
     * Returns the live list, so any change a caller makes to it changes the tabs this view holds.
     */
    public List<ActivityBeanData.TabBean> getmCategoryData() {
        return mCategoryData;
    }

    /**
     * Walks the tabs from last to first and selects the first one whose floor number is below pos.
     * For floor numbers 0, 3, 7 and pos 5, index 2 fails because 5 > 7 is false, and index 1 is
     * selected. If no tab passes, the selection stays as it was. The adapter must already exist.
     */
    public void scrollPosition(int pos) {
        if (!ListUtils.isEmpty(mCategoryData)) {
            for (int i = mCategoryData.size() - 1; i >= 0; i--) {
                if (pos > mCategoryData.get(i).getFloorNum()) {
                    mCategoryAdapter.setmSelectedPosition(i);
                    break;
                }
            }
        }

    }

    /**
     * 设置点击事件
     *
     * @param listener
     */
    public void setCategoryActionListener(CategoryActionListener listener) {
        this.mListener = listener;
    }

    private void setListener() {

    }

    /**
     * 点击动作监听
     */
    public interface CategoryActionListener {
        /**
         * 选中分类模式
         *
         * @param category 选中的分类
         */
        void onCategoryChange(ActivityBeanData.TabBean category, int position);
    }

    /**
     * Returns the floor items of the tab at pos, or null when pos is not below the tab count; a
     * negative pos is not checked and makes get throw.
     */
    public List<ActivityBeanData.ActivityItemBean> getTabFloorData(int pos) {
        if (mCategoryData != null && mCategoryData.size() > pos) {
            return mCategoryData.get(pos).getTabFloorList();
        }
        return null;

    }
}
