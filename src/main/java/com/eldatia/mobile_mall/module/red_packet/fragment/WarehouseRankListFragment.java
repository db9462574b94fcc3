/*
 * Shows a ranking list of red packets in a ListView. bindData fills it with ten empty
 * RedPacketBean rows through RedPacketRankListAdapter. newInstance stores a rank type in the
 * arguments under TYPE.
 */
package com.eldatia.mobile_mall.module.red_packet.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.red_packet.adapter.RedPacketRankListAdapter;
import com.torsanix.model.red_packet.RedPacketListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台 自建仓 上期 冠军
 */
@Deprecated
public class WarehouseRankListFragment extends BasicFragment {

    /**
     * TYPE is the argument key. The three ints below are the values it may hold.
     */
    public static final String TYPE = "rank_type";
    public static final int PLATFORM_RANK = 0;
    public static final int WAREHOUSE_RANK = 1;
    public static final int LAST_WAREHOUSE_RANK = 2;

    private List<RedPacketListEntity.RedPacketBean> mDatas;

    private ListView mListView;

    private RedPacketRankListAdapter mAdapter;

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void setListener() {

    }

    boolean mIsLoding = false;
    boolean mCanLoad = false;

    @Override
    public View initView() {
        View rootView = View.inflate(getContext(), R.layout.fragment_warehouse_rank_list, null);
        mListView = (ListView) rootView.findViewById(R.id.listView);
        return rootView;
    }

    @Override
    public void reloadDataIfNetworkError() {

    }

    @Override
    public void bindData() {
        mDatas = new ArrayList<>();
        // Adds ten default beans, so the list always shows ten rows whatever the rank type.
        for (int i = 0; i < 10; i++) {
            mDatas.add(new RedPacketListEntity.RedPacketBean());
        }
        // A new list and adapter are made on each bindData call, replacing any earlier ones.
        mAdapter = new RedPacketRankListAdapter(getContext(), mDatas, R.layout.item_rank_list);
        mListView.setAdapter(mAdapter);
    }

    public static WarehouseRankListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        WarehouseRankListFragment fragment = new WarehouseRankListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

}
