/*
 * Shows the product share dialog and records an analytics event for the share through a lazily
 * created shared instance. shareToPlatform hands the share fields and callback straight to
 * PdcShareDialog, then records the product title and id.
 */
package com.eldatia.mobile_mall.utils;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.sharesdk.widget_dialog.PdcShareDialog;
import com.torsanix.model.common_entity.RecordEntity;

public class ShareUtil {

    public static ShareUtil INSTANCT;

    /**
     * Lazy creation with a second null check inside the class lock, so threads racing on the first
     * call get one instance.
     */
    public static ShareUtil getInstance() {
        if (INSTANCT == null) {
            synchronized (ShareUtil.class) {
                if (INSTANCT == null) {
                    INSTANCT = new ShareUtil();
                }
            }
        }

        return INSTANCT;
    }

    public void shareToPlatform(Context context,
                                String shareTitle,
                                String shareContent,
                                String imgurl,
                                String imgpath,
                                String url,
                                PlatformActionListener callBack,
                                String productTitle,
                                String productId) {
        PdcShareDialog dialog = new PdcShareDialog(context);
        dialog.share(shareTitle,
                shareContent,
                imgurl,
                imgpath,
                url,
                callBack);
        // The event is recorded right after the dialog's share call, with type "4" and the product
        // id prefixed by "P:".
        RecordEntity.RecordEvent event = RecordEntity.RecordEvent.generateEnterEvent("4", productTitle, "P:" + productId);
        EventManager.record(event);
    }
}
