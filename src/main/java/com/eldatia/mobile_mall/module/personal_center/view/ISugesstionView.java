/*
 * SugesstionViewPresenter calls sugesstionOk after a successful feedback reply.
 */
package com.eldatia.mobile_mall.module.personal_center.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

public interface ISugesstionView extends IBaseView {
    public void sugesstionOk();
}
