/*
 * Page holder for a ConvenientBanner that shows one page of modules as a five-column grid.
 * createView builds the grid and keeps it in gridView, which UpdateUI then fills with the page's
 * list, so createView must run first.
 */
package com.eldatia.mobile_mall.module.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bigkoo.convenientbanner.Holder;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.home.adapter.ModuleGridViewAdapter;
import com.eldatia.mobile_mall.module.module_category.ModuleCategoryActivity;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ModuleBean;

import java.util.List;

public class MainItemPageHolderView implements Holder<List<ModuleBean>> {

    private GridView gridView;

    @Override
    public View createView(final Context context) {
        gridView = new GridView(context);
        // Padding is 10dp on the left, top and right and none at the bottom, with 10dp between
        // rows.
        gridView.setPadding(UIHelper.dip2px(10), UIHelper.dip2px(10), UIHelper.dip2px(10), 0);
        gridView.setNumColumns(5);
        gridView.setVerticalSpacing(UIHelper.dip2px(10));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is cast to ModuleBean, and its module id opens
                // ModuleCategoryActivity.
                ModuleBean moduleBean = (ModuleBean) parent.getItemAtPosition(position);
                ModuleCategoryActivity.startMe(context, moduleBean.getModuleId());
            }
        });

        return gridView;
    }

    @Override
    public void UpdateUI(Context context, int position, List<ModuleBean> list) {
        // A new adapter is built on every update, replacing the previous page's items.
        gridView.setAdapter(new ModuleGridViewAdapter(context, list, R.layout.item_gridview_module));
    }
}
