/*
 * Connects the cart activity's annotated fields to views in the given root, using ButterKnife's
 * helper calls. Four of those views (edit toggle, check-all box, checkout button, delete button)
 * are routed to `onViewClicked`. `unbind` reverses this by nulling the fields and detaching the
 * listeners.
 */
package com.eldatia.mobile_mall.module.behalf_order.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldatia.mobile_mall.R;

public class BehalfCarActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by `unbind`; a null value marks the binding as already released.
   */
  private BehalfCarActivity target;

  /**
   * The click-wired views are held here so `unbind` can remove their listeners.
   */
  private View forgetZhifuClickView;

  private View cartCheckAllClickView;

  private View orderDetailsClickView;

  private View cartDeleteClickView;

  public BehalfCarActivity_ViewBinding(BehalfCarActivity target) {
    // Uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public BehalfCarActivity_ViewBinding(final BehalfCarActivity target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws if the id is absent from the layout, so a missing view fails at
    // bind time, not later.
    view = Utils.findRequiredView(source, R.id.forgetZhifu, "field 'forgetZhifu' and method 'onViewClicked'");
    target.forgetZhifu = Utils.castView(view, R.id.forgetZhifu, "field 'forgetZhifu'", TextView.class);
    forgetZhifuClickView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap cannot, for example, send
    // the delete request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are only looked up and cast to their field type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvGogo = Utils.findRequiredViewAsType(source, R.id.tv_gogo, "field 'tvGogo'", TextView.class);
    target.linearCartEmpty = Utils.findRequiredViewAsType(source, R.id.linear_cart_empty, "field 'linearCartEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cart_checkAll, "field 'cartCheckAll' and method 'onViewClicked'");
    target.cartCheckAll = Utils.castView(view, R.id.cart_checkAll, "field 'cartCheckAll'", CheckBox.class);
    cartCheckAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAllTotle = Utils.findRequiredViewAsType(source, R.id.tv_all_totle, "field 'tvAllTotle'", TextView.class);
    target.rlTotalCost = Utils.findRequiredViewAsType(source, R.id.rl_total_cost, "field 'rlTotalCost'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.order_details, "field 'orderDetails' and method 'onViewClicked'");
    target.orderDetails = Utils.castView(view, R.id.order_details, "field 'orderDetails'", TextView.class);
    orderDetailsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cart_delete, "field 'cartDelete' and method 'onViewClicked'");
    target.cartDelete = Utils.castView(view, R.id.cart_delete, "field 'cartDelete'", TextView.class);
    cartDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linearBottomLayout = Utils.findRequiredViewAsType(source, R.id.linear_bottom_layout, "field 'linearBottomLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BehalfCarActivity target = this.target;
    // Calling `unbind` a second time throws, because `target` was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forgetZhifu = null;
    target.recyclerView = null;
    target.tvGogo = null;
    target.linearCartEmpty = null;
    target.cartCheckAll = null;
    target.tvAllTotle = null;
    target.rlTotalCost = null;
    target.orderDetails = null;
    target.cartDelete = null;
    target.linearBottomLayout = null;

    // Listeners are removed so the detached views no longer call into the activity.
    forgetZhifuClickView.setOnClickListener(null);
    forgetZhifuClickView = null;
    cartCheckAllClickView.setOnClickListener(null);
    cartCheckAllClickView = null;
    orderDetailsClickView.setOnClickListener(null);
    orderDetailsClickView = null;
    cartDeleteClickView.setOnClickListener(null);
    cartDeleteClickView = null;
  }
}
