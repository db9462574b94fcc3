/*
 * Shows the signed-in user's orders from the order list endpoint as a paged, pull-to-refresh list,
 * and can open a share dialog for one order. Each order from the presenter is split into a head
 * row, one row per product and a foot row. These rows go into a list that the adapter reads
 * through a header/footer wrapper. Pull down and the EventBus update tag both restart at page 1,
 * and pull up asks for the next page. Row taps lead to the shop, the order detail or a share
 * request, and the presenter calls back into the show* methods with the results.
 */
package com.eldatia.mobile_mall.module.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.collage.dialog.CollageShareDialog;
import com.eldatia.mobile_mall.module.mall_owner.mall.activity.MallInfoActivity;
import com.eldatia.mobile_mall.module.o2o.order.activity.O2oOrderDetailActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.module.seller_manager.activity.ExplosiveGoodsActivity;
import com.eldatia.mobile_mall.module.share.adapter.FootItemDelagate;
import com.eldatia.mobile_mall.module.share.adapter.HeadItemDelagate;
import com.eldatia.mobile_mall.module.share.adapter.ProductItemDelagate;
import com.eldatia.mobile_mall.module.share.adapter.WaitShareListAdapter;
import com.eldatia.mobile_mall.module.share.view.IWaitShareListView;
import com.eldatia.mobile_mall.module.shop.activity.ShopActivity;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.order_entity.DingdanBean;
import com.torsanix.model.order_entity.DingdanItemBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class WaitShareListActivity extends BasicActivity implements
    HeadItemDelagate.OnHeadItemClickListener,
    FootItemDelagate.OnFootItemClickListener,
    ProductItemDelagate.OnProductItemClickListener, IWaitShareListView,
    PullToRefreshBase.OnRefreshListener<RecyclerView> {

  private PullToRefreshRecyclerView pullToRefreshRecyclerView;
  private HeaderAndFooterWrapper mHeaderAndWrapper;
  private WaitShareListPresenter waitShareListPresenter;
  private WaitShareListAdapter waitShareListAdapter;
  private TextView mTitle;
  private LinearLayout mEmptyLayout;
  private TextView gotoMainActivity;
  /**
   * The flattened head/product/foot rows; this same instance is handed to the adapter, so it is
   * cleared and filled in place and never replaced.
   */
  private List<DingdanBean> dingdanBeanList;
  private CollageShareDialog mCollageShareDialog;

  /**
   * Opens this screen only for a logged-in user; otherwise it opens the login screen instead.
   */
  public static void startMe(Context context) {
    boolean userLogin = UserOperation.getInstance().isUserLogin();
    if (userLogin) {
      Intent intent = new Intent(context, WaitShareListActivity.class);
      context.startActivity(intent);
    } else {
      LoginActivity.startMe(context);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContent(R.layout.activity_wait_share_list);
    EventBus.getDefault().register(this);
  }

  /**
   * Triggered by any EventBus post with this tag: it empties the rows shown now, so stale orders
   * are not displayed, then asks the presenter to reload page 1 with the loading view.
   */
  @Subscriber(tag = "tag_update_wait_share_list")
  public void updatePage(String tag) {
    if (dingdanBeanList != null && dingdanBeanList.size() > 0) {
      dingdanBeanList.clear();
      mHeaderAndWrapper.notifyDataSetChanged();
    }
    getPresenter().reload();
  }

  @Override
  public void initView() {
    pullToRefreshRecyclerView = (PullToRefreshRecyclerView) Utils.findViewById(this, R.id.id_pull_recycler_view);
    mTitle = (TextView) Utils.findViewById(this, R.id.title);
    mEmptyLayout = (LinearLayout) Utils.findViewById(this, R.id.llNoNet);
    gotoMainActivity = (TextView) Utils.findViewById(this, R.id.tv_gogo);
    RecyclerView recyclerView = pullToRefreshRecyclerView.getRefreshableView();

    // Created before the adapter because the adapter keeps this reference; later updates notify
    // the wrapper rather than the inner adapter.
    dingdanBeanList = new ArrayList<>();
    waitShareListAdapter = new WaitShareListAdapter(this, dingdanBeanList);
    mHeaderAndWrapper = new HeaderAndFooterWrapper(waitShareListAdapter);
    // The wrapper is passed here as well as set on the RecyclerView, so the scroll-to-load footer
    // works on the same adapter that renders the rows.
    pullToRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
    recyclerView.setAdapter(mHeaderAndWrapper);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
  }

  @Override
  public void bindData() {
    if (null != mTitle) {
      mTitle.setText("我的订单");
    }
    // The first load resets to page 1 and shows the full-page loading view.
    getPresenter().getWaitShareList(true, true);
  }

  @Override
  public void setListener() {
    pullToRefreshRecyclerView.setOnRefreshListener(this);
    waitShareListAdapter.setHeadItemClickListener(this);
    waitShareListAdapter.setFootItemClickListener(this);
    waitShareListAdapter.setProductItemClickListener(this);
    gotoMainActivity.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    int id = v.getId();
    if (id == R.id.tv_gogo) {
      ExplosiveGoodsActivity.startMe(this );
    }
  }

  /**
   * Created lazily so every caller, including onDestroy, shares one presenter bound to this
   * activity as its view.
   */
  @Override
  public WaitShareListPresenter getPresenter() {
    if (waitShareListPresenter == null) {
      waitShareListPresenter = new WaitShareListPresenter(this, this);
    }
    return waitShareListPresenter;
  }

  @Override
  public void reloadDataIfNetworkError() {
    refreshPage();
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    getPresenter().onDestroy();
    super.onDestroy();
  }

  public void refreshPage() {
    getPresenter().getWaitShareList(true, true);
  }

  @Override
  public void gotoShop(DingdanBean dingdanBean) {
    if (dingdanBean == null) {
      return;
    }
    if ("0".equals(dingdanBean.getOrderStatus())) {
      return;
    }
    String s = getTerminal(dingdanBean);
    if ("2".equals(s)) {
      if (!TextUtils.isEmpty(dingdanBean.getShopId())) {
        WarehouseV2Activity.startMe(this, dingdanBean.getShopId());
      }
    } else {
      if (!TextUtils.isEmpty(dingdanBean.getShopId())) {
        String shopType = dingdanBean.getShopType();
        if("7".equals(shopType)){
          MallInfoActivity.startMe(this, dingdanBean.getShopId(), dingdanBean.getShopType());
        }else {
          ShopActivity.startMe(this, dingdanBean.getShopId(), dingdanBean.getShopType());
        }
      }
    }
  }

  /**
   * Reads the terminal from the first product only, and returns "" when the order has no products,
   * which sends gotoShop down its non-"2" branch.
   */
  private String getTerminal(DingdanBean dingdanBean) {
    List<DingdanItemBean> dingdanItemBeans = dingdanBean.getProducts();
    if (ListUtils.isEmpty(dingdanItemBeans)) {
      return "";
    }
    DingdanItemBean dingdanItemBean = dingdanItemBeans.get(0);
    String terminal = dingdanItemBean.getTerminal();
    return terminal;
  }

  @Override
  public void onProductItemClick(DingdanBean dingdanBean) {
    if ("2".equals(dingdanBean.getProducts().get(0).getTerminal())) {
      O2oOrderDetailActivity.startMe(this, dingdanBean.getOrderId(), dingdanBean.getOrderStatus(), 1);
    } else {
      O2oOrderDetailActivity.startMe(this, dingdanBean.getOrderId(), dingdanBean.getOrderStatus(), 1);
    }
  }

  @Override
  public void showWaitShareListSuccess(List<DingdanBean> datas, int mCurrentPage) {
    loadComplete();
    mEmptyLayout.setVisibility(View.GONE);
    if (1 == mCurrentPage) {
      dingdanBeanList.clear();
      pullToRefreshRecyclerView.setHasMoreData(true, getStringById(R.string.tip_no_more_product));
    }
    dingdanBeanList.addAll(handleList(datas));
    /*如果返回的数据少于10条（最大值），说明已经没有更多数据*/
    if (datas.size() < 10) {
      pullToRefreshRecyclerView.setHasMoreData(false, getStringById(R.string.tip_no_more_product));
    }
    mHeaderAndWrapper.notifyDataSetChanged();
  }

  @Override
  public void showWaitShareListNotValue() {
    dingdanBeanList.clear();
    mHeaderAndWrapper.notifyDataSetChanged();
    loadComplete();
    mEmptyLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void showNotMore() {
    loadComplete();
    pullToRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");
    mHeaderAndWrapper.notifyDataSetChanged();
  }

  @Override
  public void showWaitShareListFail() {
    loadComplete();
  }

  @Override
  public void showShareInfoSuccess(ShareInfoBean share) {
    showShareDialog(share);
  }

  /**
   * The dialog and its styled title are built on the first share and then reused, so the title is
   * set only once.
   */
  private void showShareDialog(ShareInfoBean shareInfoBean) {
    if (mCollageShareDialog == null) {
      mCollageShareDialog = new CollageShareDialog(this);
      SpannableString str = getCovertTv();

      mCollageShareDialog.setTitle(str);
    }
    mCollageShareDialog.share(shareInfoBean, null);
  }

  /**
   * Characters 0 to 18 span the first two lines; the newline at 18 is excluded and gets no span.
   * They are drawn at 16sp in the darker color. From 19 to the end, the last line is drawn at 12sp
   * in the lighter grey.
   */
  private SpannableString getCovertTv() {
    SpannableString str = new SpannableString("活动火热进行中\n赶快邀请好友来拼单吧\n拼单已发起，人满后立即发货");
    str.setSpan(new ForegroundColorSpan(Color.parseColor("#202020")), 0, 18,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    //字体大小
    str.setSpan(new AbsoluteSizeSpan(UIHelper.sp2px(16)), 0, 18,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    str.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 19, str.length(),
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    str.setSpan(new AbsoluteSizeSpan(UIHelper.sp2px(12)), 19, str.length(),
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    return str;
  }

  @Override
  public void showShareInfoNotValue(String message) {
    if (TextUtils.isEmpty(message)) {
      message = "没有获取到分享的数据";
    }
    showToast(message);
  }

  /**
   * 处理数据 包装类型
   */
  private List<DingdanBean> handleList(List<DingdanBean> list) {

    // A null or empty page is returned as is; otherwise a new list is built and the caller's list
    // is not used for display.
    if (list == null || list.size() == 0) {
      return list;
    }
    // Example: one order with 2 products becomes 4 rows: head (type 0), product at position 0,
    // product at position 1, foot (type 2). Each order adds its product count plus two rows.
    List<DingdanBean> result = new ArrayList<>();
    for (int i = 0; i < list.size(); i++) {
      DingdanBean bean = list.get(i);
      // 0: head, 1: product, 2: foot
      bean.setType(0);
      result.add(bean);
      int productCount = bean.getProducts().size();
      for (int j = 0; j < productCount; j++) {
        // Each product row is a clone of the previous row, so the adapter can tell rows apart by
        // their own type and orderPosition while sharing the order's data.
        bean = bean.clone();
        bean.setType(1);
        bean.setOrderPosition(j);
        result.add(bean);
      }

      // The foot is cloned from the last product row, or from the head when the order has no
      // products, and then given type 2.
      DingdanBean orderExtra = bean.clone();
      orderExtra.setType(2);
      result.add(orderExtra);
    }
    return result;
  }

  /**
   * Ends both the pull-down and the pull-up indicator, since any response can follow either
   * gesture.
   */
  public void loadComplete() {
    pullToRefreshRecyclerView.onPullDownRefreshComplete();
    pullToRefreshRecyclerView.onPullUpRefreshComplete();
  }

  /**
   * Pull down restarts at page 1 without the full-page loading view, because the pull indicator
   * already shows progress.
   */
  @Override
  public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    getPresenter().getWaitShareList(true, false);
  }

  /**
   * Pull up keeps the presenter's page counter, which only grows after a successful page.
   */
  @Override
  public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    getPresenter().getWaitShareList(false, false);
  }

  /**
   * Starts the share-info request for the tapped order; the result comes back through
   * showShareInfoSuccess, showShareInfoNotValue or showShareInfoFail.
   */
  @Override
  public void inviteFriend(String orderId) {
    waitShareListPresenter.shareToFriend(orderId);
  }

  @Override
  public void showShareInfoFail() {
  }
}
