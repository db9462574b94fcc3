/*
 * Shows the products handed in by the launching screen as a read-only list titled "商品清单". The list
 * arrives as a serializable intent extra under the key "products" and goes straight to a
 * ShopCarProductListAdapter on the ListView. The back icon closes the screen.
 */
package com.eldatia.mobile_mall.module.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.order.adapter.ShopCarProductListAdapter;
import com.torsanix.model.order_entity.OrderMessageBean;

import java.util.ArrayList;

public class ShopProductListActivity extends BasicActivity implements View.OnClickListener {

    private ArrayList<OrderMessageBean.Product> products;

    @Override
    public BasePresenter getPresenter() {
        // No presenter is created, so this screen loads nothing itself; everything it shows comes
        // from the intent.
        return null;
    }

    @Override
    public void initView() {
        ImageView iv_back = (ImageView) findViewById(R.id.back);
        TextView tv_title = (TextView) findViewById(R.id.title);

        iv_back.setOnClickListener(this);
        tv_title.setText("商品清单");

        // The launcher must put an ArrayList of OrderMessageBean.Product under "products"; a value
        // that is not an ArrayList makes this cast throw ClassCastException.
        products = (ArrayList<OrderMessageBean.Product>) getIntent().getSerializableExtra("products");
        ListView lv_product_list = (ListView) findViewById(R.id.lv_product_list);
        ShopCarProductListAdapter adapter = new ShopCarProductListAdapter(this, products);
        lv_product_list.setAdapter(adapter);
    }

    @Override
    public void bindData() {

    }

    @Override
    public void setListener() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The views looked up in initView (back, title, lv_product_list) come from this layout.
        setContent(R.layout.activity_shopcar_productlist);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
