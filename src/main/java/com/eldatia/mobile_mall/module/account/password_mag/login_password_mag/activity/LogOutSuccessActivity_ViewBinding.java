/*
 * Wires the back view of LogOutSuccessActivity to onViewClicked through a debouncing listener.
 * unbind detaches it, once only.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldatia.mobile_mall.R;

public class LogOutSuccessActivity_ViewBinding implements Unbinder {
  private LogOutSuccessActivity target;

  private View backView;

  @UiThread
  public LogOutSuccessActivity_ViewBinding(LogOutSuccessActivity target) {
    // Uses the decor view as the search root, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogOutSuccessActivity_ViewBinding(final LogOutSuccessActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout has no back view, instead of returning null.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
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
    LogOutSuccessActivity target = this.target;
    // Guards against a second unbind. A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    backView.setOnClickListener(null);
    backView = null;
  }
}
