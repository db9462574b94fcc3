/*
 * Shows one tab of vouchers in a pull-to-refresh list; the tab type reaches it through the
 * arguments written by getInstance. bindData reads that type, passes it to the presenter and
 * adapter, and starts loading only once the fragment is visible. The first load happens once, from
 * a list handed in through setFirstData if present, otherwise from the presenter. The presenter
 * answers through onVouchersList and onVouchersFail with a page number: page 1 replaces the shared
 * data list and later pages append to it. isCanIntercept lets an enclosing scroll view take
 * touches only while this list sits at its top.
 */
package com.eldatia.mobile_mall.module.e_card.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.e_card.adapter.VouchersListAdapter;
import com.eldatia.mobile_mall.module.e_card.presenter.VoucherViewPresenter;
import com.eldatia.mobile_mall.module.e_card.view.IVouchersView;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.e_card_entity.EcardVouchersEntity;
import com.torsanix.ui.CardVoucherObservableScrollView;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class VouchersFragment extends BasicFragment implements IVouchersView, PullToRefreshBase.OnRefreshListener<ListView>, CardVoucherObservableScrollView.CanInterceptListener {
    /**
     * These values match the adapter's list types: 1 unused, 2 used, 3 expired.
     */
    public static final int TYPE_NO_USE = 1;
    public static final int TYPE_HAS_USE = 2;
    public static final int TYPE_OVER_TIME = 3;
    private ListView mListView;
    private PullToRefreshListView mRefreshListView;
    private VoucherViewPresenter mPresenter;
    /**
     * The same list object backs the adapter and is changed in place before notifyDataSetChanged,
     * so it must not be reassigned.
     */
    private List<EcardVouchersEntity.VoucherBean> mDatas = new ArrayList<>();
    private VouchersListAdapter mAdapter;
    private LinearLayout mEmpty_view;
    private TextView mTvTips;
    private int mVoucherType;
    /**
     * Set on the first onVisible so the first load runs at most once per fragment instance.
     */
    private boolean mIsLoad;

    /**
     * Data handed in before first display; when set, it is shown as page 1 without a request.
     */
    private List<EcardVouchersEntity.VoucherBean> mFirstList;

    /**
     * The type is stored under "type" and read back in bindData, which depends on these arguments
     * being present.
     */
    public static VouchersFragment getInstance(int type) {
        VouchersFragment fragment=new VouchersFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView() {
        View view= View.inflate(getContext(), R.layout.layout_vouchers_list,null);
        mEmpty_view = (LinearLayout) view.findViewById(R.id.empty_view);
        mRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshListView);
        mListView = mRefreshListView.getRefreshableView();
        setAttrForListView();
        mRefreshListView.setScrollLoadEnabled(true);
        // The empty view stays hidden until the first result attaches it as the list's empty view.
        mEmpty_view.setVisibility(View.GONE);
        mTvTips = (TextView) view.findViewById(R.id.tv_tips);
        return view;
    }

    private void setAttrForListView() {
        mListView.setFooterDividersEnabled(false);
        mListView.setDivider(new ColorDrawable(0xFFF3F3F3));
        mListView.setDividerHeight(UIHelper.dip2px(10));
        mListView.setCacheColorHint(0x00000000);
        mListView.setSelector(new ColorDrawable(0));
        // Together with clipToPadding false, the padding lets cards scroll through the padded area
        // instead of being cut at it.
        mListView.setPadding(UIHelper.dip2px(10), UIHelper.dip2px(10), UIHelper.dip2px(10), 0);
        mListView.setClipToPadding(false);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setVerticalFadingEdgeEnabled(false);
    }

    @Override
    public void bindData() {
        mTvTips.setText("抱歉，暂无相关购物券");
        mVoucherType=getArguments().getInt("type");
        mPresenter.setType(mVoucherType);
        // Only the unused tab uses the coloured row layout; the used and expired tabs share the
        // grey layout.
        if(mVoucherType==TYPE_NO_USE){
            mAdapter = new VouchersListAdapter(getContext(),mDatas,R.layout.item_ecard_voucher_list);
        }else{
            mAdapter = new VouchersListAdapter(getContext(),mDatas,R.layout.item_ecard_voucher_gray_list);
        }
        mAdapter.setType(mVoucherType);
        mListView.setAdapter(mAdapter);
        // If the fragment is already visible when binding runs, the first load starts here.
        if(mIsVisible){
            onVisible();
        }
    }

    @Override
    public void onVisible() {
        if(!mIsLoad) {
            mIsLoad = true;
            // A preset list counts as page 1; otherwise the presenter fetches the first page with
            // its loading view.
            if(mFirstList!=null){
                onVouchersList(mFirstList,1);
            }else {
                mPresenter.getFirstVouchers(true);
            }
        }
    }

    @Override
    public void setListener() {
        mRefreshListView.setOnRefreshListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if(mPresenter==null){
            mPresenter=new VoucherViewPresenter(getContext(),this);
        }
        return mPresenter;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down reloads page 1 without the full-page loading view; a pull-up asks for the
        // next page.
        mPresenter.getFirstVouchers(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.getMoreVouchers();
    }

    @Override
    public void onVouchersList(List<EcardVouchersEntity.VoucherBean> list, int page) {
        mRefreshListView.setVisibility(View.VISIBLE);
        loadComplete();
        // Page 1 or lower replaces the data; higher pages append, and an empty or null list adds
        // nothing.
        if(page<=1){
            mDatas.clear();
        }
        if(!ListUtils.isEmpty(list)) {
            mDatas.addAll(list);
        }
        // Fewer than 10 entries ends paging; for example, a page of 7 shows the end-of-list text
        // and stops further pull-up loads.
        if(ListUtils.isEmpty(list)||list.size()<10){
            mRefreshListView.setHasMoreData(false,"暂无更多优惠券");
        }
        // The empty view is attached only once, after the first result, so it cannot show before
        // any data has been loaded.
        if (mListView.getEmptyView() == null) {
            mListView.setEmptyView(mEmpty_view);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onVouchersFail(int page) {
        loadComplete();
        // Only a first-page failure switches to the network error page; later failures just stop
        // the footer.
        if(page<=1) {
            onNetworkError();
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getFirstVouchers(true);
    }

    private void loadComplete() {
        // Both directions are completed because the caller does not track which refresh was
        // pending.
        mRefreshListView.onPullUpRefreshComplete();
        mRefreshListView.onPullDownRefreshComplete();
    }

    /**
     * Effective only before the first onVisible, since mIsLoad blocks any later first load.
     */
    public void setFirstData(List<EcardVouchersEntity.VoucherBean> list) {
        mFirstList = list;
    }

    @Override
    public boolean isCanIntercept(int event) {
        // When the fragment is not attached, the parent is always allowed to intercept.
        if(isAdded()) {
            return isFirstItemVisible();
        }else{
            return true;
        }
    }

    /**
     * True when there is no adapter or no data, or when position 0 is first visible and its view's
     * top is not above the list. For example, a first child with top -20 means the list is
     * scrolled, so this returns false.
     */
    private boolean isFirstItemVisible() {
        final Adapter adapter = mListView.getAdapter();
        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {
            if (mListView.getFirstVisiblePosition() == 0) {
                final View firstVisibleChild = mListView.getChildAt(0);
                if (firstVisibleChild != null) {
                    return firstVisibleChild.getTop() >= 0;
                }
                return true;
            }
        }
        return false;
    }
}
