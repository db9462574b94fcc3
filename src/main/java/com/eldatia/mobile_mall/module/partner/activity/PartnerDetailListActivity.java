/*
 * Shows the partner detail list in two tabs, grouped and ungrouped, with a sliding underline, a
 * header of totals, pull-to-refresh and load-more. The presenter's mDatas list is the adapter's
 * backing list, so the presenter fills it and the view callbacks only tell the adapter to redraw.
 * mGroupType picks which tab a request is for. The invite button loads share data once, caches it
 * in shareData, and then opens a share dialog that hides the share options with no data and
 * selects the first one left.
 */
package com.eldatia.mobile_mall.module.partner.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sobot.chat.utils.ScreenUtils;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.custom_widget.CustomLoadMoreView;
import com.eldatia.mobile_mall.dialog.PartnerShareDialog;
import com.eldatia.mobile_mall.module.partner.adapter.PartnerDetailGroupAdapter;
import com.eldatia.mobile_mall.module.partner.presenter.PartnerDetailListPresenter;
import com.eldatia.mobile_mall.module.partner.view.IPartnerDetailListView;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.partner_entity.PartnerDetailGroupBean;
import com.torsanix.model.partner_entity.PartnerDetailMoneyBean;
import com.torsanix.model.partner_entity.PartnerManagerShareBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class PartnerDetailListActivity extends BasicActivity implements IPartnerDetailListView, BaseQuickAdapter.RequestLoadMoreListener {

    public static final int GROUP=1;
    public static final int NOT_GROUP=2;
    /**
     * Starts as GROUP; bindData still runs checkGroup, which has no early return, so the grouped
     * tab is what loads first.
     */
    private int mGroupType=GROUP;

    private PartnerDetailGroupAdapter mAdapter;
    private PartnerDetailListPresenter mPresenter;
    private View mViewHead;
    private SmartRefreshLayout mRefresh;
    private TextView mTvGroup;
    private TextView mTvNotGroup;
    private View mLine;
    private LinearLayout mllNoNet;//空数据页面
    /**
     * Start point of the next underline animation; moveLine updates it after every move so each
     * slide begins where the last one ended.
     */
    private int mLastX;//上一次line坐标
    private TextView mTvTotalTurnover;
    private TextView mTvTotalCps;
    private RecyclerView mRvList;
    private PartnerShareDialog mShareDialog;

    /**
     * Null until getRequestShareSuccess stores the presenter's result; the invite click uses null
     * to decide between fetching and showing the dialog.
     */
    private PartnerManagerShareBean shareData;
    private RelativeLayout mRlRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_partner_detail_list);
    }

    @Override
    public void initView() {
        setTitle("合伙人明细");
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRefresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        TextView tvGogo = (TextView) findViewById(R.id.tv_gogo);
        tvName.setText("你还没有招募到合伙人哦\n赶快去邀请好友成为星河优选合伙人，一起赚钱吧!");
        tvGogo.setText("邀请好友");

        //初始化空布局
        mllNoNet = (LinearLayout) findViewById(R.id.llNoNet);

        mTvGroup = (TextView) findViewById(R.id.tv_group);
        mTvNotGroup = (TextView) findViewById(R.id.tv_notgroup);
        mLine = findViewById(R.id.line);
        mTvGroup.setOnClickListener(this);
        mTvNotGroup.setOnClickListener(this);
        // 下划线初始位置
        mLastX = (ScreenUtils.getScreenWidth(this) / 2 - UIHelper.dip2px(40)) >> 1;
        // Centers the underline under the left half: with a 1080px screen and 40dp taken as 120px,
        // (540 - 120) >> 1 = 210.
        mLine.setTranslationX(mLastX);
        // The adapter wraps the presenter's own mDatas list; this getPresenter call also creates
        // mPresenter, which the click handlers and checkGroup later use directly.
        mAdapter = new PartnerDetailGroupAdapter(getPresenter().mDatas);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(this, mRvList);
        mRvList.setAdapter(mAdapter);

        //头布局View
        mViewHead = View.inflate(this, R.layout.activity_partner_detail_head, null);
        mTvTotalTurnover = (TextView) mViewHead.findViewById(R.id.tv_total_turnover);
        mTvTotalCps = (TextView) mViewHead.findViewById(R.id.tv_total_cps);
        mRlRoot = (RelativeLayout) mViewHead.findViewById(R.id.rl_root);
        //添加头布局
        mAdapter.addHeaderView(mViewHead);
        tvGogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap only requests share data, and the dialog opens from
                // getRequestShareSuccess; later taps reuse the cached data.
                if (shareData==null){
                    mPresenter.requestShareData();
                }else {
                    showShareDialog();
                }
            }
        });

        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh reloads only the current tab, passing whether it is the grouped one.
                getPresenter().requestData(false,mGroupType==GROUP,false);
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_group:        // 分组
                // Tapping the tab already selected returns here, so the list is not wiped and
                // reloaded.
                if (mGroupType == GROUP)return;
                mGroupType=GROUP;
                checkGroup();
                break;
            case R.id.tv_notgroup:    // 未分组
                if (mGroupType == NOT_GROUP)return;
                mGroupType=NOT_GROUP;
                checkGroup();
                break;
        }
    }

    /**
     * 显示分享窗口
     * shareData不为空
     */
    private void showShareDialog() {
        // A new dialog is built on each call, and the listener below reads the current shareData.
        mShareDialog = new PartnerShareDialog(PartnerDetailListActivity.this);
        mShareDialog.setOnChangeTabListener(new PartnerShareDialog.OnChangeTabListener() {
            @Override
            public void changeTab(int index) {
                if (shareData ==null)return;
                // Tab indexes 1, 2 and 3 map to the partner, cloud shop and cloud store share info
                // in turn.
                if (index == 1) {
                    ShareInfoBean bean=new ShareInfoBean();
                    bean.setShareInfo(shareData.getPartnerShareInfo());
                   mShareDialog.share(bean);
                } else if (index == 2) {
                    ShareInfoBean bean=new ShareInfoBean();
                    bean.setShareInfo(shareData.getCloudShopShareInfo());
                    mShareDialog.share(bean);
                } else if (index == 3) {
                    ShareInfoBean bean=new ShareInfoBean();
                    bean.setShareInfo(shareData.getCloudStoreShareInfo());
                    mShareDialog.share(bean);
                }
            }

        });
        mShareDialog.setData();
        // Runs between setData and show, so the dialog appears with its empty options already
        // hidden and one option selected.
        checkLogistic();
        mShareDialog.show();
    }

    //0:合伙人分享  1:云店分享  2:网店分享，隐藏没有数据的分享项并选中第一个可用的
    private void checkLogistic() {
        // Collects 0-based codes of the options that have data, while setCheck takes them 1-based.
        // For example, if only cloud store info exists, array is [2] and setCheck(3) is called; if
        // none exist, nothing is selected.
        List<Integer> array=new ArrayList<>();
        ProductDetailBean.ShareInfo info =  shareData.getPartnerShareInfo();
        if (info==null){
            mShareDialog.hideHhr();
        }else {
            array.add(0);
        }
        info =  shareData.getCloudShopShareInfo();
        if (info==null){
            mShareDialog.hideCloudStore();
        }else {
            array.add(1);
        }
        info =  shareData.getCloudStoreShareInfo();
        if (info==null){
            mShareDialog.hideEshop();
        }else {
            array.add(2);
        }
        if (array.contains(0)){
            mShareDialog.setCheck(1);
        }else if (!ListUtils.isEmpty(array)){
            switch (array.get(0)) {
                case 0:
                    mShareDialog.setCheck(1);
                    break;
                case 1:
                    mShareDialog.setCheck(2);
                    break;
                case 2:
                    mShareDialog.setCheck(3);
                    break;
            }
        }
    }


    private void checkGroup() {
        // Empties the shared list before the new request so rows from the other tab are not shown
        // while it loads.
        mPresenter.mDatas.clear();
        mAdapter.notifyDataSetChanged();
        if (mGroupType==GROUP){
            mTvGroup.setTextColor(getResources().getColor(R.color.colorPrimary));
            mTvNotGroup.setTextColor(Color.parseColor("#666666"));
            mAdapter.setType(1);
            // The totals header is shown only on the grouped tab.
            mRlRoot.setVisibility(View.VISIBLE);// 有分组展示合计数据
            moveLine(true);
            getPresenter().requestData(false,true,true);
        }else {
            mRlRoot.setVisibility(View.GONE);// 没有分组没有合计数据
            mTvNotGroup.setTextColor(getResources().getColor(R.color.colorPrimary));
            mTvGroup.setTextColor(Color.parseColor("#666666"));
            mAdapter.setType(2);
            moveLine(false);
            getPresenter().requestData(false,false,true);
        }
    }

    private void moveLine(boolean isGroup) {
        int toX;
        // The grouped target matches the initial position set in initView.
        if (isGroup) {
            toX = ((ScreenUtils.getScreenWidth(this) >> 1) - UIHelper.dip2px(40)) >> 1;
        } else {
            // Centers the underline under the right half: with a 1080px screen and 40dp taken as
            // 120px, 540 + ((540 - 120) >> 1) = 750.
            int parentWidth = ScreenUtils.getScreenWidth(this) >> 1;/*parent half*/
            toX = parentWidth + (((parentWidth - UIHelper.dip2px(40)) >> 1));
        }
        ObjectAnimator
                .ofFloat(mLine, "translationX", mLastX, toX)
                .setDuration(300).start();
        // Saves the target so the next animation starts from here.
        mLastX = toX;
    }

    @Override
    public void bindData() {
        // Loads the current tab's list and, separately, the header totals.
        checkGroup();
        mPresenter.requestMoney();
    }

    @Override
    public PartnerDetailListPresenter getPresenter() {
        // Created lazily and then reused, so every caller gets the same presenter and the same
        // mDatas.
        if (mPresenter == null) {
            mPresenter = new PartnerDetailListPresenter(this, this);
        }
        return mPresenter;
    }

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, PartnerDetailListActivity.class));
    }

    @Override
    public void viewLoadMoreEmpty() {
        // Called when a load-more returns nothing, so the adapter stops asking for more pages.
        mAdapter.loadMoreEnd(false);
    }

    @Override
    public void viewLoadMoreSuccess() {
        if (mGroupType == GROUP) {
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void viewEmpty() {
        mllNoNet.setVisibility(View.VISIBLE);
        mRefresh.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void viewSuccess(PartnerDetailGroupBean info) {
        mllNoNet.setVisibility(View.GONE);
        mRefresh.setVisibility(View.VISIBLE);
        mRefresh.finishRefresh();
        // A response of fewer than 10 rows is taken as the last page. For example, 7 rows calls
        // loadMoreEnd(true) so no further load-more fires.
        if (info.data.size() < 10){
            // Both branches rebind the same presenter-owned list after the presenter has filled
            // it.
            mAdapter.setNewData(mPresenter.mDatas);
            mAdapter.loadMoreEnd(true);
        }else {
            mAdapter.setNewData(mPresenter.mDatas);
        }
    }

    @Override
    public void viewMoney(PartnerDetailMoneyBean data) {
        String totalTurn ;
        try {
            // Shows the value with two decimals, so "12.5" becomes "12.50". A value that is not a
            // number, or is null, throws here and falls back to the raw string.
            totalTurn = String.format("%.2f",Double.valueOf(data.data.totalAllTurnover));
        }catch (Exception e){
            totalTurn=data.data.totalAllTurnover;
        }
        String totalCps ;
        try {
            totalCps = String.format("%.2f",Double.valueOf(data.data.totalAllCPS));
        }catch (Exception e){
            totalCps=data.data.totalAllCPS;
        }
        mTvTotalTurnover.setText(totalTurn);
        mTvTotalCps.setText(totalCps);
    }

    @Override
    public void viewError() {
        onNetworkError();
    }

    @Override
    public void reloadDataIfNetworkError() {
        super.reloadDataIfNetworkError();
        // After the base retry, this reloads the current tab through checkGroup.
        checkGroup();
    }

    @Override
    public void getRequestShareSuccess(PartnerManagerShareBean info) {
        shareData=info;
        showShareDialog();
    }

    @Override
    public void onLoadMoreRequested() {
        // Passes true as the first argument and whether the grouped tab is current.
        getPresenter().requestData(true, mGroupType ==GROUP);
    }
}
