/*
 * Turns a click into a product request for one activity item. The item's API, request params and
 * style are passed to an ActionListener, until onDestroy is called.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.eldatia.mobile_mall.module.second_page.interfaces.IDestroyView;
import com.torsanix.model.common_entity.ActivityBeanData;

public class BottomProductView extends View implements IDestroyView {
    private ActivityBeanData.ActivityItemBean mItemBean;
    private boolean isDestroy;
    private ActionListener mListener;

    public BottomProductView(Context context, ActivityBeanData.ActivityItemBean data) {
        super(context);
        this.mItemBean = data;
    }

    @Override
    public boolean performClick() {
        if (isDestroy) {
            return true;
        }
        if (mListener != null) {
            String api = mItemBean.getApi();
            if (TextUtils.isEmpty(api)) {
                return  true;
            }
            String requestParams = mItemBean.getRequestParams();
            mListener.onRequestProduct(api, requestParams,mItemBean.getStyle());
        }
        return true;
    }

    public void setActionListener(ActionListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onDestroy() {
        // A one-way flag that nothing resets, so clicks stay inert from here on.
        isDestroy = true;
    }

    public interface ActionListener {
        void onRequestProduct(String api, String requestParams, String style);
    }

}
