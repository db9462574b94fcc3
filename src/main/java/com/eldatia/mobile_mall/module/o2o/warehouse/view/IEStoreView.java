/*
 * Declares the audit-state success and failure callbacks with the same signatures as
 * IAuditIntegrateStoreView, without its edit or delete results.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.integrate_store_entity.AuditIntegrateStoreBean;

public interface IEStoreView extends IBaseView {
    void onAuditStateResultNetValue(AuditIntegrateStoreBean auditIntegrateStoreBean);

    void onAuditStateResultNetValueError();

}
