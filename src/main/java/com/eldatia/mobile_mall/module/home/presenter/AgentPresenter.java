/*
 * Looks up the mall's owner or sharer, by share code or by phone number, and reports the result to
 * an IAgentView. Requests go out through RestUtils with a handler bound to an event-bus tag, and
 * the replies come back to the @Subscriber methods below, which cache the AgentBean in ShareModel
 * and bind its data. Subscribers only receive events after onCreate registers the presenter and
 * until onDestroy unregisters it.
 */
package com.eldatia.mobile_mall.module.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.frame.model.ShareModel;
import com.eldatia.mobile_mall.module.home.view.IAgentView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.home_entity.AgentBean;

import java.util.HashMap;
import java.util.Map;

public class AgentPresenter extends BasePresenter<IAgentView> {
    /**
     * Tag for share-code lookups; its success and failure handlers share it and are told apart by
     * parameter type, AgentBean or ErrorEntity.
     */
    private final String TAG_GET_OWNER_MALL_INFO = "tag_get_owner_mall_info";
    /**
     * Tag for phone-number lookups, likewise shared by one AgentBean handler and one ErrorEntity
     * handler.
     */
    public static final String TAG_SHARER_INFO = "tag_sharer_info";
    /**
     * Other components can post a share-code string under this tag to trigger updataShareInfo.
     */
    public static final String TAG_UPDATA_SHAREE_INFO = "tag_updata_share_info";

    /**
     * Starts false, so share-code lookups run without a loading dialog until a caller turns it on;
     * the phone lookup ignores it.
     */
    private boolean mIsShowLoading = false;

    public void setmIsShowLoading(boolean mIsShowLoading) {
        this.mIsShowLoading = mIsShowLoading;
    }

    private ShareModel mShareModel;

    public AgentPresenter(Context context, IAgentView view) {
        super(context, view);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initModel() {
        super.initModel();
        mShareModel = new ShareModel();
    }

    public void getAgentInfo() {
        // Both branches send the same request; only the shareCode differs, and a null or empty
        // cached id is sent as an empty string.
        String shareUserId = mShareModel.getShareInfoUserId();

        if (!TextUtils.isEmpty(shareUserId)) {
            getAgentInfoByUserId(shareUserId);
        } else {
            //获取默认
            getAgentInfoByUserId("");
        }

    }

    /**
     * Receives a string under this tag and shows it as the nickname; it overloads getAgentInfo but
     * sends no request.
     */
    @Subscriber(tag = "tag_updateagentuser")
    public void getAgentInfo(String content) {
        mViewCallback.setNickName(content);
    }

    public void getAgentInfoByUserId(String shareUserId) {
        if (mIsShowLoading) {
            mViewCallback.showLoadingDialog();
        }
        Map<String, String> map = new HashMap<>();
        map.put("shareCode", shareUserId);
        // The reply reaches onGetOwnerInfo or onGetOwnerInfoFailed through the
        // TAG_GET_OWNER_MALL_INFO handler.
        RestUtils.post(context, "https://api.mall.example/mobile-mall/apis/v2/user/getUserInfoByShareCode", map,
                generateHandler(AgentBean.class, TAG_GET_OWNER_MALL_INFO, context));
    }

    public void getAgentInfoByPhone(String phoneNumber) {
        // The dialog is shown here whatever mIsShowLoading holds; both phone handlers hide it.
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phoneNumber);
        RestUtils.post(context, "https://api.mall.example/mobile-mall/apis/v2/user/getUserInfoByPhone",
                map, generateHandler(AgentBean.class, TAG_SHARER_INFO, context));
    }

    public AgentBean getShareInfo() {
        // Returns whichever AgentBean the success handlers last cached.
        return mShareModel.getCacheShareInfo();
    }

    @Subscriber(tag = TAG_SHARER_INFO)
    public void onShareInfoSuccess(AgentBean bean) {
        mViewCallback.hideLoadingDialog();
        // Caching happens before the input dialog closes and the data is bound, so getShareInfo
        // already returns this bean while the view updates.
        mShareModel.cacheShareInfo(bean);
        mViewCallback.onHideInputDialog();
        mViewCallback.onBindOwnerInfo(bean.getData());
    }

    @Subscriber(tag = TAG_SHARER_INFO)
    public void onSharerInfoFailure(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.showToast(bean.getDesc());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = TAG_GET_OWNER_MALL_INFO)
    public void onGetOwnerInfo(AgentBean agentBean) {
        mViewCallback.hideLoadingDialog();
        // Only a result code of "000" counts as success; any other reply just clears the dialog
        // and leaves the cache and view unchanged.
        if (agentBean != null && "000".equals(agentBean.getResult())) {
            mShareModel.cacheShareInfo(agentBean);
            mViewCallback.onBindOwnerInfo(agentBean.getData());
        }
    }

    @Subscriber(tag = TAG_GET_OWNER_MALL_INFO)
    public void onGetOwnerInfoFailed(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();
    }

    @Subscriber(tag = TAG_UPDATA_SHAREE_INFO)
    public void updataShareInfo(String shareUserId){
        // The flag is checked synchronously inside getAgentInfoByUserId, so this request runs
        // silently; afterwards the flag is left true, so later lookups show the dialog even if it
        // was off before.
        mIsShowLoading=false;
        getAgentInfoByUserId(shareUserId);
        mIsShowLoading = true;
    }
}
