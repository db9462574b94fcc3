/*
 * Shows a cloud shop's product categories as a vertical list and lets the user search that shop's
 * products by keyword. The shop id travels in the fragment arguments from getInstance and is read
 * in bindData. bindData also wires the adapter through a header/footer wrapper and asks the
 * presenter for the categories. The presenter replies through onGetCategorySuccess and
 * finishRefresh. Pull gestures are off, and scroll loading is enabled only until the first reply
 * arrives. Submitting the search field opens the result screen with the keyword and shop id.
 */
package com.eldatia.mobile_mall.module.cloud_shop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.SpaceItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.cloud_shop.activity.CsProductResultActivity;
import com.eldatia.mobile_mall.module.cloud_shop.adapter.CloudShopCategoryAdapter;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.CloudShopCategoryPresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICloudShopCategoryView;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.cloud_shop_entity.CsProductSearchBean;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryBean;
import com.torsanix.ui.ClearEditText;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CloudShopCategoryFragment extends BasicFragment implements ICloudShopCategoryView {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.refreshRecyclerView)
    PullToRefreshRecyclerView mRefreshRecyclerView;
    Unbinder unbinder;

    /**
     * Set in onAttach and used for inflating, layout managers and starting activities, so it is
     * only valid after the fragment is attached.
     */
    private Context mContext;
    private RecyclerView mRecyclerView;
    private CloudShopCategoryAdapter mAdapter;
    private List<O2oCategoryBean.CategoryItems> mData = new ArrayList<>();

    /******刷新/加载更多******/
    private HeaderAndFooterWrapper mHeaderAndWrapper;

    /**
     * Starts empty and is overwritten from the "shopId" argument; Bundle.getString returns null
     * when the key is absent, so this can become null.
     */
    private String mShopId = "";

    private CloudShopCategoryPresenter mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_cloud_shop_category, null);
        // Binding fills the @BindView fields that the lines below use; the binding is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        back.setVisibility(View.GONE);

        // Both pull gestures are off, so the list is only loaded by the request in bindData or by
        // a network retry.
        mRefreshRecyclerView.setPullRefreshEnabled(false);
        mRefreshRecyclerView.setPullLoadEnabled(false);

        mRecyclerView = mRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 0));

        return view;
    }


    @Override
    public void bindData() {
        this.title.setText("商品分类");
        Bundle args = getArguments();
        if (args != null) {
            mShopId = args.getString("shopId");
        }
        mAdapter = new CloudShopCategoryAdapter(mContext, R.layout.item_cloud_shop_category, mData);
        mAdapter.setShopId(mShopId);

        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mHeaderAndWrapper.setDataSetChangeObserver();
        mRecyclerView.setAdapter(mHeaderAndWrapper);
        // Enables scroll loading while the first request runs; onGetCategorySuccess switches it
        // off again.
        mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        // mPresenter is only assigned inside getPresenter, so that must have run before bindData.
        mPresenter.getCategoryByCloudStoreCommodity(mShopId);
    }

    @Override
    public void setListener() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty or whitespace-only input is rejected with a toast and the event is
                // consumed, whatever editor action triggered it.
                String keyWords = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(keyWords)) {
                    showToast("请输入搜索关键词");
                    return true;
                }

                // Only the search action opens results; any other action with text returns false,
                // leaving the event to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideKeyboard(mContext, etSearch);

                    CsProductSearchBean params = new CsProductSearchBean();
                    params.setQueryString(keyWords);
                    params.setShopId(mShopId);
                    CsProductResultActivity.startMe(mContext, params);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null)
            mPresenter = new CloudShopCategoryPresenter(mContext, this);

        return null;
    }

    /**
     * Stores the shop id under "shopId", the key bindData reads back; arguments are kept when the
     * system re-creates the fragment, unlike plain fields.
     */
    public static CloudShopCategoryFragment getInstance(String shopId) {
        CloudShopCategoryFragment shopCategoryFragment = new CloudShopCategoryFragment();
        Bundle args = new Bundle();
        args.putString("shopId", shopId);
        shopCategoryFragment.setArguments(args);
        return shopCategoryFragment;
    }

    @Override
    public void onGetCategorySuccess(List<O2oCategoryBean.CategoryItems> data) {
        // Old items are cleared first, so an empty or null reply leaves mData empty.
        mData.clear();
        if (!ListUtils.isEmpty(data)) {
            this.mData.addAll(data);
            mAdapter.notifyDataSetChanged();
        }
        // Turns off the scroll loading enabled in bindData, so scrolling triggers no further loads
        // after the first reply.
        mRefreshRecyclerView.setScrollLoadEnabled(false, mHeaderAndWrapper);
    }

    /**
     * 结束下拉刷新/加载更多
     */
    @Override
    public void finishRefresh() {
        // Ends both the pull-down and pull-up states, so whichever indicator is active is closed.
        mRefreshRecyclerView.onPullDownRefreshComplete();
        mRefreshRecyclerView.onPullUpRefreshComplete();
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Repeats the bindData request with the same shop id.
        mPresenter.getCategoryByCloudStoreCommodity(mShopId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in initView, so the fields stop referring to
        // views of the destroyed layout.
        unbinder.unbind();
    }
}
