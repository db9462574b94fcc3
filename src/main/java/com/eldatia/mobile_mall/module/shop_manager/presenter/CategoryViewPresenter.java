/*
 * Loads category lists and category search results for the shop manager screens by posting JSON
 * requests and passing the results to the ICategoryView. getCategory records the requested type
 * and category id in fields before it sends. Its success callback compares against those fields,
 * so only the reply for the latest request reaches the view. searchCategory keeps no state and
 * delivers every reply it gets. Both requests carry the shop id set through setShopId.
 */
package com.eldatia.mobile_mall.module.shop_manager.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.shop_manager.view.ICategoryView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.shop_entity.CategoryBean;
import com.torsanix.model.shop_entity.SearchCategoryBean;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class CategoryViewPresenter extends BasePresenter<ICategoryView> {

    /**
     * These hold the type and category id of the most recent getCategory call. getType and
     * getCategoryId return them even if that request later fails.
     */
    private String mCategoryId;
    private int mType;
    /**
     * Sent as shopId with every request. It stays null until setShopId is called.
     */
    private String shopId;

    public CategoryViewPresenter(Context context, ICategoryView view) {
        super(context, view);
    }

    @Override
    public void onCreate() {

    }

    public void getCategory(final int type, final String categoryId) {
        // These are recorded before the request, so a newer call overwrites them. For example,
        // getCategory(1, "A") followed by getCategory(2, "B") leaves mCategoryId at "B", so the
        // late reply for "A" hides the dialog but is not delivered.
        mType = type;
        mCategoryId = categoryId;
        mViewCallback.showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("categoryNo", categoryId);
        params.put("shopId", shopId);

        Type responseType = TypeUtils.getListType(CategoryBean.class);
        OkRestUtils.postJson(context, "https://api.mall.example/mallapi/api/mobile/category/list", params, new GenericsTypeCallback<List<CategoryBean>>(responseType) {

            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                mViewCallback.hideLoadingDialog();
                // The captured type is reported, not mType, so a failure is tied to the request
                // that caused it.
                mViewCallback.onCategoryError(type);
            }

            @Override
            public void onSuccess(Result<List<CategoryBean>> response, int id) {
                mViewCallback.hideLoadingDialog();
                // Ignore responses for a category that is no longer the current one
                if (categoryId.equals(mCategoryId))
                    mViewCallback.onCategoryList(type, response.getData());
            }
        });

    }

    public void searchCategory(String str) {
        mViewCallback.showPageLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("queryString", str);
        params.put("shopId", shopId);
        OkRestUtils.postJson(context, "https://api.mall.example/mallapi/api/mobile/category/search", params, new GenericsCallback<SearchCategoryBean>() {

            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                mViewCallback.hidePageLoadingView();
                ToastUtils.show(context, errorEntity.getDesc());
            }

            @Override
            public void onSuccess(SearchCategoryBean response, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.onCategorySearchResult(response.getData());
            }
        });
    }

    public int getType() {
        return mType;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    @Override
    public void onDestroy() {

    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
