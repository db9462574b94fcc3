/*
 * Hosts the sales income screen as three tabs over one ViewPager, each tab an OrderRewardFragment
 * built for the same shop and one status code. bindData creates the fragments in the same order as
 * titles, so tab indexes 0, 1 and 2 map to All, TRADING and SETTLED. The orderStatus extra only
 * picks which tab is selected first, and the activity has no presenter because loading happens in
 * the fragments.
 */
package com.eldatia.mobile_mall.module.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.order.adapter.OrderRewardAdapter;
import com.eldatia.mobile_mall.module.order.fragment.OrderRewardFragment;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.ui.SlidingTabLayout;

import java.util.ArrayList;

public class OrderRewardListActivity extends BasicActivity {
    public static final String TRADING = "50";// 待结算
    public static final String SETTLED = "150";// 已结算
    public static final String All = "1001";// 全部
    private static final String SHOP_ID_KEY = "shop_id";
    private static final String ORDER_STATUS_KEY = "orderStatus";
    private View mEmptyView;
    /**
     * The order must match the fragments added in bindData, since the adapter pairs titles and
     * fragments by index.
     */
    private String[] titles = {"全部", "待结算", "已结算"};
    private SlidingTabLayout mTab;
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private OrderRewardAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_order_reward);
    }

    @Override
    public void initView() {
        mEmptyView = findViewById(R.id.view_empty);
        mEmptyView.setVisibility(View.GONE);
        mTab = (SlidingTabLayout) findViewById(R.id.tab_goods);
        mTab.setSelectedIndicatorWidth(UIHelper.dip2px(40), 1);
        mTab.setCustomTabView(R.layout.custom_tab_order_reward, 0);
        mTab.setSelectedIndicatorColors(0xffde3428);
        mTab.setBackgroundResource(R.drawable.layer_list_bottem_line);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void bindData() {
        setTitle("销售收益");
        // Either extra may be null. A null or unmatched orderStatus leaves the pager on tab 0, the
        // All list, because equalsIgnoreCase is called on the constant and simply returns false.
        String shopId = getIntent().getStringExtra(SHOP_ID_KEY);
        String orderStatus = getIntent().getStringExtra(ORDER_STATUS_KEY);
        fragments.add(OrderRewardFragment.newInstance(All, shopId));
        fragments.add(OrderRewardFragment.newInstance(TRADING, shopId));
        fragments.add(OrderRewardFragment.newInstance(SETTLED, shopId));
        mAdapter = new OrderRewardAdapter(getSupportFragmentManager(), titles, fragments);
        mViewPager.setAdapter(mAdapter);
        mTab.setViewPager(mViewPager);
        if (TRADING.equalsIgnoreCase(orderStatus)) {
            mViewPager.setCurrentItem(1);
        } else if (SETTLED.equalsIgnoreCase(orderStatus)) {
            mViewPager.setCurrentItem(2);
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is used on this screen; each fragment fetches its own list.
        return null;
    }




    /**
     * Writes the shop id and the status that chooses the opening tab under the keys bindData
     * reads.
     */
    public static void startMe(Context context,String shopId,String orderStatus) {
        Intent intent = new Intent(context,OrderRewardListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SHOP_ID_KEY,shopId);
        bundle.putString(ORDER_STATUS_KEY,orderStatus);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
