/*
 * Wires BehalfCategoryActivity's view fields to views looked up by id, and sends clicks on the
 * search text, back image and new-car image to the activity's onViewClicked. The constructor fills
 * the fields and attaches the listeners, and unbind undoes both. unbind may run only once, because
 * it nulls the target and throws if it is called again. The three clicked views are kept in fields
 * so their listeners can still be removed after the activity's own references are cleared.
 */
package com.eldatia.mobile_mall.module.behalf_order.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldatia.mobile_mall.R;

public class BehalfCategoryActivity_ViewBinding implements Unbinder {
  private BehalfCategoryActivity target;

  private View globalSearchClickView;
  private View imgBackClickView;
  private View imgNewCarClickView;

  public BehalfCategoryActivity_ViewBinding(BehalfCategoryActivity target) {
    // With no explicit root, lookups run against the window's decor view, so the content view must
    // already be set when this is constructed.
    this(target, target.getWindow().getDecorView());
  }

  public BehalfCategoryActivity_ViewBinding(final BehalfCategoryActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception if the id is absent from the layout, and the
    // description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_global_search, "field 'tvGlobalSearch' and method 'onViewClicked'");
    target.tvGlobalSearch = Utils.castView(view, R.id.tv_global_search, "field 'tvGlobalSearch'", TextView.class);
    globalSearchClickView = view;
    // The debouncing listener drops clicks that come too soon after an accepted one, so a double
    // tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_new_car, "field 'imgNewCar' and method 'onViewClicked'");
    target.imgNewCar = Utils.castView(view, R.id.img_new_car, "field 'imgNewCar'", ImageView.class);
    imgNewCarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tvCarNum'", TextView.class);
  }

  @Override
  public void unbind() {
    BehalfCategoryActivity target = this.target;
    // Because target is cleared before the field resets, a second unbind hits this check instead
    // of dereferencing the already-nulled click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGlobalSearch = null;
    target.recyclerView = null;
    target.fragmentContainer = null;
    target.imgBack = null;
    target.imgNewCar = null;
    target.tvCarNum = null;

    globalSearchClickView.setOnClickListener(null);
    globalSearchClickView = null;
    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
    imgNewCarClickView.setOnClickListener(null);
    imgNewCarClickView = null;
  }
}
