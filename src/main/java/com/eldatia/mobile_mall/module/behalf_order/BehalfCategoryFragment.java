/*
 * Shows a paged product list for one second-level category, filtered by a third-level category
 * picked from a horizontal title row or a drop-down grid. setTitleData fills the titles and loads
 * page 1 of the first child. Each title pick clears the rows, resets paging to page 1 and asks the
 * presenter again, while the load-more listener asks for the next page. getProductlistSuccess
 * appends results and moves startPage forward. Tapping a product fetches its detail once, caches
 * it on the product, and opens a shared buy dialog whose buy and add-to-cart actions go through a
 * presenter bound to that product.
 */
package com.eldatia.mobile_mall.module.behalf_order;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.ProductBuyDialog;
import com.eldatia.mobile_mall.module.behalf_order.adapter.BehaifProductAdapter;
import com.eldatia.mobile_mall.module.behalf_order.adapter.BehalfCategoryTitleAdapter;
import com.eldatia.mobile_mall.module.behalf_order.presenter.BehaifProductPresenter;
import com.eldatia.mobile_mall.module.behalf_order.presenter.BuyAndCarPresenter;
import com.eldatia.mobile_mall.module.behalf_order.view.IBehalfCartProductView;
import com.eldatia.mobile_mall.module.behalf_order.view.IGetProductView;
import com.torsanix.model.o2o_entity.behalf.AddCarRequstBean;
import com.torsanix.model.o2o_entity.behalf.BehalfCategoryBean;
import com.torsanix.model.o2o_entity.behalf.ProductRequestBean;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.product_entity.SkuMessageBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BehalfCategoryFragment extends BasicFragment implements IGetProductView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder;
    @BindView(R.id.recyclerView_title)
    RecyclerView  recyclerView_title;
    @BindView(R.id.ib_arrow)
    ImageButton ib_arrow;
    /**
     * Shown and hidden together with the arrow button; see setTitleData.
     */
    @BindView(R.id.view)
    View view;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    /**
     * Drop-down grid of the same titles; it starts hidden and mirrors the selected title position.
     */
    @BindView(R.id.categoryMenuView)
    CategoryMenuView categoryMenuView;
    /**
     * Created lazily by getPresenter; every list request below assumes it already exists.
     */
    private BehaifProductPresenter mPresenter;
    /**
     * Product rows behind mProductAdapter: appended to for each page, cleared whenever the
     * category changes.
     */
    private List<ProductBean> mDatas = new ArrayList<>();
    private List<BehalfCategoryBean> mTitleDatas = new ArrayList<>();
    private BehaifProductAdapter mProductAdapter;
    private BehalfCategoryTitleAdapter mTitleAdapter;
    /**
     * One request object reused for every list call: shop id from bindData, category filters from
     * setTitleData and title picks, and a page number set just before each call.
     */
    private ProductRequestBean productRequestBean;
    /**
     * Next page to request; it starts at 1 and rises by one after each full page.
     */
    private int startPage = 1;
    /**
     * Set once a page comes back short or empty, so load-more stops asking the server.
     */
    private boolean isNoMoreData = false;
    /**
     * Replaced on every product tap, so its callbacks refer to the tapped product.
     */
    private BuyAndCarPresenter mcartProductPresenter;
    /**
     * Created on the first tap and reused; its commit listener is replaced on each tap.
     */
    private ProductBuyDialog productBuyDialog;
    /**
     * Selected title index shared by the title row and the drop-down, so both highlight the same
     * entry.
     */
    private int mTitlePosition = 0;


    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_behalf_category_list,null);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void bindData() {
        // Must run before setTitleData and any load-more, since both read and change this object.
        productRequestBean = new ProductRequestBean();
        productRequestBean.setShopId(UserOperation.getInstance().getShopId());
        productRequestBean.setStartPage(1);
    }

    @Override
    public void setListener() {
        // The menu starts hidden and pull-to-refresh is off, so new pages come only from the
        // adapter's load-more.
        categoryMenuView.hide();
        smartRefresh.setEnableRefresh(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mProductAdapter = new BehaifProductAdapter(R.layout.item_behalf_category_right,mDatas);
        recyclerView.setAdapter(mProductAdapter);
        mProductAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After a short or empty page, tell the adapter the list has ended, passing true,
                // instead of requesting another page.
                if(isNoMoreData){
                    mProductAdapter.loadMoreEnd(true);
                }else {
                    // startPage was already advanced by the last full page, e.g. 2 after page 1
                    // returned 10 rows.
                    productRequestBean.setStartPage(startPage);
                    mPresenter.getProductlist(productRequestBean);
                }
            }
        },recyclerView);
        mProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductBean productBean = (ProductBean) adapter.getItem(position);
                // The loading view stays up until showproductBuyDialog opens the dialog.
                if(productBean != null){
                    showPageLoadingView();
                    showproductBuyDialog(productBean);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_title.setLayoutManager(linearLayoutManager);
        mTitleAdapter = new BehalfCategoryTitleAdapter(mTitleDatas);
        recyclerView_title.setAdapter(mTitleAdapter);
        mTitleAdapter.setOnTitleClickItemListener(new BehalfCategoryTitleAdapter.OnTitleClickItemListener() {
            @Override
            public void titleClickItem(int currentPosition, final BehalfCategoryBean BehalfCategoryBean) {
                // Tapping the title that is already selected does nothing, so the list is not
                // reloaded.
                if (mTitleAdapter.getPosition() == currentPosition) {
                    return;
                }
                mTitleAdapter.setPosition(currentPosition);
                recyclerView_title.scrollToPosition(currentPosition);
                mTitlePosition = currentPosition;
                recyclerView_title.scrollToPosition(mTitlePosition);
                // A null category keeps the previous third-level filter.
                if(BehalfCategoryBean != null){
                    // A double-brace list holding just the chosen category id, because the filter
                    // takes a list.
                    productRequestBean.setCategoryNo3MobileArray( new ArrayList<String>(){
                        {
                            add(BehalfCategoryBean.getId());
                        }
                    });
                }
                // Reset paging before the request, so the first result fills an empty list as page
                // 1 and load-more is allowed again.
                mDatas.clear();
                startPage = 1;
                isNoMoreData = false;
                productRequestBean.setStartPage(startPage);
                mProductAdapter.notifyDataSetChanged();
                mPresenter.getProductlist(productRequestBean);
            }
        });

        categoryMenuView.setOnPopItemClickListener(new CategoryMenuView.OnPopItemClickListener() {

            @Override
            public void titleClickItem(int currentPosition, final BehalfCategoryBean BehalfCategoryBean) {
                // Unlike the title row, this path reloads even when the same entry is picked
                // again.
                mTitlePosition = currentPosition;
                mTitleAdapter.setPosition(currentPosition);
                // Move the menu's highlight to the pick and close the menu if it is open.
                if (categoryMenuView.isShow()) {
                    categoryMenuView.setPosition(currentPosition);
                    categoryMenuView.hide();

                }
                recyclerView_title.scrollToPosition(currentPosition);
                if(BehalfCategoryBean != null){
                    productRequestBean.setCategoryNo3MobileArray( new ArrayList<String>(){
                        {
                            add(BehalfCategoryBean.getId());
                        }
                    });
                }

                mDatas.clear();
                startPage = 1;
                isNoMoreData = false;
                productRequestBean.setStartPage(startPage);
                mProductAdapter.notifyDataSetChanged();
                mPresenter.getProductlist(productRequestBean);
            }

            @Override
            public void currentState(boolean isShows) {
                // The arrow points up while the menu is open and down when it closes; anim calls
                // this at the start of each slide.
                ib_arrow.setImageResource(isShows ? R.drawable.ic_arrow_gray_up : R.drawable.ic_arrow_gray_down);
            }
        });
    }
    @Override
    public BasePresenter getPresenter() {
        // Created once and handed to the base class; later calls return the same instance.
        if(mPresenter == null){
            mPresenter = new BehaifProductPresenter(getActivity(),this);
        }
        return mPresenter;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in initView.
        unbinder.unbind();
    }

    /**
     * Loads the children of categorysBean as titles, selects the first one, and sets the
     * second-level filter to categorysBean's id. It needs productRequestBean, mTitleAdapter and
     * mPresenter to exist already. A null argument does nothing.
     */
    public void setTitleData(final BehalfCategoryBean categorysBean){
        if(categorysBean != null){
            mTitleDatas.clear();
            final List<BehalfCategoryBean>list = categorysBean.getCategories();
            mTitleDatas.addAll(list);
            mTitlePosition = 0;
            mTitleAdapter.setPosition(mTitlePosition);
            mTitleAdapter.notifyDataSetChanged();
            categoryMenuView.setData(mTitleDatas);
            productRequestBean.setCategoryNo2MobileArray(new ArrayList<String>(){
                {
                    add(categorysBean.getId());
                }
            });

            // Only a non-empty child list triggers a load, filtered by the first child; with no
            // children the current rows are left as they are.
            if(list.size()>0){
                productRequestBean.setCategoryNo3MobileArray(new ArrayList<String>() {
                    {
                        add(list.get(0).getId());
                    }
                });
                startPage = 1;
                mProductAdapter.notifyDataSetChanged();
                mDatas.clear();
                isNoMoreData = false;
                productRequestBean.setStartPage(startPage);
                mPresenter.getProductlist(productRequestBean);
            }

            // The arrow and its companion view appear only with four or more titles: 3 titles hide
            // them, 4 show them.
            if(list.size() > 3){
                view.setVisibility(View.VISIBLE);
                ib_arrow.setVisibility(View.VISIBLE);
            }else {
                view.setVisibility(View.GONE);
                ib_arrow.setVisibility(View.GONE);
            }
        }

    }

    @OnClick(R.id.ib_arrow)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_arrow:
                // Refresh the menu's data and highlight before toggling, so it matches the current
                // titles and selection.
                categoryMenuView.setData(mTitleDatas);
                categoryMenuView.setPosition(mTitlePosition);
                if (categoryMenuView.isShow()) {
                    categoryMenuView.hide();
                } else {
                    categoryMenuView.show();
                }
                break;

        }
    }


    /**
     * Page size is taken as 10. A full page means more may follow; a shorter one ends paging. An
     * empty page adds no rows and ends paging as well.
     */
    @Override
    public void getProductlistSuccess(List<ProductBean> productBeans) {
        if(productBeans.size()>0){
            mDatas.addAll(productBeans);
            mProductAdapter.notifyDataSetChanged();
            if(productBeans.size() == 10){
                // Example: page 1 returning 10 rows sets startPage to 2 for the next load-more,
                // while 7 rows would end paging.
                startPage ++;
                isNoMoreData = false;
                mProductAdapter.loadMoreComplete();
            }else {
                isNoMoreData = true;
                mProductAdapter.loadMoreEnd(false);
            }
        }else {
            isNoMoreData = true;
            mProductAdapter.loadMoreEnd(false);
        }
    }

    @Override
    public void getCarlistCount(int count) {

    }

    @Override
    public void getFilterListSuccess(List<FilterListBean> filterListBeans) {

    }

    /**
     * Opens the buy dialog for productBean, fetching its detail first when none is cached on it.
     * Each call rewires the shared dialog's listener and builds a new BuyAndCarPresenter, both
     * capturing this product, so dialog actions apply to the last tapped item.
     */
    private void showproductBuyDialog(final ProductBean productBean) {
        if (productBuyDialog == null) {
            productBuyDialog = new ProductBuyDialog(getContext(), R.style.ProductBuyDialogStyle);
        }
        productBuyDialog.setOnCommitListener(new ProductBuyDialog.OnCommitListener() {
            @Override
            public void onDialogShow() {

            }
            @Override
            public void selectSku(String skuMessage, String basePriceId) {

            }
            @Override
            public void selectParams(String platePrice) {

            }
            @Override
            public void buyNow(int buyNumber, SkuMessageBean skuMessage, boolean isCheck) {
                // Uses the presenter built further down in this call; it exists before the dialog
                // can be shown.
                mcartProductPresenter.buyNow(buyNumber, productBean, skuMessage);
            }
            @Override
            public void addToCart(int buyNumber, SkuMessageBean skuMessage) {
                AddCarRequstBean addCarRequstBean = new AddCarRequstBean();
                addCarRequstBean.setSource("2");
                // A one-entry SKU list: the chosen SKU at the picked quantity.
                List<AddCarRequstBean.SkuListBean> skuList = new ArrayList<>();
                AddCarRequstBean.SkuListBean skuListBean = new AddCarRequstBean.SkuListBean();
                // Prefer the activity price id when the chosen SKU has one, otherwise use its
                // regular price id.
                if (!TextUtils.isEmpty(skuMessage.getActivityPriceId())) {
                    skuListBean.setPriceId(skuMessage.getActivityPriceId());
                } else {
                    skuListBean.setPriceId(skuMessage.getPriceId());
                }
                skuListBean.setSkuId(skuMessage.getSkuId());
                skuListBean.setQuantity(buyNumber);
                skuListBean.setProduceName(productBean.getProductName());
                skuList.add(skuListBean);
                addCarRequstBean.setSkuList(skuList);
                mcartProductPresenter.addToCart(addCarRequstBean);
            }
        });
        mcartProductPresenter = new BuyAndCarPresenter(getActivity(), new IBehalfCartProductView() {
            @Override
            public void onSkuMessage(ProductDetailBean bean) {
                if (bean != null) {
                    // Caching the detail on the product lets the next tap open the dialog without
                    // another request.
                    productBean.setSkuMessage(bean);
                    productBuyDialog.setData(bean);
                    productBuyDialog.show();
                    hidePageLoadingView();
                }
            }

            @Override
            public void onAddCartSuccess() {
                // Refresh the cart count through EventManager, confirm with a toast, then close
                // the dialog.
                EventManager.refreshCarlistCount();
                ToastUtils.show(getContext(), "添加成功");
                productBuyDialog.dismiss();
            }
        });
        // With a cached detail the dialog opens at once; otherwise onSkuMessage opens it when the
        // detail arrives.
        if (productBean.getSkuMessage() == null) {
            mcartProductPresenter.getProductDetail(productBean);
        } else {
            productBuyDialog.setData(productBean.getSkuMessage());
            productBuyDialog.show();
            hidePageLoadingView();
        }
    }
}
