/*
 * Shows the third-level categories of one second-level category in a three-per-row list and opens
 * the product list for the one tapped. bindData creates the backing list and adapter and registers
 * the fragment as the click callback; setCategoryData then swaps the list contents.
 */
package com.eldatia.mobile_mall.module.module_category.fragment;

import android.view.View;
import android.widget.ListView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.module_category.adapter.RightCategoryListAdapter;
import com.eldatia.mobile_mall.module.product.activity.ProductListActivity;
import com.torsanix.model.category_entity.ModuleCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类首页，右侧的fragment
 */
public class CategoryFragment extends BasicFragment implements RightCategoryListAdapter.OnCategoryItemClick {

    private String mFirstId = "";

    private ListView mListView;
    private RightCategoryListAdapter mAdapter;
    private List<ModuleCategoryBean.ModuleCategory.SecondCategoryBean.ThirdCategoryBean> mDatas;

    public CategoryFragment() {
    }

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_category_list, null);
        mListView = (ListView) view.findViewById(R.id.listview);
        return view;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void bindData() {
        // The same list object is handed to the adapter, so later clear and addAll calls change
        // what the adapter shows.
        mDatas = new ArrayList<>();
        mAdapter = new RightCategoryListAdapter(getContext(), mDatas);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnCategoryItemClick(this);
    }

    /**
     * Relies on bindData having run, because it fills the list and adapter made there; it replaces
     * the previous items rather than appending to them.
     */
    public void setCategoryData(ModuleCategoryBean.ModuleCategory.SecondCategoryBean data){
        mDatas.clear();
        mDatas.addAll(data.getCategoryList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void reloadDataIfNetworkError() {

    }

    @Override
    public void onCategoryClick(ModuleCategoryBean.ModuleCategory.SecondCategoryBean.ThirdCategoryBean bean) {
        // Passes the bean's id and name, read through its second-category getters, to start the
        // product list screen.
        ProductListActivity.startMe(getActivity(), bean.getSecondCategoryId(), bean.getSecondCategoryName());
    }
}
