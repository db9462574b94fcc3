/*
 * Attaches the bound views to ShopMessageV2Fragment and detaches them again, and routes taps on
 * the fragment's clickable views to onViewClicked. The constructor looks each view up by id in the
 * inflated layout and assigns it to the matching fragment field. For the six clickable ids it also
 * installs a debouncing listener and keeps the view so unbind can remove that listener later.
 * unbind nulls every field and listener, and a second call throws.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.custom_widget.MyToggleButton;

public class ShopMessageV2Fragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is the marker that makes a second unbind throw.
   */
  private ShopMessageV2Fragment target;

  /**
   * These six views are kept only so unbind can remove their click listeners.
   */
  private View shopCartView;
  private View searchView;
  private View shareShopView;
  private View staredView;
  private View shareZbShopView;
  private View phoneCallView;

  public ShopMessageV2Fragment_ViewBinding(final ShopMessageV2Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the description string if the id is missing from the layout. For
    // clickable views, castView then assigns the same View object to the field that gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_shop_cart, "field 'mIvShopCart' and method 'onViewClicked'");
    target.mIvShopCart = Utils.castView(view, R.id.iv_shop_cart, "field 'mIvShopCart'", ImageView.class);
    shopCartView = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on the
    // main thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search, "field 'mEtSearch' and method 'onViewClicked'");
    target.mEtSearch = Utils.castView(view, R.id.et_search, "field 'mEtSearch'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are not clickable need no listener, so the lookup and cast happen in a single
    // call.
    target.mRlSearchBar = Utils.findRequiredViewAsType(source, R.id.rl_search_bar, "field 'mRlSearchBar'", RelativeLayout.class);
    target.mTvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'mTvShopName'", TextView.class);
    // The fragment forwards MapView lifecycle calls through this field, so those calls work only
    // between this assignment and unbind.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_position, "field 'mMapView'", MapView.class);
    target.mTvExpressHint = Utils.findRequiredViewAsType(source, R.id.tv_express_hint, "field 'mTvExpressHint'", TextView.class);
    target.mTvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'mTvOpenTime'", TextView.class);
    target.mLlOpenTime = Utils.findRequiredViewAsType(source, R.id.ll_open_time, "field 'mLlOpenTime'", LinearLayout.class);
    target.mTvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'mTvNotice'", TextView.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share_shop, "field 'mIvShareShop' and method 'onViewClicked'");
    target.mIvShareShop = Utils.castView(view, R.id.iv_share_shop, "field 'mIvShareShop'", ImageView.class);
    shareShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stared, "field 'mTvStared' and method 'onViewClicked'");
    target.mTvStared = Utils.castView(view, R.id.tv_stared, "field 'mTvStared'", MyToggleButton.class);
    staredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvExpressDistance = Utils.findRequiredViewAsType(source, R.id.tv_express_distance, "field 'mTvExpressDistance'", TextView.class);
    target.mLlExpressDistance = Utils.findRequiredViewAsType(source, R.id.ll_express_distance, "field 'mLlExpressDistance'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_share_zb_shop, "field 'mIvShareZbShop' and method 'onViewClicked'");
    target.mIvShareZbShop = Utils.castView(view, R.id.iv_share_zb_shop, "field 'mIvShareZbShop'", ImageView.class);
    shareZbShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvShopAddr = Utils.findRequiredViewAsType(source, R.id.tv_shop_addr, "field 'mTvShopAddr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_phone_call, "field 'mIvPhoneCall' and method 'onViewClicked'");
    target.mIvPhoneCall = Utils.castView(view, R.id.iv_phone_call, "field 'mIvPhoneCall'", ImageView.class);
    phoneCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before any other work, so a
    // repeated call fails fast instead of clearing things twice.
    ShopMessageV2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvShopCart = null;
    target.mEtSearch = null;
    target.mRlSearchBar = null;
    target.mTvShopName = null;
    // Once this runs, the fragment's mMapView != null checks in onDestroy and onSaveInstanceState
    // see null.
    target.mMapView = null;
    target.mTvExpressHint = null;
    target.mTvOpenTime = null;
    target.mLlOpenTime = null;
    target.mTvNotice = null;
    target.mTvDistance = null;
    target.mIvShareShop = null;
    target.mTvStared = null;
    target.mTvExpressDistance = null;
    target.mLlExpressDistance = null;
    target.mIvShareZbShop = null;
    target.mTvShopAddr = null;
    target.mIvPhoneCall = null;

    // Removing each listener drops the reference from the view back to the fragment, which the
    // anonymous listener holds through target.
    shopCartView.setOnClickListener(null);
    shopCartView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    shareShopView.setOnClickListener(null);
    shareShopView = null;
    staredView.setOnClickListener(null);
    staredView = null;
    shareZbShopView.setOnClickListener(null);
    shareZbShopView = null;
    phoneCallView.setOnClickListener(null);
    phoneCallView = null;
  }
}
