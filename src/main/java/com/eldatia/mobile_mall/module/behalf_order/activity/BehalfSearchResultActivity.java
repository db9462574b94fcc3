/*
 * Shows product search results for a keyword passed in the intent, ten per page, with price
 * sorting, a filter drawer, and a buy dialog for purchasing or adding to the cart. Every query
 * goes through one ProductRequestBean that sort, filter and paging all change, then through
 * BehaifProductPresenter.getProductlist. Results arrive in getProductlistSuccess and are appended
 * to mDatas, the list the adapter shows. Each sort or filter change first clears mDatas and resets
 * to page 1, so new results replace the old ones. The cart badge count is refetched on each resume
 * and after a successful add.
 */
package com.eldatia.mobile_mall.module.behalf_order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.ProductBuyDialog;
import com.eldatia.mobile_mall.module.behalf_order.adapter.BehaifProductAdapter;
import com.eldatia.mobile_mall.module.behalf_order.presenter.BehaifProductPresenter;
import com.eldatia.mobile_mall.module.behalf_order.presenter.BuyAndCarPresenter;
import com.eldatia.mobile_mall.module.behalf_order.view.IBehalfCartProductView;
import com.eldatia.mobile_mall.module.behalf_order.view.IGetProductView;
import com.eldatia.mobile_mall.module.product.fragment.FilterListFragment;
import com.torsanix.model.o2o_entity.behalf.AddCarRequstBean;
import com.torsanix.model.o2o_entity.behalf.ProductRequestBean;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.product_entity.SkuMessageBean;
import com.torsanix.model.product_entity.UploadFilterBean;
import com.torsanix.ui.SortRelativeLayout;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BehalfSearchResultActivity extends BasicActivity implements IGetProductView {

    @BindView(R.id.tv_global_search)
    TextView tvGlobalSearch;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.relative_price)
    SortRelativeLayout relativePrice;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.img_new_car)
    ImageView imgNewCar;
    @BindView(R.id.RecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.filter_list_container)
    FrameLayout filter_list_container;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.tv_car_num)
    TextView tvCarNum;


    private BehaifProductAdapter mAdapter;
    /**
     * Backing list of mAdapter; each page is appended to it, and it is cleared before any new
     * query.
     */
    private List<ProductBean> mDatas = new ArrayList<>();
    private BehaifProductPresenter mPresenter;
    /**
     * Single request shared by the first query, sorting, filtering and load-more, so each keeps
     * the others' settings; for example, a price sort stays in force after a filter is applied.
     */
    private ProductRequestBean productRequestBean;
    /**
     * Next page to request on load-more; it advances only when a full page of 10 comes back.
     */
    private int startPage = 1;
    private boolean isNoMoreData = false;
    private FilterListFragment mFilterListFragment;
    private String keyword;
    private ProductBuyDialog productBuyDialog;
    private BuyAndCarPresenter mcartProductPresenter;

    public static void startMe(Activity context, String keyword) {
        Intent intent = new Intent(context, BehalfSearchResultActivity.class);
        // The keyword travels under the "keyword" extra, which bindData reads back.
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_behalf_search_result);
    }

    @Override
    public void initView() {
        mFilterListFragment = new FilterListFragment();
        // commitAllowingStateLoss lets the fragment be added even after state was saved, at the
        // cost of this commit not being kept on restore.
        getFragmentTransaction().add(R.id.filter_list_container, mFilterListFragment).commitAllowingStateLoss();
    }

    @Override
    public void bindData() {
        // Builds the first request: the logged-in user's shop, page 1, and the keyword as query
        // string. mPresenter must already exist; getPresenter creates it on its first call.
        keyword = getIntent().getStringExtra("keyword");
        mDatas.clear();
        tvGlobalSearch.setText(keyword);
        productRequestBean = new ProductRequestBean();
        productRequestBean.setShopId(UserOperation.getInstance().getShopId());
        productRequestBean.setStartPage(1);
        productRequestBean.setQueryString(keyword);
        mPresenter.getProductlist(productRequestBean);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart count is refetched on every resume so the badge reflects any change made while
        // away.
        mPresenter.getCartListCount();

    }

    @Override
    public void setListener() {
        // Pull-to-refresh is off; only load-more at the end of the list fetches further pages.
        smartRefresh.setEnableRefresh(false);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // The filter fragment refreshes its content each time the drawer finishes opening.
                mFilterListFragment.notifyDataChange();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        mFilterListFragment.setSelectFilterListActionListener(new FilterListFragment.SelectListActionListener() {
            @Override
            public void clickReset() {
                // Price bounds and filters are cleared only while the fragment is attached, but
                // reset always restarts at page 1 with an emptied list, keeping the keyword and
                // sort.
                if (mFilterListFragment.isAdded()) {
                    productRequestBean.setPriceFrom(null);
                    productRequestBean.setPriceTo(null);
                    productRequestBean.setFilterList(null);
                }
                productRequestBean.setStartPage(1);
                startPage = 1;
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mPresenter.getProductlist(productRequestBean);
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }

            @Override
            public void clickSure() {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                productRequestBean.setStartPage(1);
                startPage = 1;
                // Copies the fragment's price range and key/value filters into the request's own
                // filter type; if the fragment returns an empty filter list, the request gets an
                // empty list rather than null.
                if (mFilterListFragment.isAdded()) {
                    productRequestBean.setPriceFrom(mFilterListFragment.getLowPrice());
                    productRequestBean.setPriceTo(mFilterListFragment.getHighPrice());
                    List<ProductRequestBean.FilterListBean> list = new ArrayList<>();
                    for (UploadFilterBean bean : mFilterListFragment.getFilterList()) {
                        ProductRequestBean.FilterListBean bean1 = new ProductRequestBean.FilterListBean();
                        bean1.setKey(bean.getKey());
                        bean1.setValue(bean.getValue());
                        list.add(bean1);
                    }
                    productRequestBean.setFilterList(list);
                }
                mPresenter.getProductlist(productRequestBean);
                drawerLayout.closeDrawer(Gravity.RIGHT);

            }

            @Override
            public void clickMore(FilterListBean bean) {

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BehaifProductAdapter(R.layout.item_behalf_search_resut, mDatas);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductBean item = (ProductBean) adapter.getItem(position);
                if (item != null) {
                    // The loading view stays until the dialog is ready; showproductBuyDialog hides
                    // it once SKU details are present.
                    showPageLoadingView();
                    showproductBuyDialog(item);
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the page held in startPage, which the previous success already
                // advanced, so after page 1 returns 10 items this asks for page 2.
                productRequestBean.setStartPage(startPage);
                mPresenter.getProductlist(productRequestBean);

            }
        }, recyclerView);

    }


    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new BehaifProductPresenter(this, this);
        }
        return mPresenter;
    }


    @OnClick({R.id.tv_global_search, R.id.img_back, R.id.relative_price, R.id.tv_filter, R.id.img_new_car})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_global_search:
                BehalfSearchActivity.startMe(this);
                finish();
                break;
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.relative_price:
                // Clears results, advances the sort control's state, sets orderBy to "1" with the
                // control's current sort state, and reloads from page 1.
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                relativePrice.changeStateFirstUp();
                relativePrice.getSortState();
                productRequestBean.setStartPage(1);
                startPage = 1;
                productRequestBean.setOrderBy("1");
                productRequestBean.setSort(relativePrice.getSortState());
                mPresenter.getProductlist(productRequestBean);
                break;
            case R.id.tv_filter:
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.img_new_car:
                BehalfCarActivity.startme(this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter drawer and leaves the screen only when the drawer is
        // closed.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void getProductlistSuccess(List<ProductBean> productBeanList) {
        // Non-empty pages are appended. Exactly 10 items counts as a full page: startPage moves on
        // and load-more stays armed. Any other size, such as 7 or 0, ends loading so no further
        // page is requested, and loadMoreEnd(false) keeps the end-of-list footer visible.
        if (productBeanList.size() > 0) {
            mDatas.addAll(productBeanList);
            mAdapter.notifyDataSetChanged();
        }
        if (productBeanList.size() == 10) {
            startPage++;
            isNoMoreData = false;
            mAdapter.loadMoreComplete();
        } else {
            isNoMoreData = true;
            mAdapter.loadMoreEnd(false);
        }

    }

    @Override
    public void getFilterListSuccess(List<FilterListBean> filterList) {
        // Hands the filter options from the presenter to the drawer fragment.
        mFilterListFragment.setBrandListData(filterList);

    }

    @Override
    public void getCarlistCount(int count) {
        // The badge is hidden at zero and otherwise shows the count as text.
        if (count != 0) {
            tvCarNum.setVisibility(View.VISIBLE);
            tvCarNum.setText(String.valueOf(count));
        } else {
            tvCarNum.setVisibility(View.GONE);
        }
    }

    /**
     * product 详情弹窗
     *
     * @param productBean
     */

    private void showproductBuyDialog(final ProductBean productBean) {
        // One dialog instance is reused across taps, but its commit listener and the cart
        // presenter are rebuilt on each call so they act on the product just tapped.
        if (productBuyDialog == null) {
            productBuyDialog = new ProductBuyDialog(this, R.style.ProductBuyDialogStyle);
        }
        productBuyDialog.setOnCommitListener(new ProductBuyDialog.OnCommitListener() {
            @Override
            public void selectParams(String addProductCartRequestBeanStr) {

            }

            @Override
            public void buyNow(int num, SkuMessageBean skuBean, boolean isShowCommitPop) {
                mcartProductPresenter.buyNow(num, productBean, skuBean);
            }

            @Override
            public void addToCart(int num, SkuMessageBean skuBean) {
                AddCarRequstBean bean = new AddCarRequstBean();
                // Each add sends a single SKU with source "2". The SKU's activity price id is used
                // when it has one, and its normal price id otherwise.
                bean.setSource("2");
                List<AddCarRequstBean.SkuListBean> list = new ArrayList<>();
                AddCarRequstBean.SkuListBean bean1 = new AddCarRequstBean.SkuListBean();
                if (!TextUtils.isEmpty(skuBean.getActivityPriceId())) {
                    //有促销活动
                    bean1.setPriceId(skuBean.getActivityPriceId());
                } else {
                    bean1.setPriceId(skuBean.getPriceId());
                }
                bean1.setSkuId(skuBean.getSkuId());
                bean1.setQuantity(num);
                bean1.setProduceName(productBean.getProductName());

                list.add(bean1);
                bean.setSkuList(list);
                mcartProductPresenter.addToCart(bean);
            }

            @Override
            public void selectSku(String addProductCartRequestBeanStr, String SkuMessageStr) {

            }

            @Override
            public void onDialogShow() {
            }
        });

        // Product details arrive in onSkuMessage and are stored on the ProductBean, so a later tap
        // on the same item opens the dialog without a new fetch. A null result leaves the dialog
        // unshown.
        mcartProductPresenter = new BuyAndCarPresenter(this, new IBehalfCartProductView() {
            @Override
            public void onSkuMessage(ProductDetailBean bean) {
                if (bean != null) {
                    productBean.setSkuMessage(bean);
                    productBuyDialog.setData(bean);
                    productBuyDialog.show();
                    hidePageLoadingView();
                }
            }

            @Override
            public void onAddCartSuccess() {
                // After a successful add, the dialog closes and the cart badge count is refetched.
                ToastUtils.show(BehalfSearchResultActivity.this, "添加成功");
                productBuyDialog.dismiss();
                mPresenter.getCartListCount();
            }
        });

        // The first tap on an item fetches its details; later taps reuse the stored skuMessage and
        // show the dialog at once.
        if (productBean.getSkuMessage() == null) {
            mcartProductPresenter.getProductDetail(productBean);
        } else {
            productBuyDialog.setData(productBean.getSkuMessage());
            productBuyDialog.show();
            hidePageLoadingView();

        }
    }


}
