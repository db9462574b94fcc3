/*
 * View callback contract for the face-to-face payment screen, with one action method.
 */
package com.eldatia.mobile_mall.module.money.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

public interface IFace2FacePayView extends IBaseView {

    //收款
    void pay();
}
