/*
 * Fills the dialog's four annotated view fields from a view tree and clears them again on unbind.
 * The one-argument constructor uses the dialog window's decor view as the root. ButterKnife's
 * findRequired helpers throw if an id is missing or the view has the wrong type.
 */
package com.eldatia.mobile_mall.module.collage.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.mobile_mall.R;

public class ShareRuleDialog_ViewBinding implements Unbinder {
  private ShareRuleDialog target;

  public ShareRuleDialog_ViewBinding(ShareRuleDialog target) {
    // Requires the dialog's content to be set already, so that the decor view contains these ids.
    this(target, target.getWindow().getDecorView());
  }

  public ShareRuleDialog_ViewBinding(ShareRuleDialog target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mTvRuleContent = Utils.findRequiredViewAsType(source, R.id.tv_rule_content, "field 'mTvRuleContent'", TextView.class);
  }

  /**
   * A second unbind throws because target has already been set to null; each bound field is set
   * back to null.
   */
  @Override
  public void unbind() {
    ShareRuleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvClose = null;
    target.mLine = null;
    target.mTvRuleContent = null;
  }
}
