/*
 * Presenter for the second group-buy product view; it only passes the context and view to
 * BasePresenter, and its lifecycle hooks do nothing.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IGBuyingProductViewV2;

public class GBuyingProductPresenterV2 extends BasePresenter<IGBuyingProductViewV2> {

	public GBuyingProductPresenterV2(Context context, IGBuyingProductViewV2 viewCallback) {
		super(context, viewCallback);
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {

	}

}
