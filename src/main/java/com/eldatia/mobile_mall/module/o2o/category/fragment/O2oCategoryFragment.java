/*
 * Shows one category's subcategories as a scrolling list topped by an unselectable advertising
 * image header. initView builds the list view and the header, sized from the screen width;
 * bindData creates the backing list and adapter; setCategoryData needs both to have run, then sets
 * or hides the header image, flattens the category's children through makeList into heading rows
 * and rows of up to three tiles, and attaches the adapter. A tile tap comes back from the adapter
 * to onCategoryClick, which opens a search result screen for that category, while the scroll state
 * pauses or resumes image loading.
 */
package com.eldatia.mobile_mall.module.o2o.category.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.MultiItemTypeSupport;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.o2o.category.adapter.O2oRightCategoryListAdapter;
import com.eldatia.mobile_mall.module.o2o.category.adapter.O2oRightCategoryListAdapter.OnCategoryItemClick;
import com.eldatia.mobile_mall.module.o2o.search.activity.GlobalO2oSearchResultActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryBean.CategoryItems;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryItemBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.MyDisplayMetrics;

import java.util.ArrayList;
import java.util.List;

public class O2oCategoryFragment extends BasicFragment implements OnCategoryItemClick {

    ListView mListView;
    List<O2oCategoryItemBean> mDatas;
    // 广告图片
    SimpleDraweeView mHeadAdIv;
    GenericDraweeHierarchy mHierarchy;
    O2oRightCategoryListAdapter mAdapter;

    @Override
    public View initView() {
        View inflate = View.inflate(getContext(), R.layout.fragment_category_list, null);
        mListView = (ListView) inflate.findViewById(R.id.listview);
        mHeadAdIv = new SimpleDraweeView(getContext());
        mHeadAdIv.setScaleType(ScaleType.FIT_XY);
        mHierarchy = mHeadAdIv.getHierarchy();
        mHierarchy.setPlaceholderImage(R.drawable.ic_default_adimage);
        // 这个宽是根据右侧广告的宽而来
        int rightCategoryWidth = (int) ((MyDisplayMetrics.getDisPlayMetrics().widthPixels * 3 / 4f - UIHelper.dip2px(20)) * 188 /
                513f);
        // The header height is three quarters of the screen width less 20dp, scaled by 188/513;
        // e.g. 1080px at 3x density gives (810 - 60) * 188 / 513 ≈ 274px after truncation.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, rightCategoryWidth);
        mHeadAdIv.setLayoutParams(params);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.addView(mHeadAdIv);
        // Passing false makes the header unselectable; it is added before any adapter is set,
        // since older Android releases reject headers added after setAdapter.
        mListView.addHeaderView(linearLayout, null, false);
        return inflate;
    }

    @Override
    public void bindData() {
        mDatas = new ArrayList<>();
        // The adapter shares mDatas, so later edits to that list are what it displays; it is
        // attached to the list view only in setCategoryData.
        mAdapter = new O2oRightCategoryListAdapter(getContext(), mDatas, new CategoryMultiItemTypeSupport());
        mAdapter.setOnCategoryItemClick(this);
    }

    @Override
    public void setListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading pauses during a fling and resumes once the list is touched or
                // idle, cutting work while rows fly past.
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_FLING:
                        FrescoUtils.pause();
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        FrescoUtils.resume();
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        FrescoUtils.resume();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 设置对应的数据
     */
    public void setCategoryData(CategoryItems data) {
        // The tag mirrors the raw icon string while an image is shown and is null otherwise.
        mHeadAdIv.setTag(null);
        if (!TextUtils.isEmpty(data.getIcon())) {
            mHeadAdIv.setVisibility(View.VISIBLE);
            mHeadAdIv.setTag(data.getIcon());
            mHeadAdIv.setImageURI(UrlUtil.wrapImageByType(UrlUtil.wrapHttpURL(data.getIcon()), UrlUtil.TARGET_MIDDLE));

        } else {
            mHeadAdIv.setVisibility(View.GONE);
            mHeadAdIv.setTag(null);
            mHeadAdIv.setImageURI("");
        }
        // Old rows are cleared and the adapter notified before rebuilding, so input without
        // subcategories ends with an empty list.
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
        // 需要类型转换
        if (data.getCategories() != null) {
            //处理一级列表
            List<O2oCategoryItemBean> datas = makeList(data);
            mDatas.addAll(datas);
            // Attaching happens only when categories exist, so a first call with null categories
            // leaves the list view without an adapter.
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * 制作需要的数据
     */
    private List<O2oCategoryItemBean> makeList(CategoryItems data) {
        // Flattens two category levels: each child becomes a heading row followed by rows of three
        // of its own children, plus a shorter last row for the remainder; e.g. 7 children give
        // rows [0,3), [3,6) and [6,7).
        List<O2oCategoryItemBean> datas = new ArrayList<>();
        if (data == null) {
            return datas;
        }
        List<CategoryItems> categories = data.getCategories();
        if (!ListUtils.isEmpty(categories)) {
            for (int i = 0; i < categories.size(); i++) {
                CategoryItems categoryItems = categories.get(i);
                O2oCategoryItemBean bean = new O2oCategoryItemBean();
                bean.setCategoryName(categoryItems.getName());
                bean.setType(CategoryMultiItemTypeSupport.TYPE_HEAD);
                bean.setId(categoryItems.getId());
                datas.add(bean);
                List<CategoryItems> subCategories = categoryItems.getCategories();
                // A child with no children of its own has its just-added heading row removed again
                // in the else branch, so it produces no rows.
                if (!ListUtils.isEmpty(subCategories)) {
                    int maxTimes = subCategories.size() / 3;
                    for (int j = 0; j < maxTimes; j++) {
                        O2oCategoryItemBean childBean = new O2oCategoryItemBean();
                        // subList returns a view backed by the source list, so these rows reflect
                        // that list rather than a copy.
                        childBean.setCategorys(subCategories.subList(j * 3, (j + 1) * 3));
                        childBean.setType(CategoryMultiItemTypeSupport.TYPE_CATEGORY);
                        // 添加数据
                        datas.add(childBean);
                    }
                    if (subCategories.size() % 3 != 0) {
                        //剩下的
                        O2oCategoryItemBean childBean = new O2oCategoryItemBean();
                        childBean.setCategorys(subCategories.subList(maxTimes * 3, subCategories.size()));
                        childBean.setType(CategoryMultiItemTypeSupport.TYPE_CATEGORY);
                        // 添加数据
                        datas.add(childBean);
                    }
                } else {
                    // 如果没有对应的类型就移出二级目录
                    datas.remove(bean);
                }
            }
        }
        return datas;
    }

    /**
     * Maps the item type to a layout and reuses it as the view type; both constants lie in 0..1,
     * within the count of 2 that view recycling relies on.
     */
    public class CategoryMultiItemTypeSupport implements MultiItemTypeSupport<O2oCategoryItemBean> {
        public static final int TYPE_HEAD = 0;
        public static final int TYPE_CATEGORY = 1;

        @Override
        public int getLayoutId(int position, O2oCategoryItemBean t) {
            switch (t.getType()) {
                case TYPE_HEAD:
                    return R.layout.item_category_head;
                case TYPE_CATEGORY:
                    return R.layout.item_category_content;
            }
            return 0;
        }

        @Override
        public int getItemViewType(int postion, O2oCategoryItemBean t) {
            return t.getType();
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }

    @Override
    public void onCategoryClick(CategoryItems bean) {
        // Opens the search result screen with the tapped category's id and name; the two empty
        // strings and the 1 are passed as they stand.
        GlobalO2oSearchResultActivity.startMeForCategory(getActivity(), "", "", bean.getId(), bean.getName(), 1);
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter backs this fragment; its content comes from callers of setCategoryData.
        return null;
    }

    @Override
    public void reloadDataIfNetworkError() {

    }
}
