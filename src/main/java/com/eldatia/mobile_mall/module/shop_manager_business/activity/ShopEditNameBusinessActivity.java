/*
 * Edits a shop name that arrives as an extra. The save button sends a changed, non-blank name to
 * the presenter. On success the activity finishes with result code 17 and the new name, so the
 * caller can update its view. An unchanged name closes the screen without setting any result.
 */
package com.eldatia.mobile_mall.module.shop_manager_business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.shop_manager_business.presenter.ShopEditNameNoticeBusinessPresenter;
import com.eldatia.mobile_mall.module.shop_manager_business.view.IShopEditNameBusinessView;
import com.torsanix.ui.ClearEditText;
import com.torsanix.utils.ext.ToastUtils;

public class ShopEditNameBusinessActivity extends BasicActivity implements IShopEditNameBusinessView {

    /**
     * Matches ShopEditBusinessActivity.RESULT_BG_REQUEST_CODE; the caller identifies a rename by
     * RESULT_CODE instead.
     */
    public static final int REQUEST_CODE = 16;
    public static final int RESULT_CODE = 17;
    private ClearEditText mEdit;
    private ShopEditNameNoticeBusinessPresenter mPresenter;


    public ShopEditNameBusinessActivity() {
    }

    public static final String NAME = "name";
    public static final String ID = "id";
    public String mShopId;
    public String mName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_shop_edit_name_business);
    }

    @Override
    public void initView() {
        mEdit = (ClearEditText) findViewById(R.id.cet_edit);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void bindData() {
        setTitle("修改店铺名称");
        mShopId = getIntent().getStringExtra(ID);
        mName = getIntent().getStringExtra(NAME);
        mEdit.setText(mName);
        // Places the cursor at the end of the name; mName must not be null here.
        mEdit.setSelection(mName.length());
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.tv_save){
            // Trimmed before both checks, so input "  Shop " against an original "Shop" counts as
            // unchanged and simply closes the screen.
            String name = mEdit.getText().toString().trim();
            if(TextUtils.isEmpty(name)){
                ToastUtils.show(this,"去输入名称");
                return;
            }
            if(name.equals(mName)){
                //没有变化
                finish();
                return;
            }
            // The result is not set here; it is set in viewSuccess, once the presenter reports the
            // update.
            getPresenter().updateName(mShopId,name);
        }
    }

    @Override
    public ShopEditNameNoticeBusinessPresenter getPresenter() {
        if(mPresenter==null){
            mPresenter=new ShopEditNameNoticeBusinessPresenter(this,this);
        }
        return mPresenter;
    }

    public static void startMe(Activity context, String shopId, String name) {
        Intent intent=new Intent(context,ShopEditNameBusinessActivity.class);
        intent.putExtra(ID,shopId);
        intent.putExtra(NAME,name);
        context.startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    public void viewSuccess(String name) {
        Intent intent=new Intent();
        // The "name" key is the value of NAME, and ShopEditBusinessActivity reads it back under
        // that key.
        intent.putExtra("name",name);
        setResult(RESULT_CODE,intent);
        finish();
    }
}
