/*
 * Binds the three views of ShopEditNoticeBusinessActivity by id into its fields and clears them
 * again in unbind. The one-argument constructor looks the views up under the activity window's
 * decor view.
 */
package com.eldatia.mobile_mall.module.shop_manager_business.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.mobile_mall.R;
import com.torsanix.ui.ClearEditText;

public class ShopEditNoticeBusinessActivity_ViewBinding implements Unbinder {
    private ShopEditNoticeBusinessActivity target;

    public ShopEditNoticeBusinessActivity_ViewBinding(ShopEditNoticeBusinessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShopEditNoticeBusinessActivity_ViewBinding(ShopEditNoticeBusinessActivity target,
                                                      View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has a different type, naming the
        // field in the message.
        target.etShopNotice = Utils.findRequiredViewAsType(source, R.id.et_shop_notice, "field 'etShopNotice'", ClearEditText.class);
        target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
        target.tvUpdateNotice = Utils.findRequiredViewAsType(source, R.id.tv_update_notice, "field 'tvUpdateNotice'", TextView.class);
    }

    @Override
    public void unbind() {
        ShopEditNoticeBusinessActivity target = this.target;
        // Clearing target first makes a second unbind fail instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the views be collected once the activity is gone.
        target.etShopNotice = null;
        target.tvLength = null;
        target.tvUpdateNotice = null;
    }
}
