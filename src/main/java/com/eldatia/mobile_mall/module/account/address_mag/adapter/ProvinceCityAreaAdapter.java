/*
 * Passes the given page views straight to BaseViewPagerAdapter and adds no behaviour of its own.
 */
package com.eldatia.mobile_mall.module.account.address_mag.adapter;

import android.content.Context;
import android.view.View;

import com.eldatia.mobile_mall.base_adapter.BaseViewPagerAdapter;

import java.util.ArrayList;

public class ProvinceCityAreaAdapter extends BaseViewPagerAdapter {
	public ProvinceCityAreaAdapter(Context context, ArrayList<View> views) {
		super(context, views);
	}
}
