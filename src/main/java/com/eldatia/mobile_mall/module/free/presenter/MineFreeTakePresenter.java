/*
 * Loads the user's own free-take or free-invite records, and the invite details for one record,
 * each as a paged JSON POST whose result goes to IMineFreeTakeView. The record list and the invite
 * details keep separate page counters. The First methods reset their counter to 1, the More
 * methods increment it before requesting, and a failed request steps it back but never below 1.
 * The invite requests reuse the activityId and freeTakeId stored by getInviteFirst, so
 * getInviteMore sends empty ids unless getInviteFirst ran first.
 */
package com.eldatia.mobile_mall.module.free.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.free.view.IMineFreeTakeView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.product_entity.MineFreeTakeBean;
import com.torsanix.model.product_entity.MineFreeTakeInviteBean;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

/**
 * 我的免费领取presenter
 */
public class MineFreeTakePresenter extends BasePresenter<IMineFreeTakeView> {

    /**
     * Page size of the own-list requests; the invite details use INVITE_PAGE_SIZE of 10 instead.
     */
    public static final int PAGE_SIZE = 20;
    private final int INVITE_PAGE_SIZE = 10;

    /**
     * Current 1-based page of the own list, shared by getData's request and its callbacks.
     */
    private int mCurrentPage;
    private int mInvitePage;

    public MineFreeTakePresenter(Context context, IMineFreeTakeView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    public void getFirstData(boolean showDialog, boolean exposureLogAll, int freeTakerListType) {
        mCurrentPage = 1;
        getData(showDialog, exposureLogAll, freeTakerListType);
    }

    public void getMoreData(boolean exposureLogAll, int freeTakerListType) {
        // The page is incremented before the request so the callbacks see the page being loaded;
        // onError undoes this if the request fails.
        mCurrentPage++;
        getData(false, exposureLogAll, freeTakerListType);
    }

    /**
     * A freeTakerListType of 0 requests the free-take list and 1 requests the free-invite list.
     */
    private void getData(boolean showDialog, final boolean exposureLogAll, int freeTakerListType) {
        if (showDialog) {
            mViewCallback.showPageLoadingView();
        }
        Map<String, String> params = new HashMap<>();
        params.put("startPage", String.valueOf(mCurrentPage));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        Type type = TypeUtils.getType(MineFreeTakeBean.class);
        String url = "";

        //免费领取列表
        if (freeTakerListType == 0) {
            url = "https://app.mall.example/mallapi/api/mobile/v1/freeTake/mine/list";
        } else if (freeTakerListType == 1) {
            url = "https://app.mall.example/mallapi/api/mobile/v1/freeInvite/mine/list";
        }
        OkRestUtils.postJson(context, url, params, new GenericsTypeCallback<MineFreeTakeBean>(type) {
            @Override
            public void onError(Call call, ErrorEntity errorResult, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.finishRefresh();
                mViewCallback.onLoadError();
                if (errorResult != null) {
                    mViewCallback.showToast(errorResult.getDesc());
                }
                // Rolls back the page advanced by getMoreData. A failed page 3 leaves 2, so the
                // next getMoreData asks for 3 again; a failed first page gives 0, which is clamped
                // back to 1.
                mCurrentPage--;
                if (mCurrentPage < 1) {
                    mCurrentPage = 1;
                }
            }

            @Override
            public void onSuccess(Result<MineFreeTakeBean> response, int id) {

                mViewCallback.hidePageLoadingView();
                mViewCallback.finishRefresh();
                if (response != null && response.getData() != null) {
                    // The first-page flag is taken from mCurrentPage when the reply arrives, and
                    // exposureLogAll is passed through unchanged.
                    mViewCallback.getDataSuccess(response.getData(), (1 == mCurrentPage), exposureLogAll);
                }
            }
        });
    }

    /**
     * Starts the invite details at page 1 and stores the two ids for later getInviteMore calls.
     */
    public void getInviteFirst(boolean show, String activityId, String freeTakeId, int mFreeTakeListType) {
        mInvitePage = 1;
        this.activityId = activityId;
        this.freeTakeId = freeTakeId;
        getInviteData(show, activityId, freeTakeId, mFreeTakeListType);
    }

    public void getInviteMore(int mFreeTakeListType) {
        mInvitePage++;
        getInviteData(false, activityId, freeTakeId, mFreeTakeListType);
    }
    /**
     * These stay empty until getInviteFirst stores the ids, and getInviteMore sends whatever is
     * stored here.
     */
    private String activityId = "";
    private String freeTakeId = "";

    /**
     * Requests one page of 10 invites for the given ids. An mFreeTakeListType of 0 uses the
     * free-take invite detail endpoint and 1 uses the free-invite one.
     */
    private void getInviteData(boolean show, String activityId, String freeTakeId, int mFreeTakeListType) {
        if (show) {
            mViewCallback.showLoadingDialog();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("startPage", String.valueOf(mInvitePage));
        params.put("pageSize", String.valueOf(INVITE_PAGE_SIZE));
        params.put("activityId", activityId);
        params.put("freeTakeId", freeTakeId);

        // The reply's data is a JSON array, so a List type is built for parsing it.
        Type listType = TypeUtils.getListType(MineFreeTakeInviteBean.class);

        String url = "";
        if (mFreeTakeListType == 0) {
            //免费领取邀请
            url = "https://app.mall.example/mallapi/api/mobile/v1/freeTake/invite/detail";
        } else if (mFreeTakeListType == 1) {
            //免费邀请
            url = "https://app.mall.example/mallapi/api/mobile/v1/freeInvite/invite/detail";
        }
        OkRestUtils.postJson(context, url, params, new GenericsTypeCallback<List<MineFreeTakeInviteBean>>(listType) {
            @Override
            public void onError(okhttp3.Call call, ErrorEntity errorResult, int id) {
                mViewCallback.hideLoadingDialog();
                if (errorResult != null) {
                    ToastUtils.show(context, errorResult.getDesc());
                }
                // Same rollback as in getData, applied to mInvitePage.
                mInvitePage--;
                if (mInvitePage < 1) {
                    mInvitePage = 1;
                }
            }

            @Override
            public void onSuccess(Result<List<MineFreeTakeInviteBean>> response, int id) {
                mViewCallback.hideLoadingDialog();
                if (response != null && response.getData() != null) {
                    // The current invite page number is passed to the view along with the list.
                    mViewCallback.setInviteList(response.getData(), mInvitePage);
                }
            }
        });
    }
}
