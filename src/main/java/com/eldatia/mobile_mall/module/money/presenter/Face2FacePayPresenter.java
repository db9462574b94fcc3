package com.eldatia.mobile_mall.module.money.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.money.view.IFace2FacePayView;

/**
 * Presenter of the face-to-face payment page. The page only shows its payment code and needs no
 * request of its own yet.
 */
public class Face2FacePayPresenter extends BasePresenter<IFace2FacePayView> {

    public Face2FacePayPresenter(Context context, IFace2FacePayView viewCallback) {
        super(context, viewCallback);
    }
}
