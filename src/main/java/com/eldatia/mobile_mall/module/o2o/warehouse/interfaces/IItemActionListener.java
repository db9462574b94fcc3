/*
 * Single callback that passes a view, a spec flag and a sale mode.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.interfaces;

import android.view.View;

public interface IItemActionListener {
    void onCartAnim(View view, boolean isSpec, int nowSaleModel);

}
