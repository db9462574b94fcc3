/*
 * Two callbacks for a filter panel: reset, or confirm with chosen attributes.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.interfaces;

import java.util.Map;

public interface ISelectFilterAction {
    void clickReset();

    void clickSure(Map<String, Object> selectAttributeMap);
}
