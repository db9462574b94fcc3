/*
 * PopupWindow subclass whose constructor calls init, which sets nothing, so every PopupWindow
 * default is kept.
 */
package com.eldatia.mobile_mall.module.seller_manager.widget;

import android.content.Context;
import android.widget.PopupWindow;

public class ChangeRolePopup extends PopupWindow {

    public ChangeRolePopup(Context context) {
        super(context);
        init();
    }

    private void init() {

    }
}
