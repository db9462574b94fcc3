/*
 * Multi-type adapter for the bank list that also keeps each item's extra string in adapter order,
 * so the index bar can turn a letter into a list position with indexOf.
 */
package com.eldatia.mobile_mall.module.account.bind_card.adapter;

import com.eldatia.mobile_mall.base_adapter.multiple_adapter.MultiTypeAdapter;
import com.torsanix.model.basic_entity.TypeItem;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class BankNameListAdapter extends MultiTypeAdapter {
    private List<TypeItem> mDataLs;
    private List<String> mExtraList = new ArrayList<>();

    public List<TypeItem> getDataLs() {
        return mDataLs;
    }

    public List<String> getExtraList() {
        if (ListUtils.isEmpty(mExtraList)) {
            List<String> list = new ArrayList<>();
            for (int index = 0; index < mDataLs.size(); index++) {
                list.add(mDataLs.get(index).extra);
            }
        }
        return mExtraList;
    }

    public BankNameListAdapter(List<TypeItem> dataLs) {
        super(dataLs);
        // Filled once here, so positions in mExtraList line up one-to-one with dataLs.
        for (int index = 0; index < dataLs.size(); index++) {
            mExtraList.add(dataLs.get(index).extra);
        }
    }
}
