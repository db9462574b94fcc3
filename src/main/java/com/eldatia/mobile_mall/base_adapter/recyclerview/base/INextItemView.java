package com.eldatia.mobile_mall.base_adapter.recyclerview.base;

/**
 * A delegate that also wants the item after the one it binds (null for the last row). The adapter
 * hands it over just before convert.
 */
public interface INextItemView<T> {
    void nextData(T bean);
}
