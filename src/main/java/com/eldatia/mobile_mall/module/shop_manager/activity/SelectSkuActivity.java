/*
 * Shows the specifications (SKUs) available for a product and returns the ones the user checks.
 * The list always starts with a default "单品" entry. When category entries were passed in, the
 * activity asks the presenter for that category's SKUs and appends them in onCategorySkus. A
 * footer button and each row's edit action open PublishProductSkuActivity, and the SKUs it returns
 * are merged into the same list. Saving hands the adapter's checked entries back under the "skus"
 * extra.
 */
package com.eldatia.mobile_mall.module.shop_manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.shop_manager.adapter.SelectSkuAdapter;
import com.eldatia.mobile_mall.module.shop_manager.presenter.PublishProductSkuPresenter;
import com.eldatia.mobile_mall.module.shop_manager.view.IPublishProductSkuView;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.shop_entity.CategoryBean;
import com.torsanix.model.shop_entity.CommodityReleaseSku;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectSkuActivity extends BasicActivity implements IPublishProductSkuView {

    private TextView mTvSave;
    private ListView mListView;
    private List<CategoryBean> mCategorys;
    private PublishProductSkuPresenter mPresenter;
    /**
     * Backing list handed to the adapter. It is changed in place and then notifyDataSetChanged is
     * called.
     */
    private List<CommodityReleaseSku> mDatas = new ArrayList<>();
    private SelectSkuAdapter mAdapter;
    /**
     * One request code serves both adding and editing a SKU, so onActivityResult handles both with
     * the same merge.
     */
    private static final int ADD_SKU = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_select_sku);
    }

    @Override
    public void initView() {
        // The layout's forgetZhifu view serves as the Save action, and onClick checks for this
        // same id.
        mTvSave = (TextView) findViewById(R.id.forgetZhifu);
        mTvSave.setVisibility(View.VISIBLE);
        mTvSave.setText("保存");
        mListView = (ListView) findViewById(R.id.listView);
        // Kept hidden until the category SKUs have loaded or failed, so the list holding only the
        // default entry is not shown briefly before the fetched entries arrive.
        mListView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void getDataFromIntent(Intent data) {
        // Read from the "categorys" extra that startMeForResult writes. It may be empty when the
        // caller has no category.
        mCategorys = (List<CategoryBean>) data.getSerializableExtra("categorys");
    }

    @Override
    public void bindData() {
        setTitle("新增规格");
        CommodityReleaseSku commodityReleaseSku = new CommodityReleaseSku();
        // The default entry is added before the adapter is created, so it is always the first row.
        commodityReleaseSku.name = "单品";
        mDatas.add(commodityReleaseSku);
        FrameLayout footer = new FrameLayout(this);
        TextView textView = new TextView(this);
        textView.setBackgroundResource(R.drawable.shape_round_product_release_btn);
        textView.setText("+添加规格");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UIHelper.dip2px(45));
        layoutParams.setMargins(UIHelper.dip2px(20), UIHelper.dip2px(40), UIHelper.dip2px(20), UIHelper.dip2px(20));
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setTextColor(0xffffffff);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null list opens the editor for a new SKU. The edit path below instead passes
                // the tapped entry.
                PublishProductSkuActivity.startMeForResult(SelectSkuActivity.this, null, ADD_SKU);
            }
        });
        footer.addView(textView);
        mListView.addFooterView(footer);
        mAdapter = new SelectSkuAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);
        // Without categories there is nothing to fetch, so the list is shown at once. Otherwise it
        // stays hidden until onCategorySkus or onCategoryError runs. mPresenter is assigned only
        // in getPresenter, which must have run first.
        if (ListUtils.isEmpty(mCategorys)) {
            mListView.setVisibility(View.VISIBLE);
        } else {
            mPresenter.getCategorySkus(mCategorys);
        }
    }

    @Override
    public void setListener() {
        mTvSave.setOnClickListener(this);
        mAdapter.setEditSkuListener(new SelectSkuAdapter.EditSkuListener() {
            @Override
            public void onEditSku(CommodityReleaseSku sku) {
                List<CommodityReleaseSku> list = new ArrayList<>();
                list.add(sku);
                PublishProductSkuActivity.startMeForResult(SelectSkuActivity.this, list, ADD_SKU);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forgetZhifu) {
            // Only checked rows are returned. Saving with none checked shows a toast asking the
            // user to check a spec first, and the screen stays open.
            List<CommodityReleaseSku> list = mAdapter.getSelectList();
            if (ListUtils.isEmpty(list)) {
                ToastUtils.show(this, "请勾选相应规格再保存");
            } else {
                Intent intent = new Intent();
                intent.putExtra("skus", (Serializable) list);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new PublishProductSkuPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onCategorySkus(List<CommodityReleaseSku> data) {
        mListView.setVisibility(View.VISIBLE);
        if (!ListUtils.isEmpty(data)) {
            mDatas.addAll(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCategoryError() {
        // On failure the list still appears, holding the default entry and any SKUs added so far.
        mListView.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (requestCode == ADD_SKU) {
                // Returned entries are matched with equals. A match replaces the old entry at the
                // same index; anything else is appended. For example, [A, B] merged with [B2, C],
                // where B2 equals B, becomes [A, B2, C].
                List<CommodityReleaseSku> list = (List<CommodityReleaseSku>) data.getSerializableExtra("key_data");
                if (!ListUtils.isEmpty(list)) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        if (mDatas.contains(list.get(i))) {
                            int position = mDatas.indexOf(list.get(i));
                            mDatas.remove(position);
                            mDatas.add(position, list.get(i));
                        } else {
                            mDatas.add(list.get(i));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * In this signature the request code comes before the category list. The list is stored under
     * "categorys" for getDataFromIntent.
     */
    public static void startMeForResult(Activity activity, int requestCode, List<CategoryBean> categorys) {
        Intent intent = new Intent(activity, SelectSkuActivity.class);
        intent.putExtra("categorys", (Serializable) categorys);
        activity.startActivityForResult(intent, requestCode);
    }
}
