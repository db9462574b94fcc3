/*
 * Shows the user's achievements screen. onCreate sets the layout and gives the inner RecyclerView
 * of the pull-to-refresh list a vertical layout. bindData asks AchievementPresenter for the data,
 * and the presenter answers through showAchievementList.
 */
package com.eldatia.mobile_mall.module.personal_center.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.personal_center.presenter.AchievementPresenter;
import com.eldatia.mobile_mall.module.personal_center.view.IAchievementView;
import com.torsanix.model.user_entity.AchievementBean;
import com.torsanix.utils.ext.ListUtils;

public class AchievementActivity extends BasicActivity implements IAchievementView {

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    private AchievementPresenter mAchievementPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_achievement);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.achievement_recyclerView);
        // The RecyclerView is the refreshable view inside PullToRefreshRecyclerView, so the layout
        // manager is set on it and not on the wrapper.
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                OrientationHelper.VERTICAL, false));
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void bindData() {
        getPresenter().requestAchievement();
    }

    @Override
    public AchievementPresenter getPresenter() {
        // Created on first use and reused afterwards; bindData reaches the presenter only through
        // this method.
        if (mAchievementPresenter == null) {
            mAchievementPresenter = new AchievementPresenter(this, this);
        }
        return mAchievementPresenter;
    }

    @Override
    public void showAchievementList(AchievementBean.DataBean body) {
        ListUtils.isEmpty(body.getAchievementList());
    }
}
