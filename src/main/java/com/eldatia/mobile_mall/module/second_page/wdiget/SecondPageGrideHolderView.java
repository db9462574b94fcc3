/*
 * Supplies the page views for a banner carousel, showing each page of activity entries as a grid.
 * The column count comes from the activity item given to the constructor. createView builds the
 * GridView, and UpdateUI attaches a new adapter for the page's entries.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.bigkoo.convenientbanner.Holder;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.second_page.adapter.SecondPageGridViewAdapter;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ActivityBeanData;

import java.util.List;

public class SecondPageGrideHolderView implements Holder<List<ActivityBeanData.ActBean>> {
    public GridView gridView;
    private ActivityBeanData.ActivityItemBean mItemBean;

    /**
     * The item must be non-null, since both createView and UpdateUI read its column count.
     */
    public SecondPageGrideHolderView(ActivityBeanData.ActivityItemBean itemBean) {
        mItemBean = itemBean;
    }

    @Override
    public View createView(final Context context) {
        gridView = new GridView(context);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setPadding(UIHelper.dip2px(10), UIHelper.dip2px(8), UIHelper.dip2px(10), 0);
        // The column count is read here and passed to the adapter again in UpdateUI, so the grid
        // and the adapter agree on the layout.
        gridView.setNumColumns(mItemBean.getCol());
        gridView.setVerticalSpacing(UIHelper.dip2px(8));
        return gridView;
    }

    @Override
    public void UpdateUI(Context context, int position, List<ActivityBeanData.ActBean> actBeans) {
        SecondPageGridViewAdapter adapter = new SecondPageGridViewAdapter(context, actBeans, R.layout.item_second_page_gridview_module);
        adapter.setCol(mItemBean.getCol());
        gridView.setAdapter(adapter);
    }
}
