/*
 * Shows the current period's warehouse red-packet ranking by setting the page title and placing a
 * WarehouseRankingListFragment in the fragment container.
 */
package com.eldatia.mobile_mall.module.red_packet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.red_packet.fragment.WarehouseRankingListFragment;

/**
 * 仓库派发红包排行榜
 */

public class WarehouseRankListActivity extends BasicActivity {
    private WarehouseRankingListFragment mMainCartFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_warehouse_rank_list);

    }
    @Override
    public void initView() {

        ((TextView)findViewById(R.id.title)).setText("本期派发红包排行榜");
    }

    @Override
    public void bindData() {
        mMainCartFragment = new WarehouseRankingListFragment();
        // The fragment is added rather than replaced, so each call to bindData puts another
        // instance into the container.
        getFragmentTransaction().add(R.id.fragment_container, mMainCartFragment).commit();
    }

    @Override
    public void setListener() {

    }

    @Override
    public BasePresenter getPresenter() {
        // Returns no presenter; the screen's content comes from the hosted fragment.
        return null;
    }

    /**
     * Takes no arguments, so the screen reads nothing from the intent.
     */
    public static void startMe(Context context) {
        context.startActivity(new Intent(context, WarehouseRankListActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
