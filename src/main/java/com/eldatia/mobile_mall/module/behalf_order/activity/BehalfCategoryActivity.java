/*
 * Shows the category picker for on-behalf ordering. A list of categories sits beside a fragment
 * that displays the chosen category. The presenter loads the categories, and the first one is
 * shown as soon as they arrive. A tap on any row marks it selected and passes that category to the
 * fragment. The cart badge is refreshed on every resume and whenever a "tag_behalf_add_car" event
 * arrives over the event bus. The activity registers with the bus in `onCreate` and unregisters in
 * `onDestroy`.
 */
package com.eldatia.mobile_mall.module.behalf_order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.behalf_order.BehalfCategoryFragment;
import com.eldatia.mobile_mall.module.behalf_order.adapter.BehaifCategoryAdapter;
import com.eldatia.mobile_mall.module.behalf_order.presenter.BehaifCategoryPresenter;
import com.eldatia.mobile_mall.module.behalf_order.view.ICategoryView;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.o2o_entity.behalf.BehalfCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:代下单类别主页
 */
public class BehalfCategoryActivity extends BasicActivity implements ICategoryView {

    @BindView(R.id.img_back)
    ImageView imgBack;

    @BindView(R.id.tv_global_search)
    TextView tvGlobalSearch;
    @BindView(R.id.img_new_car)
    ImageView imgNewCar;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_car_num)
    TextView tvCarNum;
    private BehaifCategoryAdapter mAdapter;
    /**
     * Shared with the adapter by reference and appended in place, so `bindData` clears it before
     * loading.
     */
    List<BehalfCategoryBean> mDatas = new ArrayList<>();
    private BehaifCategoryPresenter mPresenter;


    /**
     * The shop id is put into the intent under "shopId".
     */
    public static void startMe(Context context, String shopId) {
        Intent intent = new Intent(context, BehalfCategoryActivity.class);
        intent.putExtra("shopId", shopId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_behalf_order_category);
        ButterKnife.bind(this);
        // Registration lets `refreshCarlistCount` receive events; it must be paired with the
        // unregister in `onDestroy`.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here updates the badge after returning from the cart screen, where rows may
        // have been removed.
        mPresenter.getCartListCount();
    }


    @Override
    public void initView() {
        setTitle("请选择商品");
        // Created here and used by the click listener and `getCategorySuccess`, so it must exist
        // before categories load.
        mCategoryFragment = new BehalfCategoryFragment();
        // `commitAllowingStateLoss` lets the add go through even if the state has already been
        // saved.
        getFragmentTransaction().add(R.id.fragment_container, mCategoryFragment).commitAllowingStateLoss();
    }

    @Override
    public void bindData() {
        mDatas.clear();
        mPresenter.getCategory();

    }

    @Override
    public void setListener() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BehaifCategoryAdapter(mDatas);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the row selected before the fragment is updated; a null item leaves the
                // fragment unchanged.
                mAdapter.setIsselect(position);
                BehalfCategoryBean item = (BehalfCategoryBean) adapter.getItem(position);
                if (item != null) {
                    mCategoryFragment.setTitleData(item);
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public BasePresenter getPresenter() {
        // Lazy creation; `onResume` and the event handler read `mPresenter` directly, so this must
        // have run first.
        if (mPresenter == null) {
            mPresenter = new BehaifCategoryPresenter(this, this);
        }
        return mPresenter;
    }


    @OnClick({R.id.img_back, R.id.tv_global_search, R.id.img_new_car})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.img_back:
                finish();
                break;

            case R.id.img_new_car://购物车
                BehalfCarActivity.startme(this);
                break;

            case R.id.tv_global_search://全局搜索
                BehalfSearchActivity.startMe(this);
                break;


        }

    }

    @Override
    public void getCategorySuccess(List<BehalfCategoryBean> categoryBeanList) {
        // Appends, then shows the first category by default; an empty result leaves the fragment
        // untouched.
        mDatas.addAll(categoryBeanList);
        mAdapter.notifyDataSetChanged();
        if (categoryBeanList.size() > 0) {
            mCategoryFragment.setTitleData(categoryBeanList.get(0));
        }
    }

    @Override
    public void getCarlistCount(int count) {
        // A count of zero hides the badge, and any other value shows the number, e.g. 3 shows "3".
        if (count != 0) {
            tvCarNum.setVisibility(View.VISIBLE);
            tvCarNum.setText(String.valueOf(count));
        } else {
            tvCarNum.setVisibility(View.GONE);
        }

    }

    BehalfCategoryFragment mCategoryFragment;

    /**
     * 加入购物车后刷新购物车数量
     */
    @Subscriber(tag = "tag_behalf_add_car")
    public void refreshCarlistCount(String msg) {
        mPresenter.getCartListCount();
    }
}
