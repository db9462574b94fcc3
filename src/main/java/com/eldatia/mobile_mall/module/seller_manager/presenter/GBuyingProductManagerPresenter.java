/*
 * Handles publishing group-buy products: loading the rule configurations to choose from, and
 * submitting a batch of products with their prices and rules. getGroupConfig sends a GET whose
 * handler carries the same tag that getGroupConfigSuccess subscribes to. That subscriber is only
 * registered between onCreate and onDestroy, so the config only reaches the view in that window.
 * releaseGroupBuy turns the selected items into a JSON array, one object per product that also
 * carries the shop and user ids, and posts it as a raw JSON string.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.seller_manager.view.IGBuyingProductManagerView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.product_entity.GroupBuyBean;
import com.torsanix.model.seller_entity.GroupConfigBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.List;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼团商品管理
 *
 */
public class GBuyingProductManagerPresenter extends BasePresenter<IGBuyingProductManagerView> {

    private final String TAG_GET_GROUP_RULE_CONFIG = "tag_get_group_rule_config";

    public GBuyingProductManagerPresenter(Context context, IGBuyingProductManagerView viewCallback) {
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

    /**
     * 获取拼团的配置信息
     */
    public void getGroupConfig() {
        RestUtils.get(context, "https://app.mall.example/mallapi/api/mobile/groupon/listRuleConfigs", generateHandler(GroupConfigBean.class, TAG_GET_GROUP_RULE_CONFIG, context));
    }

    @Subscriber(tag = TAG_GET_GROUP_RULE_CONFIG)
    public void getGroupConfigSuccess(GroupConfigBean groupConfigBean) {
        if (groupConfigBean == null) {
            return;
        }
        // Only result code "000" is passed on. Any other code, like a null bean, is dropped
        // without telling the view.
        if ("000".equals(groupConfigBean.getResult())) {
            mViewCallback.getGroupConfigResult(groupConfigBean.getData());
        }
    }

    /**
     * 发布拼团商品
     *
     * @param list
     */
    public void releaseGroupBuy(List<GroupBuyBean.DataBean> list) {
        String releaseParams = getReleaseParams(list);
        // Stops only on an empty string. An empty list still becomes "[]", which is not empty, so
        // it is posted.
        if (TextUtils.isEmpty(releaseParams)) {
            return;
        }
        mViewCallback.showLoadingDialog();
        OkRestUtils.postJsonString(context, "https://app.mall.example/mallapi/api/mobile/groupon/saveOrUpdatePromotions", releaseParams, new GenericsCallback<BaseEntity>() {
            @Override
            public void onError(Call call, ErrorEntity response, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context,response.getDesc());
            }
            @Override
            public void onSuccess(BaseEntity response, int id) {
                mViewCallback.hideLoadingDialog();
                mViewCallback.releaseGroupProductSuccess();
            }
        });
    }

    /**
     * 拼接提交商品
     *
     * @param list
     * @return
     */
    private String getReleaseParams(List<GroupBuyBean.DataBean> list) {
        JSONArray jsonArray = new JSONArray();
        // Each list entry becomes one array element. An entry that throws JSONException is left
        // out after its stack trace is printed, and the other entries still go out.
        for (GroupBuyBean.DataBean bean : list) {
            JSONObject json = new JSONObject();
            try {
                json.put("activityPrice", bean.getGroupPrice());//商品活动价格
                json.put("productId", bean.getProductId());//商品ID
                // A product with no chosen config sends an empty ruleId.
                json.put("ruleId", bean.getGroupConfig() == null ? "" : bean.getGroupConfig().getRuleId());//拼团配置
                json.put("shopId", UserOperation.getInstance().getShopId());//商店ID
                json.put("userId", UserOperation.getInstance().getUserId()); //用户ID
                jsonArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }
}
