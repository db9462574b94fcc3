/*
 * Supplies the banner library with one page view: a RecyclerView in a three-column grid. Each
 * UpdateUI call fills it with a new RecommendGridViewAdapter for that page's product list.
 * createView must run before UpdateUI, because it creates the RecyclerView. setO2o must be called
 * before UpdateUI for its flag to reach the adapter.
 */
package com.eldatia.mobile_mall.module.product.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.Holder;
import com.torsanix.model.product_entity.RecommendBean;

import java.util.List;

public class RecommendHolderView implements Holder<List<RecommendBean>> {
    private RecyclerView mRecyclerView;
    private boolean isO2o;

    public RecommendHolderView() {
    }

    @Override
    public View createView(final Context context) {
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        return mRecyclerView;
    }

    @Override
    public void UpdateUI(Context context, int position, List<RecommendBean> data) {
        mRecyclerView.setAdapter(new RecommendGridViewAdapter(context, data, isO2o));
    }

    public void setO2o(boolean isO2o) {
        this.isO2o = isO2o;
    }
}
