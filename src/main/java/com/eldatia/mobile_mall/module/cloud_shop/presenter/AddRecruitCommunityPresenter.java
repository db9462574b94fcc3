/*
 * Drives a screen that creates a recruit agency and loads the region list used to pick province,
 * city and area. createAgency builds a JSON body from the form fields and the logged-in user's
 * shop and user ids, then picks its endpoint and extra fields from the type stored by setType, and
 * reports the result to the view. The region list is requested through RestUtils with a handler
 * tagged TAG_GET_CITY_INFO. Its answer arrives later through the two @Subscriber methods that
 * share that tag, one for the region bean and one for an error entity. setType has to be called
 * before createAgency, and onCreate must run before a type "7" request because that path reads
 * mConfigOperation.
 */
package com.eldatia.mobile_mall.module.cloud_shop.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.address_mag.PlaceModel;
import com.eldatia.mobile_mall.module.cloud_shop.view.IAddRecruitCommunityView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cloud_shop_entity.CreateAgencyBean;
import com.torsanix.model.common_entity.PlaceInfoBean;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class AddRecruitCommunityPresenter extends BasePresenter<IAddRecruitCommunityView> {
    /**
     * Event-bus tag passed to the region request's handler; both subscriber methods below match on
     * this same constant, so renaming it in one place alone breaks delivery.
     */
    public static final String TAG_GET_CITY_INFO = "tag_city_info";
    /**
     * Holds "2" or "7", which createAgency uses to choose the endpoint and the field set; it stays
     * null until setType is called.
     */
    private String mType;
    /**
     * Keeps the last successfully fetched region list through cacheCities.
     */
    private PlaceModel placeModel = new PlaceModel();
    private ConfigOperation mConfigOperation;

    public AddRecruitCommunityPresenter(Context context, IAddRecruitCommunityView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        // Fetched here rather than in a field initializer; the type "7" branch of createAgency
        // reads stored coordinates from it.
        mConfigOperation = ConfigOperation.getInstance();
    }

    @Override
    public void onDestroy() {

    }

    public void setType(String type) {
        mType = type;
    }

    /**
     * province, city, area and detailAddress are used only for type "7". For example, type "2"
     * posts six fields (contacts, shop, ids, source) and type "7" posts those six plus the four
     * address fields, latitude and longitude, twelve in all.
     */
    public void createAgency(String contactsName, String contactsPhone, String shopName, String detailAddress, String province, String city, String area) {
        // Both callbacks hide this loading view before doing anything else.
        mViewCallback.showPageLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("contactsName", contactsName);
        params.put("contactsPhone", contactsPhone);
        params.put("shopName", shopName);
        params.put("shopId", UserOperation.getInstance().getShopId());
        params.put("shareUserId", UserOperation.getInstance().getUserId());
        params.put("source", "1");
        Type type = TypeUtils.getType(CreateAgencyBean.class);
        String URL = "";

        if (TextUtils.equals("2", mType)) {
            URL = "https://app.shop.example/mallapi/api/cloudshop/v1/agency/createAgency";
        } else if (TextUtils.equals("7", mType)) {
            params.put("province", province);
            params.put("city", city);
            params.put("area", area);
            params.put("detailAddress", detailAddress);
            // The coordinates are stored doubles read from the config's TinyDB and turned into
            // text by appending an empty string.
            params.put("latitude", mConfigOperation.getTinyDB().getDouble("common_latitude") + "");
            params.put("longitude", mConfigOperation.getTinyDB().getDouble("common_lontitude") + "");
            URL = "https://app.shop.example/mallapi/api/cloudstore/v1/agency/createAgency";
        }

        OkRestUtils.postJson(context, URL, params, new GenericsTypeCallback<CreateAgencyBean>(type) {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                if (error != null) {
                    // Result code "007" goes to the view's dedicated failure handler with the
                    // server's description, and any other code is only toasted. A null error just
                    // hides the loader.
                    if ("007".equals(error.getResult())) {
                        mViewCallback.onGetCreateFail(error.getDesc());
                    } else {
                        ToastUtils.show(context, error.getDesc());
                    }
                }
            }

            @Override
            public void onSuccess(Result<CreateAgencyBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response != null) {
                    // The view receives the server's description together with the created agency
                    // data.
                    mViewCallback.onGetCreateSuccess(response.getDesc(), response.getData());
                }
            }
        });
    }

    public void getProvinceCityInfo() {
        mViewCallback.showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        // Sends no parameters; nothing is returned here, and the outcome reaches onGetCityInfo or
        // onGetCityInfoError through the tag.
        RestUtils.post(context, "https://app.shop.example/life-mobile-mall/apis/v1/location/getRegionList", params, new HttpResponseHandler(PlaceInfoBean.class, TAG_GET_CITY_INFO, context));
    }

    @Subscriber(tag = TAG_GET_CITY_INFO)
    public void onGetCityInfo(PlaceInfoBean placeInfoBean) {
        // Only result "000" counts as success. A null bean or any other result code just closes
        // the dialog, and the view gets no data and no message.
        if (placeInfoBean != null && "000".equals(placeInfoBean.getResult())) {
            // The list is cached before it is handed to the view.
            placeModel.cacheCities(placeInfoBean);
            mViewCallback.hideLoadingDialog();
            mViewCallback.setDataForCity(placeInfoBean.getData());
        } else {
            mViewCallback.hideLoadingDialog();
        }
    }

    @Subscriber(tag = TAG_GET_CITY_INFO)
    public void onGetCityInfoError(ErrorEntity errorEntity) {
        // The dialog closes even when the error entity is null; the toast appears only when an
        // entity is present.
        mViewCallback.hideLoadingDialog();
        if (errorEntity != null) {
            ToastUtils.show(context, errorEntity.getDesc());
        }
    }
}
