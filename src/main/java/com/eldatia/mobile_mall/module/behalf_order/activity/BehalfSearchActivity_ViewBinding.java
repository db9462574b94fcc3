/*
 * Binds BehalfSearchActivity's view fields to the views with matching ids under a root view, and
 * routes clicks on the cancel text and the search field to the activity's onViewClicked. Both
 * clickable views are kept so unbind can detach their listeners. unbind also nulls every bound
 * field and may run only once.
 */
package com.eldatia.mobile_mall.module.behalf_order.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldatia.mobile_mall.R;
import com.torsanix.ui.ClearEditText;

public class BehalfSearchActivity_ViewBinding implements Unbinder {
  private BehalfSearchActivity target;

  private View tvCancalClickView;

  private View editGlobalSearchClickView;

  @UiThread
  public BehalfSearchActivity_ViewBinding(BehalfSearchActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BehalfSearchActivity_ViewBinding(final BehalfSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent; the text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.tv_cancal, "field 'tvCancal' and method 'onViewClicked'");
    target.tvCancal = Utils.castView(view, R.id.tv_cancal, "field 'tvCancal'", TextView.class);
    tvCancalClickView = view;
    // DebouncingOnClickListener forwards to doClick and drops repeat clicks that arrive while one
    // is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_global_search, "field 'editGlobalSearch' and method 'onViewClicked'");
    target.editGlobalSearch = Utils.castView(view, R.id.edit_global_search, "field 'editGlobalSearch'", ClearEditText.class);
    editGlobalSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvResults = Utils.findRequiredViewAsType(source, R.id.lv_results, "field 'lvResults'", ListView.class);
    target.lyResult = Utils.findRequiredViewAsType(source, R.id.ly_result, "field 'lyResult'", LinearLayout.class);
    target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'tvEmptyView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.searchHistory = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'searchHistory'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BehalfSearchActivity target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancal = null;
    target.editGlobalSearch = null;
    target.lvResults = null;
    target.lyResult = null;
    target.tvEmptyView = null;
    target.recyclerView = null;
    target.searchHistory = null;

    // Listeners are removed before the view references are dropped so the views stop calling into
    // the activity.
    tvCancalClickView.setOnClickListener(null);
    tvCancalClickView = null;
    editGlobalSearchClickView.setOnClickListener(null);
    editGlobalSearchClickView = null;
  }
}
