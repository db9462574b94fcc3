/*
 * Looks up logistics companies, either by a name keyword or as the full grouped list, and feeds
 * the results to a search view. Requests go out through RestUtils with an HttpResponseHandler that
 * carries a tag, and results come back as EventBus events. So the presenter must be registered in
 * onCreate before any query, and unregistered in onDestroy. The grouped list is flattened into one
 * list of title rows, each followed by its items, plus a map from each title to its row index.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.ISearchView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.seller_entity.LogisticBean;
import com.torsanix.model.seller_entity.LogisticsIndexBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchLogisticPresenter extends BasePresenter<ISearchView> {
    public static final String LOGISTIC_TAG = "logistic_company_tag";
    public static final String LOGISTIC_LIST_TAG = "logistic_company_tag";

    public SearchLogisticPresenter(Context context, ISearchView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public void queryCompany(String keyword) {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<String, String>();
        map.put("logisticsName",keyword);
        // The keyword is sent as logisticsName. The reply arrives through the LOGISTIC_TAG
        // subscribers below, which also hide the loading view.
        RestUtils.post(context, "https://s2.mall.example/order-manage/apis/unity/v1/orderManage/queryLogisticsCompany", map, new HttpResponseHandler<LogisticBean>(LogisticBean.class,LOGISTIC_TAG,context));
    }

    //获取快递公司列表
    public void queryCompanyList() {
          mViewCallback.showPageLoadingView();
        HashMap<String,String> map = new HashMap<>();
        // Sends an empty parameter map; the answer is handled by onListSuccess or onListFailure.
        RestUtils.post(context, "https://s2.mall.example/order-manage/apis/unity/v1/orderManage/getOrderedLogisticsCompany", map, new HttpResponseHandler<LogisticsIndexBean>(LogisticsIndexBean.class,LOGISTIC_LIST_TAG,context));
    }
    /**
     * Maps each section title to its index in the flattened list. The map is kept across calls, so
     * a repeated title overwrites its earlier index.
     */
    private Map<String,Integer>map = new HashMap<>();
    @Subscriber(tag = LOGISTIC_LIST_TAG)
    public void onListSuccess(LogisticsIndexBean data) {
        mViewCallback.hidePageLoadingView();
        // Example: group A with 2 items and group B with 1 item yield the rows [A, a1, a2, B, b1]
        // and the map {A=0, B=3}.
        List<LogisticsIndexBean.DataList> data1 = data.getData();
        List<LogisticBean.DataBean> list = new ArrayList<>();
        for (int i = 0; i < data1.size(); i++) {
            LogisticBean.DataBean dataBean = new LogisticBean.DataBean();
            // Group headers are built as DataBean rows flagged as titles, so headers and companies
            // share one list type.
            dataBean.setTitle(true);
            dataBean.setSectionName(data1.get(i).getTitle());
            list.add(dataBean);
            //记录每个分组标题在列表中的位置
            map.put(list.get(list.size()-1).getSectionName(),list.size()-1);
           for (int m = 0; m <data1.get(i).getItems().size() ; m++) {
               list.add(data1.get(i).getItems().get(m));
           }
        }

        Log.i("SearchLogisticPresenter", "onListSuccess: "+list.size());

        mViewCallback.setLogisticsData(list,map);
    }
    @Subscriber(tag = LOGISTIC_LIST_TAG)
    public void onListFailure(ErrorEntity errorEntity) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.showToast(errorEntity.getDesc());
    }
    /**
     * Keyword search results go to the view whole, without flattening or a section map.
     */
    @Subscriber(tag=LOGISTIC_TAG)
    public void onSuccess(LogisticBean data){
        mViewCallback.hidePageLoadingView();
        mViewCallback.setSearchResult(data);
    }
    @Subscriber(tag=LOGISTIC_TAG)
    public void onFailure(ErrorEntity errorEntity){
        mViewCallback.hidePageLoadingView();
        mViewCallback.showToast(errorEntity.getDesc());
    }
}
