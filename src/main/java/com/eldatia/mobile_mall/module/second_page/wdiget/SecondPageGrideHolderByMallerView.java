/*
 * Supplies the page views for a banner carousel, showing each page of category items as a
 * five-column grid. createView builds one GridView per holder, and UpdateUI gives that grid a new
 * adapter for the page's items, passing along the click callback from the constructor.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.bigkoo.convenientbanner.Holder;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.second_page.adapter.SecondPageGridViewByMallerAdapter;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.mall_entity.MallListEntity;

import java.util.List;

public class SecondPageGrideHolderByMallerView implements Holder<List<MallListEntity.DataBean.CategoryItem>> {
    public GridView gridView;
    private SecondPageGridViewByMallerAdapter.GridViewByMallerOnClick onClick;

    public SecondPageGrideHolderByMallerView(SecondPageGridViewByMallerAdapter.GridViewByMallerOnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    public View createView(final Context context) {
        // The grid is kept in a field because UpdateUI fills it, so createView must run first.
        // Disabling focus keeps the grid from taking focus inside the carousel page.
        gridView = new GridView(context);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setFocusable(false);
        gridView.setPadding(UIHelper.dip2px(10), UIHelper.dip2px(15), UIHelper.dip2px(10), 0);
        gridView.setNumColumns(5);
        gridView.setVerticalSpacing(UIHelper.dip2px(12));
        return gridView;
    }

    @Override
    public void UpdateUI(Context context, int position, List<MallListEntity.DataBean.CategoryItem> categoryItems) {
        // A fresh adapter is created on every update instead of reusing the previous one.
        SecondPageGridViewByMallerAdapter adapter = new SecondPageGridViewByMallerAdapter(context, categoryItems, R.layout.item_second_page_gridview_mall_module,onClick);
        gridView.setAdapter(adapter);
    }
}
