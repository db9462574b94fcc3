/*
 * Fetches the order list page by page and the share info for one order, and reports each result
 * back to the view callback. A single page counter is shared by refresh and load-more: refresh
 * resets it to 1, and each successful non-empty page moves it forward. Empty and failed responses
 * are told apart by whether the request was for page 1, so the view can show the empty layout, a
 * network error or a "no more" footer. Requests are tied to the context so that onDestroy can
 * cancel them.
 */
package com.eldatia.mobile_mall.module.share;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.share.view.IWaitShareListView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.order_entity.DingdanBean;
import com.torsanix.model.order_entity.OrderListBean;
import com.torsanix.utils.ext.ListUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class WaitShareListPresenter extends BasePresenter<IWaitShareListView> {

  private Context mContext;
  /**
   * The page the next request asks for; it starts at 1 and is changed only by a reset or by a
   * successful non-empty page.
   */
  private int mCurrentPage = 1;

  public WaitShareListPresenter(Context context, IWaitShareListView IWaitShareListView) {
    super(context, IWaitShareListView);
    this.mContext = context;
  }

  public void reload() {
    mCurrentPage = 1;
    getWaitShareList(true, true);
  }

  /**
   * The isRefresh flag resets to page 1 before the request is built; otherwise the current counter
   * is sent as startPage along with a fixed page size of 10.
   */
  public void getWaitShareList(boolean isRefresh, boolean showLoadingView) {
    if (isRefresh) {
      mCurrentPage = 1;
    }
    if (showLoadingView) {
      mViewCallback.showPageLoadingView();
    }
    Map<String, String> map = new HashMap<>();
    map.put("status", "0");
    map.put("pageSize", "10");
    map.put("startPage", String.valueOf(mCurrentPage));
    map.put("getAllGrouponOrder", "true");
    OkRestUtils
        .postJson(mContext, "https://api.mall.example/life-h2h/order/apis/unity/v1/order/list", map,
            new GenericsCallback<OrderListBean>() {

              @Override
              public void onError(Call call, ErrorEntity errorMsgEntity,
                                            int id) {
                mViewCallback.hidePageLoadingView();
                // A full-page network error is raised only for the first page; a failed later page
                // just ends loading, and the counter stays so the same page is asked for again.
                if (mCurrentPage <= 1) {
                  mViewCallback.onNetworkError();
                }
                mViewCallback.showWaitShareListFail();
                String desc = errorMsgEntity.getDesc();
                if (!TextUtils.isEmpty(desc)) {
                  mViewCallback.showToast(desc);
                }
              }

              @Override
              public void onSuccess(OrderListBean response, int id) {
                mViewCallback.hidePageLoadingView();
                // An empty list on page 1 means no orders at all, while an empty list on a later
                // page means the end was reached.
                List<DingdanBean> datas = response.getData();
                if (ListUtils.isEmpty(datas)) {
                  if (mCurrentPage == 1) {
                    mViewCallback.showWaitShareListNotValue();
                  } else {
                    mViewCallback.showNotMore();
                  }
                } else {
                  // The page number is passed before the counter moves on, so the view sees 1 for
                  // the first page and replaces its rows; the counter then points at the next
                  // page.
                  int currentPage = mCurrentPage;
                  mViewCallback.showWaitShareListSuccess(datas, currentPage);
                  mCurrentPage++;
                }
              }
            });
  }

  /**
   * The loading dialog opened here is closed in both callbacks before any other view call.
   */
  public void shareToFriend(String deliverCode) {
        mViewCallback.showLoadingDialog();
    Map<String, String> map = new HashMap<>();
    map.put("orderId", deliverCode);
    Type type = TypeUtils.getType(ShareInfoBean.class);
    OkRestUtils.postJson(mContext,
        "https://api.mall.example/mallapi/api/mobile/groupon/order/shareInfo", map, new GenericsTypeCallback<ShareInfoBean>(type) {
      @Override
      public void onError(Call call, ErrorEntity errorMsgEntity, int id) {
                mViewCallback.hideLoadingDialog();
        String desc = errorMsgEntity.getDesc();
        if(!TextUtils.isEmpty(desc)){
          mViewCallback.showToast(desc);
        }
        mViewCallback.showShareInfoFail();
      }

      @Override
      public void onSuccess(Result<ShareInfoBean> response, int id) {
                mViewCallback.hideLoadingDialog();
        // A null response is reported with a null message, and the view then shows its own default
        // text.
        if (response == null) {
          mViewCallback.showShareInfoNotValue(null);
        } else {
          mViewCallback.showShareInfoSuccess(response.getData());
        }
      }
    });
  }

  /**
   * Cancels every request that was started with this context, so no callback reaches a destroyed
   * view.
   */
  @Override
  public void onDestroy() {
    if (mContext != null) {
      OkRestUtils.cancelRequestHandleByContext(mContext);
    }
  }

  @Override
  public void onCreate() {

  }
}
