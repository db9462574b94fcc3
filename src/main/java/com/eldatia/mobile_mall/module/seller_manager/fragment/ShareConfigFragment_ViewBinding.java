/*
 * Binds the fragment's mRvPic field to the RecyclerView with id rv_pic and clears it again on
 * unbind.
 */
package com.eldatia.mobile_mall.module.seller_manager.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.mobile_mall.R;

public class ShareConfigFragment_ViewBinding implements Unbinder {
  private ShareConfigFragment target;

  public ShareConfigFragment_ViewBinding(ShareConfigFragment target, View source) {
    this.target = target;

    target.mRvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'mRvPic'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShareConfigFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvPic = null;
  }
}
