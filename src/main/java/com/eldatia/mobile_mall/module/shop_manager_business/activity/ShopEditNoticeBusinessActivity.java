/*
 * Edits a shop notice, showing its length against 35. The current notice comes in as an extra, and
 * a TextWatcher keeps the length counter in step as the user types. The update button sends the
 * trimmed text to the presenter, which calls viewSuccess to close the screen. The three view
 * fields are filled by ShopEditNoticeBusinessActivity_ViewBinding. The activity is started without
 * a result, so the calling screen picks up the new notice by reloading the shop.
 */
package com.eldatia.mobile_mall.module.shop_manager_business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.shop_manager_business.presenter.ShopEditNameNoticeBusinessPresenter;
import com.eldatia.mobile_mall.module.shop_manager_business.view.IShopEditNameBusinessView;
import com.torsanix.ui.ClearEditText;

public class ShopEditNoticeBusinessActivity extends BasicActivity implements IShopEditNameBusinessView {

    private ShopEditNameNoticeBusinessPresenter mPresenter;
    public static final String SHOPID = "shopId";
    public static final String NOTICE = "notice";
    /**
     * Not private, because the binding class assigns these fields directly.
     */
    @BindView(R.id.et_shop_notice)
    ClearEditText etShopNotice;
    @BindView(R.id.tv_length)
    TextView tvLength;
    @BindView(R.id.tv_update_notice)
    TextView tvUpdateNotice;
    private String shopId;
    private String notice;

    public ShopEditNoticeBusinessActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_shop_edit_notice_business);
    }

    @Override
    public void initView() {
        setTitle("店铺公告修改");
    }

    @Override
    public void bindData() {
        shopId = getIntent().getStringExtra(SHOPID);
        notice = getIntent().getStringExtra(NOTICE);
        // An empty or missing notice leaves both the field and the counter as the layout defines
        // them.
        if (!TextUtils.isEmpty(notice)) {
            etShopNotice.setText(notice);
            tvLength.setText(notice.length() + "/35");
        }
    }

    @Override
    public void setListener() {
        etShopNotice.setClearIconVisible(false);
        tvUpdateNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(etShopNotice.getText().toString())) {
                    showToast("情输入店铺公告");
                    return;
                }
                // The comparison uses the untrimmed text: an original "abc" and input "abc "
                // differ, so the presenter is called with "abc".
                if (etShopNotice.getText().toString().equals(notice)) {
                    finish();
                    return;
                }
                // mPresenter is used directly, so getPresenter must have run before the first
                // click.
                mPresenter.updateNotice(shopId, etShopNotice.getText().toString().trim());
            }
        });
        etShopNotice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Updates on every edit; for example, 12 characters show "12/35".
                tvLength.setText(charSequence.length() + "/35");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public ShopEditNameNoticeBusinessPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ShopEditNameNoticeBusinessPresenter(this, this);
        }
        return mPresenter;
    }

    public static void startMe(Activity context, String shopId, String notice) {
        Intent intent = new Intent(context, ShopEditNoticeBusinessActivity.class);
        intent.putExtra(SHOPID, shopId);
        intent.putExtra(NOTICE, notice);
        context.startActivity(intent);
    }

    /**
     * The returned text is not used; the caller shows the new notice after reloading the shop when
     * it resumes.
     */
    @Override
    public void viewSuccess(String name) {
        finish();
    }
}
