/*
 * Shows an activity floor's ads as a non-looping grid banner, split into pages of col × row
 * entries, with each page drawn by a SecondPageGrideHolderView that holds the current floor bean.
 * A background image URL takes priority; otherwise the background colour string is parsed.
 * updateByLocation can fetch a province-specific JSON once per instance. If that response's first
 * floor uses the "module" template, the response replaces mItemBean and initLayout runs again,
 * which rebuilds the pages and recomputes the height from the new bean.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.eldatia.mobile_mall.ProvinceCode;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.home.widget.BgConvenientBanner;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.utils.ext.ListUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class GridModuleView extends BgConvenientBanner {

    private ActivityBeanData.ActivityItemBean mItemBean;
    private String mApi = "";
    /**
     * Set before the request is sent, so a failed or ignored fetch is never retried by a later
     * updateByLocation call.
     */
    private boolean isUpdate;

    public GridModuleView(Context context, ActivityBeanData.ActivityItemBean itemBean) {
        super(context, null);
        this.mItemBean = itemBean;
        if (mItemBean != null) {
            mApi = mItemBean.getApi();
            initLayout();
        }
    }

    private void initLayout() {
        setCanLoop(false);
        //设置背景
        if (!TextUtils.isEmpty(mItemBean.getBackgroundImgUrl())) {
            setImageUri(mItemBean.getBackgroundImgUrl());
        } else if (!TextUtils.isEmpty(mItemBean.getBackgroundColor())) {
            try {
                // If the colour string cannot be parsed, the exception is swallowed and the
                // background stays unchanged.
                setBackgroundColor(Color.parseColor(mItemBean.getBackgroundColor()));
            } catch (Exception e) {
            }
        }
        List<ActivityBeanData.ActBean> actBeanList = mItemBean.getAdsList();
        List<List<ActivityBeanData.ActBean>> list = new ArrayList<>();

        // Entries per page. For example, col 4 and row 2 give 8; 19 ads then form two full pages
        // of 8 plus a third page of 3 from the remainder check.
        int page = mItemBean.getCol() * mItemBean.getRow();
        int pSize = actBeanList.size() / page;
        for (int i = 0; i < pSize; i++) {
            List<ActivityBeanData.ActBean> entityList = actBeanList.subList(i * page, (i + 1) * page);
            list.add(entityList);
        }
        if (actBeanList.size() % page != 0) {
            List<ActivityBeanData.ActBean> entityList = actBeanList.subList(pSize * page, actBeanList.size());
            list.add(entityList);
        }
        //设置高度
        if (!ListUtils.isEmpty(list)) {
            // The height is row × 17 parts of 75 of the display width, plus 2 parts when there is
            // more than one page. For row 2 on a 1080-pixel display: one page gives 34/75 → 489
            // pixels, and several pages give 36/75 → 518 pixels.
            int row = list.size() <= 1 ? mItemBean.getRow() * 17 : mItemBean.getRow() * 17 + 2;
            float rate = row / 75f;
            int height = (int) (UIHelper.getDisplayWidth() * rate);

            setPageIndicator(new int[]{R.drawable.ic_indicator_gray_point, R.drawable.ic_indicator_red_point});
            setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

            setPages(new CBViewHolderCreator<SecondPageGrideHolderView>() {
                @Override
                public SecondPageGrideHolderView createHolder() {
                    return new SecondPageGrideHolderView(mItemBean);
                }
            }, list);
            // Reuses the existing params object, cast to RecyclerView.LayoutParams, so a second
            // initLayout after a fetch only updates the width and height. New params are created
            // only when none are set.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) getLayoutParams();
            if (params == null) {
                params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height);
            }
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            params.height = height;
            setLayoutParams(params);
        }
    }

    /**
     * Runs at most once per instance and only when the bean supplied an api prefix.
     */
    public void updateByLocation(String province) {
        if (TextUtils.isEmpty(mApi) || isUpdate)
            return;
        isUpdate = true;
        loadData(province);
    }

    /**
     * The URL is mApi followed by "m_", the province code and ".json?", then the current
     * millisecond time. The time makes each request URL distinct. An empty province returns here,
     * but isUpdate is already true, so the fetch is not attempted again.
     */
    private void loadData(String province) {
        if (TextUtils.isEmpty(mApi) || TextUtils.isEmpty(province))
            return;
        StringBuilder builder = new StringBuilder(mApi)
                .append("m_").append(ProvinceCode.getProvinceCode(province)).append(".json")
                .append("?").append(System.currentTimeMillis());
        Type type = TypeUtils.getType(ActivityBeanData.ActivityBean.class);
        OkRestUtils.getJson(getContext(), builder.toString(), new GenericsTypeCallback<ActivityBeanData.ActivityBean>(type) {
            @Override
            public void onSuccess(Result<ActivityBeanData.ActivityBean> responseBean, int key) {
                // Accepts the response only when it has data, a non-empty floor list and a first
                // floor whose template is "module"; any other response leaves the current layout
                // unchanged.
                if (responseBean.getData() != null && !ListUtils.isEmpty(responseBean.getData().getFloorList())
                        && "module".equals(responseBean.getData().getFloorList().get(0).getTemplate())) {
                    mItemBean = responseBean.getData().getFloorList().get(0);
                    initLayout();
                }
            }

            // Errors are ignored, and the grid keeps its original content.
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int key) {
            }
        });
    }

}
