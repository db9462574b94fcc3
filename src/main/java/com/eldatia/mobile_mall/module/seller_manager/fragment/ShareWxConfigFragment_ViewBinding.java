/*
 * Binds ShareWxConfigFragment's layout views into its fields, looking each one up by id and
 * casting it to the field's type. Six of them also get listeners that send clicks to
 * onViewClicked. The constructor keeps those six views so unbind can remove their listeners.
 * unbind then nulls every bound field on the fragment. The constructor must run before the
 * fragment uses its fields, and unbind may run only once.
 */
package com.eldatia.mobile_mall.module.seller_manager.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;

public class ShareWxConfigFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private ShareWxConfigFragment target;

    /**
     * Holds the clickable views so unbind can detach their listeners.
     */
    private View view7f090381;
    private View view7f09067e;
    private View view7f09037e;
    private View view7f0909a1;
    private View view7f090678;
    private View view7f090bc6;

    public ShareWxConfigFragment_ViewBinding(final ShareWxConfigFragment target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing or the view has another type; the quoted
        // text names the field in that error.
        target.mTvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'mTvCurrent'", TextView.class);
        target.mTvShareFriend = Utils.findRequiredViewAsType(source, R.id.tv_share_friend, "field 'mTvShareFriend'", TextView.class);
        // One lookup serves both the field cast and the click listener, and the description names
        // both.
        View view = Utils.findRequiredView(source, R.id.tv_friend_demo, "field 'mTvFriendDemo' and method 'onViewClicked'");
        target.mTvFriendDemo = Utils.castView(view, R.id.tv_friend_demo, "field 'mTvFriendDemo'", TextView.class);
        view7f0909a1 = view;
        // The debouncing listener drops clicks that follow another too closely, so a double tap
        // cannot open two pickers or dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view, whose id selects the branch in onViewClicked.
                target.onViewClicked(p0);
            }
        });
        View view1 = Utils.findRequiredView(source, R.id.iv_share_friend, "field 'mIvShareFriend' and method 'onViewClicked'");
        target.mIvShareFriend = Utils.castView(view1, R.id.iv_share_friend, "field 'mIvShareFriend'", ImageView.class);
        view7f09037e = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.sdv_friend, "field 'mSdvFriend' and method 'onViewClicked'");
        target.mSdvFriend = Utils.castView(view2, R.id.sdv_friend, "field 'mSdvFriend'", SimpleDraweeView.class);
        view7f090678 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The layout containers are bound without listeners, since onViewClicked does not handle
        // their ids.
        target.mRlShareFriend = Utils.findRequiredViewAsType(source, R.id.rl_share_friend, "field 'mRlShareFriend'", RelativeLayout.class);
        target.mTvShareTimeline = Utils.findRequiredViewAsType(source, R.id.tv_share_timeline, "field 'mTvShareTimeline'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.tv_timeline_demo, "field 'mTvTimelineDemo' and method 'onViewClicked'");
        target.mTvTimelineDemo = Utils.castView(view3, R.id.tv_timeline_demo, "field 'mTvTimelineDemo'", TextView.class);
        view7f090bc6 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.iv_share_timeline, "field 'mIvShareTimeline' and method 'onViewClicked'");
        target.mIvShareTimeline = Utils.castView(view4, R.id.iv_share_timeline, "field 'mIvShareTimeline'", ImageView.class);
        view7f090381 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.sdv_moments, "field 'mSdvMoments' and method 'onViewClicked'");
        target.mSdvMoments = Utils.castView(view5, R.id.sdv_moments, "field 'mSdvMoments'", SimpleDraweeView.class);
        view7f09067e = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The last field binding, after which every annotated field on the fragment is set.
        target.mRlShareMoments = Utils.findRequiredViewAsType(source, R.id.rl_share_moments, "field 'mRlShareMoments'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ShareWxConfigFragment target = this.target;
        // A second unbind fails fast instead of silently re-clearing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared first, so any later call hits the check above.
        this.target = null;

        // Nulling the fields lets the fragment drop its views after onDestroyView.
        target.mTvCurrent = null;
        target.mTvShareFriend = null;
        target.mTvFriendDemo = null;
        target.mIvShareFriend = null;
        target.mSdvFriend = null;
        target.mRlShareFriend = null;
        target.mTvShareTimeline = null;
        target.mTvTimelineDemo = null;
        target.mIvShareTimeline = null;
        target.mSdvMoments = null;
        target.mRlShareMoments = null;

        // Removing each listener drops the view's reference to the fragment through the anonymous
        // listener.
        view7f0909a1.setOnClickListener(null);
        view7f0909a1 = null;
        view7f09037e.setOnClickListener(null);
        view7f09037e = null;
        view7f090678.setOnClickListener(null);
        view7f090678 = null;
        view7f090bc6.setOnClickListener(null);
        view7f090bc6 = null;
        view7f090381.setOnClickListener(null);
        view7f090381 = null;
        view7f09067e.setOnClickListener(null);
        view7f09067e = null;
    }
}
