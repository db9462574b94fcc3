/*
 * Callbacks for a location picker: show or hide the search view, bind AMap POI search results with
 * their address strings, and bind a geocoded address.
 */
package com.eldatia.mobile_mall.module.common.view;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.eldatia.mobile_mall.basic_mvp.IBaseView;

import java.util.List;

public interface ILocationView extends IBaseView {
    void onHideSearchView();
    void onShowSearchView();
    void onBindSearchResult(List<PoiItem> list, String newAddr, String address, String cityCodeAndName);
    void onBindGeoLocation(GeocodeAddress geocodeAddress);
}
