/*
 * Builds a two-level category selector: a horizontal strip of first-level tabs above a four-column
 * grid of second-level tabs, with an arrow that expands or collapses the grid. The item-bean
 * constructor builds the views, styles both adapters from the bean's two configs, wires the arrow
 * and grid listeners, and shows the first tab as selected. Tapping a first-level tab refills the
 * grid list that is shared with the grid adapter, restores that tab's saved expand flag, and posts
 * a notification to the CategoryActionListener through mHandler after the delay duration. Tapping
 * a grid item notifies the listener at once, and performClick replays the first tab's selection to
 * it.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.custom_widget.CategoryAdapter;
import com.eldatia.mobile_mall.custom_widget.SecondPageCategoryAdapter;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.ui.NoScrollGridView;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类view
 */

public class CategoryRelativeLayoutView extends RelativeLayout implements IFlowView, View.OnClickListener {


    /**
     * Empty 44dp view that shares the top-left slot with the tab strip; the grid and arrow are
     * placed BELOW it, so they sit under the strip.
     */
    private View mBlankView;
    private RecyclerView mRecyclerView;
    private GridView mGridView;
    private ImageView mIvToggle;
    private CategoryAdapter mCategoryAdapter;
    private SecondPageCategoryAdapter mGridCategoryAdapter;

    ActivityBeanData.ActivityItemBean mItemBean;
    private List<ActivityBeanData.TabBean> mCategoryData = new ArrayList<>();
    private List<ActivityBeanData.SecondTabBean> mGridCategoryData = new ArrayList<>();
    private ObjectAnimator mOpenAnim;
    private ObjectAnimator mCloseAnim;
    private final int mNumColumns = 4;
    /**
     * One expand flag per first-level tab, indexed by the tab adapter's selected position, so each
     * tab keeps its own expanded or collapsed grid; it is sized only by the item-bean constructor.
     */
    private boolean[] mExpandState;
    private boolean mIsFlow = false;
    private CategoryActionListener mListener;
    /**
     * External border from the second-level config, in pixels; it is reapplied whenever the arrow
     * is shown or hidden, with the right side set to 0 while the arrow is visible.
     */
    private int mGridPadding;
    /**
     * Used only to delay listener callbacks after a first-level tab is tapped.
     */
    private Handler mHandler = new Handler();

    public CategoryRelativeLayoutView(Context context) {
        super(context);
        init();
    }

    public CategoryRelativeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryRelativeLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CategoryRelativeLayoutView(Context context, ActivityBeanData.ActivityItemBean itemBean) {
        super(context);
        // Must be assigned before init(), which reads mItemBean to decide whether to hide the
        // strip and whether to bind data and listeners; the other constructors leave it null, so
        // they build bare views.
        this.mItemBean = itemBean;
        init();
        if (mItemBean != null) {
            // init() has already created both adapters at this point, which setCategoryData relies
            // on.
            mExpandState = new boolean[itemBean.getTabList().size()];
            setCategoryData(itemBean.getTabList());
        }
    }

    private void init() {
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRecyclerView = new BottomLineRecyclerView(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.HORIZONTAL, false));
        mRecyclerView.setId(R.id.recycler_view);
        // 底部线
        View line = new View(getContext());
        line.setBackgroundColor(0xFFE1E1E1);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        layoutParams.addRule(ALIGN_BOTTOM, R.id.recycler_view);

        mGridView = new NoScrollGridView(getContext());
        mGridView.setId(R.id.grid_view);
        mGridView.setNumColumns(mNumColumns);
        mGridView.setHorizontalSpacing(UIHelper.dip2px(10));
        mGridView.setVerticalSpacing(UIHelper.dip2px(10));

        // Default 10dp padding; bindData replaces it with the configured external border.
        mGridView.setPadding(UIHelper.dip2px(10), UIHelper.dip2px(10), UIHelper.dip2px(10), UIHelper.dip2px(10));

        mIvToggle = new ImageView(getContext());
        mIvToggle.setId(R.id.image_view);
        mBlankView = new View(getContext());
        mBlankView.setId(R.id.blank_view);
        LayoutParams lpBv = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.dip2px(44));
        LayoutParams lpRv = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.dip2px(44));
        // Blank view and tab strip get the same 44dp size and position; the strip is added second,
        // so it draws on top.
        addView(mBlankView, lpBv);
        addView(mRecyclerView, lpRv);
        // With at most one tab the strip and its spacer are hidden, so only the grid shows.
        if (mItemBean != null && mItemBean.getTabList().size() <= 1) {
            mRecyclerView.setVisibility(GONE);
            mBlankView.setVisibility(GONE);
        }

        // Arrow sits at the right edge under the strip, and the grid is placed LEFT_OF it so the
        // two never overlap.
        LayoutParams lpIv = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpIv.addRule(BELOW, R.id.blank_view);
        lpIv.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mIvToggle.setPadding(UIHelper.dip2px(10), UIHelper.dip2px(8), UIHelper.dip2px(10), UIHelper.dip2px(8));
        addView(mIvToggle, lpIv);

        LayoutParams lpGv = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpGv.addRule(BELOW, R.id.blank_view);
        lpGv.addRule(LEFT_OF, R.id.image_view);
        addView(mGridView, lpGv);
        // Open turns the arrow from 0 to 180 degrees and close turns it back; onClick picks
        // between them.
        mOpenAnim = ObjectAnimator.ofFloat(mIvToggle, "rotation", 0f, 180f);
        mCloseAnim = ObjectAnimator.ofFloat(mIvToggle, "rotation", 180f, 0f);
        if (mItemBean != null) {
            bindData();
            setListener();
        }
    }

    private void bindData() {
        mIvToggle.setImageResource(R.drawable.ic_filter_arrow_down);
        // The arrow stays hidden until a tab has more second-level items than the grid's show
        // limit.
        mIvToggle.setVisibility(GONE);
        mCategoryAdapter = new CategoryAdapter<ActivityBeanData.TabBean>(mRecyclerView, mCategoryData) {
            @Override
            public void bindData(TextView tv, ActivityBeanData.TabBean categoryBean) {
                tv.setText(categoryBean.getName());
            }

            @Override
            public void onItemClick(final ActivityBeanData.TabBean data, int position) {
                // mGridCategoryData is the list the grid adapter holds, so it is cleared and
                // refilled in place rather than replaced.
                mGridCategoryData.clear();
                if (!ListUtils.isEmpty(data.getSecondTabList())) {
                    mGridCategoryData.addAll(data.getSecondTabList());
                    if (mListener != null) {
                        // Reports the first second-level item with isAuto true, matching the grid
                        // selection reset to 0 below.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onCategoryChange(data.getBelongType(), data.getSecondTabList().get(0), true);
                            }
                        }, duration);
                    }
                    mGridCategoryAdapter.setTabBean(data);
                    // Restores the expand flag saved for the newly selected tab, and the arrow's
                    // rotation is set directly, without animation, to match it.
                    mGridCategoryAdapter.setExpand(mExpandState[mCategoryAdapter.getmSelectedPosition()]);
                    if (mGridCategoryAdapter.isExpand()) {
                        mIvToggle.setRotation(180f);
                    } else {
                        mIvToggle.setRotation(0);
                    }
                    mGridCategoryAdapter.setmSelectPosition(0);
                    mGridView.setVisibility(GridView.VISIBLE);
                    // Setting the adapter again makes the grid rebuild for the new list.
                    mGridView.setAdapter(mGridCategoryAdapter);
                    // The show limit is 8 (set in bindData): a tab with 8 items hides the arrow
                    // and keeps full padding, while one with 9 shows the arrow and drops the
                    // grid's right padding.
                    if (data.getSecondTabList().size() <= mGridCategoryAdapter.getmShowMaxNum()) {
                        mIvToggle.setVisibility(GONE);
                        mGridView.setPadding(mGridPadding, mGridPadding, mGridPadding, mGridPadding);
                    } else {
                        mIvToggle.setVisibility(VISIBLE);
                        mGridView.setPadding(mGridPadding, mGridPadding, 0, mGridPadding);
                    }
                } else {
                    // A tab without second-level items hides the grid and reports the first-level
                    // tab itself.
                    mGridView.setVisibility(GONE);
                    if (mListener != null) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onFirstCategoryChange(data, true);
                            }
                        }, duration);
                    }
                }
            }
        }.setWeight();

        ActivityBeanData.TabListConfig tabListConfig = mItemBean.getTabListConfig();
        mCategoryAdapter.setMargin(tabListConfig.getInnerBorder());
        mCategoryAdapter.setPadding(10);
        mCategoryAdapter.setTextSize(tabListConfig.getTitleTextSize());
        mCategoryAdapter.setLeftIconImageUrl(tabListConfig.getTitleAheadImgRes());


        // The line under tabs is shown only when the config value is exactly "1".
        mCategoryAdapter.setShowLine("1".equals(tabListConfig.getIsShowLine()));
        // Color.parseColor throws IllegalArgumentException on a malformed string; each try keeps
        // one bad color from stopping the rest of the styling, leaving the adapter's default in
        // place.
        try {
            if (!TextUtils.isEmpty(tabListConfig.getLineColor()))
                mCategoryAdapter.setLineColor(Color.parseColor(tabListConfig.getLineColor()));
        } catch (Exception ignored) {
        }
        mCategoryAdapter.setLineHeight(UIHelper.dip2px(tabListConfig.getLineHeight()));


        try {
            // Both colors are parsed before the call, so if either is invalid neither is applied.
            mCategoryAdapter.setTextColor(Color.parseColor(tabListConfig.getTitleTextColor()), Color.parseColor(tabListConfig.getTitleChoosedColor()));
        } catch (Exception ignored) {
        }
        try {
            if (!TextUtils.isEmpty(tabListConfig.getBackgroundColor()))
                mRecyclerView.setBackgroundColor(Color.parseColor(tabListConfig.getBackgroundColor()));
        } catch (Exception ignored) {
        }

        int externalBorder = UIHelper.dip2px(tabListConfig.getExternalBorder());
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setAdapter(mCategoryAdapter);


        mGridCategoryAdapter = new SecondPageCategoryAdapter(getContext(), mGridCategoryData, R.layout.item_grid_second_page_category);
        // With four columns, 8 is two full rows; it is the size compared against each tab's list
        // to decide whether the arrow appears.
        mGridCategoryAdapter.setmShowMaxNum(8);

        ActivityBeanData.SecondTabListConfig secondTabListConfig = mItemBean.getSecondTabListConfig();
        mGridView.setHorizontalSpacing(UIHelper.dip2px(secondTabListConfig.getInnerBorder()));
        mGridView.setVerticalSpacing(UIHelper.dip2px(secondTabListConfig.getInnerBorder()));
        int serviceBorder = UIHelper.dip2px(secondTabListConfig.getExternalBorder());
        mGridPadding = serviceBorder;
        mGridView.setPadding(serviceBorder, serviceBorder, serviceBorder, serviceBorder);
        // Arrow padding adds 8dp top and bottom to the grid border; with a 10dp border the arrow
        // gets 10dp sides and 18dp top and bottom, converted to pixels.
        mIvToggle.setPadding(mGridPadding, mGridPadding + UIHelper.dip2px(8), mGridPadding, mGridPadding + UIHelper.dip2px(8));
        try {
            mGridCategoryAdapter.setTextColor(Color.parseColor(secondTabListConfig.getTitleTextColor()), Color.parseColor(secondTabListConfig.getTitleChoosedColor()));
        } catch (Exception ignored) {
        }
        try {
            mGridCategoryAdapter.setBgStateListColor(Color.parseColor(secondTabListConfig.getNormalItemBgColor()), Color.parseColor(secondTabListConfig.getSelectItemBgColor()));
        } catch (Exception ignored) {
        }
        try {
            // Sets the background of the whole view; the strip has its own color from the
            // first-level config.
            setBackgroundColor(Color.parseColor(secondTabListConfig.getBackgroundColor()));
        } catch (Exception ignored) {
        }

        mGridCategoryAdapter.setmTextSize(secondTabListConfig.getTitleTextSize());
        mGridView.setAdapter(mGridCategoryAdapter);
    }

    /**
     * Copies the given tabs, selects the first without scrolling, and fills the grid from that
     * tab's second-level list; a null or empty list leaves everything unchanged. The listener is
     * not called here.
     */
    public void setCategoryData(List<ActivityBeanData.TabBean> outCategoryBeanList) {
        if (!ListUtils.isEmpty(outCategoryBeanList)) {
            mCategoryData.clear();
            mCategoryData.addAll(outCategoryBeanList);

            // 分类初始化选中
            mCategoryAdapter.setNoScrollPosition(0);
            // 绑定表格
            mGridCategoryAdapter.setTabBean(mCategoryData.get(0));

            mGridCategoryData.clear();
            if (!ListUtils.isEmpty(mCategoryData.get(0).getSecondTabList())) {
                mGridCategoryData.addAll(mCategoryData.get(0).getSecondTabList());
                mGridCategoryAdapter.setmSelectPosition(0);

                if (mCategoryData.get(0).getSecondTabList().size() <= mGridCategoryAdapter.getmShowMaxNum()) {
                    mIvToggle.setVisibility(GONE);
                    mGridView.setPadding(mGridPadding, mGridPadding, mGridPadding, mGridPadding);
                } else {
                    mIvToggle.setVisibility(VISIBLE);
                    mGridView.setPadding(mGridPadding, mGridPadding, 0, mGridPadding);

                }
            } else {
                mGridView.setVisibility(GONE);
                mIvToggle.setVisibility(GONE);
            }
        }
    }

    /**
     * The arrow uses this view's onClick, and a grid tap reports the item immediately with isAuto
     * false.
     */
    private void setListener() {
        mIvToggle.setOnClickListener(this);
        mGridCategoryAdapter.setOnItemClickListener(new SecondPageCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ActivityBeanData.TabBean mTabBean, ActivityBeanData.SecondTabBean secondTabBean, int position) {
                if (mListener != null)
                    mListener.onCategoryChange(mTabBean.getBelongType(), secondTabBean, false);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The animation is chosen from the state before toggleExpand, then the new state is saved
        // for the selected tab; the length check skips saving when the tab list was empty.
        int i = v.getId();
        if (i == R.id.image_view) {
            if (mGridCategoryAdapter.isExpand()) {
                mCloseAnim.start();

            } else {
                mOpenAnim.start();

            }
            mGridCategoryAdapter.toggleExpand();
            if (mExpandState.length > 0) {
                mExpandState[mCategoryAdapter.getmSelectedPosition()] = mGridCategoryAdapter.isExpand();
            }
        }
    }

    @Override
    public boolean isFlow() {
        return mIsFlow;
    }

    @Override
    public void setFlow(boolean isFlow) {
        mIsFlow = isFlow;
    }

    @Override
    public View getFlowView() {
        // Returns the tab strip rather than this whole view.
        return mRecyclerView;
    }

    public List<ActivityBeanData.TabBean> getmCategoryData() {
        // Returns the live list the tab adapter displays, not a copy.
        return mCategoryData;
    }

    public void setCategoryActionListener(CategoryActionListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // Reports the first tab synchronously with isAuto false: its first second-level item if it
        // has any, otherwise the tab itself. The parent's click handling is not called, and the
        // result is always true.
        if (!ListUtils.isEmpty(mCategoryData)) {
            if (!ListUtils.isEmpty(mCategoryData.get(0).getSecondTabList())) {
                if (mListener != null)
                    mListener.onCategoryChange(mCategoryData.get(0).getBelongType(), mCategoryData.get(0).getSecondTabList().get(0), false);
            } else {
                if (mListener != null)
                    mListener.onFirstCategoryChange(mCategoryData.get(0), false);
            }
        }
        return true;
    }

    /**
     * onCategoryChange carries a second-level pick; onFirstCategoryChange carries a first-level
     * tab with no second-level list. isAuto is true only for reports made after a first-level tab
     * switch.
     */
    public interface CategoryActionListener {
        void onCategoryChange(String belongType, ActivityBeanData.SecondTabBean secondTabBean, boolean isAuto);

        void onFirstCategoryChange(ActivityBeanData.TabBean tabBean, boolean isAuto);

    }
}
