/*
 * Shows a success screen whose only action is leaving it. Both the back view and the system back
 * key open MainActivity on its INDEX_MY tab. The back view finishes this page explicitly, while
 * the back key relies on the default onBackPressed.
 */
package com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;

public class LogOutSuccessActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_success);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindData() {

    }

    @Override
    public void setListener() {

    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Opens the main screen before finishing, so the user lands on that tab instead of
                // whatever was beneath this page.
                MainActivity.startMe(this, MainActivity.INDEX_MY);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. The main screen is then opened on the same tab
        // that the back view uses.
        super.onBackPressed();
        MainActivity.startMe(this, MainActivity.INDEX_MY);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LogOutSuccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
