/*
 * Shows a shop's orders as one flat list in which each order becomes a header row, one row per
 * product and a footer row. Each time the screen resumes it reads "shopId" from the intent, clears
 * the list and asks the presenter for that shop's orders. Results come back through onGetSuccess,
 * which flattens them with handleList and appends them, or through onEmptyData, which shows the
 * empty-state panel. The list object is shared by reference with the adapter, so every change to
 * it is followed by notifyDataSetChanged.
 */
package com.eldatia.mobile_mall.module.cloud_shop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.cloud_shop.adapter.ExpandOrderListAdapter;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.ExpandShopOrderPresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.IExpandOrderView;
import com.torsanix.model.seller_entity.SellerOrderBean;

import java.util.ArrayList;
import java.util.List;

public class ExpandOrderDeitalActivity extends BasicActivity implements IExpandOrderView{

    @BindView(R.id.order_recycleview)
    RecyclerView orderRecycleview;
    @BindView(R.id.order_smartRefresh)
    SmartRefreshLayout orderSmartRefresh;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_order_hint)
    TextView tvOrderHint;
    @BindView(R.id.tv_gogo)
    TextView tvGogo;
    @BindView(R.id.llNoNet)
    LinearLayout llNoNet;

    /**
     * Holds the flattened rows, not the raw orders. The adapter keeps this same instance, so it is
     * cleared and appended in place and never reassigned.
     */
    private List<SellerOrderBean.DataBean.OrderPageBean> datalist = new ArrayList<>();//数据载体
    private ExpandOrderListAdapter mAdapter;//适配器
    private ExpandShopOrderPresenter mPresenter;
    /**
     * Re-read from the intent on every onResume, so the request always uses the extra the activity
     * was started with.
     */
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_expand_order_detial);
    }

    @Override
    public void initView() {
        setTitle("订单详情");
    }

    @Override
    public void bindData() {
        //绑定recycleview_view
        orderRecycleview.setLayoutManager(new LinearLayoutManager(ExpandOrderDeitalActivity.this));
        // The adapter wraps datalist directly, which is why later clear and addAll calls only need
        // a notify to show up.
        mAdapter = new ExpandOrderListAdapter(datalist);
        orderRecycleview.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume needs mAdapter and mPresenter to be set already; mPresenter is only ever
        // assigned in getPresenter.
        shopId = getIntent().getStringExtra("shopId");
        // Clearing before the reload keeps rows from the previous load from showing up twice,
        // since onGetSuccess only appends.
        datalist.clear();
        mAdapter.notifyDataSetChanged();
        // Hides any empty-state panel left over from an earlier empty result before the new
        // request starts.
        llNoNet.setVisibility(View.GONE);
        orderSmartRefresh.setEnableRefresh(true);
        mPresenter.getExpandOrderList(shopId);
    }

    @Override
    public void setListener() {

    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ExpandShopOrderPresenter(this,this);
        }
        return mPresenter;
    }

    @Override
    public void onGetSuccess(List<SellerOrderBean.DataBean.OrderPageBean> list) {
        // The refresh indicator is stopped on both the success path and the empty path.
        orderSmartRefresh.finishRefresh();
        List<SellerOrderBean.DataBean.OrderPageBean> orderPageBeans = handleList(list);
        datalist.addAll(orderPageBeans);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEmptyData() {
        orderSmartRefresh.finishRefresh();
        // In the empty state the panel shows a "no orders yet" message and tvGogo is hidden.
        llNoNet.setVisibility(View.VISIBLE);
        tvName.setText("还没有相关的订单哦");
        tvGogo.setVisibility(View.GONE);
    }

    @Override
    @OnClick({R.id.llNoNet})
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * @desc 处理数据, 给固定的商品赋值类型type.
     */
    private List<SellerOrderBean.DataBean.OrderPageBean> handleList(List<SellerOrderBean.DataBean.OrderPageBean> beanList) {
        // A null or empty input is returned as it is, with no header or footer rows added.
        if(beanList==null||beanList.size()==0)
            return beanList;
        // Example: an order with 2 products becomes 4 rows, namely type 0 (header), type 1 with
        // orderPosition 0, type 1 with orderPosition 1, and type 2 (footer).
        List<SellerOrderBean.DataBean.OrderPageBean> newList = new ArrayList<>();
        for (int i = 0; i < beanList.size(); i++) {
            SellerOrderBean.DataBean.OrderPageBean orderPageBean = beanList.get(i);
            // The header row is the original bean itself, changed in place to type 0.
            orderPageBean.setType(0);
            newList.add(orderPageBean);
            int size = orderPageBean.getProductPageDto().size();
            for (int j = 0; j < size; j++) {
                // Each product row is a clone of the row added just before it, so setting type and
                // orderPosition here leaves the rows already in newList unchanged; orderPosition j
                // picks which product of the order the row stands for.
                orderPageBean = orderPageBean.clone();
                orderPageBean.setType(1);
                orderPageBean.setOrderPosition(j);
                newList.add(orderPageBean);
            }
            // The footer is cloned from the last row added, which is the last product row or, for
            // an order with no products, the header.
            orderPageBean = orderPageBean.clone();
            orderPageBean.setType(2);
            newList.add(orderPageBean);
        }
        return newList;
    }
}
