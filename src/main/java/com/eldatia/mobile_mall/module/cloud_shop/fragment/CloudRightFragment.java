/*
 * Shows the right-hand pane of a cloud shop category screen: a three-column grid of subcategory
 * items with an optional banner header, loaded for one category id. The id may arrive before or
 * after the views exist. setCategoryId requests data at once only if the fragment is already
 * created; otherwise bindData makes the request from the stored id. The presenter answers through
 * onCloudRightBean, which rebuilds the shared mDatas list the adapter was built on, so the grid
 * shows the new items after notifyDataSetChanged.
 */
package com.eldatia.mobile_mall.module.cloud_shop.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterV2Wrapper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.cloud_shop.adapter.CloudRightAdapter;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.CloudRightPresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICloudRightView;
import com.eldatia.mobile_mall.module.cloud_shop.widget.BannerView;
import com.eldatia.mobile_mall.module.cloud_shop.widget.GridSpaceItemDecoration;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.cloud_shop_entity.CloudCategoryBean;
import com.torsanix.model.cloud_shop_entity.CloudRightBean;
import com.torsanix.model.cloud_shop_entity.CloudRightThreeBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CloudRightFragment extends BasicFragment implements ICloudRightView {

    private RecyclerView mRecyclerView;
    private CloudRightAdapter mAdapter;
    private HeaderAndFooterV2Wrapper mWrapperAdapter;

    private BannerView mBannerView;
    /**
     * Backing list handed to the adapter in bindData; it is cleared and refilled in place rather
     * than replaced, so the adapter keeps reading the same list object.
     */
    private List<CloudRightThreeBean> mDatas;

    private CloudRightPresenter mPresenter;

    private String mCategoryId;

    public CloudRightFragment() {
        mDatas = new ArrayList<>();
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_cloud_right, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The banner is created here but only attached as a header once a response carries
        // banners.
        mBannerView = new BannerView(getContext());
        return view;
    }

    @Override
    public void bindData() {
        mAdapter = new CloudRightAdapter(getContext(), mDatas);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        GridSpaceItemDecoration spaceItemDecoration = new GridSpaceItemDecoration(getContext(), UIHelper.dip2px(14), UIHelper.dip2px(10), UIHelper.dip2px(10));
        mRecyclerView.addItemDecoration(spaceItemDecoration);
        mWrapperAdapter = new HeaderAndFooterV2Wrapper(mAdapter);
        mRecyclerView.setAdapter(mWrapperAdapter);
        // Hidden until the first response arrives, so an empty grid is not shown while loading.
        mRecyclerView.setVisibility(View.INVISIBLE);
        // Requests only when setCategoryId ran before the views existed; mPresenter is only
        // assigned in getPresenter, which must have run first.
        if (!TextUtils.isEmpty(mCategoryId)) {
            mPresenter.getCloudRightData(mCategoryId);
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null)
            mPresenter = new CloudRightPresenter(getContext(), this);

        return mPresenter;
    }

    public void setCategoryId(String id) {
        mCategoryId = id;
        if (isFragmentCreated()) {
            // Hides the previous category's items until the new response makes the grid visible
            // again.
            mRecyclerView.setVisibility(View.INVISIBLE);
            mPresenter.getCloudRightData(id);
        }
    }


    @Override
    public void onCloudRightBean(CloudRightBean data) {
        mRecyclerView.setVisibility(View.VISIBLE);
        //轮播图
        mBannerView.setListData(data.getBannerList());
        // An empty or missing banner list removes the header, so a category without banners leaves
        // no blank banner space.
        if (ListUtils.isEmpty(data.getBannerList())) {
            mWrapperAdapter.removeHeadView(mBannerView);
        } else {
            mWrapperAdapter.addHeaderView(mBannerView);
        }

        // Flattens groups into one list: for each category whose showCategory is "1", a title item
        // with itemType 1 comes first, followed by its child items. For example, groups A (shown,
        // 2 children) and B (hidden, 3 children) give [A title, a1, a2, b1, b2, b3].
        List<CloudRightThreeBean> newList = new ArrayList<>();
        if (!ListUtils.isEmpty(data.getCategories())) {
            List<CloudCategoryBean> cloudCategorys = data.getCategories();
            for (int i = 0, size = cloudCategorys.size(); i < size; i++) {
                CloudCategoryBean bean = cloudCategorys.get(i);
                if ("1".equals(bean.getShowCategory())) {
                    CloudRightThreeBean rightThreeBean = new CloudRightThreeBean();
                    rightThreeBean.setCategoryName(bean.getCategoryName());
                    rightThreeBean.itemType = 1;
                    newList.add(rightThreeBean);
                }
                if (!ListUtils.isEmpty(bean.getCategories())) {
                    newList.addAll(bean.getCategories());
                }
            }
        }

        // The rebuilt list replaces the old contents only after it is fully built.
        mDatas.clear();
        mDatas.addAll(newList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 断网后, 恢复网络重新连接再次请求数据
     */
    @Override
    public void reloadDataIfNetworkError() {
        // Retries with the stored id, which is still null if no category was ever set.
        mPresenter.getCloudRightData(mCategoryId);
    }
}
