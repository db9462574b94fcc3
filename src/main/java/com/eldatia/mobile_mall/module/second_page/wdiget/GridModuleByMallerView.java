/*
 * Splits a list of category items into pages of ten and shows them in a non-looping banner, with
 * each page drawn by a SecondPageGrideHolderByMallerView that forwards clicks to the supplied
 * callback. The constructor stores the items, callback and type, and lays out the banner only when
 * the list is non-null. A type of "1" selects the red indicator drawables; any other value selects
 * the plain ones. The banner height is a fraction of the display width and is halved when there
 * are five items or fewer.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.home.widget.BgConvenientBanner;
import com.eldatia.mobile_mall.module.second_page.adapter.SecondPageGridViewByMallerAdapter;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.mall_entity.MallListEntity;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class GridModuleByMallerView extends BgConvenientBanner {
    private List<MallListEntity.DataBean.CategoryItem> mItemBean;
    private SecondPageGridViewByMallerAdapter.GridViewByMallerOnClick onClick;
    private String type;

    public GridModuleByMallerView(Context context, List<MallListEntity.DataBean.CategoryItem> itemBean, SecondPageGridViewByMallerAdapter.GridViewByMallerOnClick onClick, String type) {
        super(context, null);
        this.mItemBean = itemBean;
        this.onClick = onClick;
        this.type = type;
        if (mItemBean != null) {
            initLayout();
        }
    }

    private void initLayout() {
        setCanLoop(false);
        setBackgroundColor(Color.WHITE);

        List<MallListEntity.DataBean.CategoryItem> data = mItemBean;
        List<List<MallListEntity.DataBean.CategoryItem>> list = new ArrayList<>();

        // Counts the full pages of ten. For example, 23 items give page = 2 with sublists [0,10)
        // and [10,20), and the remainder check below adds [20,23) as a third page. The sublists
        // are views backed by mItemBean.
        int page = data.size() / 10;
        for (int i = 0; i < page; i++) {
            List<MallListEntity.DataBean.CategoryItem> entityList = data.subList(i * 10, (i + 1) * 10);
            list.add(entityList);
        }
        if (data.size() % 10 != 0) {
            List<MallListEntity.DataBean.CategoryItem> entityList = data.subList(page * 10, data.size());
            list.add(entityList);
        }
        // An empty item list produces no pages, so no pages, indicator or layout params are set.
        if (!ListUtils.isEmpty(list)) {
            // The rate depends only on the page count. On a display 1080 pixels wide, one page
            // gives 432 pixels and several pages give 482 (1080 × 0.44705883, truncated).
            float rate = list.size() <= 1 ? 0.40f : 0.44705883f;
            int width = (int) (UIHelper.getDisplayWidth() * rate);
            if (TextUtils.equals(type, "1"))
                setPageIndicator(new int[]{R.drawable.ic_indicator_mall_no_point_red, R.drawable.ic_indicator_mall_point_red});
            else
                setPageIndicator(new int[]{R.drawable.ic_indicator_mall_no_point, R.drawable.ic_indicator_mall_point});
            setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);


            setPages(new CBViewHolderCreator<SecondPageGrideHolderByMallerView>() {
                @Override
                public SecondPageGrideHolderByMallerView createHolder() {
                    return new SecondPageGrideHolderByMallerView(onClick);
                }
            }, list);

            //数量不超过5时高度减半
            if (mItemBean.size() <= 5) {
                // The local variable named width is used as the height. For example, 5 items on a
                // 1080-pixel display give 432 / 2 = 216.
                width = width / 2;
            }
            // Replaces any existing layout params, using full width and the computed height.
            setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, width));
        }
    }
}
