/*
 * Shows a vertical list of product categories for one of four modes given by the "type" argument,
 * along with a search box and a message-center shortcut. bindData reads the arguments, builds the
 * adapter over the shared mData list and asks MallerCategoryPresenter for categories. The
 * presenter answers through onGetCategorySuccess, which refills mData in place and notifies the
 * adapter. The same type string decides which search results screen a submitted keyword opens and
 * whether the back button is shown. initView must run before bindData and setListener, because
 * both use views bound there.
 */
package com.eldatia.mobile_mall.module.mall_owner.category.fragment;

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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.cloud_shop.view.ICloudShopCategoryView;
import com.eldatia.mobile_mall.module.common.activity.MessageCenterActivity;
import com.eldatia.mobile_mall.module.mall_owner.category.adapter.MallerCategoryAdapter;
import com.eldatia.mobile_mall.module.mall_owner.category.presenter.MallerCategoryPresenter;
import com.eldatia.mobile_mall.module.o2o.search.activity.GlobalO2oSearchResultActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.SearchWarehouseProductResultActivity;
import com.eldatia.mobile_mall.module.product.activity.ProductListActivity;
import com.eldatia.mobile_mall.module.shop.activity.SearchShopProductResultActivity;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.cloud_shop_entity.CsProductSearchBean;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryBean;
import com.torsanix.model.product_entity.ProductListParams;
import com.torsanix.ui.ClearEditText;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MallerCategoryFragment extends BasicFragment implements ICloudShopCategoryView {
    Unbinder unbinder;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.refreshRecyclerView)
    RecyclerView refreshRecyclerView;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;

    /**
     * The adapter is given this same list instance, so it is only cleared and refilled, never
     * reassigned; replacing it would leave the adapter drawing the old list.
     */
    private List<O2oCategoryBean.CategoryItems> mData = new ArrayList<>();
    private MallerCategoryAdapter mAdapter;
    /**
     * These start empty, but bindData overwrites both from the Bundle. A fragment made with
     * getInstance(type) has no "shopId" key, so mShopId becomes null after bindData.
     */
    private String mShopId = "";
    private String mType = "";
    private MallerCategoryPresenter mPresenter;
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_maller_category, null);
        // Binding fills the @BindView fields; unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        refreshRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        return view;
    }

    @Override
    public void bindData() {
        title.setText("商品分类");
        search.setVisibility(View.VISIBLE);
        search.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_black_msg));
        // Without arguments, mType stays "", so no request branch and no search route matches, and
        // the list stays empty.
        if (getArguments() != null) {
            mType = getArguments().getString("type");
            mShopId = getArguments().getString("shopId");
        }
        // Types "1" and "2" hide the back button; types "3" and "4" keep it, and tapping it
        // finishes the host activity.
        if (TextUtils.equals("1", mType) || TextUtils.equals("2", mType)) {
            back.setVisibility(View.GONE);
        }
        mAdapter = new MallerCategoryAdapter(mContext, R.layout.item_maller_category, mData);
        mAdapter.setType(mType);
        mAdapter.setShopId(mShopId);
        refreshRecyclerView.setAdapter(mAdapter);
        // mPresenter is read directly here but only created in getPresenter, so getPresenter must
        // have been called before bindData.
        mPresenter.getCategory(mShopId, mType);
    }

    @Override
    public void setListener() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The empty check comes before the action check, so any editor action on a blank
                // box shows the prompt toast and is consumed, not only the search key.
                String keyword = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    showToast("请输入搜索关键词");
                    return true;
                }
                // For a non-empty keyword only IME_ACTION_SEARCH is handled; other actions return
                // false and are not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideKeyboard(mContext, etSearch);
                    CsProductSearchBean searchBean = new CsProductSearchBean();
                    searchBean.setQueryString(keyword);
                    searchBean.setShopId(mShopId);
                    // Types "1" and "2" pass a CsProductSearchBean carrying the keyword and shop
                    // id. Type "3" instead builds ProductListParams with the keyword as both
                    // search key and keyword array, and type 7. Type "4" searches by keyword
                    // alone. An unknown type opens nothing but still consumes the action.
                    if ("1".equals(mType)) {
                        SearchShopProductResultActivity.startMe(getContext(), searchBean);
                    } else if ("2".equals(mType)) {
                        SearchWarehouseProductResultActivity.startMe(getContext(), searchBean);
                    } else if ("3".equals(mType)) {
                        ProductListParams params = new ProductListParams();
                        params.searchKey = keyword;
                        params.keywordArray = keyword;
                        params.cateNoArray = "";
                        params.titleTag = "";
                        params.shopId = mShopId;
                        params.type = 7;
                        ProductListActivity.startMe(mContext, params);
                    } else if ("4".equals(mType)) {

                        GlobalO2oSearchResultActivity.startMe(mContext, keyword, 1);
                    }
                    return true;
                }
                return false;
            }
        });
    }


    @OnClick({R.id.search, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // getActivity returns null once the fragment is detached, hence the guard.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.search:
                // bindData swaps the icon on the search view for a message drawable, so this click
                // opens the message center, or the login screen when no user is logged in.
                if (UserOperation.getInstance().isUserLogin()){
                    MessageCenterActivity.startMe(getActivity());
                }else {
                    LoginActivity.startMe(getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Creates one presenter per fragment on first call; later calls, including reloads, reuse
        // the same instance.
        if (null == mPresenter) {
            mPresenter = new MallerCategoryPresenter(mContext, this);
        }
        return mPresenter;
    }

    @Override
    public void onGetCategorySuccess(List<O2oCategoryBean.CategoryItems> data) {
        // Clearing first means a null or empty result shows an empty list instead of keeping the
        // old categories.
        mData.clear();
        if (!ListUtils.isEmpty(data)) {
            mData.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Retries with the same shop id and type that bindData read.
        mPresenter.getCategory(mShopId, mType);
    }

    @Override
    public void finishRefresh() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in initView; bound fields must not be used after this.
        unbinder.unbind();
    }

    /**
     * For types that need no shop id; see the note on mShopId for what bindData then reads.
     */
    public static MallerCategoryFragment getInstance(String type) {
        MallerCategoryFragment fragment = new MallerCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both keys go into the argument bundle, which bindData reads once.
     */
    public static MallerCategoryFragment getInstance(String shopId, String type) {
        MallerCategoryFragment fragment = new MallerCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
