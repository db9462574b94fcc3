/*
 * Wires the activity's two tab icons. Each view is found in the given root, assigned to the
 * activity's field, and given a debouncing click listener that forwards to onViewClicked. unbind
 * undoes this and may run only once.
 */
package com.eldatia.mobile_mall.module.phone_recharge;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldatia.mobile_mall.R;

public class NewPhoneRechargeActivity_ViewBinding implements Unbinder {
  private NewPhoneRechargeActivity target;

  private View view7f090364;

  private View view7f090346;

  public NewPhoneRechargeActivity_ViewBinding(NewPhoneRechargeActivity target) {
    // Uses the window's decor view as the root, so both icons must be in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public NewPhoneRechargeActivity_ViewBinding(final NewPhoneRechargeActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is not in source.
    view = Utils.findRequiredView(source, R.id.iv_recharge, "field 'ivRecharge' and method 'onViewClicked'");
    target.ivRecharge = Utils.castView(view, R.id.iv_recharge, "field 'ivRecharge'", ImageView.class);
    view7f090364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mine, "field 'ivMine' and method 'onViewClicked'");
    target.ivMine = Utils.castView(view, R.id.iv_mine, "field 'ivMine'", ImageView.class);
    view7f090346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewPhoneRechargeActivity target = this.target;
    // A second unbind throws, because target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRecharge = null;
    target.ivMine = null;

    // Clearing the listeners drops the anonymous classes' references to the activity.
    view7f090364.setOnClickListener(null);
    view7f090364 = null;
    view7f090346.setOnClickListener(null);
    view7f090346 = null;
  }
}
