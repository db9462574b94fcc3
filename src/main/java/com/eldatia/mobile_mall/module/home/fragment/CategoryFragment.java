/*
 * Shows the right-hand content for one selected top-level category: a banner image placed as the
 * list header, above a ListView of head rows and three-per-row subcategory rows. setCategoryData
 * records the selected id, clears the old content and asks the presenter for data. The presenter
 * answers through setDataForRightCategory and setAdvertData, passing the id it loaded. Answers
 * whose id differs from the current selection are dropped, so a slow reply for an earlier category
 * cannot replace newer content. Tapping the banner follows its jump target, and tapping a
 * subcategory opens its product list.
 */
package com.eldatia.mobile_mall.module.home.fragment;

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
import com.eldatia.mobile_mall.module.home.adapter.RightCategoryListAdapter;
import com.eldatia.mobile_mall.module.home.presenter.CategoryPresenter;
import com.eldatia.mobile_mall.module.home.view.ICategoryView;
import com.eldatia.mobile_mall.module.product.activity.ProductListActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.category_entity.CategoryItemBean;
import com.torsanix.model.category_entity.RightTyeListV2Bean;
import com.torsanix.utils.ext.MyDisplayMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类Fragment
 */

public class CategoryFragment extends BasicFragment implements ICategoryView, RightCategoryListAdapter.OnCategoryItemClick {
    CategoryPresenter mPresenter;
    RightCategoryListAdapter mAdapter;
    List<CategoryItemBean> mDatas;
    ListView mListView;
    SimpleDraweeView mHeadAdIv;
    GenericDraweeHierarchy mHierarchy;
    /**
     * This holds the id of the latest selected category; it is compared with the id returned in
     * presenter callbacks.
     */
    private String mFirstId="";//每次点击分类的id，用于清空以前的图片数据

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_category_list, null);
        mListView = (ListView) view.findViewById(R.id.listview);

        mHeadAdIv = new SimpleDraweeView(getContext());
        // The banner fills its fixed box, stretching the image if needed.
        mHeadAdIv.setScaleType(ImageView.ScaleType.FIT_XY);
        mHierarchy = mHeadAdIv.getHierarchy();
        mHierarchy.setPlaceholderImage(R.drawable.ic_default_adimage);

        // The height keeps a 513:188 banner ratio across the right-hand area. For example, a 1080
        // px display with 20 dp equal to 60 px gives (810 - 60) * 188 / 513 ≈ 274 px.
        int mImageHeight= (int) ((MyDisplayMetrics.getDisPlayMetrics().widthPixels*3/4f-UIHelper.dip2px(20))*188f/513f);
        AbsListView.LayoutParams headAdLp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mImageHeight);
        mHeadAdIv.setLayoutParams(headAdLp);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.addView(mHeadAdIv);
        // The header has no data and is not selectable, so it takes no list item clicks.
        mListView.addHeaderView(linearLayout, null, false);
        return view;
    }

    @Override
    public void bindData() {
        mDatas = new ArrayList<>();
        mAdapter = new RightCategoryListAdapter(getContext(), mDatas, new CategoryMultiItemTypeSupport());
        mAdapter.setOnCategoryItemClick(this);
    }

    @Override
    public void setListener() {
        mHeadAdIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is set in setAdvertData and is null when no banner is shown, in which
                // case a tap does nothing.
                RightTyeListV2Bean.Adverts adverts= (RightTyeListV2Bean.Adverts) view.getTag();
                if (adverts!=null){
                    new SecondPageListener(getContext(),"", adverts.getJumpType(), adverts.getParams()).onClick(view);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    // Image loading pauses during a fling and resumes once the list is idle or
                    // dragged by touch.
                    case SCROLL_STATE_FLING:
                        FrescoUtils.pause();
                        break;
                    case SCROLL_STATE_IDLE:
                    case SCROLL_STATE_TOUCH_SCROLL:
                        FrescoUtils.resume();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created lazily here. setCategoryData and reloadDataIfNetworkError use
        // mPresenter directly, so this method must have run before either is called.
        if (mPresenter == null) {
            mPresenter = new CategoryPresenter(getContext(), this);
        }
        return mPresenter;
    }

    public class CategoryMultiItemTypeSupport implements MultiItemTypeSupport<CategoryItemBean> {
        public final static int TYPE_HEAD = 0;
        public final static int TYPE_CATEGORY = 1;

        @Override
        public int getLayoutId(int position, CategoryItemBean item) {
            int layoutId = 0;
            // An unexpected type leaves layoutId at 0.
            switch (item.getType()) {
                case TYPE_HEAD:
                    layoutId = R.layout.item_category_head;
                    break;
                case TYPE_CATEGORY:
                    layoutId = R.layout.item_category_content;
                    break;
            }
            return layoutId;
        }

        @Override
        public int getItemViewType(int postion, CategoryItemBean item) {
            // The bean's type doubles as the view type. ListView requires values from 0 to
            // getViewTypeCount() - 1, which TYPE_HEAD and TYPE_CATEGORY satisfy.
            return item.getType();
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }

    @Override
    public void setDataForRightCategory(List<CategoryItemBean> dataList,String currentFirstId) {
        // A reply for a category other than the current selection is discarded, and a null list
        // keeps what is shown.
        if (!mFirstId.equals(currentFirstId))return;
        if (dataList == null) return;
        mDatas.clear();
        mDatas.addAll(dataList);
        // The adapter is set again after mDatas, the list passed to it in bindData, has been
        // refilled.
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void setAdvertData(RightTyeListV2Bean.Adverts adverts, String currentFirstId) {
        if (!mFirstId.equals(currentFirstId))return;
        // The banner is shown only when an advert with a non-empty URL arrives. Otherwise it is
        // hidden and its tag is cleared, so taps are ignored.
        if (adverts != null&&!TextUtils.isEmpty(adverts.getBannerUrl())) {
            mHeadAdIv.setVisibility(View.VISIBLE);
            mHeadAdIv.setTag(adverts);
            mHeadAdIv.setImageURI(UrlUtil.wrapImageByType(UrlUtil.wrapHttpURL(adverts.getBannerUrl()), UrlUtil.TARGET_MIDDLE));
        } else {
            mHeadAdIv.setVisibility(View.GONE);
            mHeadAdIv.setTag(null);
            mHeadAdIv.setImageURI("");
        }
    }
    public void setCategoryData(String categoryId){
        // The old banner, its tag and the old rows are cleared first, so the previous category's
        // content does not stay visible while the new request is pending.
        mHeadAdIv.setTag(null);
        mHeadAdIv.setImageURI("");
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
        // The id is stored before the request, so replies for this category pass the checks in the
        // callbacks.
        mFirstId=categoryId;
        mPresenter.getRightData(categoryId);
    }

    @Override
    public void reloadDataIfNetworkError() {
        // The request is repeated for the last selected category.
        mPresenter.getRightData(mFirstId);
    }

    @Override
    public void onCategoryClick(RightTyeListV2Bean.RightTypeBean rightTypeBean) {
        // The product list is opened using the subcategory's getNewId value and its name.
        ProductListActivity.startMe(getActivity(),rightTypeBean.getNewId(),rightTypeBean.getName());
    }

}
