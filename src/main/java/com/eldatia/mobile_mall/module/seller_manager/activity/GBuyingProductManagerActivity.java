/*
 * Lets a seller review the group-buy products passed in through the intent, set each one's group
 * size and price, and publish them. startMe serializes the list under PRODUCT_LIST, and
 * getDataFromIntent reads it back and finishes the screen if the list is null or empty. bindData
 * shows the list through the adapter and asks the presenter for group configurations; their result
 * arrives in getGroupConfigResult, which gives the adapter the first entry as its default rule.
 * The release tap validates every item with passChecked before handing the adapter's list to the
 * presenter. On success a one-button dialog opens GroupBuyingActivity and finishes this screen
 * with RESULT_OK.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.SpaceItemDecoration;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.seller_manager.adapter.GroupProductManagerAdapter;
import com.eldatia.mobile_mall.module.seller_manager.presenter.GBuyingProductManagerPresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IGBuyingProductManagerView;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.GroupBuyBean;
import com.torsanix.model.seller_entity.GroupConfigBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 拼团活动商品管理
 */
public class GBuyingProductManagerActivity extends BasicActivity implements IGBuyingProductManagerView {
    private static final String PRODUCT_LIST = "product_list";
    private RecyclerView mRecyclerView;
    private TextView mTvRelease;
    private GroupProductManagerAdapter mAdapter;
    private List<GroupBuyBean.DataBean> mProductList;

    /**
     * Set by getGroupConfigResult and exposed through getGroupConfigList; it stays null until the
     * presenter reports back.
     */
    private List<GroupConfigBean.GroupConfig> mGroupConfigList;

    private GBuyingProductManagerPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_group_product_manager);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mProductList = (List<GroupBuyBean.DataBean>) intent.getSerializableExtra(PRODUCT_LIST);
        if(mProductList==null || mProductList.size()==0) {
            ToastUtils.show(this, "选择商品列表为空，请重新选择");
            finish();
        }
    }

    @Override
    public void initView() {
        mRecyclerView =(RecyclerView) findViewById(R.id.recyclerView);
        mTvRelease = (TextView) findViewById(R.id.tv_release);
    }

    @Override
    public void bindData() {
        setTitle("编辑已选活动商品");
        mAdapter = new GroupProductManagerAdapter(this, mProductList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, UIHelper.dip2px(5)));
        mRecyclerView.setAdapter(mAdapter);

        // The answer comes back through getGroupConfigResult, which uses mAdapter, so the adapter
        // must be built first, as it is above.
        mPresenter.getGroupConfig();
    }

    @Override
    public void setListener() {
        mTvRelease.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_release:
                // Validates and sends the list held by the adapter rather than mProductList, and
                // does nothing if that list is empty.
                if(mAdapter==null || ListUtils.isEmpty(mAdapter.getProductList()))return;
                // passChecked returns an empty string when every item passes, otherwise the
                // message to show.
                if(!TextUtils.isEmpty(passChecked())) {
                    ToastUtils.show(this, passChecked());
                    return;
                }

                mPresenter.releaseGroupBuy(mAdapter.getProductList());

                break;
        }
    }

    /**
     * Uses two passes, so a missing group config on any item is reported before any price problem.
     * A price must be non-empty and above zero: "0" or "-1" fails, while "9.9" passes.
     */
    private String passChecked() {
        List<GroupBuyBean.DataBean> dataList = mAdapter.getProductList();
        for(GroupBuyBean.DataBean data : dataList) {
            if(data.getGroupConfig()==null) {
                return "您有未设置成团人数的选项哦";
            }
         }

        for(GroupBuyBean.DataBean data : dataList) {
            if(TextUtils.isEmpty(data.getGroupPrice()) || Double.valueOf(data.getGroupPrice())<=0.0) {
                return "您有未设置拼团价格的选项哦";
            }
        }
        return "";
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily and cached. bindData and onClick use mPresenter directly, so they depend
        // on this having run first.
        if(mPresenter==null) mPresenter = new GBuyingProductManagerPresenter(this, this);
        return mPresenter;
    }

    public static void startMe(Context context, List<GroupBuyBean.DataBean> productList) {
        Intent intent = new Intent(context, GBuyingProductManagerActivity.class);
        intent.putExtra(PRODUCT_LIST, (Serializable) productList);
        context.startActivity(intent);
    }

    public static void startMe(Activity context, List<GroupBuyBean.DataBean> productList, int requestCode) {
        Intent intent = new Intent(context, GBuyingProductManagerActivity.class);
        intent.putExtra(PRODUCT_LIST, (Serializable) productList);
        context.startActivityForResult(intent, requestCode);
    }

    public List<GroupConfigBean.GroupConfig> getGroupConfigList() {
        return mGroupConfigList;
    }

    @Override
    public void getGroupConfigResult(List<GroupConfigBean.GroupConfig> groupConfigBeans) {
        mGroupConfigList = groupConfigBeans;

        if(!ListUtils.isEmpty(groupConfigBeans)) {
            // The first configuration becomes the default rule; a null or empty list leaves the
            // adapter's default unchanged.
            mAdapter.setDefaultRule(groupConfigBeans.get(0));
        }
    }

    @Override
    public void releaseGroupProductSuccess() {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.hideTitleText();
        tipDialog.setMessage("拼团活动发布成功");
        tipDialog.setSingleBtnText("我知道了");
        tipDialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the group-buy list, sets RESULT_OK for callers that used the requestCode
                // form of startMe, then closes this screen.
                GroupBuyingActivity.startMe(GBuyingProductManagerActivity.this);
                setResult(RESULT_OK);
                finish();
            }
        });
        tipDialog.show();
    }

    @Override
    protected void onStop() {
        // Dismisses the adapter's price dialog before the activity stops, so it is not left open
        // while the screen is hidden.
        if(mAdapter!=null) mAdapter.hidePriceDialog();
        super.onStop();
    }
}
