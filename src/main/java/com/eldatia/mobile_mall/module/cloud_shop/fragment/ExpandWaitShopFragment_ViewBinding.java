/*
 * Binds ExpandWaitShopFragment's annotated fields to views in its layout and routes invite-button
 * clicks to onViewClicked. The fragment's ButterKnife.bind call creates it and keeps it as the
 * Unbinder used in onDestroyView. The constructor fills every field, and unbind clears them and
 * detaches the click listener, so unbind can run only once.
 */
package com.eldatia.mobile_mall.module.cloud_shop.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;

public class ExpandWaitShopFragment_ViewBinding implements Unbinder {
  private ExpandWaitShopFragment target;

  private View view7f0909af;

  public ExpandWaitShopFragment_ViewBinding(final ExpandWaitShopFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails at bind time.
    target.mRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.refreshRecyclerView, "field 'mRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.ivNoShopEmpty = Utils.findRequiredViewAsType(source, R.id.iv_no_shop_empty, "field 'ivNoShopEmpty'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_go_invite, "field 'tvGoInvite' and method 'onViewClicked'");
    target.tvGoInvite = Utils.castView(view, R.id.tv_go_invite, "field 'tvGoInvite'", TextView.class);
    // Kept so that unbind can detach the listener from this same view.
    view7f0909af = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linNoEmpty = Utils.findRequiredViewAsType(source, R.id.lin_no_empty, "field 'linNoEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExpandWaitShopFragment target = this.target;
    // A second unbind throws IllegalStateException, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshRecyclerView = null;
    target.ivNoShopEmpty = null;
    target.tvGoInvite = null;
    target.linNoEmpty = null;

    view7f0909af.setOnClickListener(null);
    view7f0909af = null;
  }
}
