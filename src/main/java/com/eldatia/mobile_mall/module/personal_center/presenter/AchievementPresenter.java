/*
 * Loads achievement data and turns it into view updates. The presenter registers with the event
 * bus for its lifetime. requestAchievement posts a request whose handler publishes the parsed
 * result under ACHIEVEMENT_TAG. Matching subscriber methods then hide the loading view and, on
 * success, pass the data to the view. handleData flattens achievements and their orders into one
 * typed item list.
 */
package com.eldatia.mobile_mall.module.personal_center.presenter;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.eldatia.mobile_mall.base_adapter.multiple_adapter.TypeItemFactory;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.personal_center.view.IAchievementView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.TypeItem;
import com.torsanix.model.user_entity.AchievementBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class AchievementPresenter extends BasePresenter<IAchievementView> {
    /**
     * Event tag that routes this presenter's network results to its subscriber methods. It must
     * match the tag given to generateHandler.
     */
    public static final String ACHIEVEMENT_TAG = "achievement_tag";


    public AchievementPresenter(Context context, IAchievementView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        // Registration must happen before requestAchievement, or the tagged result events have no
        // subscriber here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public void requestAchievement() {
        RequestParams params = new RequestParams();
        // The empty RequestParams means no arguments go with the request. The response is parsed
        // into AchievementBean and delivered through the event bus under ACHIEVEMENT_TAG.
        RestUtils.post(context, "", params,
                generateHandler(AchievementBean.class, ACHIEVEMENT_TAG, context));
    }

    /**
     * Receives the parsed bean for ACHIEVEMENT_TAG and clears the loading indicator before
     * updating the list.
     */
    @Subscriber(tag = ACHIEVEMENT_TAG)
    public void onListSuccess(AchievementBean bean) {
        mViewCallback.hidePageLoadingView();

        handleData(bean);

        mViewCallback.showAchievementList(bean.getData());
    }

    /**
     * Same tag with no argument, so the loading view is hidden even when no data is delivered.
     */
    @Subscriber(tag = ACHIEVEMENT_TAG)
    public void onListFailure() {
        mViewCallback.hidePageLoadingView();
    }

    /*
      将业绩及其订单展开为列表条目
     */
    private List<TypeItem> handleData(AchievementBean bean) {
        List<TypeItem> items = new ArrayList<>();
        TypeItemFactory factory = new TypeItemFactory.Builder().build();
        List<AchievementBean.DataBean.AchievementListBean> dataList = bean.getData().getAchievementList();
        // Each achievement comes first, followed directly by its orders. For example, achievements
        // A (orders o1, o2) and B (no orders) become [A, o1, o2, B]. An empty or null list yields
        // an empty result.
        if (!ListUtils.isEmpty(dataList)) {
            for (AchievementBean.DataBean.AchievementListBean data : dataList) {
                TypeItem grandparent = factory.newItem(data);
                items.add(grandparent);
                if (!ListUtils.isEmpty(data.getOrderList())) {
                    for (AchievementBean.DataBean.AchievementListBean.OrderListBean item : data.getOrderList()) {
                        TypeItem child = factory.newItem(item);
                        items.add(child);
                    }
                }
            }
        }
        return items;
    }
}
