/*
 * Fills PartnerManagerActivity's two bound fields with views looked up by id, either from the
 * window's decor view or from a given root view. findRequiredViewAsType fails when a view is
 * missing or has the wrong type. unbind clears those fields and the stored target, and a second
 * call throws IllegalStateException.
 */
package com.eldatia.mobile_mall.module.partner.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;

public class PartnerManagerActivity_ViewBinding implements Unbinder {
    private PartnerManagerActivity target;

    public PartnerManagerActivity_ViewBinding(PartnerManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PartnerManagerActivity_ViewBinding(PartnerManagerActivity target, View source) {
        this.target = target;

        target.mRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshRecyclerView'", PullToRefreshRecyclerView.class);
        target.mShare = Utils.findRequiredViewAsType(source, R.id.search, "field 'mShare'", ImageView.class);
    }

    @Override
    public void unbind() {
        PartnerManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind call fail the check above.
        this.target = null;

        target.mRefreshRecyclerView = null;
        target.mShare = null;
    }
}
