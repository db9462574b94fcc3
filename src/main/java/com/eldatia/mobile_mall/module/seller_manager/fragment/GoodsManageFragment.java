/*
 * Shows a seller's products in a paged, pull-to-refresh list, filtered by the status string given
 * in the arguments. From each row the seller can take a product down or put it back up, delete it,
 * or share it. Data requests go through GoodsManagePresenter, and the results come back through
 * the IGoodsManageView callbacks, which refill mDatas and notify the adapter. The search key comes
 * from the GetDataInterface passed to newInstance, and the first load in bindData happens only if
 * setCanLoad was called first. A successful delete or shelf change starts a pull-down refresh, so
 * the list reloads from the first page.
 */
package com.eldatia.mobile_mall.module.seller_manager.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.collage.dialog.GroupedShareDialog;
import com.eldatia.mobile_mall.module.product.activity.DetailShareDialog;
import com.eldatia.mobile_mall.module.seller_manager.activity.SellerOrderManagerActivity;
import com.eldatia.mobile_mall.module.seller_manager.adapter.GoodsManageItemAdapter;
import com.eldatia.mobile_mall.module.seller_manager.presenter.GoodsManagePresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IGoodsManageView;
import com.eldatia.mobile_mall.module.shop_manager.activity.PublishProductActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.bill_entity.GoodsManagerBean;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖家中心管理商品列表
 */
public class GoodsManageFragment extends BasicFragment implements PullToRefreshBase.OnRefreshListener<ListView>, IGoodsManageView {
    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;
    private LinearLayout mllNoNet;
    private TextView tv_gogo;

    /**
     * The same list object is handed to the adapter, so changing it and then calling
     * notifyDataSetChanged is enough to redraw; the row click handlers look up items in it by
     * adapter position.
     */
    private List<GoodsManagerBean.DataBean> mDatas = new ArrayList<>();
    private GoodsManageItemAdapter mAdapter;
    /**
     * The code branches on this value: "1" offers take-down, "2" offers put-up and delete, "3" and
     * "4" offer delete only, each with its own confirmation text.
     */
    private String mStatus;

    /**
     * If setCanLoad is not called before bindData runs, bindData makes no request and the list
     * stays empty until a refresh.
     */
    private boolean mCanLoad = false;//是否能进行数据加载；
    /**
     * Blocks refreshData while a load is running; it is set here and cleared only by callers
     * through setmIsLoding.
     */
    private boolean mIsLoding = false;
    /**
     * Static, so every instance shares it; onGetUpdateSuccess writes 2 after a take-down and 1
     * after a put-up.
     */
    public static int flag;//1上架  2下架

    private GoodsManagePresenter mPresenter;
    /**
     * Kept from the last share click, so that onGetShareSuccess can pick the dialog once the
     * answer arrives.
     */
    private int saleType;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_goods_manage, null);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.ptrListview);
        mllNoNet = (LinearLayout) view.findViewById(R.id.llNoNet);
        mListView = mPullRefreshListView.getRefreshableView();
        tv_gogo = (TextView) view.findViewById(R.id.tv_gogo);

        // Only newInstance puts "status" into the arguments; a fragment built without arguments
        // fails here.
        mStatus = getArguments().getString("status");

        mListView.setDivider(new ColorDrawable(0xfff3f3f3));
        mListView.setDividerHeight(UIHelper.dip2px(7));
        mListView.setVerticalScrollBarEnabled(false);
        mPullRefreshListView.setOnRefreshListener(this);
        // Turns on loading at the bottom of the list, which reaches onPullUpToRefresh and asks the
        // presenter for the next page.
        mPullRefreshListView.setScrollLoadEnabled(true);
        return view;
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily; the other methods read mPresenter directly and rely on it having been
        // created here first.
        if (mPresenter == null) {
            mPresenter = new GoodsManagePresenter(getActivity(), this);
        }
        return mPresenter;
    }

    @Override
    public void bindData() {
        mAdapter = new GoodsManageItemAdapter(getActivity(), mDatas, R.layout.item_goods_manage, mStatus);
        setAdapterClick();
        mListView.setAdapter(mAdapter);
        if (mCanLoad) {
            mIsLoding = true;
            // Without a GetDataInterface the search key is the empty string, as in every other
            // load call below.
            mPresenter.getFirstData(true, mStatus, mAction == null ? "" : mAction.getSearchKey());
        }
    }

    @Override
    public void setListener() {
        tv_gogo.setOnClickListener(this);
        //进入滑动停止或者滑动慢的时候仍然加载图片
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                    case SCROLL_STATE_TOUCH_SCROLL:
                        // 开启
                        FrescoUtils.resume();
                        break;
                    case SCROLL_STATE_FLING:

                        // 停止
                        FrescoUtils.pause();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gogo:
                PublishProductActivity.startMe(getActivity(), UserOperation.getInstance().getShopId(), "");
                break;
        }
    }

    //item内按钮点击监听
    private void setAdapterClick() {
        //上下架
        mAdapter.soldOutClick(new GoodsManageItemAdapter.SoldOutClickListener() {
            @Override
            public void onSoldOutClick(int position) {
                // Status "1" asks for confirmation before sending "1", while status "2" sends "0"
                // at once with no dialog; any other status ignores the click.
                if (TextUtils.equals("1", mStatus)) {
                    showDialog(position);
                } else if (TextUtils.equals("2", mStatus)) {
                    if (!ListUtils.isEmpty(mDatas)) {
                        mPresenter.update(mDatas.get(position).getActivityId(), "0", mDatas.get(position).getProductId());
                    }
                }
            }
        });
        //删除
        mAdapter.deleteClick(new GoodsManageItemAdapter.DeleteClickListener() {
            @Override
            public void onDeleteClick(int position) {
                // Statuses "2" and "4" share one confirmation message, and "3" gets a warning that
                // deletion cannot be undone.
                if (TextUtils.equals("2", mStatus) || TextUtils.equals("4", mStatus)) {
                    showDeleteDialog(position, "是否确定删除本商品？");
                } else if (TextUtils.equals("3", mStatus)) {
                    showDeleteDialog(position, "删除后将无法恢复，确定删除？");
                }
            }
        });
        //分享
        mAdapter.shareClick(new GoodsManageItemAdapter.ShareClickListener() {
            @Override
            public void onShareClick(int position) {
                if (!ListUtils.isEmpty(mDatas)) {
                    // Stored before the request so the reply, handled in onGetShareSuccess, can be
                    // matched to the row's sale type.
                    saleType = mDatas.get(position).getSaleType();
                    mPresenter.share(mDatas.get(position).getActivityId(), String.valueOf(saleType), mDatas.get(position).getProductId());
                }
            }
        });
    }

    /**
     * The confirm button sends the take-down ("1") for the row. If mDatas is empty by then,
     * nothing is sent and the dialog stays open.
     */
    private void showDialog(final int position) {
        final TipDialog dialog = new TipDialog(getActivity());
        dialog.hideTitleText();
        dialog.setMessage("下架后，买家将无法搜索以及查看本商品，确定下架？");
        dialog.setLeftBtnText("取消");
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightBtnText("确定");
        dialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ListUtils.isEmpty(mDatas)) {
                    mPresenter.update(mDatas.get(position).getActivityId(), "1", mDatas.get(position).getProductId());
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Works like showDialog, but the confirm button sends a delete request for the row's activity
     * and product ids.
     */
    private void showDeleteDialog(final int position, String mes) {
        final TipDialog deleteDialog = new TipDialog(getActivity());
        deleteDialog.hideTitleText();
        deleteDialog.setMessage(mes);
        deleteDialog.setLeftBtnText("取消");
        deleteDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setRightBtnText("确定");
        deleteDialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ListUtils.isEmpty(mDatas)) {
                    mPresenter.deleteData(mDatas.get(position).getActivityId(), mDatas.get(position).getProductId());
                    deleteDialog.dismiss();
                }
            }
        });
        deleteDialog.show();
    }


    @Override
    public void reloadDataIfNetworkError() {
        // Passes true, the same first argument that bindData uses, while a pull-down refresh
        // passes false.
        mPresenter.getFirstData(true, mStatus, mAction == null ? "" : mAction.getSearchKey());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.getFirstData(false, mStatus, mAction == null ? "" : mAction.getSearchKey());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only the status and search key are passed, so the presenter tracks which page comes
        // next.
        mPresenter.getMoreData(mStatus, mAction == null ? "" : mAction.getSearchKey());
    }


    public void setmIsLoding(boolean mIsLoding) {
        this.mIsLoding = mIsLoding;
    }


    //设置可以加载
    public void setCanLoad() {
        this.mCanLoad = true;
    }

    @Override
    public void refreshData() {
        //刷新数据
        if (!mIsLoding) {
            // Starts the list's pull-down refresh immediately and marks loading, so repeated calls
            // don't stack refreshes.
            mPullRefreshListView.doPullRefreshing(true, 0);
            mIsLoding = true;
        }
    }

    /**
     * Both directions are completed because the caller does not know whether a pull-down or a
     * pull-up was running.
     */
    public void loadComplete() {
        //刷新完成后加载完
        mPullRefreshListView.onPullDownRefreshComplete();
        mPullRefreshListView.onPullUpRefreshComplete();
    }

    @Override
    public void onGetSuccess(GoodsManagerBean bean, int currentPage) {
        // For page 1 with no data: clear the list, stop further loading and show the empty view.
        // For a later empty page: only stop loading. Otherwise hide the empty view, replace the
        // list on page 1 or append, and allow more pages only when a full page of 10 arrived. For
        // example, page 2 returning 7 items appends them and turns off more loading.
        List<GoodsManagerBean.DataBean> data = bean.getData();
        loadComplete();
        if (ListUtils.isEmpty(data)) {
            if (currentPage == 1) {
                if (ListUtils.isEmpty(data)) {
                    mDatas.clear();
                    mPullRefreshListView.setHasMoreData(false, "");
                    mllNoNet.setVisibility(View.VISIBLE);
                } else {
                    mllNoNet.setVisibility(View.GONE);
                }
            } else {
                mPullRefreshListView.setHasMoreData(false, "");
            }

        } else {
            if (mllNoNet.getVisibility() == View.VISIBLE)
                mllNoNet.setVisibility(View.GONE);
            if (currentPage == 1) {
                mDatas.clear();
            }
            mDatas.addAll(data);
            // 每页10条
            if (data.size() < 10) {
                mPullRefreshListView.setHasMoreData(false, "");
            } else {
                mPullRefreshListView.setHasMoreData(true, "");
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetFail(int currentPage) {
        // A failure after page 1 only stops the spinner and keeps the rows already shown; a
        // failure on page 1 goes to the network error view.
        loadComplete();
        if (currentPage == 1) {
            onNetworkError();
        }
    }

    @Override
    public void onGetDeleteSuccess() {
        ToastUtils.showInMiddle(getActivity(), "删除成功~");
        mPullRefreshListView.doPullRefreshing(true, 0);
    }

    @Override
    public void onGetUpdateSuccess() {
        if (TextUtils.equals("1", mStatus)) {
            ToastUtils.showInMiddle(getActivity(), "下架成功~");
            flag = 2;
        } else if (TextUtils.equals("2", mStatus)) {
            ToastUtils.showInMiddle(getActivity(), "上架成功~");
            flag = 1;
        }
        // Shelf counts are updated through EventManager before the list reloads from page 1.
        EventManager.updateShelfCount();
        mPullRefreshListView.doPullRefreshing(true, 0);
    }

    @Override
    public void onGetUpdateFail() {
        // Shows the same unshipped-paid-orders message whatever caused the failure; its confirm
        // button opens seller order management on the waiting-to-ship tab.
        final TipDialog dialog = new TipDialog(getActivity());
        dialog.hideTitleText();
        dialog.setMessage("您有已付款未发货的订单，请先发货才能下架该商品！");
        dialog.setLeftBtnText("取消");
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightBtnText("去发货");
        dialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SellerOrderManagerActivity.startMe(getContext(), SellerOrderManagerActivity.TYPE_WAIT_SEND_GOOD);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private DetailShareDialog mShareDialog;
    private GroupedShareDialog mGroupedShareDialog;

    @Override
    public void onGetShareSuccess(ShareInfoBean shareInfoBean) {
        // Sale type 17 gets the grouped share dialog; every other type gets the product detail
        // share dialog.
        if (saleType == 17) {
            showGroupedShareDialog(shareInfoBean);
        } else {
            showShare(shareInfoBean);
        }


    }

    ///显示分享dialog
    private void showShare(ShareInfoBean shareInfoBean) {
        // One dialog is reused across shares; when getShareInfo() is null, nothing is passed to
        // it.
        if (mShareDialog == null) {
            mShareDialog = new DetailShareDialog(getActivity());
        }

        if (shareInfoBean.getShareInfo() != null) {
            mShareDialog.hideByType("分享图片", "生成二维码");
            mShareDialog.setShareInfoBean(shareInfoBean);
        }
    }

    //显示分享dialog
    private void showGroupedShareDialog(ShareInfoBean shareInfoBean) {
        if (mGroupedShareDialog == null) {
            mGroupedShareDialog = new GroupedShareDialog(getActivity());
            // showTime(8) runs only when the dialog is first created, not on later shares.
            mGroupedShareDialog.showTime(8);
        }
        mGroupedShareDialog.shareNoTime(shareInfoBean, null);
    }

    // 获取创建本Fragment的数据的action
    private GetDataInterface mAction;

    public void setGetDataAction(GetDataInterface action) {
        this.mAction = action;
    }

    /**
     * The status goes into the arguments Bundle for initView to read, and the action is set
     * directly on the new instance.
     */
    public static GoodsManageFragment newInstance(String value, GetDataInterface action) {
        Bundle bundle = new Bundle();
        bundle.putString("status", value);
        GoodsManageFragment fragment = new GoodsManageFragment();
        fragment.setGetDataAction(action);
        fragment.setArguments(bundle);
        return fragment;
    }

    // 调用该fragment的Activity应该实现该接口以给fragment提供筛选条件
    public interface GetDataInterface {
        String getSearchKey();
    }
}
