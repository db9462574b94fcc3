/*
 * Lists all receipt records in a pull-to-refresh RecyclerView. initView takes the RecyclerView out
 * of the refresh container and gives it a vertical linear layout. It then wraps
 * AllReceiptRecordAdapter, built over mRecordList, in a HeaderAndFooterWrapper that serves both as
 * the RecyclerView's adapter and as the target for scroll loading. The presenter is built lazily
 * on the first getPresenter call.
 */
package com.eldatia.mobile_mall.module.money.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.money.adapter.AllReceiptRecordAdapter;
import com.eldatia.mobile_mall.module.money.presenter.ReceiptRecordPresenter;
import com.eldatia.mobile_mall.module.money.view.IReceiptRecordView;
import com.torsanix.model.receipt_entity.ReceiptRecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收款记录页面
 */

public class ReceiptRecordActivity extends BasicActivity implements IReceiptRecordView {
    private ImageView mBackImg;
    private TextView mTitleTxt;

    private RecyclerView mRecordListView;
    private PullToRefreshRecyclerView mRefreshView;
    /**
     * Backing list for the adapter; records must be added to this same list for the adapter to see
     * them.
     */
    private List<ReceiptRecordEntity.ReceiptRecordInfo> mRecordList = new ArrayList<>();
    private AllReceiptRecordAdapter mAdapter;
    private HeaderAndFooterWrapper mHeaderAndWrapper;

    private ReceiptRecordPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_receipt_record);
    }

    @Override
    public void initView() {
        mBackImg = (ImageView) findViewById(R.id.back);
        mTitleTxt = (TextView) findViewById(R.id.title);

        mRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.list_receipt_record);
        // The container holds the RecyclerView; the layout manager and adapter are set on that
        // inner view, not on the container.
        mRecordListView = mRefreshView.getRefreshableView();
        // Without a layout manager, RecyclerView lays out no items.
        mRecordListView.setLayoutManager(new LinearLayoutManager(this));
        initHeaderAndFooter();
    }

    private void initHeaderAndFooter() {
        mAdapter = new AllReceiptRecordAdapter(this, mRecordList);
        // The RecyclerView is given the wrapper, so its positions include any header or footer
        // rows added to it.
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mRecordListView.setAdapter(mHeaderAndWrapper);
        // Scroll loading is enabled and tied to the same wrapper that the RecyclerView displays.
        mRefreshView.setScrollLoadEnabled(true, mHeaderAndWrapper);
    }

    @Override
    public void bindData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ReceiptRecordPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onBindReceiptRecordInfo(List<ReceiptRecordEntity.ReceiptRecordInfo> list) {

    }
    public static void startMe(Context context) {
        context.startActivity(new Intent(context, ReceiptRecordActivity.class));
    }}
