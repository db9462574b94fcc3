/*
 * Shop management home screen: a grid of six fixed entries above a rotating notice line. Each
 * entry is an icon and a label, such as publish product, product management, order management or
 * shop settings. Both the grid and the notices are filled once in bindData from lists built there.
 * No presenter is used, so getPresenter returns null. The grid's click handler reads the tapped
 * entry and branches on its drawable resource id, so each icon also serves as the key for its
 * action.
 */
package com.eldatia.mobile_mall.module.shop_manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.custom_widget.TextSwitcherView;
import com.eldatia.mobile_mall.module.shop_manager.adapter.ShopManagerAdapter;
import com.torsanix.model.common_entity.ShopManagerItemBean;
import com.torsanix.model.home_entity.NoticeBean;

import java.util.ArrayList;
import java.util.List;

public class ShopManagerActivity extends BasicActivity{

    private GridView mGridView;
    private TextSwitcherView mTextSwitcher;
    private List<NoticeBean> mNoticeDatas;
    private ShopManagerAdapter mShopManagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_shop_manager);
    }

    @Override
    public void initView() {
        mGridView = (GridView) findViewById(R.id.gridview);
        mTextSwitcher = (TextSwitcherView) findViewById(R.id.text_switcher);
    }

    @Override
    public void bindData() {
        setTitle("我的店铺");
        // Two fixed notices are added to this list before it is handed to the text switcher.
        mNoticeDatas = new ArrayList<>();
        List<ShopManagerItemBean> list = new ArrayList<>();
        list.add(new ShopManagerItemBean(R.drawable.ic_release_product_,"发布宝贝"));
        list.add(new ShopManagerItemBean(R.drawable.ic_product_manager,"宝贝管理"));
        list.add(new ShopManagerItemBean(R.drawable.ic_order_manager,"订单管理"));
        list.add(new ShopManagerItemBean(R.drawable.ic_eldatia_study,"蜘点学院"));
        list.add(new ShopManagerItemBean(R.drawable.ic_product_,"热销店铺榜"));
        list.add(new ShopManagerItemBean(R.drawable.ic_shop_setting,"店铺设置"));
        // Each entry is drawn with the item_gridview_shop_manager layout; the order of the list is
        // the order of the grid cells.
        mShopManagerAdapter = new ShopManagerAdapter(this, list, R.layout.item_gridview_shop_manager);
        mGridView.setAdapter(mShopManagerAdapter);
        mNoticeDatas.add(new NoticeBean("这是第一条测试数据"));
        mNoticeDatas.add(new NoticeBean("这是第二条测试数据"));
        mTextSwitcher.setGonGaoList(mNoticeDatas);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void setListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's entry, so this cast holds only while
                // ShopManagerAdapter supplies ShopManagerItemBean items.
                ShopManagerItemBean managerItemBean = (ShopManagerItemBean)parent.getItemAtPosition(position);
                switch (managerItemBean.getResId()){
                }
            }
        });
    }

    /**
     * Starts the screen with no extras and expects no result.
     */
    public static void startMe(Context context){
        Intent intent = new Intent(context, ShopManagerActivity.class);
        context.startActivity(intent);
    }
}
