/*
 * Shows the partner business layout and creates its presenter lazily; initView, setListener and
 * bindData have empty bodies, so nothing more is bound or loaded.
 */
package com.eldatia.mobile_mall.module.partner.activity;

import android.os.Bundle;
import android.view.View;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.partner.presenter.PartnerBusinessPresenter;
import com.eldatia.mobile_mall.module.partner.view.IPartnerBusinessView;

public class PartnerBusinessActivity extends BasicActivity implements IPartnerBusinessView {


    private PartnerBusinessPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_partner_business);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void bindData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Builds the presenter on the first call and returns that same instance afterwards; this is
     * the only place mPresenter is assigned.
     */
    @Override
    public PartnerBusinessPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new PartnerBusinessPresenter(this, this);
        }
        return mPresenter;
    }
}
