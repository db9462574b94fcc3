/*
 * Binds ExpandOrderDeitalActivity's view fields to their layout ids and sends clicks on llNoNet to
 * the activity's onClick. unbind reverses this by clearing the fields and removing the listener.
 */
package com.eldatia.mobile_mall.module.cloud_shop.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eldatia.mobile_mall.R;

public class ExpandOrderDeitalActivity_ViewBinding implements Unbinder {
  private ExpandOrderDeitalActivity target;

  private View llNoNetView;

  public ExpandOrderDeitalActivity_ViewBinding(ExpandOrderDeitalActivity target) {
    // With no root view given, the window's decor view is used, so lookups cover the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ExpandOrderDeitalActivity_ViewBinding(final ExpandOrderDeitalActivity target,
      View source) {
    this.target = target;

    target.orderRecycleview = Utils.findRequiredViewAsType(source, R.id.order_recycleview, "field 'orderRecycleview'", RecyclerView.class);
    target.orderSmartRefresh = Utils.findRequiredViewAsType(source, R.id.order_smartRefresh, "field 'orderSmartRefresh'", SmartRefreshLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvOrderHint = Utils.findRequiredViewAsType(source, R.id.tv_order_hint, "field 'tvOrderHint'", TextView.class);
    target.tvGogo = Utils.findRequiredViewAsType(source, R.id.tv_gogo, "field 'tvGogo'", TextView.class);
    // llNoNet is looked up as a plain View first because the same reference is needed for the
    // click listener and for unbind.
    View view = Utils.findRequiredView(source, R.id.llNoNet, "field 'llNoNet' and method 'onClick'");
    target.llNoNet = Utils.castView(view, R.id.llNoNet, "field 'llNoNet'", LinearLayout.class);
    llNoNetView = view;
    // ButterKnife's DebouncingOnClickListener drops extra clicks that arrive right after one has
    // just been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExpandOrderDeitalActivity target = this.target;
    // A second unbind call fails here because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderRecycleview = null;
    target.orderSmartRefresh = null;
    target.tvName = null;
    target.tvOrderHint = null;
    target.tvGogo = null;
    target.llNoNet = null;

    // Removing the listener stops the view from keeping a reference to the activity through the
    // anonymous class.
    llNoNetView.setOnClickListener(null);
    llNoNetView = null;
  }
}
