/*
 * Connects LogOutFailedActivity to its layout. It finds the recycler view and the back and confirm
 * views, and sends both clicks to onViewClicked. unbind reverses this by clearing the field and
 * the listeners, and it may run only once.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldatia.mobile_mall.R;

public class LogOutFailedActivity_ViewBinding implements Unbinder {
  private LogOutFailedActivity target;

  private View backView;

  private View tvConfirmView;

  @UiThread
  public LogOutFailedActivity_ViewBinding(LogOutFailedActivity target) {
    // When only the activity is given, views are searched in its window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogOutFailedActivity_ViewBinding(final LogOutFailedActivity target, View source) {
    this.target = target;

    View view;
    target.mRvFailure = Utils.findRequiredViewAsType(source, R.id.rv_failure, "field 'mRvFailure'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener drops a second click that arrives before the main thread re-enables
    // clicks, so a double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LogOutFailedActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvFailure = null;

    // Detaching the listeners drops their references to the activity.
    backView.setOnClickListener(null);
    backView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
