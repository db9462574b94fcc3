/*
 * Shows the detail rows of the red packets a warehouse owner has sent, from a list stored in the
 * arguments by newInstance. It matches the plain sent-detail fragment in layout and flow. The one
 * difference is that it passes true as the adapter's last flag.
 */
package com.eldatia.mobile_mall.module.red_packet.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.red_packet.adapter.RedPacketSendDetailListAdapter;
import com.torsanix.model.red_packet.RedPacketDetailRankListEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自建仓 服主 红包
 */
public class WareHouseRedpacketSendDetailFragment extends BasicFragment {

    List<RedPacketDetailRankListEntity.RedPacketDetail> mList = new ArrayList<>();

    private ListView mListView;

    private RedPacketSendDetailListAdapter mAdapter;

    private static final String EXTRA_LIST = "EXTRA_LIST";

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void setListener() {

    }


    @Override
    public View initView() {
        View rootView = View.inflate(getContext(), R.layout.fragment_redpacketsend_detail, null);
        mListView = (ListView) rootView.findViewById(R.id.refreshListView);

        Bundle bundle = getArguments();
        // Reads back the list that newInstance put under EXTRA_LIST. Without those arguments,
        // bundle would be null.
        mList = (List<RedPacketDetailRankListEntity.RedPacketDetail>) bundle.getSerializable(EXTRA_LIST);
        setRankList(mList);
        return rootView;
    }

    @Override
    public void bindData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces the adapter on each call. mListView must already exist, so the first call happens
     * inside initView.
     */
    public void setRankList(List<RedPacketDetailRankListEntity.RedPacketDetail> detailList) {
        mListView.setVisibility(View.VISIBLE);

        mAdapter = new RedPacketSendDetailListAdapter(getContext(), R.layout.item_redpacket_senddetail, detailList,true);
        mListView.setAdapter(mAdapter);

    }

    public static WareHouseRedpacketSendDetailFragment newInstance(List<RedPacketDetailRankListEntity.RedPacketDetail> detailList) {
        WareHouseRedpacketSendDetailFragment fragment = new WareHouseRedpacketSendDetailFragment();
        Bundle bundle = new Bundle();
        // The list must itself be Serializable, for example an ArrayList, or the cast fails.
        bundle.putSerializable(EXTRA_LIST,(Serializable) detailList);
        fragment.setArguments(bundle);
        return fragment;
    }
}
