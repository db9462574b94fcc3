/*
 * Lists the entries behind one shop total, either accumulated earnings or accumulated sales,
 * beneath a header showing the amount passed in. The type, amount and shop id come from the
 * intent. initView builds a pull-to-refresh RecyclerView whose adapter is wrapped with the header,
 * then asks TotalDataPresenter for the first load. A pull-down reloads the data, and each result
 * replaces the whole list in getBaseDataSuccess, so there is no paging: pull-up and scroll loading
 * are both turned off.
 */
package com.eldatia.mobile_mall.module.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.HasHeadDividerGridForCarItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.merchant.adapter.TotalDataAdapter;
import com.eldatia.mobile_mall.module.merchant.presenter.TotalDataPresenter;
import com.eldatia.mobile_mall.module.merchant.view.ITotalDataView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.cloud_shop_entity.TotalDataBean;

import java.util.ArrayList;
import java.util.List;

public class TotalDataActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener<RecyclerView>,ITotalDataView {
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private TotalDataAdapter mAdapter;
    private HeaderAndFooterWrapper mHeaderAndWrapper;

    /**
     * Selects the total: 1 for earnings, 2 for sales. 0 is the default when the extra is missing
     * and gets no title.
     */
    private int type = 0;//0,1,2
    private String money = "";
    private String mShopId = "";
    private TextView tvMoney;
    private TotalDataPresenter mPresenter;
    /**
     * Passed to TotalDataAdapter at creation; getBaseDataSuccess refills this same list instead of
     * assigning a new one.
     */
    private List<TotalDataBean> beans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_total_data);
    }

    @Override
    public void initView() {
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        // Pull-up loading is off; only pull-down refresh triggers a reload.
        mPullToRefreshRecyclerView.setPullLoadEnabled(false);
        initHeaderAndFooter();

    }

    private void initHeaderAndFooter(){
        View headView = LayoutInflater.from(this).inflate(R.layout.item_total_data_head,null);
        tvMoney = (TextView) headView.findViewById(R.id.tv_money);
        mAdapter = new TotalDataAdapter(this, R.layout.item_total_data, beans);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        mHeaderAndWrapper.addHeaderView(headView);
        // The wrapper is registered through the scroll-load call, then scroll loading is switched
        // off at once, so scrolling to the end requests nothing more.
        mPullToRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        mPullToRefreshRecyclerView.setScrollLoadEnabled(false);
        mPullToRefreshRecyclerView.setLoadingTxt("数据加载中...");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        HasHeadDividerGridForCarItemDecoration decoration = new HasHeadDividerGridForCarItemDecoration(this);
        decoration.setDrawable(R.drawable.shape_recyclerview_dirver);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(mHeaderAndWrapper);
        // The header amount comes from the intent, and later loads do not change it.
        tvMoney.setText(money);

        // The first load passes true and the pull-down refresh passes false; the same shop id and
        // type are used for both.
        mPresenter.getData(mShopId,true,type);
    }

    @Override
    public void bindData() {
        // Type 0 leaves the title unset.
        if(type == 1)
            setTitle("累计收益");
        else if(type == 2)
            setTitle("累计销售额");

    }

    @Override
    public void setListener() {
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        mPullToRefreshRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading pauses while the list settles after a fling and resumes when it is
                // idle or dragged by hand.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        FrescoUtils.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        FrescoUtils.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        FrescoUtils.pause();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        if(mPresenter == null){
            mPresenter = new TotalDataPresenter(this,this);
        }
        return mPresenter;
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
        money = intent.getStringExtra("money");
        mShopId = intent.getStringExtra("shopId");

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getData(mShopId,false,type);
    }

    /**
     * Left empty because pull-up loading is disabled.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void loadComplete() {
        // Both refresh indicators are reset, since either one may have started the request.
        mPullToRefreshRecyclerView.onPullUpRefreshComplete();
        mPullToRefreshRecyclerView.onPullDownRefreshComplete();
    }

    @Override
    public void getBaseDataSuccess(List<TotalDataBean> data) {
        // Each result replaces the list: for example, 5 items followed by a refresh returning 3
        // leaves 3.
        loadComplete();
        beans.clear();
        beans.addAll(data);
        // Notifies the header wrapper, which is the adapter attached to the RecyclerView, as well
        // as the inner adapter.
        mHeaderAndWrapper.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();
    }


    /**
     * @param type  1:累计收益；2：累计销售额
     */
    public static void startMe(Context context ,int type, String money,String shopId){
        // The extras written here match the keys read in getDataFromIntent.
        Intent intent = new Intent(context,TotalDataActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("money",money);
        intent.putExtra("shopId",shopId);
        context.startActivity(intent);
    }
}
