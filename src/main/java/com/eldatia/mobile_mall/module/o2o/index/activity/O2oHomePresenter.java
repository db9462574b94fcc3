/*
 * Loads the bottom-tab artwork settings and the cart count for the home view. Each request passes
 * a tag to generateHandler, and the response arrives over EventBus at the @Subscriber method
 * carrying that tag. This is why the presenter registers in onCreate and unregisters in onDestroy.
 * A usable tab response is cached as JSON and handed to the view, and loadCacheResources can bind
 * that cached copy. A null, empty or failed response calls onUpgrade on the cache operation.
 */
package com.eldatia.mobile_mall.module.o2o.index.activity;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.O2oResourcesOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.o2o.index.view.IO2oHomeView;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.cart_entity.CartDataBean;
import com.torsanix.model.o2o_entity.TabResourceEntity;
import com.torsanix.utils.ext.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class O2oHomePresenter extends BasePresenter<IO2oHomeView> {

    private final String TAG_GET_TAB_RESOURCES = "tag_get_tag_resources";
    private O2oResourcesOperation o2oResourcesOperation;

    public O2oHomePresenter(Context context, IO2oHomeView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initModel() {
        o2oResourcesOperation = new O2oResourcesOperation();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }


    public void loadCacheResources() {
        TabResourceEntity cache = o2oResourcesOperation.getFromCacheWithoutKey();
        // The cache is bound only when it holds at least one tab, so an empty cache leaves the
        // default tab images in place.
        if (cache != null && cache.getData() != null && !ListUtils.isEmpty(cache.getData().getTabList())) {
            mViewCallback.onBindTabResources(cache.getData().getTabList());
        }
    }

    /**
     * 获取底部Tab_资源
     */
    public void getTabResources() {
        RestUtils.get(context, "https://m.shop.example/config/o2o_tab_resources.json", generateHandler(TabResourceEntity.class, TAG_GET_TAB_RESOURCES, context));
    }

    /**
     * Shares its tag with onGetTabResourcesError. Which of the two runs depends on the event's
     * type: TabResourceEntity or ErrorEntity.
     */
    @Subscriber(tag = TAG_GET_TAB_RESOURCES)
    public void onGetTabResources(TabResourceEntity entity) {
        if (entity == null || entity.getData() == null) {
            o2oResourcesOperation.onUpgrade();
        } else {
            List<TabResourceEntity.TabResourceInfo> tabResourceInfos = entity.getData().getTabList();
            if (ListUtils.isEmpty(tabResourceInfos)) {
                o2oResourcesOperation.onUpgrade();
            } else {
                // The whole entity is cached, not only the list, so loadCacheResources can read it
                // back through the same getData().getTabList() path.
                o2oResourcesOperation.setCacheWithoutKey(GsonUtils.parseToString(entity));
                mViewCallback.onBindTabResources(tabResourceInfos);
            }
        }

    }

    @Subscriber(tag = TAG_GET_TAB_RESOURCES)
    public void onGetTabResourcesError(ErrorEntity error) {
        o2oResourcesOperation.onUpgrade();
    }


    private static final String GET_CART_NUM = "home_o2o_cart_num";

    /**
     * Without a user id no request is sent, and the badge keeps whatever it showed before.
     */
    public void getCartNum() {
        if (TextUtils.isEmpty(UserOperation.getInstance().getUserId())) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserOperation.getInstance().getUserId());
        RestUtils.post(context, "https://app.shop.example/life-h2h/order/apis/unity/v1/car/getTotalCarQty", params, generateHandler(CartDataBean.class, GET_CART_NUM, context));
    }

    @Subscriber(tag = GET_CART_NUM)
    public void onCartNumEvent(CartDataBean bean) {
        // A response without data leaves the badge unchanged. Otherwise the count goes to the
        // view's addToCart, which runs the 99+ badge rule in setCartNum.
        if (bean.getData() == null) {
            return;
        }
        mViewCallback.addToCart(bean.getData().getCount());

    }

    private static final String QUERY_GAME_TAG = "game_tag";
}
