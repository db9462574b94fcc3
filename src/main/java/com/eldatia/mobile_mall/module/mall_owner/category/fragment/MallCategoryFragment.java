/*
 * Shows the sub-categories of one top-level category in a list topped by a banner image. initView
 * builds the list and a banner header sized from the screen width, and bindData creates the shared
 * backing list and adapter. The parent screen then calls setCategoryData on each selection: it
 * swaps the banner and rebuilds the rows with makeList. makeList flattens each child category into
 * a heading row followed by rows of at most three grandchildren. Tapping a grandchild opens the
 * product list, and image loading pauses while the list flings.
 */
package com.eldatia.mobile_mall.module.mall_owner.category.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.MultiItemTypeSupport;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.mall_owner.category.adapter.MallRightCategoryListAdapter;
import com.eldatia.mobile_mall.module.product.activity.ProductListActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryBean;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryItemBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.MyDisplayMetrics;

import java.util.ArrayList;
import java.util.List;

public class MallCategoryFragment extends BasicFragment implements MallRightCategoryListAdapter.OnCategoryItemClick{
    ListView mListView;
    List<O2oCategoryItemBean> mDatas;
    MallRightCategoryListAdapter mAdapter;

    SimpleDraweeView mHeadAdIv;

    @Override
    public View initView() {
        View mainView = View.inflate(getContext(), R.layout.fragment_category_list, null);
        mListView = (ListView) mainView.findViewById(R.id.listview);
        // The banner is built in code rather than inflated, so its size and placeholder are set
        // here.
        mHeadAdIv = new SimpleDraweeView(getContext());
        mHeadAdIv.setScaleType(ImageView.ScaleType.FIT_XY);

        mHierarchy = mHeadAdIv.getHierarchy();
        mHierarchy.setPlaceholderImage(R.drawable.ic_default_adimage);

        //region 两边留白宽度
        int dividerMargins = UIHelper.dip2px(20);
        //endregion
        float targetWidth = MyDisplayMetrics.getDisPlayMetrics().widthPixels*3/4f-dividerMargins;
        // Banner height is derived from three quarters of the screen width less the side margins,
        // at a 513:188 ratio. For example, on a 1080 px wide screen where dip2px(20) gives 60, the
        // width is 810 - 60 = 750 and the height is (int)(750 * 188 / 513) = 274.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (targetWidth*188f/513));
        mHeadAdIv.setLayoutParams(params);
        LinearLayout container = new LinearLayout(getContext());
        container.addView(mHeadAdIv);
        // The header is added here, before any adapter is set, and is passed as not selectable so
        // taps on the banner raise no item click.
        mListView.addHeaderView(container,null,false);
        return mainView;
    }

    /**
     * The banner's drawee hierarchy, kept after the placeholder image is set on it.
     */
    GenericDraweeHierarchy mHierarchy;

    @Override
    public BasePresenter getPresenter() {
        // This pane has no presenter; all its data is pushed in by the parent through
        // setCategoryData.
        return null;
    }

    @Override
    public void bindData() {
        mDatas = new ArrayList<>();
        // The adapter holds the same mDatas list, so later clear/addAll calls in setCategoryData
        // change what it shows. It is not attached to the list until the first setCategoryData
        // with categories.
        mAdapter = new MallRightCategoryListAdapter(getContext(), mDatas, new CategoryMultiItemTypeSupport());
        mAdapter.setOnCategoryItemClick(this);
    }

    @Override
    public void setListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fresco loading resumes when the list is idle or being dragged and pauses only
                // during a fling, so images are not decoded for rows that scroll past quickly.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    FrescoUtils.resume();
                } else if (scrollState == SCROLL_STATE_FLING) {
                    FrescoUtils.pause();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
    }

    /**
     * Requires bindData to have run and data to be non-null. The banner's tag holds the current
     * image URL, or null when there is no icon.
     */
    public void setCategoryData(O2oCategoryBean.CategoryItems data) {
        mHeadAdIv.setTag(null);
        String imgUrl = data.getIcon();
        if (!TextUtils.isEmpty(imgUrl)) {
            mHeadAdIv.setVisibility(View.VISIBLE);
            mHeadAdIv.setTag(imgUrl);
            // The icon path is turned into a full http URL and asked for at the middle image size.
            mHeadAdIv.setImageURI(UrlUtil.wrapImageByType(UrlUtil.wrapHttpURL(imgUrl), UrlUtil
                    .TARGET_MIDDLE));
        } else {
            mHeadAdIv.setVisibility(View.GONE);
            mHeadAdIv.setTag(null);
            // Setting an empty URI drops the previous category's image, so it cannot show if the
            // banner becomes visible again.
            mHeadAdIv.setImageURI("");
        }
        // The old rows are cleared and the adapter notified first, so they disappear even when the
        // new category has no child list and the adapter is not re-set below.
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
        if (data.getCategories() != null) {
            List<O2oCategoryItemBean> dataList = makeList(data);
            mDatas.addAll(dataList);
            // The adapter is attached again after the list is refilled, so the list redraws from
            // the new rows.
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void reloadDataIfNetworkError() {

    }

    /**
     * Builds the flat row list: for each child a heading row (TYPE_HEAD) carrying its name and id,
     * then TYPE_CATEGORY rows of up to three grandchildren. For example, 7 grandchildren give
     * rowCount 2, so rows cover [0,3) and [3,6), and the remainder 7 % 3 = 1 adds a last row
     * [6,7). That makes one heading plus three rows.
     */
    private List<O2oCategoryItemBean> makeList(O2oCategoryBean.CategoryItems data) {

        List<O2oCategoryItemBean> headList = new ArrayList<>();
        // A null input gives an empty list instead of failing.
        if (data == null) {
            return headList;
        }
        List<O2oCategoryBean.CategoryItems> list = data.getCategories();
        if (!ListUtils.isEmpty(list)) {
            //小分类
            for (int i = 0; i < list.size(); i++) {
                O2oCategoryBean.CategoryItems categoryItems = list.get(i);
                O2oCategoryItemBean headItem = new O2oCategoryItemBean();
                headItem.setCategoryName(categoryItems.getName());
                headItem.setType(CategoryMultiItemTypeSupport.TYPE_HEAD);
                headItem.setId(categoryItems.getId());
                headList.add(headItem);

                List<O2oCategoryBean.CategoryItems> categories = categoryItems.getCategories();
                if (!ListUtils.isEmpty(categories)) {
                    //小分类下有小分类
                    //获取每行的 item
                    int rowCount = categories.size() / 3;
                    for (int j = 0; j < rowCount; j++) {

                        O2oCategoryItemBean newItem = new O2oCategoryItemBean();
                        // subList returns a view over the child's own list, not a copy.
                        newItem.setCategorys(categories.subList(j * 3, (j + 1) * 3));
                        newItem.setType(CategoryMultiItemTypeSupport.TYPE_CATEGORY);
                        headList.add(newItem);
                    }
                    if (categories.size() % 3 != 0) {
                        O2oCategoryItemBean newItem = new O2oCategoryItemBean();
                        newItem.setCategorys(categories.subList(rowCount * 3, categories.size()));
                        newItem.setType(CategoryMultiItemTypeSupport.TYPE_CATEGORY);
                        headList.add(newItem);
                    }
                } else {
                    //小分类下无小分类
                    headList.remove(headItem);
                }
            }
        }
        return headList;
    }

    @Override
    public void onCategoryClick(O2oCategoryBean.CategoryItems dataBean) {
        //三级分类点击
        ProductListActivity.startMe(getActivity(), "", "", dataBean.getId(), dataBean.getName(),7);
    }

    /**
     * Maps each row's type to its layout. The view type is the type value itself, so it must stay
     * 0 or 1 to fit within getViewTypeCount of 2, which ListView requires.
     */
    public class CategoryMultiItemTypeSupport implements MultiItemTypeSupport<O2oCategoryItemBean> {
        public static final int TYPE_HEAD = 0;
        public static final int TYPE_CATEGORY = 1;

        @Override
        public int getLayoutId(int postion, O2oCategoryItemBean item) {
            switch (item.getType()) {
                case TYPE_HEAD:
                    return R.layout.item_category_head;
                case TYPE_CATEGORY:
                    return R.layout.item_category_content;
            }
            // A type other than the two constants gives layout id 0.
            return 0;
        }

        @Override
        public int getItemViewType(int postion, O2oCategoryItemBean item) {
            return item.getType();
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

    }

}
