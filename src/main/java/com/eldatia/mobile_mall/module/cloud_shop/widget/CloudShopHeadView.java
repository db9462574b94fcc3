/*
 * Header card for a shop in a list: the constructor inflates the layout, makes itself a padded
 * white row with a bottom margin, and prepares a horizontal picture list and its adapter. setData
 * then fills name, logo and introduction from a CloudShopHeadBean, feeds the banner pictures to
 * the adapter, and sends both a tap on the card and a tap on any picture to CloudShopV2Activity
 * for that shop id. The adapter is attached to the RecyclerView only inside setData, so the
 * picture strip stays empty until data arrives.
 */
package com.eldatia.mobile_mall.module.cloud_shop.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.MultiItemTypeAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerItemDecoration;
import com.eldatia.mobile_mall.module.cloud_shop.activity.CloudShopV2Activity;
import com.eldatia.mobile_mall.module.cloud_shop.adapter.CloudShopHeadPicAdapter;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.cloud_shop_entity.CloudShopHeadBean;
import com.torsanix.utils.ext.ListUtils;

public class CloudShopHeadView extends RelativeLayout {
    CloudShopHeadPicAdapter adapter;

    ViewHolder viewHolder;
    RecyclerView picRecyclerView;

    public CloudShopHeadView(Context context) {
        super(context);
        inflate(getContext(), R.layout.cloud_shop_head_view,this);
        // RecyclerView.LayoutParams suit a parent RecyclerView; the 10dp bottom margin spaces this
        // card from the next item.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = UIHelper.dip2px(10);
        setLayoutParams(params);
        setBackgroundColor(Color.WHITE);
        setPadding(UIHelper.dip2px(12),UIHelper.dip2px(12),UIHelper.dip2px(12),UIHelper.dip2px(12));
        // The ViewHolder wraps this view itself so child views can be looked up and set by id.
        viewHolder = new ViewHolder(getContext(),this);
        picRecyclerView = viewHolder.getView(R.id.pic_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        picRecyclerView.setLayoutManager(layoutManager);
        // Puts 15dp of space between horizontal pictures.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),LinearLayoutManager.HORIZONTAL);
        dividerItemDecoration.setSpace(UIHelper.dip2px(15));
        picRecyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new CloudShopHeadPicAdapter(getContext());
    }

    public void setData(final CloudShopHeadBean data) {
        // Null data or a missing holder leaves the previous content unchanged.
        if(data == null || viewHolder == null) {
            return;
        }
        viewHolder.setText(R.id.tv_shop_name,data.getShopName());
        FrescoUtils.showThumbQiNiu(data.getShopLogo(),(SimpleDraweeView)viewHolder.getView(R.id.sd_logo),70,70);
        viewHolder.setText(R.id.tv_description,data.getIntroduction());
        viewHolder.setOnClickListener(R.id.tv_join_cloud, new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The divider is hidden, keeping its space, when there are no banner pictures.
        viewHolder.setVisible(R.id.v_line,ListUtils.isEmpty(data.getBanner())?INVISIBLE:VISIBLE);
        adapter.setDatas(data.getBanner(),1);
        picRecyclerView.setAdapter(adapter);
        // Both listeners capture this call's data, so each later setData replaces them with the
        // new shop id.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudShopV2Activity.startMe(getContext(),data.getShopId());
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                CloudShopV2Activity.startMe(getContext(),data.getShopId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
    }
}
