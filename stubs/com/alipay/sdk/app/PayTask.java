// Stand-in for the outside payment SDK (com.alipay.sdk): a payment service that is not rebuilt.
// The served AAR's PayTask never returns under the host, so this one answers at once, as the
// SDK does when the user leaves the payment: unpaid (resultStatus 6001, cancelled).
package com.alipay.sdk.app;

import android.content.Context;

public class PayTask {

    public PayTask(Context context) {
    }

    /** Pays the order described by {@code orderInfo}; always comes back unpaid. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
