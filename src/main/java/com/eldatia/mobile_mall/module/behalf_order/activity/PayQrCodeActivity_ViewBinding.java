/*
 * Connects PayQrCodeActivity's annotated fields to views in its layout and sends clicks on four of
 * them to onViewClicked. unbind undoes both. The constructor must run after the layout is set,
 * because each lookup fails with an exception naming the field when its id is missing. unbind
 * works once: the second call throws because target is already null.
 */
package com.eldatia.mobile_mall.module.behalf_order.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.seller_manager.widget.ShowPriceByStateView;

public class PayQrCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. Its null state marks the bindings as already released.
   */
  private PayQrCodeActivity target;

  /**
   * The four clickable views are kept so unbind can remove their listeners without searching the
   * layout again.
   */
  private View view2131299120;

  private View view2131297620;

  private View view2131298799;

  private View view2131296769;

  public PayQrCodeActivity_ViewBinding(PayQrCodeActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public PayQrCodeActivity_ViewBinding(final PayQrCodeActivity target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the exception message when the view is absent.
    // castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_save_qr, "field 'tvSaveQr' and method 'onViewClicked'");
    target.tvSaveQr = Utils.castView(view, R.id.tv_save_qr, "field 'tvSaveQr'", TextView.class);
    view2131299120 = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one call, and no reference is kept for
    // them here.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", ShowPriceByStateView.class);
    view = Utils.findRequiredView(source, R.id.qr, "field 'qr' and method 'onViewClicked'");
    target.qr = Utils.castView(view, R.id.qr, "field 'qr'", SimpleDraweeView.class);
    view2131297620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite_buyer, "field 'tvInviteBuyer' and method 'onViewClicked'");
    target.tvInviteBuyer = Utils.castView(view, R.id.tv_invite_buyer, "field 'tvInviteBuyer'", TextView.class);
    view2131298799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linSave = Utils.findRequiredViewAsType(source, R.id.lin_save, "field 'linSave'", LinearLayout.class);
    target.tvQrLabel = Utils.findRequiredViewAsType(source, R.id.tv_qr_label, "field 'tvQrLabel'", TextView.class);
    target.tvShowQrLabel = Utils.findRequiredViewAsType(source, R.id.tv_show_qr_label, "field 'tvShowQrLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forgetZhifu, "field 'mForgetZhifu' and method 'onViewClicked'");
    target.mForgetZhifu = Utils.castView(view, R.id.forgetZhifu, "field 'mForgetZhifu'", TextView.class);
    view2131296769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayQrCodeActivity target = this.target;
    // Guards against a second unbind, which would otherwise null out fields that may already be
    // rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity fields stops later code from reaching views that belong to a released
    // layout.
    target.tvSaveQr = null;
    target.tvPrice = null;
    target.qr = null;
    target.tvInviteBuyer = null;
    target.linSave = null;
    target.tvQrLabel = null;
    target.tvShowQrLabel = null;
    target.mForgetZhifu = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold
    // listeners that point back to target.
    view2131299120.setOnClickListener(null);
    view2131299120 = null;
    view2131297620.setOnClickListener(null);
    view2131297620 = null;
    view2131298799.setOnClickListener(null);
    view2131298799 = null;
    view2131296769.setOnClickListener(null);
    view2131296769 = null;
  }
}
