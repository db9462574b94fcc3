package com.eldatia.mobile_mall.module.common.rest;

import android.content.Context;

import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Account requests sent through RestUtils.
 */
public final class UserRest {
    private static final String URL_LOGIN_OUT = "https://account.shop.example/passport/api/mobile/logout";

    private UserRest() {
    }

    /**
     * Ends the user's session on the server; the handler receives the answer.
     */
    public static void loginOut(Context context, String userId, ResponseHandlerInterface handler) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId == null ? "" : userId);
        RestUtils.postJsonData(context, URL_LOGIN_OUT, params, handler);
    }
}
