/*
 * Shows one of two product-manager pages in a frame, chosen by a pair of radio buttons. Both pages
 * are created in bindData and swapped by hiding the current one and then showing or adding the
 * other, so each keeps its state instead of being rebuilt. Transactions go through the activity's
 * fragment manager, and a switch is skipped once the activity is finishing or destroyed. The
 * second button's label depends on the user's role.
 */
package com.eldatia.mobile_mall.module.product.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentTransaction;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.product_entity.ProductManagerProductBean;

import java.util.ArrayList;
import java.util.List;

/** 下架Fragment
 */
public class DropOffFragment extends BasicFragment implements RadioGroup.OnCheckedChangeListener{

    /**
     * Argument keys written by newInstance.
     */
    private static final String POSITION = "position";
    private static final String IS_DROP_OFF = "isDropOff";

    private RadioGroup rgContainer;
    private RadioButton preferredRb = null;
    private RadioButton presellRb = null;
    /**
     * Index 0 is the preferred page and index 1 the presell page, matching the two radio buttons.
     */
    private List<BasicFragment> fragments = new ArrayList<>();

    /**
     * The page now shown; it stays null until the first switch, which adds a page without hiding
     * anything.
     */
    private BasicFragment mCurFragment;
    private List<ProductManagerProductBean> datas;

    public static DropOffFragment newInstance(int position, boolean isDropOff) {
        DropOffFragment myFragment = new DropOffFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        bundle.putBoolean(IS_DROP_OFF, isDropOff);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public void bindData() {
        for (int i = 0; i < 2; i++) {
            // Both pages are created with the flag set to true and differ only by position, 0 or
            // 1.
            fragments.add(ProductManagerFragment.newInstance(i, true));
        }
        // The preferred page is shown first.
        switchFragment(fragments.get(0),"preferred");
    }

    @Override
    public void setListener() {
        rgContainer.setOnCheckedChangeListener(this);
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_drop_off, null);

        rgContainer = (RadioGroup) Utils.findViewById(view,R.id.id_rg_container);
        preferredRb = (RadioButton) Utils.findViewById(view,R.id.id_preferred);
        presellRb = (RadioButton) Utils.findViewById(view,R.id.id_presell);

        //角色为2时将“预售商品”改为“拼团商品”
        boolean b = UserOperation.getInstance().getRole() == 2;
        // Role 2 only renames the second option; the page behind it is the same.
        presellRb.setText(b ? "拼团商品" : "预售商品");

        datas = new ArrayList<>();

        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.id_preferred:
                // Both buttons are set explicitly so they always stay opposite each other.
                setCheckedState(true);
                switchFragment(fragments.get(0),"preferred");
                break;
            case R.id.id_presell:
                setCheckedState(false);
                switchFragment(fragments.get(1),"presell");
                break;
            default:
                break;
        }
    }

    private void setCheckedState(boolean preferredChecked) {
        preferredRb.setChecked(preferredChecked);
        presellRb.setChecked(!preferredChecked);
    }

    private void switchFragment(BasicFragment to, String tag) {
        // isDestroyed exists only from API 17, so older devices check isFinishing alone.
        if(Build.VERSION.SDK_INT < 17){
            if (getActivity().isFinishing()) {
                return;
            }
        }else {
            if (getActivity().isDestroyed() || getActivity().isFinishing()) {
                return;
            }
        }

        if(mCurFragment==null){
            // commitAllowingStateLoss lets this run after state has been saved, at the cost of the
            // change being lost if the activity is restored.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.id_fl_container, to,tag).commitAllowingStateLoss();
            mCurFragment = to;
            return;
        }

        // Choosing the page already shown does nothing.
        if(mCurFragment != to ){
            FragmentTransaction mtransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // A page is added the first time it is picked and only shown afterwards, so its view
            // and data persist across switches.
            if(!to.isAdded()){
                mtransaction.hide(mCurFragment).add(R.id.id_fl_container, to,tag).commitAllowingStateLoss();
            } else {
                mtransaction.hide(mCurFragment).show(to).commitAllowingStateLoss();
            }
            mCurFragment = to;
            // Only a page that was already added, and is now being shown again, refreshes on
            // return.
            if(to.isAdded()){
                mCurFragment.refreshData();
            }
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
