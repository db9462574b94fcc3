/*
 * Shows a shopping cart screen as a two-column pull-to-refresh list, with a bottom bar for
 * select-all, the total, and checkout or delete. O2oCartPresenter fetches data and calls back
 * through the IO2oCartView methods. On cart data, the fragment restores checked items from the sku
 * ids stored in ShopCartOperation and flattens the groups into typed TreeBean rows for
 * O2oCartAdapter. Checked state lives on the entity objects in mDatas, which the adapter also
 * receives, and every checkbox or quantity change ends in calculate() to refresh subtotals, the
 * total and the checkout count. "Guess you like" recommendation pages are requested only when the
 * fragment is not in O2O mode.
 */
package com.eldatia.mobile_mall.module.o2o.shopping_car.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.HasHeadDividerGridForCarItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.custom_widget.CircleView;
import com.eldatia.mobile_mall.databases.business.ShopCartOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.common.activity.MessageCenterActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.o2o.shopping_car.adapter.O2oCartAdapter;
import com.eldatia.mobile_mall.module.o2o.shopping_car.presenter.O2oCartPresenter;
import com.eldatia.mobile_mall.module.o2o.shopping_car.view.IO2oCartView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.SobotUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.HistoryBean;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseCarBean;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseMessageBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.second_page_entity.TreeBean;
import com.torsanix.model.user_entity.ExpiredProductBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * o2o购物车
 */
public class O2oShoppingCarNewFragment extends BasicFragment implements IO2oCartView, O2oCartAdapter.ClickCheckBox, PullToRefreshBase.OnRefreshListener<RecyclerView>, O2oCartAdapter.IClickCallback {
    /**
     * Recorded in mErrorType when a network error page is shown, so reloadDataIfNetworkError knows
     * whether to retry the cart list or the first recommendation page.
     */
    private static final int ERROR_CART_DATA = 1;
    private static final int ERROR_RECOMMEND_PRODUCT = 2;

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    private TextView mNoticeDescTv;
    private ImageView mIvClosePublic;
    private CheckBox cbAll;

    /**
     * Checkout button; setPayNum writes the selected item count into its label.
     */
    TextView mTvPay;
    private TextView mTvAllTotle;
    private TextView tv_delete;
    private ImageView mIvBack, mImgMsg, mScrollTopView;


    private ToggleButton tbEdit;

    /**
     * Formats the total with exactly two decimals, e.g. 28.0 becomes "28.00".
     */
    private DecimalFormat mFormat;

    /**
     * 购物车数据的adapter
     */
    private O2oCartAdapter mAdapter;
    /**
     * Cart groups from the last setDataForCart; TreeBean rows refer to a group and a product by
     * index (first, second) into this list.
     */
    List<WarehouseCarBean.InfoEntity> mDatas;
    private CartFragmentListener mListener;

    /**
     * Created lazily in getPresenter; onResume, refresh and callbacks call it without a null
     * check, so the base class must have obtained it first.
     */
    O2oCartPresenter mPersenter;

    private View mEmptyView;
    private SimpleDraweeView mNoticeIcon;

    private LinearLayout mBottomLayout;


    /**
     * Wraps the cart adapter so header views can be added; most refreshes notify this wrapper
     * rather than the inner adapter so header offsets stay in step.
     */
    private HeaderAndFooterWrapper mHeaderAndWrapper;

    /**
     * Starts as ERROR_CART_DATA and is overwritten just before each onNetworkError call.
     */
    private int mErrorType = ERROR_CART_DATA;

    /**
     * Header row inflated in initView; setDataForCart removes it from the wrapper whenever cart
     * data arrives.
     */
    private LinearLayout mEmptyCartHead;
    private LinearLayout mNoticeContainer;
    private CircleView mViewDot;
    private TextView tv_gogo;
    /**
     * Defaults to true, but bindData overwrites it from the arguments, where a missing "isO2o" key
     * yields false.
     */
    private boolean mIsO2O = true;
    private WarehouseMessageBean.NoticeBean mNoticeBean;
    /**
     * Keeps the sku ids of checked products across reloads; filterShopCartByCache reads it back to
     * re-check items after each fetch.
     */
    private ShopCartOperation mShopCartOperation;

    /**
     * Public flag read once in initView, so it must be set before the view is created.
     */
    public boolean isShowBack;
    /**
     * Returned by isTransparentBar; set it before the base class queries it.
     */
    public boolean isTransparent;

    @Override
    public View initView() {
        View root = View.inflate(getActivity(), R.layout.fragment_o2o_shop_car_new, null);
        mFormat = new DecimalFormat("0.00");
        mNoticeContainer = (LinearLayout) root.findViewById(R.id.linear_public_container);
        mEmptyView = root.findViewById(R.id.linear_cart_empty);
        mNoticeIcon = (SimpleDraweeView) root.findViewById(R.id.sv_notice_icon);
        mIvClosePublic = (ImageView) root.findViewById(R.id.iv_close_notice);
        mNoticeDescTv = (TextView) root.findViewById(R.id.tv_cart_public);
        mIvBack = (ImageView) root.findViewById(R.id.back);
        // The back button stays INVISIBLE rather than GONE, so it still holds its space in the
        // title bar.
        if (isShowBack) mIvBack.setVisibility(View.VISIBLE);
        else
            mIvBack.setVisibility(View.INVISIBLE);
        mTvPay = (TextView) root.findViewById(R.id.order_details);
        mTvAllTotle = (TextView) root.findViewById(R.id.tv_all_totle);
        tv_delete = (TextView) root.findViewById(R.id.cart_delete);
        mScrollTopView = (ImageView) root.findViewById(R.id.iv_scroll_top);
        cbAll = (CheckBox) root.findViewById(R.id.cart_checkAll);
        tbEdit = (ToggleButton) root.findViewById(R.id.tb_edit);

        mBottomLayout = (LinearLayout) root.findViewById(R.id.linear_bottom_layout);

        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) root.findViewById(R.id.cart_expandable_listview);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        // Must run after mRecyclerView is assigned, because it sets the layout manager, decoration
        // and adapter on it.
        initHeaderAndFooter();

        mEmptyCartHead = (LinearLayout) View.inflate(getContext(), R.layout.layout_empty_cart_head, null);
        // The empty-cart header gets a fixed 55dp height at full width.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIHelper.dip2px(55));
        mEmptyCartHead.setLayoutParams(layoutParams);
        tv_gogo = (TextView) mEmptyCartHead.findViewById(R.id.tv_gogo);
        mImgMsg = (ImageView) root.findViewById(R.id.img_message);
        mViewDot = (CircleView) root.findViewById(R.id.view_dot);
        // The unread-message dot is drawn in this fixed red; onResume and showUnreadDot decide
        // whether it shows.
        mViewDot.setCircleColor(0xffde3428);
        return root;
    }

    @Override
    public boolean isTransparentBar() {
        return isTransparent;
    }

    private void initHeaderAndFooter() {
        mAdapter = new O2oCartAdapter(getContext());
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);

        // The first call attaches the load-more footer through the wrapper. The next line turns
        // loading off until setIsO2O or the first recommendation page enables it.
        mPullToRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        mPullToRefreshRecyclerView.setScrollLoadEnabled(false);
        mPullToRefreshRecyclerView.setLoadingTxt("数据加载中...");
        // Two-column grid; the adapter presumably sets span sizes so cart rows fill a full line.
        // GridLayoutManager extends LinearLayoutManager, which the scroll listener relies on.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        HasHeadDividerGridForCarItemDecoration dividerGridForCarItemDecoration = new HasHeadDividerGridForCarItemDecoration(getContext());
        dividerGridForCarItemDecoration.setDrawable(R.drawable.shape_recyclerview_dirver);
        dividerGridForCarItemDecoration.setrecyclerleftrightMargin(12);
        mRecyclerView.addItemDecoration(dividerGridForCarItemDecoration);
        mRecyclerView.setAdapter(mHeaderAndWrapper);
    }

    @Override
    public void onResume() {
        // Reloads the cart each time the visible fragment resumes for a logged-in user, so changes
        // made on other screens show up.
        if (!isHidden() && UserOperation.getInstance().isUserLogin()) {
            mPersenter.getCartList(true);
        }
        // Shows the dot from the shared unread count on every resume; showUnreadDot can also turn
        // it on between resumes.
        if (SobotUtils.UNREAD_COUNT > 0) mViewDot.setVisibility(View.VISIBLE);
        else
            mViewDot.setVisibility(View.GONE);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Closes any input dialog the adapter has open before the fragment pauses.
        mAdapter.hideInputDialog();
        super.onPause();
    }

    @Override
    public void bindData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A Bundle without the key gives false; with no Bundle at all, mIsO2O keeps its
            // default of true.
            mIsO2O = arguments.getBoolean("isO2o", false);
        }
        // Goes through setIsO2O so the load-more footer is enabled only outside O2O mode.
        setIsO2O(mIsO2O);
        mShopCartOperation = new ShopCartOperation();
        mDatas = new ArrayList<>();
        mAdapter.setOnClickCheckBox(this);
    }

    @Override
    public void setListener() {
        mIvBack.setOnClickListener(this);
        mNoticeContainer.setOnClickListener(this);
        mIvClosePublic.setOnClickListener(this);
        mScrollTopView.setOnClickListener(this);
        mTvPay.setOnClickListener(this);
        tbEdit.setOnClickListener(this);
        // The edit toggle starts unchecked, meaning checkout mode: pay button and total shown,
        // delete hidden.
        tbEdit.setChecked(false);
        cbAll.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_gogo.setOnClickListener(this);
        mAdapter.setCallback(this);
        mAdapter.setOnClickCheckBox(this);
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        mPullToRefreshRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image requests are paused only during a fling (settling) and resumed when the
                // list is idle or dragged by hand, to save work while items fly past.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        FrescoUtils.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        FrescoUtils.pause();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast works because the grid manager set in initHeaderAndFooter is a subclass
                // of LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The scroll-to-top button appears once the first visible adapter position, header
                // rows included, is 12 or more.
                if (firstVisibleItemPosition < 12) {
                    mScrollTopView.setVisibility(View.INVISIBLE);
                } else {
                    mScrollTopView.setVisibility(View.VISIBLE);
                }
            }
        });
        mImgMsg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_details: //结算
                if (mPersenter != null) {
                    // Passes the whole group list; the presenter works out which products are
                    // checked.
                    mPersenter.goPay(mDatas);
                }
                break;
            case R.id.iv_scroll_top:
                mRecyclerView.scrollToPosition(0);
                // Hidden right away, without waiting for onScrolled to see the new position.
                mScrollTopView.setVisibility(View.GONE);
                break;
            case R.id.tb_edit:
                // Checked means edit mode: the delete button replaces checkout, and the total
                // becomes INVISIBLE so the bar layout does not shift.
                final boolean visible = ((ToggleButton) v).isChecked();
                if (visible) {
                    mTvPay.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.VISIBLE);
                    mTvAllTotle.setVisibility(View.INVISIBLE);
                } else {
                    mTvPay.setVisibility(View.VISIBLE);
                    tv_delete.setVisibility(View.GONE);
                    mTvAllTotle.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_close_notice:
                mNoticeContainer.setVisibility(View.GONE);
                break;

            case R.id.cart_checkAll:
                // 全选
                boolean isSelectAll = cbAll.isChecked();
                checkAll(isSelectAll);
                break;
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.img_message:
                if (UserOperation.getInstance().isUserLogin()) {
                    MessageCenterActivity.startMe(getActivity());
                } else {
                    LoginActivity.startMe(getActivity());
                }
                break;
            case R.id.tv_gogo:
                if (mListener != null) {
                    // Asks the host to switch to tab 0; it does nothing if no listener was
                    // registered.
                    mListener.onSelectTab(0);
                }
                break;

            case R.id.cart_delete: //删除
                if (mPersenter != null) {
                    mPersenter.delete(mDatas);
                }
                break;
            case R.id.linear_public_container:
                // The notice page opens only for a URL starting with "http", which also covers
                // "https"; other notices are display-only.
                if (mNoticeBean != null && !TextUtils.isEmpty(mNoticeBean.getNoticeUrl()) && mNoticeBean.getNoticeUrl().startsWith("http")) {
                    ShowHtml5Activity.startMe(getContext(), mNoticeBean.getNoticeContent(), mNoticeBean.getNoticeUrl());
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 全选
     *
     * @param isCheckAll
     */
    private void checkAll(boolean isCheckAll) {
        // Sets the flag on each group and each product, and adds or removes every sku id in
        // mShopCartOperation so the choice survives the next reload.
        for (int i = 0; i < mDatas.size(); i++) {
            WarehouseCarBean.InfoEntity infoEntityChild = mDatas.get(i);
            infoEntityChild.setChecked(isCheckAll);
            List<WarehouseCarBean.InfoEntity.CarProductListEntity> carProductListEntities = infoEntityChild.getProducts();
            for (int j = 0; j < carProductListEntities.size(); j++) {
                WarehouseCarBean.InfoEntity.CarProductListEntity carProductListEntity = carProductListEntities.get(j);
                carProductListEntity.setChecked(isCheckAll);
                if (isCheckAll) {
                    mShopCartOperation.addProductId(carProductListEntity.getSkuId());
                } else {
                    mShopCartOperation.removeProductId(carProductListEntity.getSkuId());
                }
            }
        }
        calculate();//重新计算
    }

    /**
     * Sums showPrice × quantity over checked products only. For example, checked items 12.5 × 2
     * and 3 × 1 give 28.0 and a pay count of 3, shown as "合计:¥ 28.00" and "去结算(3)".
     */
    private void calculate() {
        float totlePrice = 0.0f;
        int payNum = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            WarehouseCarBean.InfoEntity infoEntityChild = mDatas.get(i);
            List<WarehouseCarBean.InfoEntity.CarProductListEntity> carProductListEntities = infoEntityChild.getProducts();
            float childGroupTotle = 0.0f;
            for (int j = 0; j < carProductListEntities.size(); j++) {
                WarehouseCarBean.InfoEntity.CarProductListEntity carProductListEntity = carProductListEntities.get(j);
                if (carProductListEntity.isChecked()) {
                    childGroupTotle += carProductListEntity.getShowPrice() * carProductListEntity.getQuantity();
                    payNum += carProductListEntity.getQuantity();
                }
            }
            // Each group's subtotal is stored on the group itself, including 0 when nothing in it
            // is checked, so the adapter can show it per group.
            infoEntityChild.setSubTotle(childGroupTotle);
            totlePrice += childGroupTotle;
        }
        mTvAllTotle.setText("合计:¥ " + mFormat.format(totlePrice));
        setPayNum(payNum);
        // Notifies the wrapper so the new check states and subtotals are redrawn.
        mHeaderAndWrapper.notifyDataSetChanged();
    }

    public void setPayNum(int payNum) {
        // Counts above 99 are capped in the label: 120 shows "去结算(99+)", while 5 shows "去结算(5)".
        mTvPay.setText("去结算(" + ((payNum > 99) ? "99+" : payNum) + ")");
    }


    @Override
    public BasePresenter getPresenter() {
        // Created on first call and reused afterwards, so every caller shares one presenter.
        if (mPersenter == null) {
            mPersenter = new O2oCartPresenter(getContext(), this);
        }
        return mPersenter;
    }

    @Override
    public void showView() {
        mEmptyView.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.VISIBLE);
        mPullToRefreshRecyclerView.setVisibility(View.VISIBLE);
        tbEdit.setVisibility(View.VISIBLE);
    }

    @Override
    public void cartEmpty() {
        // The list stays visible even when the cart is empty, so the empty row and recommendations
        // can show in it.
        mPullToRefreshRecyclerView.setVisibility(View.VISIBLE);
        // Forgets all stored checked sku ids, since none of the products remain.
        mShopCartOperation.clearProducts();
        mPullToRefreshRecyclerView.onPullDownRefreshComplete();
        mBottomLayout.setVisibility(View.GONE);
        if (mListener != null) {
            // Tells the host the cart now holds 0 items.
            mListener.onSetCartNum(0);
        }
        tbEdit.setVisibility(View.INVISIBLE);

        //清空数据
        mDatas.clear();
        mAdapter.clearAllData();
        mHeaderAndWrapper.notifyDataSetChanged();
        // False hides the edit toggle and bottom bar and adds the type 13 empty-cart row before
        // the recommendation rows.
        handleRecommend(false);
    }

    /**
     * Left empty; cart data arrives through the two-argument overload below.
     */
    @Override
    public void setDataForCart(List<WarehouseCarBean.InfoEntity> infos) {
    }

    /**
     * showResult is true when the cart has items (bottom bar and edit toggle shown) and false for
     * an empty cart, which also adds the type 13 row.
     */
    private void handleRecommend(boolean showResult) {
        if (showResult) {
            tbEdit.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
        } else {
            tbEdit.setVisibility(View.INVISIBLE);
            mBottomLayout.setVisibility(View.GONE);
            TreeBean treeBeanRecommend = new TreeBean();
            treeBeanRecommend.type = 13;
            mAdapter.addOneTreeData(treeBeanRecommend);
        }
        // With no recommendation products yet, only non-O2O mode requests page 1. Otherwise a type
        // 9 recommendation header row is added, unless checkRecommend reports one is already
        // there.
        if (ListUtils.isEmpty(mAdapter.getBottomProduct())) {
            if (!mIsO2O) mPersenter.getFirstGuessDatas();
        } else {
            if (!mAdapter.checkRecommend()) {
                TreeBean treeBeanRecommend = new TreeBean();
                treeBeanRecommend.type = 9;
                mAdapter.addOneTreeData(treeBeanRecommend);
            }
        }
    }

    /**
     * Flattens the cart into adapter rows. Each group gives a type 1 head, then per product an
     * optional hint row (10), an optional activity row (11) and a type 2 product row, then type 4
     * and 5 rows. One group with two plain products yields rows 1, 2, 2, 4, 5.
     */
    private void handleTreeBean(List<WarehouseCarBean.InfoEntity> infos, List<ExpiredProductBean> list) {
        if (!ListUtils.isEmpty(infos)) {
            for (int i = 0; i < infos.size(); i++) {
                TreeBean treeBean = new TreeBean();
                treeBean.first = i;
                treeBean.type = 1;
                mAdapter.addOneTreeData(treeBean);
                if (!ListUtils.isEmpty(infos.get(i).getProducts())) {
                    for (int j = 0; j < infos.get(i).getProducts().size(); j++) {
                        TreeBean hintRow = distributionHintRow(infos.get(i), i, j);

                        if (hintRow != null) {
                            mAdapter.addOneTreeData(hintRow);
                        }

                        TreeBean activityRow = activityTypeRow(infos.get(i).getProducts().get(j), i);

                        if (activityRow != null) {
                            mAdapter.addOneTreeData(activityRow);
                        }

                        TreeBean treeBeanChild = new TreeBean();
                        treeBeanChild.first = i;
                        treeBeanChild.second = j;
                        treeBeanChild.type = 2;
                        mAdapter.addOneTreeData(treeBeanChild);
                    }
                }
                TreeBean treeBeanBottom = new TreeBean();
                treeBeanBottom.type = 4;
                treeBeanBottom.first = i;
                TreeBean treeBeanFooter = new TreeBean();
                treeBeanFooter.type = 5;
                treeBeanFooter.first = i;
                mAdapter.addOneTreeData(treeBeanBottom);
                mAdapter.addOneTreeData(treeBeanFooter);
            }
        }

        //失效数据
        if (!ListUtils.isEmpty(list)) {
            TreeBean treeBean4 = new TreeBean();
            treeBean4.type = 6;
            mAdapter.addOneTreeData(treeBean4);
            for (int i = 0; i < list.size(); i++) {
                TreeBean treeBean = new TreeBean();
                treeBean.first = i;
                treeBean.type = 3;
                mAdapter.addOneTreeData(treeBean);
                if (!ListUtils.isEmpty(list.get(i).getProducts())) {
                    for (int j = 0; j < list.get(i).getProducts().size(); j++) {
                        TreeBean treeBean2 = new TreeBean();
                        treeBean2.first = i;
                        treeBean2.second = j;
                        treeBean2.type = 7;
                        mAdapter.addOneTreeData(treeBean2);
                    }
                }
            }
        }
    }


    /**
     * An activity type of -1 means no activity; any other value produces a type 11 row that
     * carries the activity type in dataType and the group index in first.
     */
    private TreeBean activityTypeRow(WarehouseCarBean.InfoEntity.CarProductListEntity carProductListEntity, int i) {
        if (carProductListEntity.getHasActivityType() != -1) {
            TreeBean treeBeanOther = new TreeBean();
            treeBeanOther.first = i;
            treeBeanOther.type = 11;
            treeBeanOther.dataType = carProductListEntity.getHasActivityType();
            return treeBeanOther;
        }
        return null;
    }

    /**
     * Only groups with shop type "8" and a non-null distribution hint get hint rows. The first
     * product always gets one: dataType 34 if its sale type is 14, else 33. Later products get a
     * 34 row only when the sale type changes to 14. Sale types [5, 14, 14] give rows at j=0 (33)
     * and j=1 (34).
     */
    private TreeBean distributionHintRow(WarehouseCarBean.InfoEntity infos, int i, int j) {
        if (j == 0 && "8".equals(infos.getShopType()) && infos.getDistributionHint() != null) {
            TreeBean treeBeanOther = new TreeBean();
            if (infos.getProducts().get(j).getSaleType() != 14) {
                treeBeanOther.type = 10;
                treeBeanOther.dataType = 33;
                treeBeanOther.first = i;
            } else {
                treeBeanOther.type = 10;
                treeBeanOther.dataType = 34;
                treeBeanOther.first = i;
            }
            return treeBeanOther;
        } else if ("8".equals(infos.getShopType()) && infos.getDistributionHint() != null) {
            TreeBean treeBeanOther = new TreeBean();
            if (infos.getProducts().get(j - 1).getSaleType() == infos.getProducts().get(j).getSaleType()) {
                //如果相等不做处理
            } else if (infos.getProducts().get(j - 1).getSaleType() != infos.getProducts().get(j).getSaleType() && infos.getProducts().get(j).getSaleType() == 14) {
                treeBeanOther.type = 10;
                treeBeanOther.dataType = 34;
                treeBeanOther.first = i;
                return treeBeanOther;
            }
        }
        return null;
    }

    @Override
    public void addDataForProducts(List<ProductBean> productList, int currentPage) {
        // In O2O mode, recommendation results are ignored entirely, including the load-complete
        // reset.
        if (mIsO2O) return;
        loadComplete();
        // The recommendation header row is added only for a non-empty first page, and only once.
        if (!mAdapter.checkRecommend() && currentPage == 1 && !ListUtils.isEmpty(productList)) {
            TreeBean treeBeanRecommend = new TreeBean();
            treeBeanRecommend.type = 9;
            mAdapter.addOneTreeData(treeBeanRecommend);
        }
        // Page 1 replaces the recommendation list and turns on scroll loading; later pages append
        // to it.
        if (currentPage == 1) {
            mPullToRefreshRecyclerView.setScrollLoadEnabled(true);
            mAdapter.setGuessLike(productList);
        } else {
            mAdapter.addGuessLike(productList);
        }

        mHeaderAndWrapper.notifyDataSetChanged();

        // A page with fewer than 20 items is treated as the last one. The footer text stays blank
        // if there are no recommendations at all.
        if (ListUtils.isEmpty(productList) || productList.size() < 20) {
            if (ListUtils.isEmpty(mAdapter.getBottomProduct())) {
                mPullToRefreshRecyclerView.setHasMoreData(false, "");
            } else {
                mPullToRefreshRecyclerView.setHasMoreData(false, "暂无更多推荐");
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDataFail(int currentPage) {
        loadComplete();
        // Only a failed first page shows the error page; a later page failure just stops the
        // loading indicator and keeps what is shown.
        if (currentPage <= 1) {
            mErrorType = ERROR_RECOMMEND_PRODUCT;
            onNetworkError();
        }
    }

    /**
     * Checks each product whose sku id is in the stored history, then runs clickChildCheckBox for
     * it so the group flag, select-all and totals follow. Because of that, calculate runs once per
     * restored item.
     */
    private void filterShopCartByCache(List<WarehouseCarBean.InfoEntity> infos) {
        HistoryBean productHistory = mShopCartOperation.getProductHistory();
        for (int i = 0; i < infos.size(); i++) {
            WarehouseCarBean.InfoEntity entity = infos.get(i);
            List<WarehouseCarBean.InfoEntity.CarProductListEntity> carProductListEntities = entity.getProducts();
            for (int j = 0; j < carProductListEntities.size(); j++) {
                WarehouseCarBean.InfoEntity.CarProductListEntity childEntity = carProductListEntities.get(j);
                if (productHistory.getHistoryList().contains(childEntity.getSkuId())) {
                    childEntity.setChecked(true);
                    clickChildCheckBox(i, j, true);
                }
            }
        }
    }

    @Override
    public void setDataForCart(final List<WarehouseCarBean.InfoEntity> infos, List<ExpiredProductBean> list) {
        loadComplete();
        // Order matters. mDatas must be filled before filterShopCartByCache, because
        // clickChildCheckBox indexes into it. The adapter's rows are cleared before handleTreeBean
        // adds the new ones.
        mHeaderAndWrapper.removeHeadView(mEmptyCartHead);
        mDatas.clear();
        mDatas.addAll(infos);
        mAdapter.clearAllData();
        mHeaderAndWrapper.notifyDataSetChanged();
        mAdapter.setCartData(infos);
        mAdapter.setExpiredData(list);

        filterShopCartByCache(infos);
        checkSelectAll();
        handleTreeBean(infos, list);
        mHeaderAndWrapper.notifyDataSetChanged();

        calculate();//计算一遍

        // performClick toggles the button back off and runs the tb_edit branch of onClick, so a
        // reload always leaves checkout mode shown.
        if (tbEdit.isChecked()) {
            tbEdit.performClick();
        }
        handleRecommend(true);
    }

    @Override
    public void onCartNum(int cartNum) {
        mPullToRefreshRecyclerView.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onSetCartNum(cartNum);
        }
    }

    @Override
    public void onCartDeleteSuccess() {
        // After a delete succeeds, the cart is fetched again so rows, totals and stored selections
        // are rebuilt from the server state.
        mPersenter.getCartList(true);
    }

    @Override
    public void onLoadCartError() {
        loadComplete();
        // A load failure replaces the screen with the error page only when no cart is shown yet;
        // otherwise the current cart stays.
        if (ListUtils.isEmpty(mDatas)) {
            mErrorType = ERROR_CART_DATA;
            onNetworkError();
        }
    }

    @Override
    public void onReceiveNotice(WarehouseMessageBean.NoticeBean noticeBean) {

        mNoticeBean = noticeBean;
        // A null notice or empty content hides the notice bar; the notice is still stored in
        // mNoticeBean either way.
        if (noticeBean == null || TextUtils.isEmpty(noticeBean.getNoticeContent())) {
            mNoticeContainer.setVisibility(View.GONE);
        } else {
            mNoticeContainer.setVisibility(View.VISIBLE);
            mNoticeDescTv.setText(noticeBean.getNoticeContent());
            mNoticeDescTv.setFocusableInTouchMode(true);
            mNoticeDescTv.requestFocus();
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Retries whatever last failed: the cart list, or the first recommendation page when no
        // recommendation lines are loaded and the fragment is not in O2O mode.
        if (mErrorType == ERROR_CART_DATA) {
            mPersenter.getCartList(true);
        } else if (mAdapter.mGuessLikeLine == 0) {
            if (!mIsO2O) mPersenter.getFirstGuessDatas();
        }
    }

    @Override
    public void refreshData() {
        // Passes false where onResume passes true.
        mPersenter.getCartList(false);
    }

    /**
     * Select-all is checked only when every group is checked; an empty mDatas also leaves it
     * checked.
     */
    private void checkSelectAll() {
        boolean isAllCheced = true;
        for (int i = 0; i < mDatas.size(); i++) {
            WarehouseCarBean.InfoEntity entity = mDatas.get(i);
            if (!entity.isChecked()) {
                isAllCheced = false;
                break;
            }
        }
        cbAll.setChecked(isAllCheced);
    }

    @Override
    public void clickGroupCheckBox(int position, boolean groupChecked) {
        // Only the products change here; checkSelectAll then updates the select-all box from the
        // group flags.
        List<WarehouseCarBean.InfoEntity.CarProductListEntity> list = mDatas.get(position).getProducts();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setChecked(groupChecked);//更改子Item选中状态即可
            }
        }
        checkSelectAll();
        calculate();//重新计算
    }

    @Override
    public void clickChildCheckBox(int groupPosition, int childPosition, boolean isChecked) {
        // 是否做全选判断
        WarehouseCarBean.InfoEntity bean = mDatas.get(groupPosition);
        // Checking an item recomputes its group flag from all its products, then select-all.
        // Unchecking clears both directly, since one unchecked item is enough.
        if (isChecked) {
            checkShopState(bean);
            checkSelectAll();
        } else {
            bean.setChecked(false);
            cbAll.setChecked(false);
        }
        calculate();//重新计算
    }

    /**
     * A group counts as checked only when all its products are; a group with no products counts as
     * checked.
     */
    private void checkShopState(WarehouseCarBean.InfoEntity bean) {
        boolean isAllCheced = true;
        List<WarehouseCarBean.InfoEntity.CarProductListEntity> goodsList = bean.getProducts();
        for (int i = 0; i < goodsList.size(); i++) {
            if (!goodsList.get(i).isChecked()) {
                isAllCheced = false;
                break;
            }
        }
        bean.setChecked(isAllCheced);
    }

    @Override
    public void clickAddOrReduceNum(int num) {
        // The quantity is already updated on the entity, so only the totals need recalculating.
        calculate();//重新计算
    }

    @Override
    public void addOrReduceProductNum(WarehouseCarBean.InfoEntity.CarProductListEntity entity, int type) {
        mPersenter.addOrReduceProductNum(entity, type);
    }

    @Override
    public void onCartEmptyClick() {
        // Reuses the tv_gogo branch of onClick, which asks the host to select tab 0.
        tv_gogo.performClick();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Without a user id, refresh is refused and the spinner stopped at once so it doesn't
        // hang.
        if (TextUtils.isEmpty(UserOperation.getInstance().getUserId())) {
            ToastUtils.show(getContext(), "请先登录");
            mPullToRefreshRecyclerView.onPullDownRefreshComplete();
            return;
        }
        // Resets recommendations to page 1 and clears the loaded ones, so handleRecommend requests
        // them again after the cart reloads.
        mPersenter.setCurrentPage(1);
        mAdapter.clearBottomProduct();
        mPersenter.getCartList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-up only loads further recommendation pages; the cart list itself is never paged.
        mPersenter.getMoreGuessDatas();
    }

    @Override
    public void onClearClick(List<ExpiredProductBean> list) {
        mPersenter.deleteExpired(list);
    }

    /**
     * Implemented by the host screen to switch tabs and to show the cart item count.
     */
    public interface CartFragmentListener {
        void onSelectTab(int index);

        void onSetCartNum(int num);
    }

    public void setOnCartFragmentListener(CartFragmentListener listener) {
        mListener = listener;
    }

    /**
     * Ends both pull-up and pull-down indicators, whichever one started the request.
     */
    private void loadComplete() {
        mPullToRefreshRecyclerView.onPullUpRefreshComplete();
        mPullToRefreshRecyclerView.onPullDownRefreshComplete();
    }

    @Override
    public void showUnreadDot() {
        mViewDot.setVisibility(View.VISIBLE);
    }

    private void setIsO2O(boolean isO2O) {
        mIsO2O = isO2O;
        // Guarded because the list view exists only after initView; the load-more footer is
        // enabled only outside O2O mode.
        if (mPullToRefreshRecyclerView != null)
            mPullToRefreshRecyclerView.setScrollLoadEnabled(!isO2O);
    }

    /**
     * Stores the flag under "isO2o", the key bindData reads back.
     */
    public static O2oShoppingCarNewFragment getInstance(boolean isO2o) {
        O2oShoppingCarNewFragment fragment = new O2oShoppingCarNewFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isO2o", isO2o);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isTransparentDarkBar() {
        return true;
    }
}
