/*
 * Builds a 44dp tab row from an activity item: a horizontal tab list that takes the spare width, a
 * one-pixel divider, and a toggle icon that opens a CategoryPopWindow grid of the same tabs. A
 * strip tap moves the grid's selection, a grid pick moves the strip's selection, and
 * scrollPosition sets both. The styling, the popup and all click wiring are set up only when the
 * item-bean constructor supplies an item, and that setup needs the context to be an Activity. Tab
 * changes reach the CategoryActionListener, with a delay for strip taps and at once for grid
 * picks.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class CategoryGlobalScrollView extends RelativeLayout implements View.OnClickListener, IFlowView {

    private RecyclerView mRecyclerView;
    private List<ActivityBeanData.TabBean> mCategoryData = new ArrayList<>();
    private CategoryAdapter mCategoryAdapter;
    private CategoryActionListener mListener;
    private View mBlankView;
    private ImageView mIvToggle;
    private CategoryPopWindow mCategoryPopWindow;
    /**
     * Row holding the list, the divider and the toggle; getFlowView returns it and the popup is
     * anchored to it.
     */
    LinearLayout linearLayout;
    public boolean isFlow = false;
    private Handler mHandler = new Handler();
    ActivityBeanData.ActivityItemBean mItemBean;

    public CategoryGlobalScrollView(Context context) {
        super(context);
        init();
    }

    public CategoryGlobalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryGlobalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CategoryGlobalScrollView(Context context,  ActivityBeanData.ActivityItemBean itemBean) {
        super(context);
        // Assigned before init so that init binds data and wires the listeners; the tabs are
        // copied into the list only after that.
        mItemBean = itemBean;
        init();
        if(mItemBean!=null){
            setCategoryData(itemBean.getTabList());
        }
    }

    private void init() {

        linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRecyclerView = new BottomLineRecyclerView(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setId(R.id.recycler_view);
        // Zero width with weight 1 lets the list take whatever width the divider and the toggle
        // leave.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, UIHelper.dip2px(44));
        params.weight = 1;
        linearLayout.addView(mRecyclerView, params);
        // One-pixel-wide, light grey divider between the list and the toggle.
        View v = new View(getContext());
        v.setBackgroundColor(0xffe1e1e1);
        params = new LinearLayout.LayoutParams(1 , UIHelper.dip2px(44));
        linearLayout.addView(v, params);
        mIvToggle = new ImageView(getContext());
        mIvToggle.setId(R.id.image_view);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UIHelper.dip2px(44));
        mIvToggle.setPadding(UIHelper.dip2px(10), 0, UIHelper.dip2px(10), 0);
        linearLayout.addView(mIvToggle, params);

        mBlankView = new View(getContext());
        mBlankView.setId(R.id.blank_view);
        // The blank view and the row share the full width and 44dp height with no position rules,
        // so the row, added last, draws over the blank view.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIHelper.dip2px(44));
        addView(mBlankView, params2);
        params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIHelper.dip2px(44));
        addView(linearLayout, params2);
        // Without an item none of this runs, so the popup, the adapter and the toggle's click
        // listener all stay unset.
        if(mItemBean!=null){
            bindData();
            setListener();
        }

    }

    private void bindData() {

        // The cast requires this view to be built with an Activity context. The popup receives the
        // same tab list instance as the strip.
        mCategoryPopWindow = new CategoryPopWindow((Activity) getContext(), mCategoryData);
        mIvToggle.setImageResource(R.drawable.ic_filter_arrow_down);
        mCategoryAdapter = new CategoryAdapter<ActivityBeanData.TabBean>(mRecyclerView, mCategoryData) {
            @Override
            public void bindData(TextView tv, ActivityBeanData.TabBean category) {
                tv.setText(category.getName());
            }

            @Override
            public void onItemClick(final ActivityBeanData.TabBean data, final int position) {
                if (mListener != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onCategoryChange(data, position);
                            // Moves the grid's highlighted cell to the tab just tapped in the
                            // strip. Because it runs beside the listener call, it also waits for
                            // the delay and is skipped when no listener is set.
                            mCategoryPopWindow.setSeletedPosition(position);
                        }
                    }, duration);
                }
            }
        };
        // Only the string "0" hides the toggle and calls setWeight; any other value, null
        // included, keeps the toggle visible.
        if("0".equals(mItemBean.getIsShowMore())){
            mIvToggle.setVisibility(GONE);
            mCategoryAdapter.setWeight();
        }else{
            mIvToggle.setVisibility(VISIBLE);
        }
        ActivityBeanData.TabListConfig tabListConfig = mItemBean.getTabListConfig();
        mCategoryAdapter.setMargin(tabListConfig.getInnerBorder());
        mCategoryAdapter.setPadding(10);
        mCategoryAdapter.setTextSize(tabListConfig.getTitleTextSize());
        mCategoryAdapter.setLeftIconImageUrl(tabListConfig.getTitleAheadImgRes());
        mCategoryAdapter.setShowLine("1".equals(tabListConfig.getIsShowLine()));
        try {
            mCategoryAdapter.setLineColor(Color.parseColor(tabListConfig.getLineColor()));
        }catch (Exception e){

        }
        mCategoryAdapter.setLineHeight(UIHelper.dip2px(tabListConfig.getLineHeight()));
        // If either text color cannot be parsed, neither one is set and the stack trace is
        // printed.
        try {
            mCategoryAdapter.setTextColor(Color.parseColor(tabListConfig.getTitleTextColor()), Color.parseColor(tabListConfig.getTitleChoosedColor()));
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // The background goes on the whole row, so it sits behind the toggle as well as the
            // list.
            linearLayout.setBackgroundColor(Color.parseColor(tabListConfig.getBackgroundColor()));
        }catch (Exception e){

        }
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setAdapter(mCategoryAdapter);
        // This config may be null, in which case the popup keeps its own defaults.
        ActivityBeanData.SecondTabListConfig secondTabListConfig = mItemBean.getSecondTabListConfig();
        mCategoryPopWindow.setSecondTabListConfig(secondTabListConfig);
    }

    /**
     * 设置分类数据
     *
     * @param outCategoryBeanList
     */
    public void setCategoryData(List<ActivityBeanData.TabBean> outCategoryBeanList) {
        // A null or empty list is ignored; otherwise the shared list is refilled in place and an
        // existing adapter is reset with setNoScrollPosition(0).
        if (!ListUtils.isEmpty(outCategoryBeanList)) {
            mCategoryData.clear();
            mCategoryData.addAll(outCategoryBeanList);
            if (mCategoryAdapter != null) {
                mCategoryAdapter.setNoScrollPosition(0);
            }
        }
    }

    private void setListener() {
        mIvToggle.setOnClickListener(this);

        // A grid pick moves the strip's selection and notifies the listener at once, without the
        // delay used for strip taps. With no listener set, the strip selection is left unchanged.
        mCategoryPopWindow.setOnItemClickListener(new CategoryPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(ActivityBeanData.TabBean data, int position) {
                if (mListener != null) {
                    mCategoryAdapter.setmSelectedPosition(position);
                    mListener.onCategoryChange(data, position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_view:
                // The activity window is dimmed to 0.3 alpha first; the popup's dismiss listener
                // sets it back to 1.0.
                mCategoryPopWindow.backgroundAlpha((Activity) getContext(), 0.3f);
                // showAsDropDown places the popup below the anchor, and the y offset of minus the
                // 44dp row height lifts it up to the row's own top, so the popup covers the row.
                mCategoryPopWindow.showAsDropDown(linearLayout,0,-UIHelper.dip2px(44));
                break;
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
        // The whole row, toggle included, is returned as the flow view.
        return linearLayout;
    }

    public List<ActivityBeanData.TabBean> getmCategoryData(){
        return mCategoryData;
    }

    /**
     * Walks from the last tab down and selects the first index whose floor number minus one is not
     * above pos. With floor numbers 1, 4, 9 and pos 5, index 2 fails (5 >= 8 is false) and index 1
     * is selected (5 >= 3). Both the strip and the grid are updated, so both the adapter and the
     * popup must already exist.
     */
    public void scrollPosition( int pos ) {
        if(!ListUtils.isEmpty(mCategoryData)){
            for( int i = mCategoryData.size() -1 ; i >=0 ; i-- ){
                if(pos >= mCategoryData.get(i).getFloorNum()-1){
                    mCategoryAdapter.setmSelectedPosition(i);
                    mCategoryPopWindow.setSeletedPosition(i);
                    break;
                }
                // Reached only when even the first tab fails the test, so a pos before every floor
                // still selects tab 0. For floor numbers 3, 4, 9 and pos 0, every test fails and
                // index 0 is chosen.
                if(i==0){
                    mCategoryAdapter.setmSelectedPosition(i);
                    mCategoryPopWindow.setSeletedPosition(i);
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
}
