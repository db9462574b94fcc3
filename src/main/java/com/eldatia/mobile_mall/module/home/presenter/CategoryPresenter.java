/*
 * Loads the second- and third-level categories for a chosen first-level category and feeds them to
 * an ICategoryView, caching each result in memory. getRightData serves a cached list and advert
 * directly; otherwise it checks connectivity, posts a JSON request via OkRestUtils, and on success
 * flattens the response with makeList into header rows and rows of up to three items. The
 * requested id rides on the callback flag, so the reply is stored and displayed under the id that
 * was asked for.
 */
package com.eldatia.mobile_mall.module.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.home.view.ICategoryView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.category_entity.CategoryItemBean;
import com.torsanix.model.category_entity.RightTyeListV2Bean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class CategoryPresenter extends BasePresenter<ICategoryView> {

    /**
     * Keyed by first-level category id; any stored list, even an empty one, counts as a hit, so
     * only failed or never-sent requests are fetched again.
     */
    Map<String, List<CategoryItemBean>> mCacheData;
    /**
     * Holds the advert per category id, possibly null, written together with mCacheData.
     */
    Map<String, RightTyeListV2Bean.Adverts> mCacheAdvert;

    public CategoryPresenter(Context context, ICategoryView view) {
        super(context, view);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initModel() {
        // getRightData reads both maps directly, so they must be created before it is called.
        mCacheData = new HashMap<>();
        mCacheAdvert = new HashMap<>();
    }

    public void getRightData(final String categoryId) {
        List<CategoryItemBean> itemBeanList = mCacheData.get(categoryId);
        if (itemBeanList != null) {
            mViewCallback.hidePageLoadingView();
            mViewCallback.hideLoadErrorView();
            mViewCallback.setDataForRightCategory(itemBeanList, categoryId);
            mViewCallback.setAdvertData(mCacheAdvert.get(categoryId),categoryId);
        } else {
            // Without a connection nothing is cached and no loading view is shown; the view only
            // learns it has no content.
            if (!RestUtils.isNetworkConnected(context)) {
                mViewCallback.hasContentWhenNetWorkError(false);
                return;
            }
            mViewCallback.showPageLoadingView();
            Map<String, String> map = new HashMap<>();
            map.put("categoryId1", categoryId);
            GenericsCallback<RightTyeListV2Bean> callback = new GenericsCallback<RightTyeListV2Bean>() {
                @Override
                public void onError(Call call, ErrorEntity error, int id) {
                    // Failures cache nothing, so the next getRightData for this id tries the
                    // network again.
                    mViewCallback.hidePageLoadingView();
                    mViewCallback.hasContentWhenNetWorkError(false);
                }

                @Override
                public void onSuccess(RightTyeListV2Bean response, int id) {
                    mViewCallback.hidePageLoadingView();
                    mViewCallback.hideLoadErrorView();
                    List<CategoryItemBean> itemBeen = makeList(response);
                    // The flag set before the call is the categoryId; a null or empty flag falls
                    // back to "" as the cache key.
                    String flag = (String) getFlag();
                    if (TextUtils.isEmpty(flag)) {
                        flag = "";
                    }
                    mCacheData.put(flag, itemBeen);
                    // With no data the advert is cached as null and makeList has already produced
                    // an empty list, so this category is not requested again.
                    if (response.getData() == null)
                        mCacheAdvert.put(flag, null);
                    else
                        mCacheAdvert.put(flag, response.getData().getAdvert());
                    mViewCallback.setDataForRightCategory(itemBeen, flag);
                    mViewCallback.setAdvertData(mCacheAdvert.get(flag), flag);
                }
            };
            // Ties this callback to the id being fetched, so a late reply for an earlier category
            // still lands under its own key.
            callback.setFlag(categoryId);
            OkRestUtils.postJson(context, "https://api.mall.example/mobile-mall/apis/v2/commodity/queryProductSTCategoryList", map, callback);
        }
    }

    /**
     * Builds the flat list the right pane shows: for each second-level category a type 0 header
     * with its name, followed by type 1 rows each holding up to three third-level entries.
     */
    private List<CategoryItemBean> makeList(RightTyeListV2Bean response) {
        List<CategoryItemBean> data = new ArrayList<>();
        RightTyeListV2Bean.RightTypeData execSubData = response.getData();
        if (execSubData == null) {
            return data;
        }
        List<RightTyeListV2Bean.SencondCategoryBean> sencondCategorys = execSubData.getsCategorys();
        if (ListUtils.isEmpty(sencondCategorys)) {
            return data;
        }

        for (int i = 0; i < sencondCategorys.size(); i++) {
            RightTyeListV2Bean.SencondCategoryBean bean = sencondCategorys.get(i);
            CategoryItemBean category = new CategoryItemBean();
            category.setCategoryName(bean.getName());
            category.setType(0);
            data.add(category);

            List<RightTyeListV2Bean.RightTypeBean> categorys = bean.getTcategorys();
            // A second-level category with no third-level entries contributes nothing, so its
            // header is taken back out.
            if (ListUtils.isEmpty(categorys)) {
                data.remove(category);
                continue;
            }
            // split third-level categories into rows of three
            int count = categorys.size() / 3;
            // Full rows first: with 7 entries count is 2, giving rows of indexes 0 to 2 and 3 to
            // 5.
            for (int j = 0; j < count; j++) {
                CategoryItemBean categoryItemBean = new CategoryItemBean();
                categoryItemBean.setmCategorys(categorys.subList(j * 3, (j + 1) * 3));
                categoryItemBean.setType(1);
                data.add(categoryItemBean);
            }
            // The remainder goes in a shorter last row; for 7 entries that is index 6 alone, and
            // for 6 entries no extra row is added. Rows hold subList views of the response list
            // rather than copies.
            if (categorys.size() % 3 != 0) {
                CategoryItemBean categoryItemBean = new CategoryItemBean();
                categoryItemBean.setmCategorys(categorys.subList(count * 3, categorys.size()));
                categoryItemBean.setType(1);
                data.add(categoryItemBean);
            }
        }

        return data;
    }

}
