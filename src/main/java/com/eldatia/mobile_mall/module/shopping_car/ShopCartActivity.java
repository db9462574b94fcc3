/*
 * Shows the shopping cart by placing the cart fragment in its container, with the back button
 * enabled and the page title set. It has no presenter of its own, so the fragment does all cart
 * work. Choosing a tab in the fragment closes this screen. startMe opens the screen only for a
 * logged-in user and otherwise starts the login flow.
 */
package com.eldatia.mobile_mall.module.shopping_car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.o2o.shopping_car.fragment.O2oShoppingCarNewFragment;

public class ShopCartActivity extends BasicActivity {

	/**
	 * 平台
	 */
	public static final int TYPE_MALL = 1;

	private O2oShoppingCarNewFragment mMainCartFragment;

	@Override
	public BasePresenter getPresenter() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTransparent();
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_shop_cart);
	}

	@Override
	public void initView() {
		mMainCartFragment = O2oShoppingCarNewFragment.getInstance(false);
		// Set right after creation and before the fragment is added, so the flag is already in
		// place when the fragment builds its view.
		mMainCartFragment.isShowBack=true;
		getFragmentTransaction().add(R.id.fragment_container, mMainCartFragment).commit();
	}

	@Override
	public void bindData() {
		setPageTitle("购物车");
	}

	/**
	 * Dereferences mMainCartFragment, so initView must already have run or this throws a
	 * NullPointerException.
	 */
	@Override
	public void setListener() {
		mMainCartFragment.setOnCartFragmentListener(new O2oShoppingCarNewFragment.CartFragmentListener() {
			@Override
			public void onSelectTab(int index) {
				finish();
			}

			@Override
			public void onSetCartNum(int cartNum) {

			}
		});
	}

    public static void startMe(Context context){
        if (UserOperation.getInstance().isUserLogin()) {
            context.startActivity(new Intent(context, ShopCartActivity.class));
        }else {
            LoginActivity.startMeForSingleCar(context);
        }
    }
}
