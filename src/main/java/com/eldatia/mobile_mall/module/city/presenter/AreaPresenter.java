/*
 * Loads the city-selection data for IAreaView and turns it into list rows. requestAreaList reads
 * the cached area list on a background thread and posts the city-list request when that read
 * yields null. Both the cached and the fetched AreasInfo reach the view through onAreaInfoSuccess,
 * and failures go through onAreaInfoFailure. prepareList and getLocalCityInfo walk the
 * letter-keyed city JSON from A to Z: the first builds header and city rows, the second matches
 * the located city name. Recently chosen cities live in a separate file cache.
 */
package com.eldatia.mobile_mall.module.city.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.FileCacheOperator;
import com.eldatia.mobile_mall.module.city.AreaContentListElement;
import com.eldatia.mobile_mall.module.city.interfaces.AreaListElement;
import com.eldatia.mobile_mall.module.city.interfaces.IAreaContract;
import com.eldatia.mobile_mall.module.city.model.AreaSectionListElement;
import com.eldatia.mobile_mall.module.city.model.AreasInfo;
import com.eldatia.mobile_mall.module.city.model.CityInfo;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.LocationUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.basic_entity.ErrorEntity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class AreaPresenter extends BasePresenter<IAreaContract.IAreaView> implements IAreaContract.IAreaPresenter {

    public static final String AREA_TAG = "area_tag";
    /**
     * 1000 * 60 * 60 = 3,600,000, one hour counted in milliseconds. It is set on the area-list
     * cache only.
     */
    private static final long LIST_CACHE_EFFICACIOUS_TIME = 1000 * 60 * 60;
    private FileCacheOperator<AreasInfo> mCache;
    private FileCacheOperator<CityInfo> mHisCache;

    public AreaPresenter(Context ctx, IAreaContract.IAreaView areaView) {
        super(ctx, areaView);

        initCache();
    }

    /**
     * Each cache has its own key, so the area list and the history are stored apart. Only the area
     * list gets an expiry time here.
     */
    private void initCache() {
        mCache = new FileCacheOperator<>(context, AreasInfo.class, "areaList", null);
        mHisCache = new FileCacheOperator<>(context, CityInfo.class, "historyAreaList", null);
        mCache.setEfficaciousTime(LIST_CACHE_EFFICACIOUS_TIME);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Common end point for the cached and the network result: the loading view is hidden, then the
     * whole entity goes to the view.
     */
    public void onAreaInfoSuccess(AreasInfo bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.showAreaInfo(bean);
    }

    /**
     * Used for a failed request and for a non-success result code. The view gets both
     * showAreaError and onLoadError.
     */
    public void onAreaInfoFailure(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.showAreaError();
        mViewCallback.onLoadError();
    }

    @Override
    public void requestAreaList() {
        // A new task is made per call because an AsyncTask instance can run only once.
        new CacheTask().execute();
    }

    @Override
    public void requestLocation() {
        // Success passes the AMapLocation to setLocation, and failure passes the error text to
        // locateError.
        LocationUtils.getInstance().startLocation(new LocationUtils.LocationCallbackV2() {
            @Override
            public void onLocationCallback(AMapLocation aMapLocation) {
                mViewCallback.setLocation(aMapLocation);
            }

            @Override
            public void onLocationError(String errorMessage) {
                mViewCallback.locateError(errorMessage);
            }
        });
    }

    final class CacheTask extends AsyncTask<Void, Void, AreasInfo> {

        @Override
        protected AreasInfo doInBackground(Void... params) {
            // Runs on a background thread, keeping the file read off the UI thread. onPostExecute
            // then runs on the UI thread, where the view callbacks are called.
            return mCache.get();
        }

        @Override
        protected void onPostExecute(AreasInfo areasInfo) {
            // 缓存失效或不存在时从网络获取
            if (areasInfo == null) {
                RestUtils.post(context, "https://app.mall.example/mobile-mall/apis/v1/location/getCityList", new CityListDataHandler(AreasInfo.class));
            } else {
                // The cached entity goes to the view without the result-code check applied to
                // network responses.
                onAreaInfoSuccess(areasInfo);
            }
        }
    }

    private class CityListDataHandler extends GsonObjectHttpResponseHandler<AreasInfo> {
        
        String flag;
        public String getFlag() {
            return flag;
        }
        public void setFlag(String flag) {
            this.flag = flag;
        }
        public CityListDataHandler(Class<AreasInfo> clazz) {
            super(clazz);
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Any transport or HTTP failure ends in onAreaInfoFailure with an empty ErrorEntity.
            // The status code and body are not passed on.
            mViewCallback.hidePageLoadingView();

            onAreaInfoFailure(new ErrorEntity());
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, AreasInfo dataBean) {

            mViewCallback.hidePageLoadingView();
            // This clears an error view left from an earlier attempt before the result is checked.
            // The failure branch shows it again through onLoadError.
            mViewCallback.hideLoadErrorView();

            // Only result "000" counts as success. Any other code, or a null body, is shown as
            // an area error.
            if (dataBean != null && "000".equals(dataBean.getResult())) {
                onAreaInfoSuccess(dataBean);
            } else {
                onAreaInfoFailure(new ErrorEntity());
            }
        }
    }

    /**
     * Fills the two lists passed in and returns rows for AreaLetterListAdapter. Example: as =
     * {"B":[b1],"A":[a1,a2]} gives rows [header A, a1, a2, header B, b1], mLetters [A, B] and
     * mSelectCities [a1, a2, b1]. The lists are only appended to, so reusing them across calls
     * adds duplicates.
     */
    public List<AreaListElement> prepareList(JSONObject as, List<String> mLetters, List<CityInfo> mSelectCities) {
        List<AreaListElement> dataLs = new ArrayList<>();
        List<AreaListElement> subLs = new ArrayList<>();
        String currChar = null;
        for (int i = 0; i < 26; i++) {
            // i + 65 maps 0..25 to the codes of 'A'..'Z', so keys other than single uppercase
            // letters are never read.
            currChar = Character.toString((char) (i + 65));
            // The try covers one letter at a time. An error in one letter's data drops that
            // letter's header and rows, but cities parsed before the error are already in
            // mSelectCities, and later letters still run. A null as makes every letter throw, so
            // the result is empty.
            try {
                if (as.containsKey(currChar)) {
                    JSONArray jsArr = as.getJSONArray(currChar);
                    if (jsArr.size() > 0) {
                        // subLs is reused for each letter. addAll below copies its element
                        // references into dataLs, so clearing it here leaves earlier rows in
                        // place.
                        subLs.clear();
                        CityInfo info = null;
                        for (int j = 0, len = jsArr.size(); j < len; j++) {
                            info = new CityInfo();
                            JSONObject jsObj = jsArr.getJSONObject(j);
                            info.cityId = jsObj.getString("cityId");
                            info.cityName = jsObj.getString("cityName");
                            info.citySimpleCode = jsObj.getString("citySimpleCode");
                            info.provinceCode = jsObj.getString("provinceCode");
                            mSelectCities.add(info);
                            AreaContentListElement _element = new AreaContentListElement();
                            _element.setCity(info);
                            subLs.add(_element);
                        }
                        //添加标题
                        mLetters.add(currChar);
                        addSectionHeaderItem(currChar, dataLs);
                        dataLs.addAll(subLs);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return dataLs;
    }

    /**
     * Returns the first city, scanning A to Z, whose name is a prefix of the location; for example
     * a location "X City" matches an entry named "X". If no entry matches, it returns the fallback
     * found along the way, or null when no entry qualified.
     */
    public CityInfo getLocalCityInfo(JSONObject as, String location) {
        CityInfo guangzhouInfo = null;
        String currChar = null;
        for (int i = 0; i < 26; i++) {
            currChar = Character.toString((char) (i + 65));
            try {
                if (as.containsKey(currChar)) {
                    JSONArray jsArr = as.getJSONArray(currChar);
                    JSONObject jsObj = null;
                    CityInfo _info = null;
                    if (jsArr.size() > 0) {
                        for (int j = 0, len = jsArr.size(); j < len; j++) {
                            jsObj = jsArr.getJSONObject(j);
                            // A null location throws here inside the try, so every letter is
                            // skipped and the method returns null.
                            if (location.startsWith(jsObj.getString("cityName"))) {
                                _info = new CityInfo();
                                _info.cityId = jsObj.getString("cityId");
                                _info.cityName = jsObj.getString("cityName");
                                _info.citySimpleCode = jsObj.getString("citySimpleCode");
                                _info.provinceCode = jsObj.getString("provinceCode");
                                return _info;
                            } else {
                                // 未匹配到定位城市时默认使用广州
                                if (guangzhouInfo == null) {
                                    // Only the first qualifying entry in A-to-Z order is kept,
                                    // because later entries are skipped once guangzhouInfo is set.
                                    if ("广州".startsWith(jsObj.getString("cityName"))) {
                                        guangzhouInfo = new CityInfo();
                                        guangzhouInfo.cityId = jsObj.getString("cityId");
                                        guangzhouInfo.cityName = jsObj.getString("cityName");
                                        guangzhouInfo.citySimpleCode = jsObj.getString("citySimpleCode");
                                        guangzhouInfo.provinceCode = jsObj.getString("provinceCode");
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return guangzhouInfo;
    }

    public void addSectionHeaderItem(String title, List<AreaListElement> list) {
        AreaSectionListElement _element = new AreaSectionListElement();
        _element.setTitle(title);
        list.add(_element);
    }

    /**
     * 最近选择的城市列表使用内部存储来保存
     *
     * @param list
     */
    public void addHistory(List<CityInfo> list) {
        // The whole list goes to the history cache, and getHistory reads back from that same
        // cache.
        mHisCache.saveList(list);
    }

    public List<CityInfo> getHistory() {
        return mHisCache.getList();
    }
}
