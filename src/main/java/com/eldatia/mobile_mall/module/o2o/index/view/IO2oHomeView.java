/*
 * Home screen callbacks: bind a list of tab resources, and add the item at an adapter position to
 * the cart.
 */
package com.eldatia.mobile_mall.module.o2o.index.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.o2o_entity.TabResourceEntity;

import java.util.List;

public interface IO2oHomeView extends IBaseView {

    void onBindTabResources(List<TabResourceEntity.TabResourceInfo> tabResources);

    void addToCart(int adapterPosition);
}
