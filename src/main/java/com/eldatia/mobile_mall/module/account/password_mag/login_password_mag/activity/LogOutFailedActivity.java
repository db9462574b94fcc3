/*
 * Shows a failure screen: a vertical list of failure rows plus back and confirm views that both
 * just close the page. ButterKnife wires the views and click handlers in onCreate. initView then
 * attaches a FailureAdapter over mDataLs.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;

import java.util.List;

public class LogOutFailedActivity extends BasicActivity {

    @BindView(R.id.rv_failure)
    RecyclerView mRvFailure;

    List<QuickItem> mDataLs;
    FailureAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView. Binding looks up rv_failure, back and
        // tv_confirm in the inflated layout and fails if any of them is missing.
        setContentView(R.layout.activity_logout_failure);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        mRvFailure.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter keeps the mDataLs reference. Rows come only from that list, one
        // item_logout_failure layout per item.
        mAdapter = new FailureAdapter(mDataLs);
        mRvFailure.setAdapter(mAdapter);
    }

    @Override
    public void bindData() {

    }

    @Override
    public void setListener() {

    }

    @OnClick({R.id.back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back and confirm share one outcome: the page closes without setting a result.
            case R.id.back:
            case R.id.tv_confirm:
                finish();
                break;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LogOutFailedActivity.class);
        context.startActivity(intent);
    }

    /**
     * Empty item type. convert binds nothing, so each row shows its layout unchanged.
     */
    class QuickItem {
    }

    class FailureAdapter extends BaseQuickAdapter<QuickItem, BaseViewHolder> {

        public FailureAdapter(List<QuickItem> data) {
            super(R.layout.item_logout_failure, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuickItem item) {

        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
