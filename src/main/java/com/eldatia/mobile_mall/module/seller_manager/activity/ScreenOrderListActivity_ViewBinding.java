/*
 * Binds the order-screening activity's views for ButterKnife: the constructor finds a text view
 * and two recycler views under a source view, stores them in the activity's fields and sends
 * debounced clicks on the text view to onViewClicked. unbind clears those fields and the listener,
 * and may run only once.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldatia.mobile_mall.R;

/**
 * <p>
 * 订单筛选
 * </p>
 */

public class ScreenOrderListActivity_ViewBinding implements Unbinder {
    private ScreenOrderListActivity target;

    public ScreenOrderListActivity_ViewBinding(ScreenOrderListActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must be
        // set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ScreenOrderListActivity_ViewBinding(final ScreenOrderListActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.forgetZhifu, "field 'forgetZhifu' and method 'onViewClicked'");
        target.forgetZhifu = Utils.castView(view, R.id.forgetZhifu, "field 'forgetZhifu'", TextView.class);
        forgetZhifuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.recyclerViewTime = Utils.findRequiredViewAsType(source, R.id.recyclerView_time, "field 'recyclerViewTime'", RecyclerView.class);
        target.recyclerViewActivity = Utils.findRequiredViewAsType(source, R.id.recyclerView_activity, "field 'recyclerViewActivity'", RecyclerView.class);

    }

    @Override
    public void unbind() {
        ScreenOrderListActivity target = this.target;
        if (target == null) {
            // A second unbind call fails here, because the first one nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.forgetZhifu = null;
        target.recyclerViewTime = null;
        target.recyclerViewActivity = null;
        forgetZhifuView.setOnClickListener(null);

        forgetZhifuView = null;

    }

    private View forgetZhifuView;

}
