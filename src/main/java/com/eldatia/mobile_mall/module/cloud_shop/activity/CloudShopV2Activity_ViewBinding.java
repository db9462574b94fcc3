/*
 * Connects CloudShopV2Activity's three bottom-tab views to its fields and sends their clicks to
 * its onClick. unbind undoes both the fields and the listeners.
 */
package com.eldatia.mobile_mall.module.cloud_shop.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.home.widget.SimpleListDrawableView;

public class CloudShopV2Activity_ViewBinding implements Unbinder {
  private CloudShopV2Activity target;

  private View mHomeView;
  private View mCategoryView;
  private View mMyView;

  /**
   * Uses the window's decor view as the root, so the ids are looked up across the whole activity
   * layout.
   */
  public CloudShopV2Activity_ViewBinding(CloudShopV2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloudShopV2Activity_ViewBinding(final CloudShopV2Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing, and castView checks
    // the view's type before it is assigned.
    view = Utils.findRequiredView(source, R.id.img_cloud_home, "field 'imgCloudHome' and method 'onClick'");
    target.imgCloudHome = Utils.castView(view, R.id.img_cloud_home, "field 'imgCloudHome'", SimpleListDrawableView.class);
    // The view is kept so that unbind can remove its listener later.
    mHomeView = view;
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled, so a double tap cannot switch tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_cloud_category, "field 'imgCloudCategory' and method 'onClick'");
    target.imgCloudCategory = Utils.castView(view, R.id.img_cloud_category, "field 'imgCloudCategory'", SimpleListDrawableView.class);
    mCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_cloud_my, "field 'imgCloudMy' and method 'onClick'");
    target.imgCloudMy = Utils.castView(view, R.id.img_cloud_my, "field 'imgCloudMy'", SimpleListDrawableView.class);
    mMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CloudShopV2Activity target = this.target;
    // A second call throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCloudHome = null;
    target.imgCloudCategory = null;
    target.imgCloudMy = null;

    // Removing the listeners stops clicks from reaching an activity that has been unbound.
    mHomeView.setOnClickListener(null);
    mHomeView = null;
    mCategoryView.setOnClickListener(null);
    mCategoryView = null;
    mMyView.setOnClickListener(null);
    mMyView = null;
  }
}
