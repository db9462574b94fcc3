/*
 * Pairs the city-selection view with its presenter. The presenter loads the area list and the
 * device location and reports each outcome back through the view's result or error methods.
 */
package com.eldatia.mobile_mall.module.city.interfaces;

import com.amap.api.location.AMapLocation;
import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.eldatia.mobile_mall.module.city.model.AreasInfo;

public interface IAreaContract {

    interface IAreaView extends IBaseView {

        void showAreaInfo(AreasInfo bean);

        void showAreaError();

        void setLocation(AMapLocation location);

        void locateError(String message);
    }

    interface IAreaPresenter {
        void requestAreaList();

        void requestLocation();
    }
}
