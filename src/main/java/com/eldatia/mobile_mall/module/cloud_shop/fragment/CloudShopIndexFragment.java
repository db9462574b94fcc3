/*
 * Shows a two-pane category browser: a vertical category list on the left and a child
 * CloudRightFragment for the selected category. The presenter loads the categories into the
 * adapter, and the first one is pushed into the child fragment. Later taps on the list push the
 * tapped category's id, and the search entry opens a store search screen.
 */
package com.eldatia.mobile_mall.module.cloud_shop.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.cloud_shop.adapter.CloudShopIndexCategoryAdapter;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.CloudCategoryPresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICloudCategoryView;
import com.eldatia.mobile_mall.module.cloud_store.activity.CloudStoreSearchActivity;
import com.torsanix.model.cloud_shop_entity.CloudCategoryBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

/**
 * 云店铺
 *
 */
public class CloudShopIndexFragment extends BasicFragment implements ICloudCategoryView {
    private CloudShopIndexCategoryAdapter mAdapter;
    private CloudCategoryPresenter mPresenter;
    private TextView mTvSearch;
    private CloudRightFragment mCloudRightFragment;
    private RecyclerView mRecyclerView;
    private ImageView mIvBack;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_cloud_shop_index, null);
        setTopPadding(view.findViewById(R.id.rl_top_title));
        // Looks up the child by tag first, so a fragment the child manager restored is reused
        // instead of a second copy being added to category_content.
        mCloudRightFragment = (CloudRightFragment) getChildFragmentManager().findFragmentByTag("CLOUD_CATEGORY");
        if (mCloudRightFragment == null) {
            mCloudRightFragment = new CloudRightFragment();
            // commitAllowingStateLoss lets the add go through even after state has been saved.
            getChildFragmentManager().beginTransaction().add(R.id.category_content, mCloudRightFragment, "CLOUD_CATEGORY").commitAllowingStateLoss();
        }
        mTvSearch = (TextView) view.findViewById(R.id.tv_global_search);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mIvBack = (ImageView) view.findViewById(R.id.back);
        return view;
    }


    @Override
    public void bindData() {
        // The adapter is created here, so setListener, which registers a listener on it, depends
        // on bindData having run first.
        mAdapter = new CloudShopIndexCategoryAdapter(getContext(), mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mPresenter.getCategory();
    }

    @Override
    public void setListener() {
        mIvBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new CloudShopIndexCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CloudCategoryBean categoryBean) {
                mCloudRightFragment.setCategoryId(categoryBean.getCategoryId());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.tv_global_search:
                CloudStoreSearchActivity.startMe(getContext(), "1");
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new CloudCategoryPresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public void onCloudCategoryData(List<CloudCategoryBean> data) {
        // The adapter gets the list even when it is empty; only a non-empty list selects its first
        // category in the right pane.
        mAdapter.setDatas(data, 1);
        if (!ListUtils.isEmpty(data)) {
            mCloudRightFragment.setCategoryId(data.get(0).getCategoryId());
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        // A retry requests the whole category list again.
        mPresenter.getCategory();
    }
}
