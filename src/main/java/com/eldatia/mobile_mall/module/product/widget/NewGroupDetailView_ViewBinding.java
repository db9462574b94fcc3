/*
 * Connects NewGroupDetailView to its layout: the constructor looks up each required view by id in
 * the source view, casts it and assigns it to the target's package-visible field. It routes clicks
 * on tv_group_buy_more through a DebouncingOnClickListener to target.onClick. unbind reverses this
 * by setting the fields to null and removing that click listener. ButterKnife.bind(this) in the
 * view's constructor returns an instance of this class as its Unbinder.
 */
package com.eldatia.mobile_mall.module.product.widget;

import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.eldatia.mobile_mall.R;

public class NewGroupDetailView_ViewBinding implements Unbinder {
    private NewGroupDetailView target;

    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View tvGroupBuyMoreView;

    public NewGroupDetailView_ViewBinding(NewGroupDetailView target) {
        // The view serves as both the target whose fields are set and the root that is searched
        // for ids.
        this(target, target);
    }

    public NewGroupDetailView_ViewBinding(final NewGroupDetailView target, View source) {
        this.target = target;

        target.tvTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_time_label, "field 'tvTimeLabel'", TextView.class);
        target.countDownTime = Utils.findRequiredViewAsType(source, R.id.countDownTime, "field 'countDownTime'", CountdownView.class);
        target.tvSurplusCount = Utils.findRequiredViewAsType(source, R.id.tv_surplus_count, "field 'tvSurplusCount'", TextView.class);
        target.tvGroupBuyTitle = Utils.findRequiredViewAsType(source, R.id.tv_group_buy_title, "field 'tvGroupBuyTitle'", TextView.class);
        View view;
        // A required view that is missing from the layout raises an error naming the field and
        // method, instead of leaving the field null.
        view = Utils.findRequiredView(source, R.id.tv_group_buy_more, "field 'tvGroupBuyMore' and method 'onClick'");
        target.tvGroupBuyMore = Utils.castView(view, R.id.tv_group_buy_more, "field 'tvGroupBuyMore'", TextView.class);
        tvGroupBuyMoreView = view;
        // The debouncing listener drops a second click that comes right after the first, so
        // onClick is not run twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.newGroupSwitcherView = Utils.findRequiredViewAsType(source, R.id.newGroupSwitcherView, "field 'newGroupSwitcherView'", NewGroupSwitcherView.class);
        target.tvPlaceholder = Utils.findRequiredViewAsType(source, R.id.tv_placeholder, "field 'tvPlaceholder'", TextView.class);
        target.stubLinearFailContainer = Utils.findRequiredViewAsType(source, R.id.stub_linear_fail_container, "field 'stubLinearFailContainer'", ViewStub.class);
        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", RelativeLayout.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        NewGroupDetailView target = this.target;
        // A second unbind fails here because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTimeLabel = null;
        target.countDownTime = null;
        target.tvSurplusCount = null;
        target.tvGroupBuyTitle = null;
        target.tvGroupBuyMore = null;
        target.newGroupSwitcherView = null;
        target.tvPlaceholder = null;
        target.stubLinearFailContainer = null;
        target.rlContainer = null;
        target.fragmentContainer = null;
        target.loading = null;

        // Removing the listener drops the anonymous listener, which still points to the detached
        // view.
        tvGroupBuyMoreView.setOnClickListener(null);
        tvGroupBuyMoreView = null;
    }
}
