/*
 * Connects ExportOrderActivity's view fields to the views found under a root view, and routes
 * clicks on the export button, the select-all checkbox and the screen row to the activity's single
 * onViewClicked handler. The constructor resolves every view and attaches listeners, and unbind
 * later reverses both steps. The three view7f fields keep the clickable views so unbind can detach
 * their listeners. Each binder serves one bind/unbind cycle for one activity.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eldatia.mobile_mall.R;

public class ExportOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings were already
   * released.
   */
  private ExportOrderActivity target;

  /**
   * Holds the tv_export_order view so unbind can remove its click listener after the activity
   * field has been nulled.
   */
  private View view7f090992;

  private View view7f0904fc;

  private View view7f090623;

  /**
   * Searches the window's decor view, so the activity's content must already be set when this
   * runs.
   */
  public ExportOrderActivity_ViewBinding(ExportOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExportOrderActivity_ViewBinding(final ExportOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description if the id is absent from the
    // layout or the view has a different type.
    target.recyclerViewTitle = Utils.findRequiredViewAsType(source, R.id.recyclerView_title, "field 'recyclerViewTitle'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvOrderHint = Utils.findRequiredViewAsType(source, R.id.tv_order_hint, "field 'tvOrderHint'", TextView.class);
    target.tvGogo = Utils.findRequiredViewAsType(source, R.id.tv_gogo, "field 'tvGogo'", TextView.class);
    target.llNoNet = Utils.findRequiredViewAsType(source, R.id.llNoNet, "field 'llNoNet'", LinearLayout.class);
    // The view is looked up once and used both as the field value and as the click source, so
    // field and listener always refer to the same view.
    view = Utils.findRequiredView(source, R.id.tv_export_order, "field 'tvExportOrder' and method 'onViewClicked'");
    target.tvExportOrder = Utils.castView(view, R.id.tv_export_order, "field 'tvExportOrder'", TextView.class);
    view7f090992 = view;
    // The debouncing listener drops a rapid repeat click, so a double tap does not start two
    // exports.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views share this handler, so onViewClicked has to tell them apart by
        // the view passed in.
        target.onViewClicked(p0);
      }
    });
    target.forgetZhifu = Utils.findRequiredViewAsType(source, R.id.forgetZhifu, "field 'forgetZhifu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_checkAll, "field 'orderCheckAll' and method 'onViewClicked'");
    target.orderCheckAll = Utils.castView(view, R.id.order_checkAll, "field 'orderCheckAll'", CheckBox.class);
    view7f0904fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvActivty = Utils.findRequiredViewAsType(source, R.id.tv_activty, "field 'tvActivty'", TextView.class);
    target.tvScreen = Utils.findRequiredViewAsType(source, R.id.tv_screen, "field 'tvScreen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_screen, "field 'rlScreen' and method 'onViewClicked'");
    target.rlScreen = Utils.castView(view, R.id.rl_screen, "field 'rlScreen'", RelativeLayout.class);
    view7f090623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linearBottomLayout = Utils.findRequiredViewAsType(source, R.id.linear_bottom_layout, "field 'linearBottomLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ExportOrderActivity target = this.target;
    // Nulling target before clearing the fields makes a second unbind call fail here rather than
    // silently clear anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewTitle = null;
    target.recyclerView = null;
    target.smartRefresh = null;
    target.tvName = null;
    target.tvOrderHint = null;
    target.tvGogo = null;
    target.llNoNet = null;
    target.tvExportOrder = null;
    target.forgetZhifu = null;
    target.orderCheckAll = null;
    target.tvTime = null;
    target.tvActivty = null;
    target.tvScreen = null;
    target.rlScreen = null;
    target.linearBottomLayout = null;

    // Removing each listener drops the anonymous listener's reference to the activity; the view
    // field is nulled only after its listener is removed.
    view7f090992.setOnClickListener(null);
    view7f090992 = null;
    view7f0904fc.setOnClickListener(null);
    view7f0904fc = null;
    view7f090623.setOnClickListener(null);
    view7f090623 = null;
  }
}
