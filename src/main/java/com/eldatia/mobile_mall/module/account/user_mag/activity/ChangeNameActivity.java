/*
 * Edits a nickname or, when a shop id is passed, a shop name. The caller starts it for a result
 * with request code CHANGE_NAME. initView fills the field from the intent, and save validates the
 * trimmed text and calls ChangeNickNamePersenter with or without the shop id. The presenter
 * answers through changeSuccess or onShopInfoSuccess. Each puts the new name into the result under
 * a different extra before going back.
 */
package com.eldatia.mobile_mall.module.account.user_mag.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.account.user_mag.presenter.ChangeNickNamePersenter;
import com.eldatia.mobile_mall.module.account.user_mag.view.IChangeNickNameView;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.utils.ext.RegularUtils;
import com.torsanix.utils.ext.ToastUtils;

public class ChangeNameActivity extends BasicActivity implements IChangeNickNameView {

    /**
     * Extra name for the starting name only; the results use "nickname" and "shopName" instead.
     */
    public static final String E_NAME = "userNickName";
    public static final String SHOPID = "shopId";
    /**
     * Request code used by both startMe variants; callers match their onActivityResult against it.
     */
    public static final int CHANGE_NAME = 2;

    private static final int UPDATENICKNAME = 0;
    /**
     * Used only as the argument to Utils.findViewById.
     */
    private Activity context = this;
    private ImageView mBack;
    private TextView mTitle;
    private EditText mName;
    private String newNickName;
    private String shopId;
    ChangeNickNamePersenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_changename);
    }

    public static void startMe(Activity context, String nickName) {
        final Intent intent = new Intent(context, ChangeNameActivity.class);
        intent.putExtra(E_NAME, nickName);
        context.startActivityForResult(intent, CHANGE_NAME);
    }

    public static void startMe(Activity context,
                               String nickName,
                               String shopId) {
        final Intent intent = new Intent(context, ChangeNameActivity.class);
        intent.putExtra(E_NAME, nickName);
        intent.putExtra(SHOPID, shopId);
        context.startActivityForResult(intent, CHANGE_NAME);
    }

    @Override
    public void initView() {
        // shopId stays null when the one-argument startMe was used, and that later selects the
        // nickname-only call in save.
        newNickName = getIntent().getStringExtra(E_NAME);
        shopId = getIntent().getStringExtra(SHOPID);
        mBack = (ImageView) Utils.findViewById(context, R.id.back);
        mTitle = (TextView) Utils.findViewById(context, R.id.title);
        mTitle.setText("修改昵称/店铺名");
        mName = (EditText) Utils.findViewById(context, R.id.name);
        mName.setText(newNickName);
        String s1 = mName.getText().toString();
        // Places the cursor after the existing text. When no name was passed, the field is empty
        // and the selection is 0.
        mName.setSelection(s1.length());
    }

    @Override
    public void bindData() {
    }

    @Override
    public void setListener() {
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ChangeNickNamePersenter(this, this);
        }
        return mPresenter;
    }

    /**
     * Checks run in order and stop at the first failure: empty text, then more than 20 characters,
     * then RegularUtils.isRightName. Example: a 21-character name is rejected by the length check
     * and never reaches the pattern. length() counts UTF-16 units, so some characters count as
     * two.
     */
    public void save(View view) {
        newNickName = mName.getText().toString().trim();
        if (TextUtils.isEmpty(newNickName)) {
            ToastUtils.show(this, "请输入昵称");
        } else if (newNickName.length() > 20) {
            ToastUtils.show(this, "昵称不能超过20个字符");
        } else if (!RegularUtils.isRightName(newNickName)) {
            ToastUtils.show(this, "不是合法的昵称");
        } else {
            // An empty shop id is treated like a missing one, so only the nickname is updated.
            if (TextUtils.isEmpty(shopId))
                mPresenter.changeNickName(newNickName);
            else
                mPresenter.changeNickName(newNickName, shopId);
        }
    }

    @Override
    public void changeSuccess(String newNickName) {
        // Only the nickname path posts updateAgentInfo; the shop path just returns the name.
        EventManager.updateAgentInfo(newNickName);
        Intent intent = new Intent();
        intent.putExtra("nickname", newNickName);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public void onShopInfoSuccess(String newNickName) {
        Intent intent = new Intent();
        intent.putExtra("shopName", newNickName);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }
}
