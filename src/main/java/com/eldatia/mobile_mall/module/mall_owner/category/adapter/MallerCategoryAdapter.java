/*
 * Binds a list of first-level categories, each with a nested two-column grid of its second-level
 * categories. Clicking a first-level title, or a grid item, opens a product search screen. The
 * screen is chosen by the type string set through setType: "1" opens a shop search, "2" a
 * warehouse search, "3" a product list and "4" a global O2O search. Any other type does nothing.
 * The type and shop id are read when a click happens, so the setters can be called before or after
 * binding. Inner adapters are cached per view holder so a recycled row reuses its grid adapter.
 */
package com.eldatia.mobile_mall.module.mall_owner.category.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.MultiItemTypeAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.module.o2o.search.activity.GlobalO2oSearchResultActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.SearchWarehouseProductResultActivity;
import com.eldatia.mobile_mall.module.product.activity.ProductListActivity;
import com.eldatia.mobile_mall.module.shop.activity.SearchShopProductResultActivity;
import com.torsanix.model.cloud_shop_entity.CsProductSearchBean;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryBean;

import java.util.List;

/**
 * Desc： 分类页 一级分类标题adapter
 */
public class MallerCategoryAdapter extends CommonAdapter<O2oCategoryBean.CategoryItems> {
    /**
     * The key is the outer holder's hashCode, so each holder gets one inner adapter. The adapter
     * is created on the holder's first bind and refilled with new data on later binds.
     */
    private SparseArray<MallerInnerCategoryAdapter> adapters = new SparseArray<>();
    private String mShopId;
    private String mType;

    public void setShopId(String shopId) {
        mShopId = shopId;
    }

    public void setType(String type) {
        mType = type;
    }

    public MallerCategoryAdapter(Context context, int layoutId, List<O2oCategoryBean.CategoryItems> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final O2oCategoryBean.CategoryItems bean, int position) {
        holder.setText(R.id.tv_category_name, bean.getName());
        // A title click searches by the first-level id. The second- and third-level ids are passed
        // as empty strings.
        holder.getView(R.id.rel_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String categoryId = bean.getId();
                String categoryId2 = "";
                String categoryId3 = "";
                String categoryName = bean.getName();
                if ("1".equals(mType)) {
                    CsProductSearchBean productSearchBean = new CsProductSearchBean();
                    productSearchBean.setCategoryId1(categoryId);
                    productSearchBean.setCategoryName(categoryName);
                    // An empty shop id is sent in place of null or "" so the search bean always
                    // has a non-null value.
                    productSearchBean.setShopId((!TextUtils.isEmpty(mShopId)) ? mShopId : "");
                    SearchShopProductResultActivity.startMe(mContext, productSearchBean);
                } else if ("2".equals(mType)) {
                    CsProductSearchBean productSearchBean = new CsProductSearchBean();
                    productSearchBean.setCategoryId1(categoryId);
                    productSearchBean.setCategoryName(categoryName);
                    productSearchBean.setShopId((!TextUtils.isEmpty(mShopId)) ? mShopId : "");
                    SearchWarehouseProductResultActivity.startMe(mContext, productSearchBean);
                } else if ("3".equals(mType)) {
                    ProductListActivity.startMe(mContext, categoryId, categoryId2, categoryId3, categoryName, 7);
                } else if ("4".equals(mType)) {
                    GlobalO2oSearchResultActivity.startMeForCategory(mContext, categoryId, categoryId2, categoryId3, categoryName, 1);
                }
            }
        });

        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rvList);
        List<O2oCategoryBean.CategoryItems> categories = bean.getCategories();
        // When the holder is reused, only the data changes. The layout manager, adapter and click
        // listener set below stay from the first bind.
        if (adapters.get(holder.hashCode()) != null) {
            adapters.get(holder.hashCode()).setDatas(categories, 1);
        } else {
            MallerInnerCategoryAdapter innerAdapter = new MallerInnerCategoryAdapter(recyclerView.getContext(), R.layout.item_maller_inner_category);
            innerAdapter.setDatas(categories, 1);
            adapters.put(holder.hashCode(), innerAdapter);
            // Second-level categories are laid out two per row.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            recyclerView.setAdapter(innerAdapter);
            innerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, Object object, int position) {
                    O2oCategoryBean.CategoryItems categoryItems = (O2oCategoryBean.CategoryItems) object;
                    String categoryId = "";
                    String categoryId2 = categoryItems.getId();
                    String categoryId3 = "";
                    String categoryName = categoryItems.getName();
                    if ("1".equals(mType)) {
                        CsProductSearchBean productSearchBean = new CsProductSearchBean();
                        productSearchBean.setCategoryId2(categoryId2);
                        productSearchBean.setCategoryName(categoryName);
                        productSearchBean.setShopId((!TextUtils.isEmpty(mShopId)) ? mShopId : "");
                        SearchShopProductResultActivity.startMe(mContext, productSearchBean);
                    } else if ("2".equals(mType)) {
                        CsProductSearchBean productSearchBean = new CsProductSearchBean();
                        productSearchBean.setCategoryId2(categoryId2);
                        productSearchBean.setCategoryName(categoryName);
                        productSearchBean.setShopId((!TextUtils.isEmpty(mShopId)) ? mShopId : "");
                        SearchWarehouseProductResultActivity.startMe(mContext, productSearchBean);
                    } else if ("3".equals(mType)) {
                        ProductListActivity.startMe(mContext, categoryId, categoryId2, categoryId3, categoryName, 7);
                    } else if ("4".equals(mType)) {
                        GlobalO2oSearchResultActivity.startMeForCategory(mContext, categoryId, categoryId2, categoryId3, categoryName, 1);
                    }

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object object, int position) {
                    // Returning false leaves long presses unhandled.
                    return false;
                }
            });

        }
    }
}
