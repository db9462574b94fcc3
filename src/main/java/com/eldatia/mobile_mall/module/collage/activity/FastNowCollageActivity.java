/*
 * Screen that shows one collage product on top and pages recommended products under it. The
 * presenter sends the product to onCollageProduct, which resets the shared list to that single
 * row. Pull-up then asks for recommendations through onRecommendProduct, which adds a title row
 * once and appends each page. The product card's button either fetches share info, which
 * onShareInfo shows in a reused dialog, or opens a new collage. mDatas is the adapter's backing
 * list, so every change to it is followed by a notify on the wrapper that the RecyclerView holds.
 */
package com.eldatia.mobile_mall.module.collage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.collage.adapter.FastNowCollageAdapter;
import com.eldatia.mobile_mall.module.collage.adapter.FastNowCollageItem;
import com.eldatia.mobile_mall.module.collage.dialog.CollageShareDialog;
import com.eldatia.mobile_mall.module.collage.presenter.FastNowCollageViewPresenter;
import com.eldatia.mobile_mall.module.collage.view.IFastNowCollageView;
import com.torsanix.model.collage_entity.CollageProductItem;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class FastNowCollageActivity extends BasicActivity implements IFastNowCollageView, PullToRefreshBase.OnRefreshListener<RecyclerView> {


    private FastNowCollageAdapter mAdapter;
    private ArrayList<CollageProductItem> mDatas;
    private FastNowCollageViewPresenter mPresenter;
    private CollageShareDialog mCollageShareDialog;
    private PullToRefreshRecyclerView mPullRecyclerView;
    private RecyclerView mRecyclerView;

    private HeaderAndFooterWrapper mHeaderAndWrapper;

    private String mBelongTo;
    private String mReturnShopId;


    private String mActivityId;
    private String mShopId;
    private String mProductId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_fast_now_collage);
    }


    @Override
    public void getDataFromIntent(Intent intent) {
        // These keys match the extras that startMe puts in the intent.
        mActivityId = intent.getStringExtra("activityId");
        mShopId = intent.getStringExtra("shopId");
        mShopId = UserOperation.getInstance().getUserId();
        mProductId = intent.getStringExtra("productId");
    }

    @Override
    public void initView() {
        mPullRecyclerView = findViewById(R.id.pullRecyclerView);
        mRecyclerView = mPullRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        initHeaderAndFooter();
    }

    private void initHeaderAndFooter() {
        // The adapter keeps this list, so changes made to it in this class show only after a
        // notify call. Notifies go to mHeaderAndWrapper because that is the adapter set on the
        // RecyclerView.
        mDatas = new ArrayList<>();
        mAdapter = new FastNowCollageAdapter(this, mDatas);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mRecyclerView.setAdapter(mHeaderAndWrapper);
        mPullRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        mPullRecyclerView.setLoadingTxt("加载推荐商品");
        mPullRecyclerView.setScrollLoadEnabled(false);

    }

    @Override
    public void bindData() {
        setTitle("立即开团");
        // The first load and the network retry pass true, while pull-down passes false.
        mPresenter.getCollageProduct(mActivityId, mProductId, mShopId, true);
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getCollageProduct(mActivityId, mProductId, mShopId, true);
    }

    @Override
    public void setListener() {
        mAdapter.setCollageAction(new FastNowCollageItem.CollageAction() {
            @Override
            public void collageNow(CollageProductItem entity) {
                // A product already in a collage fetches share info for inviting others; otherwise
                // the presenter opens a new collage for it.
                if (entity.isCollage()) {
                    mPresenter.getShareInfo(mShopId, entity);
                } else {
                    mPresenter.fastCollage(mShopId, entity);
                }
            }
        });
        mPullRecyclerView.setOnRefreshListener(this);
    }

    @Override
    public FastNowCollageViewPresenter getPresenter() {
        // Created on the first call and reused after that, with this activity passed for both
        // arguments.
        if (mPresenter == null) {
            mPresenter = new FastNowCollageViewPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onRecommendProduct(List<CollageProductItem> recommentDatas) {
        loadComplete();
        if (!ListUtils.isEmpty(recommentDatas)) {
            // This is read before the title row is added, so a first page's insert covers that
            // row: with only the collage row present, the start is 1 and 20 items give a count of
            // 21.
            int insertStart = mDatas.size();
            // add the recommendation title row once, right after the collage product
            if (mDatas.size() == 1) {
                CollageProductItem item = new CollageProductItem();
                // Type 1 is the value FastNowRecommentItem matches, so this otherwise empty item
                // renders as the title row.
                item.setType(1);
                mDatas.add(item);
            }
            // A page counts as full only at exactly 20 items; any other size, such as 7, marks the
            // end of the list.
            if (recommentDatas.size() != 20) {
                mPullRecyclerView.setHasMoreData(false, "暂无更多商品");
            }
            if (mDatas.size() > 0) {
                // Drops an element equal to the collage product row, by the element type's equals,
                // so the top product is not repeated among recommendations; the passed list is
                // changed in place.
                recommentDatas.remove(mDatas.get(0));
            }
            mDatas.addAll(recommentDatas);
            // The range starts at the first row added by this call, the title row included. For
            // example, with 2 rows before and 20 added, the size is 22, the start is 2 and the count
            // is 20.
            mHeaderAndWrapper.notifyItemRangeInserted(insertStart, mDatas.size() - insertStart);
        } else {
            // An empty page also ends paging.
            mPullRecyclerView.setHasMoreData(false, "暂无更多商品");
        }
    }

    @Override
    public void onCollageProduct(CollageProductItem fastItem) {
        loadComplete();
        // A fresh product load, pull-down included, discards the title row and all
        // recommendations. The next recommendation page then finds one row and adds the title
        // again.
        mDatas.clear();
        mDatas.add(fastItem);
        // onPullUpToRefresh sends these two values to request recommendations, so they are stored
        // before loading starts.
        mBelongTo = fastItem.getBelongTo();
        mReturnShopId = fastItem.getShopId();
        mHeaderAndWrapper.notifyDataSetChanged();
        mPullRecyclerView.startLoading();
    }

    @Override
    public void onShareInfo(ShareInfoBean shareInfo, boolean allowShare) {
        // The list is redrawn first; the dialog is created on first use and kept for later shares.
        mHeaderAndWrapper.notifyDataSetChanged();
        if (mCollageShareDialog == null) {
            mCollageShareDialog = new CollageShareDialog(this);
        }
        if (allowShare) {
            mCollageShareDialog.setTitle("活动火热进行中\n赶快邀请好友来拼单吧！");
        } else {
            mCollageShareDialog.setTitle("开团成功\n赶快邀请好友来拼单吧！");
        }
        mCollageShareDialog.share(shareInfo, null);
    }

    /**
     * Result callbacks call this to end both the pull-up and the pull-down indicators, because
     * either gesture can lead to them.
     */
    private void loadComplete() {
        mPullRecyclerView.onPullUpRefreshComplete();
        mPullRecyclerView.onPullDownRefreshComplete();
    }

    public static void startMe(Context context, String activityId, String shopId, String productId) {
        // Only a logged-in user reaches this screen; otherwise the login screen opens and the
        // arguments are dropped.
        if (UserOperation.getInstance().isUserLogin()) {
            Intent intent = new Intent(context, FastNowCollageActivity.class);
            intent.putExtra("activityId", activityId);
            intent.putExtra("shopId", shopId);
            intent.putExtra("productId", productId);
            context.startActivity(intent);
        } else {
            LoginActivity.startMe(context);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getCollageProduct(mActivityId, mProductId, mShopId, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Uses the shop id and belongTo of the last loaded product, which stay null until
        // onCollageProduct has run.
        mPresenter.getReccomentProduct(mReturnShopId, mBelongTo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only if a share was shown, so cleanup is skipped otherwise.
        if (mCollageShareDialog != null) {
            mCollageShareDialog.clearImage();
        }
    }
}
