/*
 * Screen that places a single MainFragmentTab_ServiceCenter into frame_container under the title
 * "服务中心", with no listeners and no presenter; the class is marked deprecated.
 */
package com.eldatia.mobile_mall.module.personal_center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.personal_center.fragment.MainFragmentTab_ServiceCenter;

@Deprecated
public class ServiceCenterActivity extends BasicActivity {

    MainFragmentTab_ServiceCenter mTabServiceCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_service_center);
    }

    @Override
    public void initView() {
        mTabServiceCenter = new MainFragmentTab_ServiceCenter();
        // The fragment is added once in initView and committed immediately, with no back-stack
        // entry.
        getFragmentTransaction().add(R.id.frame_container, mTabServiceCenter).commit();

    }

    @Override
    public void bindData() {
        setTitle("服务中心");
    }

    @Override
    public void setListener() {
    }

    public static void startMe(Context context) {
        Intent intent = new Intent(context, ServiceCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter: all content comes from the hosted fragment.
        return null;
    }

}
