/*
 * Loads the warehouse red-packet ranking and shows it in two parts: the first three entries fill
 * fixed podium views, and entries from the fourth onward go into a ListView through
 * WarehouseRankListAdapter. When the view is created, the fragment asks its lazily created
 * WarehouseRankPresenter for the list. The presenter replies through showRankList or showError.
 * showRankList also fills the notice banner from the first notice item. The banner can be closed,
 * or tapped to open the notice URL in ShowHtml5Activity. initView must run before setListener and
 * showRankList, because both use the views it looks up.
 */
package com.eldatia.mobile_mall.module.red_packet.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.red_packet.adapter.WarehouseRankListAdapter;
import com.eldatia.mobile_mall.module.red_packet.presenter.WarehouseRankPresenter;
import com.eldatia.mobile_mall.module.red_packet.view.IWarehouseRankListView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.red_packet.WarehouseRankListEntity;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 玩转仓库排行榜
 */
public class WarehouseRankingListFragment extends BasicFragment implements IWarehouseRankListView {

    /**
     * Created on first use in getPresenter and reused after that, so every request from this
     * fragment goes through one presenter instance.
     */
    WarehouseRankPresenter mPresenter;

    private TextView mRankNo1Tv;
    private TextView mRankNo2Tv;
    private TextView mRankNo3Tv;
    private TextView mRankNo1MoneyTv;
    private TextView mRankNo2MoneyTv;
    private TextView mRankNo3MoneyTv;
    private SimpleDraweeView mRankNo1Iv;
    private SimpleDraweeView mRankNo2Iv;
    private SimpleDraweeView mRankNo3Iv;
    private ListView mListView;
    private LinearLayout mLinear_notice_container;
    private SimpleDraweeView mSvIcon;
    private ImageView mIvClose;
    private TextView mTvNoticeContent;

    private WarehouseRankListAdapter mAdapter;
    /**
     * Holds only the entries ranked fourth and below; showRankList clears and refills it on each
     * response, so it must be allocated before the first response arrives.
     */
    private List<WarehouseRankListEntity.WarehouseData.WarehouseBean> rankList;
    /**
     * First notice item from the latest response; onClick reads its content and URL when the
     * banner is tapped.
     */
    private WarehouseRankListEntity.WarehouseData.NoticeBean noticeBean;

    public WarehouseRankingListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindData() {
        // Allocates the list that showRankList clears and refills.
        rankList = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load as soon as the view exists; the answer comes back through
        // showRankList or showError.
        getPresenter().getRankingList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                // Hides the banner for this view only; a later showRankList whose first notice has
                // content makes it visible again.
                mLinear_notice_container.setVisibility(View.GONE);
                break;
            case R.id.linear_notice_container:
                // Opens the web page only when the notice has a non-empty URL, and passes the
                // notice content as the page's text; otherwise the tap does nothing.
                if (noticeBean != null && !TextUtils.isEmpty(noticeBean.getNoticeUrl())) {
                    ShowHtml5Activity.startMe(getActivity(), noticeBean.getNoticeContent(), noticeBean.getNoticeUrl());
                }
                break;
        }
    }

    @Override
    public void setListener() {
        // Depends on initView having already found these views; called earlier they would still be
        // null.
        mLinear_notice_container.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    @Override
    public void reloadDataIfNetworkError() {
        super.reloadDataIfNetworkError();
        // Repeats the same ranking request after the network-error view is offered for reload.
        getPresenter().getRankingList();
    }

    @Override
    public WarehouseRankPresenter getPresenter() {
        // Lazy creation keeps a single presenter bound to this fragment's context and view
        // callback.
        if (mPresenter == null) {
            mPresenter = new WarehouseRankPresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public View initView() {
        // Inflated with no parent; the returned view becomes the fragment's content.
        View mView = View.inflate(getContext(), R.layout.fragment_warehouse_red_packet_rank_list, null);

        mListView = (ListView) mView.findViewById(R.id.lv_red_packet);
        mRankNo1Tv = (TextView) mView.findViewById(R.id.tv_rand_1st);
        mRankNo1MoneyTv = (TextView) mView.findViewById(R.id.tv_rand_1st_money);
        mRankNo2Tv = (TextView) mView.findViewById(R.id.tv_rand_2nd);
        mRankNo2MoneyTv = (TextView) mView.findViewById(R.id.tv_rand_2nd_money);
        mRankNo3Tv = (TextView) mView.findViewById(R.id.tv_rand_3rd);
        mRankNo3MoneyTv = (TextView) mView.findViewById(R.id.tv_rand_3rd_money);
        mRankNo1Iv = (SimpleDraweeView) mView.findViewById(R.id.iv_rank_1st);
        mRankNo2Iv = (SimpleDraweeView) mView.findViewById(R.id.iv_rank_2nd);
        mRankNo3Iv = (SimpleDraweeView) mView.findViewById(R.id.iv_rank_3rd);

        mLinear_notice_container = (LinearLayout) mView.findViewById(R.id.linear_notice_container);
        mSvIcon = (SimpleDraweeView) mView.findViewById(R.id.sv_notice_icon);
        mIvClose = (ImageView) mView.findViewById(R.id.iv_close);
        mTvNoticeContent = (TextView) mView.findViewById(R.id.tv_notice_content);
        return mView;
    }

    @Override
    public void showRankList(WarehouseRankListEntity.WarehouseData dataObj) {
        //获取公告数据
        List<WarehouseRankListEntity.WarehouseData.NoticeBean> notice = dataObj.getNotice();
        List<WarehouseRankListEntity.WarehouseData.WarehouseBean> wareList = dataObj.getWareList();
        // When the notice list is null or empty this whole block is skipped, so the banner keeps
        // whatever visibility it had before.
        if (!ListUtils.isEmpty(notice) && notice.size() > 0) {
            noticeBean = notice.get(0);

            if (noticeBean != null && !TextUtils.isEmpty(noticeBean.getNoticeContent())) {
                mLinear_notice_container.setVisibility(View.VISIBLE);
                mSvIcon.setImageURI(noticeBean.getNoticeLeftIcon());
                mTvNoticeContent.setText(noticeBean.getNoticeContent());
            } else {
                mLinear_notice_container.setVisibility(View.GONE);
            }
        }
        // With more than three entries, indexes 0 to 2 fill the podium and the rest fill the list;
        // for example, five entries give two list rows (indexes 3 and 4). Three or fewer entries
        // take the else branch and leave the list adapter untouched.
        if (wareList.size() > 3) {
            //处理排行榜前3名
            WarehouseRankListEntity.WarehouseData.WarehouseBean No1Bean = wareList.get(0);
            mRankNo1Tv.setText(No1Bean.getWareHouseName());
            mRankNo1MoneyTv.setText(No1Bean.getWareHouseMoney() + "元");
            FrescoUtils.showThumb(No1Bean.getIcon(), mRankNo1Iv);

            WarehouseRankListEntity.WarehouseData.WarehouseBean No2Bean = wareList.get(1);
            mRankNo2Tv.setText(No2Bean.getWareHouseName());
            mRankNo2MoneyTv.setText(No2Bean.getWareHouseMoney() + "元");
            FrescoUtils.showThumb(No2Bean.getIcon(), mRankNo2Iv);

            WarehouseRankListEntity.WarehouseData.WarehouseBean No3Bean = wareList.get(2);
            mRankNo3Tv.setText(No3Bean.getWareHouseName());
            mRankNo3MoneyTv.setText(No3Bean.getWareHouseMoney() + "元");
            FrescoUtils.showThumb(No3Bean.getIcon(), mRankNo3Iv);

            //处理排行榜后续的排名
            rankList.clear();
            for (int i = 3; i < wareList.size(); i++) {
                rankList.add(wareList.get(i));
            }
            // A new adapter is built on every response over the refilled rankList.
            mAdapter = new WarehouseRankListAdapter(getActivity(), rankList, R.layout.item_warehose_rank_list);
            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            // Fills only as many podium slots as there are entries: two entries set first and
            // second place, and the third slot keeps its earlier content. Because this branch runs
            // only for three or fewer entries, the final else is reached only at index 2.
            for (int i = 0; i < wareList.size(); i++) {
                if (i == 0) {
                    //处理排行榜前3名
                    WarehouseRankListEntity.WarehouseData.WarehouseBean No1Bean = wareList.get(0);
                    mRankNo1Tv.setText(No1Bean.getWareHouseName());
                    mRankNo1MoneyTv.setText(No1Bean.getWareHouseMoney() + "元");
                    FrescoUtils.showThumb(No1Bean.getIcon(), mRankNo1Iv);
                } else if (i == 1) {
                    WarehouseRankListEntity.WarehouseData.WarehouseBean No2Bean = wareList.get(1);
                    mRankNo2Tv.setText(No2Bean.getWareHouseName());
                    mRankNo2MoneyTv.setText(No2Bean.getWareHouseMoney() + "元");
                    FrescoUtils.showThumb(No2Bean.getIcon(), mRankNo2Iv);
                } else {
                    WarehouseRankListEntity.WarehouseData.WarehouseBean No3Bean = wareList.get(2);
                    mRankNo3Tv.setText(No3Bean.getWareHouseName());
                    mRankNo3MoneyTv.setText(No3Bean.getWareHouseMoney() + "元");
                    FrescoUtils.showThumb(No3Bean.getIcon(), mRankNo3Iv);
                }
            }
        }
    }

    @Override
    public void showError(String msg) {
        // Shows the base fragment's network-error state first, then the server message as a toast.
        onNetworkError();
        ToastUtils.show(getContext(), msg);
    }
}
