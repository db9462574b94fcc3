/*
 * Loads the partner management summary and the share data for the partner screen, and hands the
 * results to the view. requestPartner posts an empty JSON body and turns the single response bean
 * into an ordered list of summary cards in mDataItems. requestShareData asks for the share data on
 * its own and passes the bean to the view unchanged. Both requests hide the page loading view on
 * every reply, whether it fails or succeeds.
 */
package com.eldatia.mobile_mall.module.partner.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.partner.view.IPartnerManagerView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.partner_entity.PartnerItem;
import com.torsanix.model.partner_entity.PartnerManagerBean;
import com.torsanix.model.partner_entity.PartnerManagerShareBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class PartnerManagerPresenter extends BasePresenter<IPartnerManagerView> {
    /**
     * Holds the summary cards built from the latest successful requestPartner reply. The same list
     * object is cleared and refilled on each success and then passed to the view, so the view sees
     * the same instance each time.
     */
    public List<PartnerItem> mDataItems = new ArrayList<>();

    public PartnerManagerPresenter(Context context, IPartnerManagerView presenterCallback) {
        super(context, presenterCallback);
    }

    /**
     * isShowLoading only controls whether the loading view is shown first. The loading view is
     * hidden in both callbacks either way.
     */
    public void requestPartner(boolean isShowLoading) {
        if (isShowLoading) mViewCallback.showPageLoadingView();
        HashMap<String, String> params = new HashMap<>();
        OkRestUtils.postJson(context, "https://app.shop-backend.example/mallapi/api/mobile/partner/management/index", params, new GenericsV2Callback<PartnerManagerBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                // On failure, a null error only hides the loading view and sends no error callback
                // to the view.
                mViewCallback.hidePageLoadingView();
                if (error != null) {
                    // A result code of "-1" goes to getRequestError with no toast. Any other code
                    // goes to onNetworkError, and the server's description is shown as a toast.
                    if (TextUtils.equals("-1", error.getResult())) {
                        mViewCallback.getRequestError();
                    } else {
                        mViewCallback.onNetworkError();
                        ToastUtils.show(context, error.getDesc());
                    }
                }
            }

            @Override
            public void onSuccess(Result<PartnerManagerBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                // A reply without data hides the loader and leaves mDataItems and the view as they
                // were.
                if (response != null && response.getData() != null) {
                    PartnerManagerBean data = response.getData();
                    // Clearing first keeps cards from a previous reply from piling up. The list is
                    // rebuilt in a fixed order: type 1 first, types 2 and 3 only when their flags
                    // are set, and type 4 last. It always ends up with two to four items.
                    mDataItems.clear();
                    //合伙人管理
                    PartnerItem partnerItem = new PartnerItem();
                    partnerItem.type = 1;
                    partnerItem.lineColor = "#f59b65";
                    partnerItem.title = "合伙人管理";
                    partnerItem.dayStr = "今日新增";
                    partnerItem.weekStr = "合伙人总数";
                    partnerItem.totalStr = "总提成";
                    // The two counts are turned into text as they are. Only the money amount below
                    // gets two-decimal formatting.
                    partnerItem.dayMoney = String.valueOf(data.getCopartnerToDayCount());
                    partnerItem.weekMoney = String.valueOf(data.getCopartnerTotalCount());
                    String totalMoney;
                    try {
                        // Locale.ENGLISH keeps a dot as the decimal separator. For example, "12.5"
                        // becomes "12.50" and "3.456" rounds to "3.46". A value that is null or
                        // not numeric makes Double.valueOf throw, and then the raw string is shown
                        // unchanged.
                        totalMoney = String.format(Locale.ENGLISH, "%.2f", Double.valueOf(data.getCopartnerTotalAmount()));
                    } catch (Exception e) {
                        totalMoney = data.getCopartnerTotalAmount();
                    }
                    partnerItem.totalMoney = totalMoney;
                    mDataItems.add(partnerItem);
                    // The flag must be exactly the string "1". Any other value, including null,
                    // leaves out the type 2 card.
                    if ("1".equals(data.getIsDevelopCloudStore())) {
                        //加盟云仓管理
                        partnerItem = new PartnerItem();
                        partnerItem.type = 2;
                        partnerItem.lineColor = "#f5d377";
                        partnerItem.title = "优选加盟云仓管理";
                        partnerItem.dayStr = "今日新增";
                        partnerItem.weekStr = "本周新增";
                        partnerItem.totalStr = "总云仓数";
                        partnerItem.dayMoney = String.valueOf(data.getTodayCloudStore());
                        partnerItem.weekMoney = String.valueOf(data.getWeekCloudStore());
                        partnerItem.totalMoney = String.valueOf(data.getTotalCloudStore());
                        mDataItems.add(partnerItem);
                    }
                    // Uses the same exact-"1" rule for the type 3 card, based on its own flag.
                    if ("1".equals(data.getIsDevelopEShop())) {
                        //社区E仓管理
                        partnerItem = new PartnerItem();
                        partnerItem.type = 3;
                        partnerItem.lineColor = "#fe6c8a";
                        partnerItem.title = "优选社区E仓管理";
                        partnerItem.dayStr = "今日新增";
                        partnerItem.weekStr = "本周新增";
                        partnerItem.totalStr = "总E仓数";
                        partnerItem.dayMoney = String.valueOf(data.getTodayCloudShop());
                        partnerItem.weekMoney = String.valueOf(data.getWeekCloudShop());
                        partnerItem.totalMoney = String.valueOf(data.getTotalCloudShop());
                        mDataItems.add(partnerItem);
                    }
                    //合伙人总收入
                    partnerItem = new PartnerItem();
                    partnerItem.type = 4;
                    partnerItem.lineColor = "#7b77f5";
                    partnerItem.title = "合伙人总收入";
                    partnerItem.dayStr = "今日新增提成";
                    partnerItem.weekStr = "近七天新增提成";
                    partnerItem.totalStr = "总获得提成";
                    String todayIncome;
                    String sevenDaysIncome;
                    String totalIncome;
                    // Each of the three commission values is formatted on its own. One unparsable
                    // value falls back to its raw text without affecting the other two.
                    try {
                        todayIncome = String.format(Locale.ENGLISH, "%.2f", Double.valueOf(data.getTodayCommission()));
                    } catch (Exception e) {
                        todayIncome = data.getTodayCommission();
                    }
                    try {
                        sevenDaysIncome = String.format(Locale.ENGLISH, "%.2f", Double.valueOf(data.getWeekCommission()));
                    } catch (Exception e) {
                        sevenDaysIncome = data.getWeekCommission();
                    }
                    try {
                        totalIncome = String.format(Locale.ENGLISH, "%.2f", Double.valueOf(data.getTotalCommission()));
                    } catch (Exception e) {
                        totalIncome = data.getTotalCommission();
                    }
                    partnerItem.dayMoney = todayIncome;
                    partnerItem.weekMoney = sevenDaysIncome;
                    partnerItem.totalMoney = totalIncome;
                    mDataItems.add(partnerItem);

                    // The raw bean is sent along with the built cards, so the view can read fields
                    // that are not put on any card.
                    mViewCallback.getRequestSuccess(data, mDataItems);
                }
            }
        });
    }

    public void requestShareData() {
        HashMap<String, String> params = new HashMap<>();
        // Unlike requestPartner, this never shows the loading view itself. It only hides it when
        // the reply arrives.
        OkRestUtils.postJson(context, "https://app.shop-backend.example/mallapi/api/mobile/partner/management/share2", params, new GenericsV2Callback<PartnerManagerShareBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                if (error != null) {
                    ToastUtils.show(context, error.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<PartnerManagerShareBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response != null && response.getData() != null) {
                    mViewCallback.getRequestShareSuccess(response.getData());
                }
            }
        });
    }
}
