/*
 * Shows a shop's index page from a fixed layout. It keeps the "warehouseId" argument as mShopId,
 * binds no data and has no presenter.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.torsanix.ui.ShopObservableScrollView;

/**
 * 仓库首页
 */

public class ShopIndexFragment extends BasicFragment implements ShopObservableScrollView.CanInterceptListener {
    String mShopId = "";

    @Override
    public View initView() {
        return View.inflate(getContext(), R.layout.fragment_shop_index, null);
    }

    @Override
    public void getIntentData(Intent intent) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // mShopId stays "" when there are no arguments.
            mShopId = bundle.getString("warehouseId");
        }
    }

    @Override
    public void bindData() {

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    public ShopIndexFragment() {
    }

    public static ShopIndexFragment newInstance(String warehosueId) {
        ShopIndexFragment shopIndexFragment = new ShopIndexFragment();
        Bundle bundle = new Bundle();
        bundle.putString("warehouseId", warehosueId);
        shopIndexFragment.setArguments(bundle);
        return shopIndexFragment;
    }

    @Override
    public boolean isCanIntercept(int dealEvent) {
        // Always lets the enclosing ShopObservableScrollView intercept touch events, unlike the
        // product list, which allows it only at its top.
        return true;
    }

    @Override
    public void setListener() {

    }

}
