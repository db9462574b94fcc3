/*
 * Loads group-buy product data for an IFastNowCollageView and turns the view's actions into
 * asynchronous POST requests, reporting each result through mViewCallback. getCollageProduct
 * fetches one product's detail and resets paging. getReccomentProduct pages through recommended
 * products, using mCurrentPage as shared state between calls. fastCollage and getShareInfo both
 * fetch a ShareInfoBean for an item and mark that item as joined. They then hand the result to
 * onShareInfo with false and true respectively, which selects what the view does next.
 */
package com.eldatia.mobile_mall.module.collage.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.collage.view.IFastNowCollageView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.collage_entity.CollageProductItem;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class FastNowCollageViewPresenter extends BasePresenter<IFastNowCollageView> {
  public static final int PAGE_SIZE = 20;
  /**
   * Last page number requested, where 0 means none yet, so the first recommend call asks for page
   * 1. A successful product-detail load resets it to 0, and paging then starts over.
   */
  public int mCurrentPage;

  public FastNowCollageViewPresenter(Context context, IFastNowCollageView view) {
    super(context, view);
    mCurrentPage = 0;
  }

  @Override public void onCreate() {

  }

  /**
   * 获取拼团商品信息
   *
   * @param activityId 拼团的活动id
   * @param productId 拼团商品id
   * @param shopId shopId
   * @param bShowLoading true=显示pagLoading
   */
  public void getCollageProduct(String activityId, String productId, String shopId,
      boolean bShowLoading) {
    if (bShowLoading)
      mViewCallback.showPageLoadingView();

    Map<String, String> params = new HashMap<>();
    params.put("activityId", activityId);
    params.put("productId", productId);
    params.put("shopId", UserOperation.getInstance().getUserId());

    Type type = TypeUtils.getType(CollageProductItem.class);

    String url = "https://app.mall.example/mallapi/api/mobile/groupon/getPlatformGrouponPromotionDetail";
    OkRestUtils.postJson(context, url, params, new GenericsTypeCallback<CollageProductItem>(type) {
      // A failure only hides the loader and shows the network-error state. Paging is left
      // unchanged.
      @Override public void onError(Call call, ErrorEntity error, int id) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onNetworkError();
      }

      @Override public void onSuccess(Result<CollageProductItem> response, int id) {
        mViewCallback.hidePageLoadingView();
        mCurrentPage = 0;
        mViewCallback.onCollageProduct(response.getData());
      }
    });
  }

  public void getReccomentProduct(String shopId, String belongTo) {
    // Incremented before the request, so the request carries the new page number; for example, 0
    // becomes 1.
    mCurrentPage++;

    // The map holds Object values so the boolean isRand can sit alongside strings, which is why
    // postObjectJson is used here.
    Map<String, Object> params = new HashMap<>();
    params.put("shopId", shopId);
    params.put("startPage", String.valueOf(mCurrentPage));
    params.put("pageSize", String.valueOf(PAGE_SIZE));
    params.put("isRand", true);
    params.put("belongTo", belongTo);

    String url = "https://app.mall.example/mallapi/api/mobile/groupon/searchPlatformGrouponPromotions";

    Type type = TypeUtils.getListType(CollageProductItem.class);

    OkRestUtils.postObjectJson(context, url, params,
        new GenericsTypeCallback<List<CollageProductItem>>(type) {
          @Override public void onError(Call call, ErrorEntity error, int id) {
            // Rolls back the page so the failed page is requested again next time; for example,
            // page 3 fails, the counter goes to 2, and the next call asks for 3. The clamp covers
            // a reset that arrived while this request was in flight: 0 - 1 = -1 becomes 0.
            mCurrentPage--;
            if(mCurrentPage<0)
              mCurrentPage = 0;
          }

          @Override public void onSuccess(Result<List<CollageProductItem>> response, int id) {
            // A successful page leaves the counter where the increment put it.
            mViewCallback.onRecommendProduct(response.getData());
          }
        });
  }

  @Override public void onDestroy() {

  }

  /**
   * 进入拼团前，点击拼团按钮
   */
  public void fastCollage(String shopId, final CollageProductItem item) {
    // Shows a blocking loading dialog, which both callbacks hide again.
    mViewCallback.showLoadingDialog();

    Map<String, String> params = new HashMap<>();
    params.put("activityId", item.getActivityId());
    params.put("shopId", UserOperation.getInstance().getUserId());
    params.put("activityPrice", item.getActivityPrice());
    params.put("promotionId", item.getActivityId());
    params.put("productId", item.getProductId());
    // The item must carry a rule, because its id is read here.
    params.put("ruleId", item.getRule().getId());

    Type type = TypeUtils.getType(ShareInfoBean.class);

    String url = "https://app.mall.example/mallapi/api/mobile/groupon/saveAndSharePromotion";
    OkRestUtils.postJson(context, url, params, new GenericsTypeCallback<ShareInfoBean>(type) {

      @Override public void onError(Call call, ErrorEntity error, int id) {
        mViewCallback.hideLoadingDialog();

        // On failure the user sees only a toast with the server's description; the view gets no
        // other failure callback.
        ToastUtils.show(context, error.getDesc());
      }

      @Override public void onSuccess(Result<ShareInfoBean> response, int id) {
        // Changes the caller's item in place, so any list holding it sees the joined state.
        item.setCollage(true);//点击拼团按钮，已经自动拼团成功
        mViewCallback.hideLoadingDialog();

        // false tells the view to open the group-buy detail screen rather than the share dialog.
        mViewCallback.onShareInfo(response.getData(), false);
      }
    });
  }

  /**
   * 分享/我的拼团/我的拼团页面的跳转
   */
  public void getShareInfo(String shopId, final CollageProductItem item) {
    mViewCallback.showLoadingDialog();

    // The fields sent match fastCollage, except that shopId comes from the argument and the user
    // id is sent separately as userId.
    Map<String, String> params = new HashMap<>();
    params.put("activityId", item.getActivityId());
    params.put("shopId", shopId);
    params.put("activityPrice", item.getActivityPrice());
    params.put("promotionId", item.getActivityId());
    params.put("productId", item.getProductId());
    params.put("ruleId", item.getRule().getId());
    params.put("userId", UserOperation.getInstance().getUserId());

    Type type = TypeUtils.getType(ShareInfoBean.class);

    String url = "https://app.mall.example/mallapi/api/mobile/groupon/activity/shareInfo";
    OkRestUtils.postJson(context, url, params, new GenericsTypeCallback<ShareInfoBean>(type) {

      @Override public void onError(Call call, ErrorEntity error, int id) {
        mViewCallback.hideLoadingDialog();

        ToastUtils.show(context, error.getDesc());
      }

      @Override public void onSuccess(Result<ShareInfoBean> response, int id) {
        item.setCollage(true);//点击拼团按钮，已经自动拼团成功
        mViewCallback.hideLoadingDialog();

        // true tells the view to show the share dialog.
        mViewCallback.onShareInfo(response.getData(), true);
      }
    });
  }
}
