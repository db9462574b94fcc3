/*
 * Runs a group-buying product list for the shop: paged search, starting a group buy for a product,
 * and fetching share details. getGrouponProtions builds a query from PAGE_SIZE, the hosting search
 * activity's keyword, mCurrentPage, the shop id and the status in mIndex. It passes the result
 * list to the view together with the load-more and scroll-top flags. Load-more raises the page
 * here, while resetPage and minusPage let the view reset it or roll it back. onCreate registers
 * with EventBus and onDestroy unregisters, so refreshGroupedData only fires between the two.
 * playGroupActivity and getActivityShareInfo each show a dialog and toast the server's description
 * on error.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.seller_manager.activity.GBuyingSearchResultActivity;
import com.eldatia.mobile_mall.module.seller_manager.view.IGBuyingProductFragmentView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.product_entity.GroupPromotionBean;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class GBuyingProductFragmentPresenter extends BasePresenter<IGBuyingProductFragmentView> {

    /**
     * Number of items asked for per page in getGrouponProtions.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * 页码数
     */
    private int mCurrentPage = 1;
    /**
     * 查询的状态
     */
    private int mIndex;

    public GBuyingProductFragmentPresenter(Context context, IGBuyingProductFragmentView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }
    public void setIndex(int index) {
        this.mIndex = index;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void resetPage() {
        this.mCurrentPage = 1;
    }
    /**
     * Steps the page back by one with no lower bound, so it should only follow a load-more that
     * raised the page.
     */
    public void minusPage() {
        this.mCurrentPage -= 1;
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
    /**
     * 获取关键字
     *
     * @return
     */
    private String getKeyword() {
        // With no context there is no activity to ask, so the search uses an empty keyword.
        if (context == null) {
            return "";
        }

        // Only the search result screen supplies a keyword; any other host searches with an empty
        // one.
        if (context instanceof GBuyingSearchResultActivity) {
            return ((GBuyingSearchResultActivity) context).getKeyword();
        }
        return "";
    }

    /**
     * 获取拼团商品
     *
     * @param isShowLoading
     * @param isLoadMore
     * @param needScrollTop
     */
    public void getGrouponProtions(final boolean isShowLoading, final boolean isLoadMore, final boolean needScrollTop) {
        // The raise comes before the map is built so startPage carries the new page. On failure
        // the page stays raised until minusPage or resetPage changes it.
        if (isLoadMore) {
            mCurrentPage += 1;
        }
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", String.valueOf(PAGE_SIZE));//每页数量
        map.put("productName", getKeyword());//查询商品关键字
        map.put("startPage", String.valueOf(mCurrentPage));//当前页
        map.put("shopId", UserOperation.getInstance().getShopId());//商店ID
        map.put("status", String.valueOf(mIndex));//查询状态
        if (isShowLoading) {
            mViewCallback.showLoadingDialog();
        }
        // A Type object is passed because the element type of List<GroupPromotionBean> is erased
        // at runtime, and the callback needs it to parse the list.
        Type type = TypeUtils.getListType(GroupPromotionBean.class);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/groupon/searchPlatformGrouponPromotions", map, new GenericsTypeCallback<List<GroupPromotionBean>>(type) {
            @Override
            public void onError(Call call, ErrorEntity response, int id) {
                // The dialog is hidden only if this call showed it.
                if (isShowLoading) {
                    mViewCallback.hideLoadingDialog();
                }
                mViewCallback.getGrouponProtionsFailed(isLoadMore);

                // A failed load-more keeps the current list and only shows a toast. A failed first
                // load or refresh switches to the network error view.
                if (isLoadMore) {
                    ToastUtils.show(context, response.getDesc());
                } else {
                    mViewCallback.onNetworkError();
                }
            }

            @Override
            public void onSuccess(Result<List<GroupPromotionBean>> response, int id) {
                if (isShowLoading) {
                    mViewCallback.hideLoadingDialog();
                }
                mViewCallback.getGrouponProtionsResult(response.getData(), isLoadMore, needScrollTop);
            }
        });
    }

    /**
     * 拼团
     *
     * @param bean
     */
    public void playGroupActivity(final GroupPromotionBean bean) {
        if (bean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("activityPrice", bean.getActivityPrice());//活动价格
        map.put("productId", bean.getProductId());//ID
        map.put("promotionId", bean.getActivityId());//活动编号
        // A product with no rule sends an empty ruleId rather than failing.
        map.put("ruleId", bean.getRule() == null ? "" : String.valueOf(bean.getRule().getId()));//规则ID
        map.put("shopId", UserOperation.getInstance().getShopId());
        map.put("userId", UserOperation.getInstance().getUserId());
        mViewCallback.showLoadingDialog();
        Type type = TypeUtils.getType(ShareInfoBean.class);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/groupon/saveAndSharePromotion", map, new GenericsTypeCallback<ShareInfoBean>(type) {

            @Override
            public void onError(Call call, ErrorEntity response, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context,response.getDesc());
            }

            @Override
            public void onSuccess(Result<ShareInfoBean> response, int id) {
                mViewCallback.hideLoadingDialog();
                // The original bean is passed back with the share data so the view knows which
                // product the group buy was made for.
                mViewCallback.playGroupSuccess(bean, response.getData());
            }
        });
    }

    /**
     * 获取分享消息
     *
     * @param bean
     */
    public void getActivityShareInfo(GroupPromotionBean bean) {
        // Nothing is requested without an activity id, because it is the key for the share info
        // alongside the shop id.
        if (bean == null || TextUtils.isEmpty(bean.getActivityId())) {
            return;
        }
        Map<String, String> map = new HashMap<>();

        map.put("activityId", bean.getActivityId());
        map.put("shopId", UserOperation.getInstance().getShopId());
        mViewCallback.showLoadingDialog();
        Type type = TypeUtils.getType(ShareInfoBean.class);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/groupon/activity/shareInfo", map, new GenericsTypeCallback<ShareInfoBean>(type) {

            @Override
            public void onError(Call call, ErrorEntity response, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context,response.getDesc());
            }

            @Override
            public void onSuccess(Result<ShareInfoBean> response, int id) {
                mViewCallback.hideLoadingDialog();
                mViewCallback.getActivityShareinfoResult(response.getData());
            }
        });
    }
    /**
     * Called through EventBus for posts tagged tag_refresh_grouped_data. The String payload is
     * ignored, and the view decides how to reload.
     */
    @Subscriber(tag = "tag_refresh_grouped_data")
    public void refreshGroupedData(String msg) {
        mViewCallback.refreshGroupedData();
    }
}
