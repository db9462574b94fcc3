/*
 * Shows a pull-to-refresh list of orders for the status taken from the "status" argument.
 * BehalfOrderListPresenter fetches pages and reports back through loadComplete or loadOrderFail.
 * handleList flattens each order into header, per-product and footer rows, and
 * multiItemTypeSupport picks each row's layout from its type. A page with fewer than 10 orders
 * ends pull-up loading. A cancel tap on a row asks for confirmation before calling the presenter's
 * cancelOrder.
 */
package com.eldatia.mobile_mall.module.seller_manager.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.MultiItemTypeSupport;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.seller_manager.adapter.SellerBehalfOrderListAdapter;
import com.eldatia.mobile_mall.module.seller_manager.presenter.BehalfOrderListPresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IBehalfOrderListView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.seller_entity.BehalfOrderBean;

import java.util.ArrayList;
import java.util.List;

public class BehalfOrderFragment extends BasicFragment implements PullToRefreshBase.OnRefreshListener<ListView> , IBehalfOrderListView {

    private PullToRefreshListView mPullRefreshListView;
    private LinearLayout mllNoNet;
    private ListView mListView;
    private List<BehalfOrderBean.DataBean.OrderPageBean> mDatas;
    private SellerBehalfOrderListAdapter mAdapter;
    private TextView mTvEmptyGo;
    private TextView mTvGoHint;

    public static final int PAY_RESULT = 4;
    public static final int APPLY_SALE = 10;
    public static final int TO_COMMENT = 15;

    public static final String TYPE_WAIT_PAY = "0";
    public static final String TYPE_WAIT_SEND_GOOD = "50";
    public static final String TYPE_WAIT_RECEIVER = "100";
    public static final String TYPE_COMPLETE = "150";
    public static final String TYPE_CLOSE = "200";
    public static final String TYPE_REFUNDING = "300";
    public static final String TYPE_REFUNDED = "400";
    public static final String TYEP_ALL = "1001";

    /**
     * Read from the arguments in initView and sent with every first-page request.
     */
    String mStatus;
    String mPhone;
    BehalfOrderListPresenter mPresenter;
    /**
     * Set when bindData or refreshData starts a refresh; while it is true, refreshData does not
     * start another.
     */
    boolean mIsLoding = false;
    /**
     * bindData starts the initial automatic refresh only when this is true.
     */
    boolean mCanLoad = true;
    /**
     * The bundle starts empty, so initView's getString("status") yields null unless the caller
     * puts a status into it first.
     */
    public static BehalfOrderFragment newInstance() {
        Bundle args = new Bundle();
        BehalfOrderFragment fragment = new BehalfOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Types 0, 1 and 2 are the header, product and footer rows that handleList assigns.
     * getViewTypeCount must cover every type returned, as ListView requires. An unknown type gets
     * layout 0.
     */
    private MultiItemTypeSupport<BehalfOrderBean.DataBean.OrderPageBean> multiItemTypeSupport = new MultiItemTypeSupport<BehalfOrderBean.DataBean.OrderPageBean>() {
        @Override
        public int getItemViewType(int position, BehalfOrderBean.DataBean.OrderPageBean dingdanBean) {
            return dingdanBean.getType();
        }

        @Override
        public int getLayoutId(int itemType, BehalfOrderBean.DataBean.OrderPageBean dingdanBean) {
            int layout = 0;
            switch (dingdanBean.getType()) {
                case 0:
                    layout = R.layout.item_order_behalf_head;
                    break;
                case 1:
                    layout = R.layout.item_order_seller_product;
                    break;
                case 2:
                    layout = R.layout.item_order_behalf_footer;
                    break;
            }
            return layout;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }
    };


    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_order, null);
        mPullRefreshListView = (PullToRefreshListView) Utils.findViewById(view, R.id.ptrListview);
        mTvEmptyGo = (TextView) Utils.findViewById(view,R.id.tv_gogo);
        mTvGoHint = (TextView) Utils.findViewById(view,R.id.tv_order_hint);
        mTvEmptyGo.setVisibility(View.GONE);
        mTvGoHint.setVisibility(View.GONE);
        // The inner ListView is what holds the adapter and receives the styling.
        mListView = mPullRefreshListView.getRefreshableView();
        mllNoNet = (LinearLayout) Utils.findViewById(view, R.id.llNoNet);
        Utils.findViewById(view,R.id.tv_gogo).setOnClickListener(this);
        Bundle arguments = getArguments();
        // getArguments() is non-null only when the fragment was made through newInstance or given
        // arguments some other way.
        mStatus = arguments.getString("status");
        setAttrForListView();
        mPullRefreshListView.setOnRefreshListener(this);
        // Enables pull-up loading at the list end, which reaches onPullUpToRefresh.
        mPullRefreshListView.setScrollLoadEnabled(true);
        return view;
    }

    @Override
    public void bindData() {
        // This list is shared with the adapter. loadComplete changes it in place and then notifies
        // the adapter, so it must not be reassigned later.
        mDatas = new ArrayList<>();
        mAdapter = new SellerBehalfOrderListAdapter(getActivity(), mDatas, multiItemTypeSupport);
        mListView.setAdapter(mAdapter);
        mAdapter.setActionCallback(new SellerBehalfOrderListAdapter.IBtnAction() {
            @Override
            public void onCancelClick(final String orderId) {//取消订单
                final TipDialog tipDialog = new TipDialog(getActivity());
                tipDialog.setMessage("是否确认取消该订单");
                tipDialog.setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipDialog.cancel();
                    }
                });

                tipDialog.setOnSureListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The confirmation runs only on the sure button; the cancel button just
                        // closes the dialog.
                        mPresenter.cancelOrder(orderId);
                        tipDialog.cancel();
                    }
                });
                tipDialog.show();
            }

        });
        if (mCanLoad){
            mIsLoding = true;
            // Starts a pull-down refresh from code, which leads to onPullDownToRefresh and the
            // first-page request.
            mPullRefreshListView.doPullRefreshing(true, 0);
        }
    }

    @Override
    public void setListener() {
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Fresco image loading pauses during a fling and resumes on touch scrolling or
                // idle.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        FrescoUtils.resume();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        FrescoUtils.pause();
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_gogo){//  如果订单为空去首页
            Intent intent = new Intent(getActivity(), MainActivity.class);
            // Opens MainActivity with the "fragment" extra set to 0.
            intent.putExtra("fragment",0);
            startActivity(intent);
        }
    }

    @Override
    public BehalfOrderListPresenter getPresenter() {
        // Created lazily once; every later call returns the same presenter.
        if(mPresenter == null){
            mPresenter = new BehalfOrderListPresenter(getContext(),this);
        }
        return mPresenter;
    }

    @Override
    public void refreshData() {
        // Ignored while mIsLoding is true, so repeated calls do not stack refreshes.
        if(!mIsLoding){
            mPullRefreshListView.doPullRefreshing(true, 0);
            mIsLoding = true;
        }
    }

    //抽离的listview 属性设置
    private void setAttrForListView() {
        // ColorDrawable(0) is fully transparent, so rows get no divider and no selection
        // highlight.
        mListView.setDivider(new ColorDrawable(0));
        mListView.setDividerHeight(0);
        mListView.setCacheColorHint(0);
        mListView.setSelector(new ColorDrawable(0));
        mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setScrollingCacheEnabled(false);
    }

    /**
     * Both animations are ended because loadComplete and loadOrderFail serve the first page and
     * later pages alike.
     */
    public void onRefreshComplete() {
        mPullRefreshListView.onPullDownRefreshComplete();
        mPullRefreshListView.onPullUpRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // mPresenter is used directly here, so getPresenter must already have run. The loading
        // flag is off only during this call and is set back to true right after.
        mPresenter.setmIsShowLoad(false);
        mPresenter.getFirstDatas(mStatus);
        mPresenter.setmIsShowLoad(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.setmIsShowLoad(false);
        mPresenter.getMoreDatas();
        mPresenter.setmIsShowLoad(true);
    }

    @Override
    public void loadComplete(List<BehalfOrderBean.DataBean.OrderPageBean> list, int currentPage) {
        onRefreshComplete();//结束刷新动画
        // A null list clears the rows and shows the panel on page 0, but on later pages it only
        // hides the panel and ends loading more.
        if(list != null){
            if(currentPage == 0){//第一页时清空旧数据
                mDatas.clear();
                mPullRefreshListView.setHasMoreData(true,"");
            }
            mDatas.addAll(handleList(list));
            mAdapter.notifyDataSetChanged();
            if (list.size() < 10&&list.size()>=0) {
                mPullRefreshListView.setHasMoreData(false,"没有更多订单了");
            }
            if(mDatas.size() == 0){
                mPullRefreshListView.setHasMoreData(false,"");
                mllNoNet.setVisibility(View.VISIBLE);
            }else{
                mllNoNet.setVisibility(View.INVISIBLE);
            }
        }else {
            if(currentPage == 0){
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mllNoNet.setVisibility(View.VISIBLE);
            }else{
                mllNoNet.setVisibility(View.INVISIBLE);
                mPullRefreshListView.setHasMoreData(false,"没有更多订单了");
            }
        }
    }

    @Override
    public void loadOrderFail(int currentPage) {
        onRefreshComplete();
        //如果发生错误
        if(currentPage == 0 && mDatas.size() == 0){
            onNetworkError();//加载失败提示
        } else if(countOrders() % 10 != 0){
            // 集合除以订单的每页数量，余数不为0
            mPullRefreshListView.setHasMoreData(false,"没有更多订单了");
        }
    }

    @Override
    public void refreshOrder() {
        // Goes through getPresenter, so it also works before mPresenter has been assigned.
        getPresenter().getFirstDatas(mStatus);
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getFirstDatas(mStatus);
    }

    public void setCanLoad(){
        mCanLoad = true;
    }

    /**
     * Counts header rows, and since handleList makes one header per order, this equals the number
     * of loaded orders.
     */
    private int countOrders(){
        int count = 0;
        for(BehalfOrderBean.DataBean.OrderPageBean bean : mDatas){
            if(bean.getType() == 0){
                count++;
            }
        }
        return count;
    }

    /**
     * Unlike refreshData, this ignores mIsLoding and always starts a refresh.
     */
    public void forceRefresh(){
        mPullRefreshListView.doPullRefreshing(true, 0);
    }

    /**
     * 将每个订单拆分为头部、商品和底部三类条目
     * @param list 订单列表
     * @return 拆分后的条目列表
     */
    private List<BehalfOrderBean.DataBean.OrderPageBean> handleList(List<BehalfOrderBean.DataBean.OrderPageBean> list){
        // A null or empty list is returned as is; loadComplete calls this only with a non-null
        // list.
        if(list == null || list.size() == 0){
            return list;
        }
        List<BehalfOrderBean.DataBean.OrderPageBean> list1 = new ArrayList<>();
        for(int i = 0; i < list.size(); i++){
            BehalfOrderBean.DataBean.OrderPageBean param = list.get(i);
            // The incoming object itself becomes the header, so its type changes in the caller's
            // list too.
            param.setType(0);
            list1.add(param);
            // Example: an order with 2 products yields 4 rows: header (type 0), product (type 1,
            // position 0), product (type 1, position 1) and footer (type 2). A null product list
            // throws here.
            int size2 = param.getProductPageDto().size();
            for(int j = 0; j < size2; j++){
                // Each product row is taken from clone() of the previous row rather than reused,
                // because setType and setOrderPosition on one shared object would give every row
                // the last values written.
                param = (BehalfOrderBean.DataBean.OrderPageBean) param.clone();
                param.setType(1);
                param.setOrderPosition(j);
                list1.add(param);
            }
            // The footer is cloned from the last product row, or from the header when the order
            // has no products.
            BehalfOrderBean.DataBean.OrderPageBean end = (BehalfOrderBean.DataBean.OrderPageBean) param.clone();
            end.setType(2);
            list1.add(end);
        }
        return list1;
    }
}
