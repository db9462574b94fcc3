/*
 * Connects CancellationActivity's @BindView fields and @OnClick handler to its layout. The
 * constructor looks up each required view by id and casts it to the field type. It also installs
 * ButterKnife's DebouncingOnClickListener on the two text views, forwarding each click to
 * onViewClicked. unbind reverses this once: it clears the fields and listeners, and it throws if
 * called again.
 */
package com.eldatia.mobile_mall.module.account.user_mag.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldatia.mobile_mall.R;

public class CancellationActivity_ViewBinding implements Unbinder {
  private CancellationActivity target;

  private View tvCancellationTipView;

  private View tvCancellationView;

  public CancellationActivity_ViewBinding(CancellationActivity target) {
    // Uses the window's decor view as the root in which the ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  public CancellationActivity_ViewBinding(final CancellationActivity target, View source) {
    this.target = target;

    View view;
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_cancellation_tip, "field 'tvCancellationTip' and method 'onViewClicked'");
    target.tvCancellationTip = Utils.castView(view, R.id.tv_cancellation_tip, "field 'tvCancellationTip'", TextView.class);
    tvCancellationTipView = view;
    // Debouncing drops a click that follows another too closely, so a double tap does not start
    // verification twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancellation, "field 'tvCancellation' and method 'onViewClicked'");
    target.tvCancellation = Utils.castView(view, R.id.tv_cancellation, "field 'tvCancellation'", TextView.class);
    tvCancellationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CancellationActivity target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkbox = null;
    target.tvCancellationTip = null;
    target.tvCancellation = null;

    // Removing the listeners releases the anonymous classes that hold a reference to the activity.
    tvCancellationTipView.setOnClickListener(null);
    tvCancellationTipView = null;
    tvCancellationView.setOnClickListener(null);
    tvCancellationView = null;
  }
}
