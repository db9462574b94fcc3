/*
 * Single callback through which a view receives the list of people filter entries to show.
 */
package com.eldatia.mobile_mall.module.e_card.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.product_entity.PeopleFilterBean;

import java.util.List;

public interface ISelectPeopleView extends IBaseView {
    void onPeopleList(List<PeopleFilterBean> peopleList);
}
