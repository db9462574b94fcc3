/*
 * Hosts the cart fragment as a screen of its own, with a back control and the title "购物车". Its
 * base-class hooks build the fragment in initView, which must run before setListener because
 * setListener uses that fragment. Choosing a tab from the cart opens the home activity, and
 * cart-count updates are ignored here.
 */
package com.eldatia.mobile_mall.module.o2o.shopping_car.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.o2o.index.activity.O2oHomeActivity;
import com.eldatia.mobile_mall.module.o2o.shopping_car.fragment.O2oShoppingCarNewFragment;

/**
 *  description: O2o购物车，单独一个activity。
 */

public class SingleO2oShopCarActivity extends BasicActivity{

    private O2oShoppingCarNewFragment mShopCarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_shop_cart);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void initView() {
        mShopCarFragment = O2oShoppingCarNewFragment.getInstance(false);
        // The flag is set before the add transaction is committed, so the fragment already has it
        // when it attaches.
        mShopCarFragment.isShowBack = true;
        getFragmentTransaction().add(R.id.fragment_container, mShopCarFragment).commit();
    }

    @Override
    public void bindData() {
        setPageTitle("购物车");
    }

    @Override
    public void setListener() {
        // mShopCarFragment is assigned in initView, so calling this first would throw a
        // NullPointerException.
        mShopCarFragment.setOnCartFragmentListener(new O2oShoppingCarNewFragment.CartFragmentListener() {
            @Override
            public void onSelectTab(int position) {
                // Every tab position leads to the same place: the home activity.
                O2oHomeActivity.startMe(SingleO2oShopCarActivity.this);
            }

            @Override
            public void onSetCartNum(int num) {

            }
        });
    }

    public static void startMe(Context context) {
        Intent intent = new Intent(context, SingleO2oShopCarActivity.class);
        // Goes through the base class's startActivityNeedLogin instead of calling
        // context.startActivity directly.
        startActivityNeedLogin(intent, context);
    }
}
