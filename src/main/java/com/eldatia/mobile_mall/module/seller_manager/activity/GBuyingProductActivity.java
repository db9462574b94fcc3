/*
 * Lets a seller pick products for a group buy: the presenter supplies product pages, which can be
 * searched, sorted by sales, price or newest, pulled to refresh and loaded further by scrolling.
 * Selection lives in the adapter's checked list; a popup shows the checked items in a four-column
 * grid, and changes made there are copied back into that list. Confirming passes the checked list
 * to GBuyingProductManagerActivity, and this screen closes when that screen returns RESULT_OK.
 * bindData calls mPresenter, which getPresenter creates on first use, and setListener uses
 * mAdapter, which bindData creates, so that order must hold.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.SpaceItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.seller_manager.adapter.GBuyingProductAdapter;
import com.eldatia.mobile_mall.module.seller_manager.adapter.ProductChoosedAdapter;
import com.eldatia.mobile_mall.module.seller_manager.presenter.GBuyingProductPresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IGBuyingProductView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.product_entity.GroupBuyBean;
import com.torsanix.ui.RightIconEditText;
import com.torsanix.ui.SortRelativeLayout;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.List;

/**
 * <p>
 * 发团购选择商品
 */

public class GBuyingProductActivity extends BasicActivity implements IGBuyingProductView {

    /**
     * Ties the result handled in onActivityResult to the launch in the btn_ok branch of onClick.
     */
    private static final int REQUEST_RELEASE_GROUP_CODE = 1;

    private ImageView mImageBack;
    private RightIconEditText mEtSearch;
    private TextView mTvCancelSearch;
    private TextView mTvPrice, mTvSales, mTvNew;
    private SortRelativeLayout mRelativePrice;
    private PullToRefreshRecyclerView mRecyclerViewParent;
    private RecyclerView mRecyclerView;
    private RecyclerView mPopuRecyclerView;

    private GBuyingProductAdapter mAdapter;
    private ProductChoosedAdapter mChoosedAdapter;
    private HeaderAndFooterWrapper mHeaderAndWraper;
    private GBuyingProductPresenter mPresenter;
    private PopupWindow mPopuChoosedProduct;

    private TextView mTvCheckedNum, mTvCheckAll, mTvOk;
    private CheckBox mCbCheckAll;
    private RelativeLayout mLayoutBottom;
    private LinearLayout mEmptyLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_gbuying_product);
    }

    @Override
    public void initView() {
        mImageBack = (ImageView) findViewById(R.id.image_back);
        mEtSearch = (RightIconEditText) findViewById(R.id.et_search);
        mTvCancelSearch = (TextView) findViewById(R.id.tv_cancel);
        mTvSales = (TextView) findViewById(R.id.tv_sales);
        // Sales is the tab highlighted when the screen opens.
        mTvSales.setSelected(true);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvNew = (TextView) findViewById(R.id.tv_new);
        mRelativePrice = (SortRelativeLayout) findViewById(R.id.layout_sales);
        mRecyclerViewParent = (PullToRefreshRecyclerView) findViewById(R.id.recyclerView);
        // The adapter, layout manager and scroll handling act on this inner list, not on the
        // pull-to-refresh wrapper around it.
        mRecyclerView = mRecyclerViewParent.getRefreshableView();
        mCbCheckAll = (CheckBox) findViewById(R.id.cb_checkall);
        mTvCheckedNum = (TextView) findViewById(R.id.tv_check_num);
        mTvCheckAll = (TextView) findViewById(R.id.btn_checkall);
        mTvOk = (TextView) findViewById(R.id.btn_ok);
        mLayoutBottom = (RelativeLayout) findViewById(R.id.layout_bottom);
        mEmptyLayout = findViewById(R.id.layout_empty);
    }

    @Override
    public void bindData() {
        mAdapter = new GBuyingProductAdapter(this, mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 5dp gap to each row through SpaceItemDecoration.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, UIHelper.dip2px(5)));
        // The product adapter is wrapped so headers and footers can be added, and load-more is
        // enabled on the wrapper, not on the inner adapter.
        mHeaderAndWraper = new HeaderAndFooterWrapper(mAdapter);
        mHeaderAndWraper.setDataSetChangeObserver();
        mRecyclerView.setAdapter(mHeaderAndWraper);
        mRecyclerViewParent.setScrollLoadEnabled(true, mHeaderAndWraper);
        // The first fetch uses whatever is in the search box, which is empty on a fresh start.
        mPresenter.getProductList(mEtSearch.getText().toString(), true, false);
    }

    @Override
    public void setListener() {
        mImageBack.setOnClickListener(this);
        mTvCancelSearch.setOnClickListener(this);
        mTvCheckAll.setOnClickListener(this);
        mTvSales.setOnClickListener(this);
        mRelativePrice.setOnClickListener(this);
        mTvNew.setOnClickListener(this);
        mTvOk.setOnClickListener(this);

        // Keeps the check-all box and the "已选N件" count in step with selection changes made in the
        // main list; the if/else just copies isAllChecked into the box.
        mAdapter.setOnAllProductCheckedListener((isAllChecked) -> {
            if (isAllChecked) {
                mCbCheckAll.setChecked(true);
            } else {
                mCbCheckAll.setChecked(false);
            }
            mTvCheckedNum.setText("已选" + mAdapter.getCheckedProductList().size() + "件");
        });

        // The box acts on the popup's items while the popup is open, and on the whole product list
        // otherwise.
        mCbCheckAll.setOnClickListener(v -> {

            if (mPopuChoosedProduct != null && mPopuChoosedProduct.isShowing()) {
                if (mCbCheckAll.isChecked()) {
                    mChoosedAdapter.setAllProductChecked();
                    List<GroupBuyBean.DataBean> productList = mChoosedAdapter.getProductList();
                    // Returning on an empty list also skips the count update at the end of this
                    // handler.
                    if (ListUtils.isEmpty(productList)) {
                        return;
                    }
                    for (GroupBuyBean.DataBean dataBean : productList) {
                        // The contains check stops an item that is already selected from being
                        // added twice.
                        if (!mAdapter.getCheckedProductList().contains(dataBean)) {
                            mAdapter.getCheckedProductList().add(dataBean);
                        }
                    }
                } else {
                    mChoosedAdapter.setAllProductUnChecked();
                    List<GroupBuyBean.DataBean> productList = mChoosedAdapter.getProductList();
                    if (ListUtils.isEmpty(productList)) {
                        return;
                    }
                    for (GroupBuyBean.DataBean dataBean : productList) {
                        if (mAdapter.getCheckedProductList().contains(dataBean)) {
                            mAdapter.getCheckedProductList().remove(dataBean);
                        }
                    }
                }
                // While the popup is open, the count comes from the popup's own checked items.
                mTvCheckedNum.setText("已选" + mChoosedAdapter.getChoosedCheckedListSize() + "件");
            } else {
                if (mCbCheckAll.isChecked()) {
                    mAdapter.setAllProductChecked();
                } else {
                    mAdapter.setAllProductUnCheck();
                }
                mTvCheckedNum.setText("已选" + mAdapter.getCheckedProductList().size() + "件");
            }
        });

        // Only the IME search action is consumed by returning true; any other action returns false
        // and keeps its default handling.
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The query is trimmed here, while the refresh and sort paths send the box text
                // untrimmed.
                String s = mEtSearch.getText().toString().trim();
                Utils.hideKeyboard(GBuyingProductActivity.this, mEtSearch);

                // Resetting the page before fetching starts a new search at the first page, and
                // setHasMoreData(true) re-enables load-more after an earlier search reached its
                // end.
                mPresenter.resetPage();
                mRecyclerViewParent.setHasMoreData(true);
                mPresenter.getProductList(s, true, false, true);
                return true;
            }
            return false;
        });
        mRecyclerViewParent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull-down reload starts again at the first page with the current search text.
                mPresenter.resetPage();
                mRecyclerViewParent.setHasMoreData(true);
                mPresenter.getProductList(mEtSearch.getText().toString(), false, false);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Load-more leaves the page alone, so the presenter continues from where the last
                // fetch stopped.
                mPresenter.getProductList(mEtSearch.getText().toString(), false, true);
            }
        });
        mRecyclerViewParent.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // pause image loading while flinging
                switch (newState) {
                    // Image requests pause only during a fling and resume once the list is idle or
                    // touched again.
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        FrescoUtils.pause();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        FrescoUtils.resume();
                        break;
                }
            }
        });
    }

    /**
     * Ends both the pull-down and pull-up indicators, because either one could have started the
     * request that just finished.
     */
    private void loadComplete() {
        mRecyclerViewParent.onPullUpRefreshComplete();
        mRecyclerViewParent.onPullDownRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.image_back:
                onBackPressed();
                break;
            case R.id.tv_cancel:
                mEtSearch.setText("");

                mPresenter.resetPage();
                mRecyclerViewParent.setHasMoreData(true);
                mPresenter.getProductList("", true, false, true);
                break;
            case R.id.tv_sales:
                //重复点击不刷新
                if (mPresenter.getOrderBy() == 2) {
                    return;
                }
                clearSelectedStatus();
                mTvSales.setSelected(true);
                mPresenter.setOrderBy(2);

                //销量
                mPresenter.resetPage();
                mRecyclerViewParent.setHasMoreData(true);
                mPresenter.getProductList(mEtSearch.getText().toString(), true, false, true);
                break;
            // Price has no repeat guard because each click changes the sort state, which is then
            // sent to the presenter. Other tabs are cleared only when switching over from another
            // order.
            case R.id.layout_sales:
                if (mPresenter.getOrderBy() != 1) {
                    clearSelectedStatus();
                }
                mRelativePrice.changeStateFirstDown();
                mPresenter.setSort(mRelativePrice.getSortState());
                mTvPrice.setSelected(true);
                mPresenter.setOrderBy(1);

                //价格
                mPresenter.resetPage();
                mRecyclerViewParent.setHasMoreData(true);
                mPresenter.getProductList(mEtSearch.getText().toString(), true, false, true);
                break;
            case R.id.tv_new:
                //重复点击不刷新
                if (mPresenter.getOrderBy() == 4) {
                    return;
                }
                clearSelectedStatus();
                mTvNew.setSelected(true);
                mPresenter.setOrderBy(4);

                //新品
                mPresenter.resetPage();
                mRecyclerViewParent.setHasMoreData(true);
                mPresenter.getProductList(mEtSearch.getText().toString(), true, false, true);
                break;
            case R.id.btn_checkall:
                // Both the popup button and the confirm button refuse to act with a toast
                // ("请先选择商品") when nothing is selected.
                if (mAdapter.getCheckedProductList().size() == 0) {
                    ToastUtils.show(this, "请先选择商品");
                    return;
                }
                showPopuChoosedProduct();
                break;
            case R.id.btn_ok:
                if (mAdapter.getCheckedProductList().size() == 0) {
                    ToastUtils.show(this, "请先选择商品");
                    return;
                }
                // Hands the checked list to the manager screen; its RESULT_OK under
                // REQUEST_RELEASE_GROUP_CODE closes this screen.
                GBuyingProductManagerActivity.startMe(this, mAdapter.getCheckedProductList(), REQUEST_RELEASE_GROUP_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or different result leaves the user on this screen with the selection
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_RELEASE_GROUP_CODE) {
            finish();
        }
    }

    /**
     * 清除选中状态
     */
    private void clearSelectedStatus() {
        mTvSales.setSelected(false);
        // Also returns the price control's sort indicator to its normal state, not only its
        // highlight.
        mRelativePrice.setmSortNormal(true);
        mTvPrice.setSelected(false);
        mTvNew.setSelected(false);
    }

    /**
     * The popup is built once and reused; later calls only refresh its data. Each call then
     * toggles it: an open popup is dismissed, and a closed one is shown above the bottom bar.
     */
    private void showPopuChoosedProduct() {

        if (mPopuChoosedProduct == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_product, null);
            TextView tvCommit = (TextView) view.findViewById(R.id.tv_commit);
            tvCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopuChoosedProduct.dismiss();
                }
            });
            mPopuRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            mChoosedAdapter = new ProductChoosedAdapter(this, mAdapter.getCheckedProductList());
            mChoosedAdapter.setOnChoosedItemChangeListener(new ProductChoosedAdapter.OnChoosedItemChangeListener() {
                @Override
                public void onChoosedItemChange(GroupBuyBean.DataBean data) {
                    // Copies each popup toggle into the adapter's checked list, and the contains
                    // checks keep that list free of duplicates.
                    if (data.isChecked()) {
                        if (!mAdapter.getCheckedProductList().contains(data)) {
                            mAdapter.getCheckedProductList().add(data);
                        }
                    } else {
                        if (mAdapter.getCheckedProductList().contains(data)) {
                            mAdapter.getCheckedProductList().remove(data);
                        }
                    }
                    mTvCheckedNum.setText("已选" + mChoosedAdapter.getChoosedCheckedListSize() + "件");
                    // The check-all box is ticked only when every item in the popup is still
                    // checked.
                    mCbCheckAll.setChecked(mChoosedAdapter.getChoosedCheckedListSize() == mChoosedAdapter.getItemCount());
                }


            });

            mPopuRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            mPopuRecyclerView.setAdapter(mChoosedAdapter);

            // The popup height is the display height minus 49dp and minus the status bar.
            mPopuChoosedProduct = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.getDisplayHeight() - UIHelper.dip2px(49) - UIHelper
                    .getStatusBarHeight());
            mPopuChoosedProduct.setOutsideTouchable(false);
            mPopuChoosedProduct.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // On closing, the check-all box is recomputed against the full product list,
                    // and the list is redrawn so toggles made in the popup show up there.
                    mCbCheckAll.setChecked(mAdapter.getCheckedProductList().containsAll(mAdapter.getProductList()));
                    mAdapter.notifyDataSetChanged();

                }
            });
        } else {
            mChoosedAdapter.setData(mAdapter.getCheckedProductList());
        }

        // More than 16 items is over four full rows of the 4-column grid, so the list is capped at
        // half the screen; for example, 17 items make 5 rows and get that fixed height.
        if (mAdapter.getCheckedProductList().size() > 16) {
            mPopuRecyclerView.getLayoutParams().height = UIHelper.getDisplayHeight() / 2;
        } else {
            mPopuRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if (mPopuChoosedProduct.isShowing()) {
            mPopuChoosedProduct.dismiss();
        } else {
            mPopuChoosedProduct.showAtLocation(mLayoutBottom,
                    Gravity.BOTTOM | Gravity.LEFT, 0, mLayoutBottom.getHeight());
            // Every item shown was taken from the checked list, so the box starts checked.
            mCbCheckAll.setChecked(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first and leaves the screen only on a later press.
        if (mPopuChoosedProduct != null && mPopuChoosedProduct.isShowing()) {
            mPopuChoosedProduct.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created on the first call and then reused, so every caller gets the same presenter.
        if (mPresenter == null) {
            mPresenter = new GBuyingProductPresenter(this, this);
        }
        return mPresenter;
    }

    public static void startMe(Context context) {
        Intent intent = new Intent(context, GBuyingProductActivity.class);
        context.startActivity(intent);
    }

    private void showEmptyLayout() {
        if (mEmptyLayout.getVisibility() == View.GONE)
            mEmptyLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmptyLayout() {
        if (mEmptyLayout.getVisibility() == View.VISIBLE)
            mEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void getProductListResult(GroupBuyBean data, boolean isLoadMore, boolean needScrollToTop) {
        loadComplete();
        //B->没有商品：当前页=1,而且返回list为空
        if (mPresenter.getCurrentPage() == 1 && ListUtils.isEmpty(data.getData())) {
            showEmptyLayout();
        } else {
            hideEmptyLayout();
            if (isLoadMore) {
                mAdapter.addData(data.getData());
            } else {
                mAdapter.setData(data.getData());
            }
            if (needScrollToTop) {
                mRecyclerView.scrollToPosition(0);
            }

            // fewer than a full page of 50 means there is no more data
            if (data.getData() != null && data.getData().size() < 50) {
                // For example, a first page of 2 items ends load-more with a blank footer, while
                // 30 items show "暂无更多商品".
                if (mPresenter.getCurrentPage() == 1 && mAdapter.getItemCount() < 3) {
                    mRecyclerViewParent.setHasMoreData(false, "");
                } else {
                    mRecyclerViewParent.setHasMoreData(false, "暂无更多商品");
                }
            }
        }
    }

    @Override
    public void getProductListFailed() {
        loadComplete();
    }
}
