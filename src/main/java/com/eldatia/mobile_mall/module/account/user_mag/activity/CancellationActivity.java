/*
 * Account cancellation screen. The user must tick the agreement checkbox before a
 * verification-code screen opens for a result, and the code it returns is passed to
 * CancellationPresenter.cancellation. Views are injected through @BindView and clicks through
 * @OnClick, both wired by CancellationActivity_ViewBinding. The checkbox only changes the cancel
 * button's background, and the checked state is enforced again on click. The tip text opens an
 * HTML page describing the cancellation terms.
 */
package com.eldatia.mobile_mall.module.account.user_mag.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity.ValidataCodeActivity;
import com.eldatia.mobile_mall.module.account.user_mag.presenter.CancellationPresenter;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;

/**
 * 账号注销
 *
 */

public class CancellationActivity extends BasicActivity {

    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.tv_cancellation_tip)
    TextView tvCancellationTip;
    @BindView(R.id.tv_cancellation)
    TextView tvCancellation;
    private com.eldatia.mobile_mall.module.account.user_mag.presenter.CancellationPresenter mPresenter;
    private String code;
    /**
     * Request code shared by startMeForResult and onActivityResult; only results carrying this
     * code are treated as a verification result.
     */
    public static final int REQUESTCODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_cancellation);
    }

    @Override
    public void initView() {
        setTitle("账号注销");
    }

    @Override
    public void setListener() {
        // Switches the cancel button between two backgrounds to mirror the checkbox. It does not
        // disable the button, which is why onViewClicked checks the box itself.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvCancellation.setBackgroundResource(R.drawable.shape_22dp_de3427);
                } else {
                    tvCancellation.setBackgroundResource(R.drawable.shape_22dp_cccccc);
                }
            }
        });
    }

    @Override
    public void bindData() {

    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new CancellationPresenter(this, this);
        }
        return mPresenter;
    }

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, CancellationActivity.class));
    }


    @OnClick({R.id.tv_cancellation, R.id.tv_cancellation_tip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancellation:
                // Stops the flow with a toast until the agreement is ticked.
                if (!checkbox.isChecked()) {
                    showToast("请您同意云橙账号注销协议");
                    return;
                }
                // Opens code verification in logout mode; the outcome arrives in onActivityResult.
                ValidataCodeActivity.startMeForResult(this, ValidataCodeActivity.TYPE_LOGOUT, REQUESTCODE);
                break;
            case R.id.tv_cancellation_tip:
                ShowHtml5Activity.startMe(this, "云橙账号注销须知", "https://m.mall.example/static/AccountOffAgree.html");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold, so a cancelled verification, a different request code or
        // a missing intent leaves the account untouched. The "code" extra may still be null and is
        // passed on as it is.
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE && data != null) {
            code = data.getStringExtra("code");
            mPresenter.cancellation(code);
        }
    }
}
