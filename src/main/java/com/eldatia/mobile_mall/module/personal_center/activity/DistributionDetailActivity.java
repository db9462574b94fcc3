/*
 * Shows a list of second-degree contacts passed in by the caller, with a count line above it. The
 * list travels as a parcelable ArrayList extra under "data". startMe puts it in, getDataFromIntent
 * reads it back into datas, and initView gives that same list to DistributeManagementAdapter and
 * uses its size for the total. The screen fetches nothing itself, so getPresenter returns null.
 */
package com.eldatia.mobile_mall.module.personal_center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.personal_center.adapter.DistributeManagementAdapter;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.person_entity.DistributeManagerBean;

import java.util.ArrayList;
import java.util.List;

public class DistributionDetailActivity extends BasicActivity {
    private RecyclerView mRecyclerView;
    private TextView mTotalNumTv;
    private List<DistributeManagerBean.DataBean.SubordinateRefUsersBean> datas;
    private DistributeManagementAdapter distributionManagementAdapter;

    public static void startMe(Context mContext, List<DistributeManagerBean.DataBean.SubordinateRefUsersBean> dataLs) {
        Intent mIntent = new Intent(mContext, DistributionDetailActivity.class);
        // The cast requires the caller's list to be an ArrayList at run time, because this extra
        // call only takes an ArrayList; any other List implementation throws ClassCastException
        // here.
        mIntent.putParcelableArrayListExtra("data", (ArrayList) dataLs);
        mContext.startActivity(mIntent);
    }

    @Override
    public void getDataFromIntent(Intent mIntent) {
        super.getDataFromIntent(mIntent);
        datas = mIntent.getParcelableArrayListExtra("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_distribution_detail);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void initView() {
        mRecyclerView = Utils.findViewById(this, R.id.recycler_view);
        mTotalNumTv = Utils.findViewById(this, R.id.tv_total_num);
        distributionManagementAdapter = new DistributeManagementAdapter(this, datas);
        mRecyclerView.setAdapter(distributionManagementAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // datas must be non-null by this point, so the starting intent has to carry the "data"
        // extra. With 3 entries the label reads 共发展3个人脉.
        mTotalNumTv.setText("共发展" + datas.size() + "个人脉");
    }

    @Override
    public void bindData() {
        setTitle("二度人脉");
        getIntent().getParcelableArrayExtra("data");
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

}
