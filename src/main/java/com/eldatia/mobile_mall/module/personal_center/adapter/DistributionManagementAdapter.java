/*
 * Multi-type list for the distributor screen. Each DistributionManagementBean picks its row by
 * layoutType: 0 gives the count title and 1 gives a person's info.
 */
package com.eldatia.mobile_mall.module.personal_center.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.base_adapter.recyclerview.MultiItemTypeAdapter;
import com.torsanix.model.person_entity.DistributionManagementBean;

import java.util.List;

/**
 * 分销商管理界面的适配器
 * */
public class DistributionManagementAdapter extends MultiItemTypeAdapter<DistributionManagementBean> {

    /**
     * The two delegates match different layoutType values, so their order does not decide which
     * one renders a row.
     */
    public DistributionManagementAdapter(Context context, List<DistributionManagementBean> datas) {
        super(context, datas);
        //添加Title
        addItemViewDelegate(new DistributionTitleDelegate());
        //添加人员信息
        addItemViewDelegate(new DistributionPersonInfoDelegate());
    }
}
