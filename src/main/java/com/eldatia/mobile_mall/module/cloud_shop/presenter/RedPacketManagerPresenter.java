/*
 * Supports a single shop's red-packet management screen. It fetches summary statistics, a paged
 * list of red-packet records and share data, and passes each to IRedPacketManagerView. Every
 * request reads mShopId, so setShopId must be called first. getFirstRedPacket resets the 1-based
 * page counter and getMoreRedPacket advances it. Each list request captures its page number so
 * that the callbacks report the page they asked for.
 */
package com.eldatia.mobile_mall.module.cloud_shop.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.IRedPacketManagerView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cloud_shop_entity.RedPacketCountBean;
import com.torsanix.model.cloud_shop_entity.RedPacketItemBean;
import com.torsanix.model.share_entity.CloudShopShareBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class RedPacketManagerPresenter extends BasePresenter<IRedPacketManagerView> {

    /**
     * Sent as pageSize, giving 14 records per page. The field is public and not final, so a
     * changed value applies to later requests.
     */
    public static int PAGE_SIZE = 14;
    /**
     * Has no initialiser, so it is 0 until getFirstRedPacket sets it to 1. A getMoreRedPacket call
     * made before that turns 0 into 1.
     */
    private int mCurrentPage;
    private String mShopId;

    public RedPacketManagerPresenter(Context context, IRedPacketManagerView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * Shows no loading view itself, but both callbacks hide it, so the caller may show one
     * beforehand. A reply without data calls onMessageFail and shows the server's desc as a toast.
     */
    public void getCountMessage(){
        Map<String, String> map = new HashMap<>();
        map.put("shopId", mShopId);
        OkRestUtils.postJson(context, "https://api.mall.example/mallapi/api/mobile/cloudshop/redpacket/statistics", map, new GenericsV2Callback<RedPacketCountBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                ToastUtils.show(context,error.getDesc());
                mViewCallback.onMessageFail();
            }

            @Override
            public void onSuccess(Result<RedPacketCountBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response.getData() != null){
                    mViewCallback.onCountMessage(response.getData());
                }else{
                    mViewCallback.onMessageFail();
                    ToastUtils.show(context,response.getDesc());
                }
            }
        });
    }

    public void getFirstRedPacket(){
        mCurrentPage = 1;
        // Both entry points pass false, so the list request never shows the page loading view
        // itself.
        getRedPacketItem(false);
    }

    public void getMoreRedPacket(){
        mCurrentPage ++;
        getRedPacketItem(false);
    }

    private void getRedPacketItem(boolean isShowLoading){
        if (isShowLoading){
            mViewCallback.showPageLoadingView();
        }
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        map.put("startPage", String.valueOf(mCurrentPage));
        map.put("shopId", mShopId);
        // Captured when the request is sent and passed to both callbacks. A reply is therefore
        // tagged with the page it asked for even if mCurrentPage has changed before the reply
        // arrives.
        final int currentPage = mCurrentPage;
        OkRestUtils.postJson(context, "https://api.mall.example/mallapi/api/mobile/cloudshop/redpacket/info/list", map, new GenericsV2Callback<List<RedPacketItemBean>>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                ToastUtils.show(context,error.getDesc());
                mViewCallback.onRedPacketListFail(currentPage);
                // Undo the increment so the failed page is retried next time; for example, a
                // failed page 2 sets the counter back to 1. The lower bound is 1.
                mCurrentPage --;
                if (mCurrentPage < 1){
                    mCurrentPage = 1;
                }
            }

            @Override
            public void onSuccess(Result<List<RedPacketItemBean>> response, int id) {
                mViewCallback.hidePageLoadingView();
                // The data is forwarded without a null check, together with the captured page, so
                // the view decides whether to replace or append.
                mViewCallback.onRedPacketList(response.getData(),currentPage);
            }
        });
    }

    public String getShopId() {
        return mShopId;
    }

    public void setShopId(String mShopId) {
        this.mShopId = mShopId;
    }

    /**
     * Fetches the share content for the shop. The view is called only when data is present, and a
     * failure only hides the loading view and shows the error text.
     */
    public void getShareData(){
        Map<String, String> map = new HashMap<>();
        map.put("shopId", mShopId);
        OkRestUtils.postJson(context, "https://api.mall.example/mallapi/api/mobile/cloudshop/redpacket/share", map, new GenericsV2Callback<CloudShopShareBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                ToastUtils.show(context,error.getDesc());
            }

            @Override
            public void onSuccess(Result<CloudShopShareBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response != null && response.getData() != null){
                    mViewCallback.onGetShareData(response.getData());
                }
            }
        });
    }


}
