/*
 * Supplies each page of a ConvenientBanner menu as a five-column grid of activity entries, and
 * sends taps on those entries to the matching screens. createView builds the grid and its click
 * listener once. UpdateUI later gives the grid an adapter over that page's list, so createView has
 * to run first. A tap is routed by the entry's URL first and only then by its type.
 */
package com.eldatia.mobile_mall.module.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bigkoo.convenientbanner.Holder;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.module.common.activity.ModuleDetailActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.home.adapter.ModuleGridViewV2Adapter;
import com.eldatia.mobile_mall.module.mall_owner.index.activity.MallOwnerActivity;
import com.eldatia.mobile_mall.module.o2o.index.activity.O2oHomeActivity;
import com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.home_entity.ActivityBean;

import java.util.List;

public class MainItemPageV2HolderView implements Holder<List<ActivityBean>> {
  /**
   * Set by createView and read by UpdateUI; it is null until createView has run.
   */
  public GridView gridView;

  @Override public View createView(final Context context) {
    gridView = new GridView(context);
    gridView.setPadding(UIHelper.dip2px(10), UIHelper.dip2px(8), UIHelper.dip2px(10), 0);
    gridView.setNumColumns(5);
    gridView.setVerticalSpacing(UIHelper.dip2px(8));
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityBean activityBean = (ActivityBean) parent.getItemAtPosition(position);
        String actType = activityBean.getActType();
        String actUrl = activityBean.getActUrl();
        // An entry with no URL does nothing at all, even with type "4", because the else branch
        // returns before the type check.
        if (!TextUtils.isEmpty(actUrl)) {
          // A URL that contains either custom-scheme marker, or ends in .json, opens a native
          // screen and returns. Any other non-empty URL falls through to the type check below.
          if (actUrl.contains("zhidianshenghuo://warehouse")) {
            O2oHomeActivity.startMe(context);
            return;
          } else if (actUrl.contains("zhidianshenghuo://mall")) {
            MallOwnerActivity.startMe(context);
            return;
          } else if (actUrl.endsWith(".json")) {
            ModuleSecondPageActivity.startMe(context, actUrl);
            return;
          }
        } else return;

        // Type "4" opens a module detail by id and type "0" opens the URL as a web page; any other
        // type is ignored.
        if ("4".equals(actType)) {
          ModuleDetailActivity.startMe(context, activityBean.getActId());
        } else if ("0".equals(actType)) {
          // With a non-empty id the URL gets an activityId parameter; with an empty id it is shown
          // unchanged.
          if (!TextUtils.isEmpty(activityBean.getActId())) {
            actUrl = UrlUtil.wrapH5ParamsWithId(actUrl, "activityId", activityBean.getActId());
          }
          ShowHtml5Activity.startMe(context, activityBean.getActName(), actUrl);
        }
      }
    });
    return gridView;
  }

  /**
   * Builds a new adapter on every call rather than updating an existing one, so each page rebinds
   * its whole grid.
   */
  @Override public void UpdateUI(Context context, int position, List<ActivityBean> data) {
    ModuleGridViewV2Adapter adapter =
        new ModuleGridViewV2Adapter(context, data, R.layout.item_gridview_module);
    gridView.setAdapter(adapter);
  }
}
