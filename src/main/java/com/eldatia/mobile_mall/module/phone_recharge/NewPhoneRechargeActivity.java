/*
 * Hosts two tabs in one container, a recharge form and a recharge-record list, and swaps between
 * them with fragment transactions. onCreate recovers or creates both fragments and then shows the
 * first one. Each tab click calls switchFragment and flips the selected state of the two tab
 * icons. The tags "tab1" and "tab2" are used both when adding fragments and when looking them up
 * in initFragment, so they must stay in step.
 */
package com.eldatia.mobile_mall.module.phone_recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;

/**
 * 手机充值Activity
 */
public class NewPhoneRechargeActivity extends BasicActivity {

    @BindView(R.id.iv_recharge)
    ImageView ivRecharge;
    @BindView(R.id.iv_mine)
    ImageView ivMine;

    /**
     * Launches through the base class's startActivityNeedLogin helper rather than calling
     * startActivity directly.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NewPhoneRechargeActivity.class);
        startActivityNeedLogin(intent, context);
    }

    private BasicFragment mRechargeFragment, mMineFragment;
    /**
     * The fragment now shown in frame_content. It is null until the first switchFragment call,
     * which makes that call a plain add.
     */
    private BasicFragment mCurrentFragment;

    @Override
    public BasePresenter getPresenter() {
        // No presenter backs this screen; the work is done in the two fragments.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_phone_recharge_new);
        initFragment(savedInstanceState);
        // Shows the recharge tab first, matching the icon that initView marks as selected.
        switchFragment(mRechargeFragment, "tab1");
    }


    @Override
    public void initView() {
        setTitle("手机充值");
        ivRecharge.setSelected(true);
        ivRecharge.setTag("tab1");
    }

    @Override
    public void setListener() {

    }

    @Override
    public void bindData() {

    }

    private void initFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // After a recreation the FragmentManager may still hold the fragments under their
            // tags, and reusing them avoids making second copies of each tab.
            mRechargeFragment = (PhoneRechargeFragment) getBaseFragmentManager().findFragmentByTag("tab1");
            mMineFragment = (PhoneRechargeRecordFragment) getBaseFragmentManager().findFragmentByTag("tab2");
        }

        if (mRechargeFragment == null) {
            mRechargeFragment = PhoneRechargeFragment.newInstance();
        }
        if (mMineFragment == null) {
            mMineFragment = PhoneRechargeRecordFragment.newInstance();
        }
    }

    /**
     * Does nothing when mTo is already current. The first call adds mTo without hiding anything;
     * later calls hide the current fragment and either add mTo on its first visit or just show it,
     * so hidden tabs keep their state. For example, going from recharge to record adds the record
     * fragment, and going back only shows recharge.
     */
    public void switchFragment(BasicFragment mTo, String tag) {
        if (mCurrentFragment != mTo) {
            FragmentTransaction fragmentTransaction = getFragmentTransaction();
            if (mCurrentFragment == null) {
                fragmentTransaction.add(R.id.frame_content, mTo, tag).commitAllowingStateLoss();
            } else {
                // 先判断是否被add过
                if (!mTo.isAdded()) {
                    fragmentTransaction.hide(mCurrentFragment).add(R.id.frame_content, mTo, tag).commit();
                } else {
                    fragmentTransaction.hide(mCurrentFragment).show(mTo).commit();
                }
            }
            mCurrentFragment = mTo;
        }
    }

    @OnClick({R.id.iv_recharge, R.id.iv_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_recharge:
                switchFragment(mRechargeFragment, "tab1");
                ivRecharge.setSelected(true);
                ivMine.setSelected(false);
                break;
            case R.id.iv_mine:
                switchFragment(mMineFragment, "tab2");
                ivRecharge.setSelected(false);
                ivMine.setSelected(true);
                break;
        }
    }
}
