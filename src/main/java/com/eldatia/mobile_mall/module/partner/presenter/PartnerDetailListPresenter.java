/*
 * Fetches the partner's managed-merchant details, summary amounts and share info, and reports each
 * to the view. requestData posts the paging parameters, parserGroup decides between first-page and
 * load-more outcomes, and assembly flattens the response into mDatas. mDatas is one public list of
 * header rows (type 1) and detail rows (type 2) that the view reads. mPageIndex holds the next
 * page to request: a first-page reply sets it to 2, and each non-empty load-more raises it by one.
 */
package com.eldatia.mobile_mall.module.partner.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.partner.view.IPartnerDetailListView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.partner_entity.PartnerDetailGroupBean;
import com.torsanix.model.partner_entity.PartnerDetailGroupCustomBean;
import com.torsanix.model.partner_entity.PartnerDetailMoneyBean;
import com.torsanix.model.partner_entity.PartnerManagerShareBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

/**
 * description：合伙人管理商家列表presenter
 */
public class PartnerDetailListPresenter extends BasePresenter<IPartnerDetailListView> {
    /**
     * Next page a load-more asks for; raised only after a non-empty load-more succeeds.
     */
    public int mPageIndex = 1;
    public static final int MAX_SIZE = 10;
    /**
     * Flattened rows read by the view; cleared on each first-page reply and appended to on
     * load-more.
     */
    public List<PartnerDetailGroupCustomBean> mDatas = new ArrayList<>();

    public PartnerDetailListPresenter(Context context, IPartnerDetailListView baseIView) {
        super(context, baseIView);
    }

    /**
     * description：请求数据
     *
     * @param isGroup 代表分组还是不分组
     */
    public void requestData(final boolean isLoadMore, final boolean isGroup) {
        // Same request without a loading dialog.
        requestData(isLoadMore, isGroup, false);
    }

    public void requestData(final boolean isLoadMore, final boolean isGroup, boolean isDialog) {
        Map<String, String> params = new HashMap<>();
        params.put("isGroup", String.valueOf(isGroup));
        params.put("pageSize", String.valueOf(MAX_SIZE));
        // Load-more asks for the stored next page, while a refresh restarts at page 1.
        if (isLoadMore) {
            params.put("startPage", String.valueOf(mPageIndex));
        } else {
            mPageIndex = 1;
            params.put("startPage", String.valueOf(mPageIndex));
        }
        // The dialog is shown only on request, but both callbacks hide it every time.
        if (isDialog) {
            mViewCallback.showLoadingDialog();
        }
        OkRestUtils.postJson(context, "https://app.shop.example/mallapi/api/mobile/partner/management/partner/group/details", params, new GenericsCallback<PartnerDetailGroupBean>() {
            @Override
            public void onSuccess(PartnerDetailGroupBean bean, int id) {
                mViewCallback.hideLoadingDialog();
                // isLoadMore and isGroup are captured as finals, so the reply is parsed in the
                // mode of its own request.
                parserGroup(bean, isLoadMore, isGroup);
            }

            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                mViewCallback.hideLoadingDialog();
                mViewCallback.viewError();
            }
        });
    }

    /**
     * description：获取分享的信息
     */
    public void requestShareData() {
        HashMap<String, String> params = new HashMap<>();
        // Sends an empty body; the view is told only when a result with data arrives.
        OkRestUtils.postJson(context, "https://app.shop.example/mallapi/api/mobile/partner/management/share2", params, new GenericsV2Callback<PartnerManagerShareBean>() {
            @Override
            public void onSuccess(Result<PartnerManagerShareBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response != null && response.getData() != null)
                    mViewCallback.getRequestShareSuccess(response.getData());
            }

            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                mViewCallback.hidePageLoadingView();
                if (errorEntity != null)
                    ToastUtils.show(context, errorEntity.getDesc());
            }
        });
    }

    /**
     * description：获取金额
     */
    public void requestMoney() {
        HashMap<String, String> params = new HashMap<>();
        // Summary amounts use an empty body; the view is updated only when the bean carries data.
        OkRestUtils.postJson(context, "https://app.shop.example/mallapi/api/mobile/partner/management/partner/statistics", params, new GenericsCallback<PartnerDetailMoneyBean>() {
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
            }

            @Override
            public void onSuccess(PartnerDetailMoneyBean response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response.data != null) {
                    mViewCallback.viewMoney(response);
                }
            }
        });
    }

    public void parserGroup(PartnerDetailGroupBean data, boolean isLoadMore, boolean isGroup) {
        if (isLoadMore) {
            // An empty load-more leaves mPageIndex unchanged, so the next load-more asks for the
            // same page again.
            if (data.data == null || data.data.size() == 0) {
                mViewCallback.viewLoadMoreEmpty();
                return;
            }
            mPageIndex++;
            assembly(isGroup, data.data);
            mViewCallback.viewLoadMoreSuccess();
        } else {
            // Set before the empty check, so after page 1 the next load-more asks for page 2.
            mPageIndex = 2;
            // Cleared even when the reply is empty, so a refresh that returns nothing empties the
            // list before viewEmpty.
            mDatas.clear();
            if (data.data == null || data.data.size() == 0) {
                mViewCallback.viewEmpty();
                return;
            }
            assembly(isGroup, data.data);
            mViewCallback.viewSuccess(data);
        }
    }

    /**
     * Appends rows and never clears; parserGroup clears first on refresh. For example, two groups
     * with 3 and 0 details give 5 rows when grouped (header, 3 details, header) and 3 rows when
     * ungrouped.
     */
    public void assembly(boolean isGroup, List<PartnerDetailGroupBean.DataBean> datas) {
        for (int i = 0; i < datas.size(); i++) {
            PartnerDetailGroupBean.DataBean bean = datas.get(i);
            // Group headers are added only in grouped mode; details are added in both modes.
            if (isGroup) {
                PartnerDetailGroupCustomBean customBean = new PartnerDetailGroupCustomBean();
                customBean.code = bean.code;
                customBean.createTime = bean.createTime;
                customBean.type = 1;
                mDatas.add(customBean);
            }

            // A group with null details still keeps its header row but adds no detail rows.
            if (bean.details == null) {
                continue;
            }
            for (int j = 0; j < bean.details.size(); j++) {
                PartnerDetailGroupBean.DetailsBean detailsBean = bean.details.get(j);
                PartnerDetailGroupCustomBean detailCustomBean = new PartnerDetailGroupCustomBean();
                detailCustomBean.createTimeItem = detailsBean.createTime;
                detailCustomBean.type = 2;
                detailCustomBean.totalCPS = detailsBean.totalCPS;
                detailCustomBean.totalTurnover = detailsBean.totalTurnover;
                detailCustomBean.name = detailsBean.name;
                mDatas.add(detailCustomBean);
            }
        }
    }
}
