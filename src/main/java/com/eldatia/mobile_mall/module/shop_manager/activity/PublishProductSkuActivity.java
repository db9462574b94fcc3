/*
 * Edits the list of product specifications, each with a name and a list of selections, and returns
 * it to the caller. Entries passed in under KEY_DATA are loaded into mDatas, which backs the
 * adapter; if none are passed, one blank entry is added. A footer button appends a new blank
 * entry, but only when the last entry has a name and no names repeat. Save requires that every
 * entry has a name and at least one selection, and that no names repeat. It then returns mDatas
 * under KEY_DATA with RESULT_OK.
 */
package com.eldatia.mobile_mall.module.shop_manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.shop_manager.adapter.CommodityReleaseSkuAdapter;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.shop_entity.CommodityReleaseSku;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 规格添加页面
 */
public class PublishProductSkuActivity extends BasicActivity {
    /**
     * The same extra key carries the list in and out of this screen.
     */
    public static final String KEY_DATA = "key_data";
    public static final int REQUEST_CODE = 1280;
    
    private RecyclerView mRvList;
    private TextView mTvSave;
    
    private CommodityReleaseSkuAdapter mAdapter;
    /**
     * Backing list handed to the adapter. Rows are added here and then notifyDataSetChanged is
     * called.
     */
    private List<CommodityReleaseSku> mDatas = new ArrayList<>();
    
    /**
     * The list passed in must be Serializable when put in the Intent.
     */
    public static void startMeForResult(Activity activity, List<CommodityReleaseSku> preDatas, int requestCode) {
        Intent intent = new Intent(activity, PublishProductSkuActivity.class);
        intent.putExtra(KEY_DATA, (Serializable) preDatas);
        activity.startActivityForResult(intent, requestCode);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_publish_product_sku);
    }
    
    @Override
    public void initView() {
        // The header's forgetZhifu view is shown and used as the Save button, which is why onClick
        // switches on that id.
        mTvSave = (TextView)findViewById(R.id.forgetZhifu);
        mTvSave.setVisibility(View.VISIBLE);
        mTvSave.setText("保存");
        mRvList = (RecyclerView)findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
    }
    
    @Override
    public void bindData() {
        setTitle("添加规格");
        List<CommodityReleaseSku> preDatas = (List<CommodityReleaseSku>)getIntent().getSerializableExtra(KEY_DATA);
        // A null or empty list passed in still gives one blank row to fill in.
        if (ListUtils.isEmpty(preDatas)) {
            CommodityReleaseSku sku = new CommodityReleaseSku();
            mDatas.add(sku);
        } else {
            mDatas.addAll(preDatas);
        }
        
        mAdapter = new CommodityReleaseSkuAdapter(mDatas);
        mRvList.setAdapter(mAdapter);
        
        TextView textView = new TextView(this);
        textView.setBackgroundResource(R.drawable.shape_round_product_release_btn);
        textView.setText("+添加规格");
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.dip2px(45));
        params.setMargins(UIHelper.dip2px(20), UIHelper.dip2px(40), UIHelper.dip2px(20), 0);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setTextColor(Color.WHITE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new row is refused while the last row has no name. If it has one, duplicate
                // names across rows also block the add.
                if (isAdd()) {
                    if(mAdapter.isRepeatName()) {
                        ToastUtils.show(PublishProductSkuActivity.this, "不能填写重复的规格名称");
                        return;
                    }
                    CommodityReleaseSku model = new CommodityReleaseSku();
                    mDatas.add(model);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(PublishProductSkuActivity.this, "请先填写以上空的项");
                }
            }
        });
        mAdapter.addFooterView(textView);
    }
    
    /**
     * Only the last entry is checked. An empty list allows an add, and a list such as ["Color",
     * ""] refuses it.
     */
    private boolean isAdd() {
        if (mDatas == null || mDatas.size() == 0) {
            return true;
        }
        if (mDatas.size() >= 1) {
            if (TextUtils.isEmpty(mDatas.get(mDatas.size() - 1).name)) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public BasePresenter getPresenter() {
        return null;
    }
    
    @Override
    public void setListener() {
        mTvSave.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forgetZhifu:
                if (checkEmpty()) {
                    ToastUtils.show(PublishProductSkuActivity.this, "请完整填写规格信息");
                    return;
                }
                if(mAdapter.isRepeatName()) {
                    ToastUtils.show(PublishProductSkuActivity.this, "不能填写重复的规格名称");
                    return;
                }
                saveDatas();
                break;
        }
    }
    
    /**
     * Finishes with the current rows as the result.
     */
    private void saveDatas() {
        Intent intent = new Intent();
        intent.putExtra(KEY_DATA, (Serializable) mDatas);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    
    /**
     * Returns true as soon as any entry lacks a name or has a null or empty selection list. For
     * example, an entry named "Size" with no selections makes it true, and Save shows a prompt.
     */
    public boolean checkEmpty() {
        boolean isEmpty = false;
        for (int i = 0; i < mDatas.size(); i++) {
            if (TextUtils.isEmpty(mDatas.get(i).name) || mDatas.get(i).select == null || mDatas.get(i).select.size() == 0) {
                isEmpty = true;
                break;
            }
        }
        return isEmpty;
    }
}
