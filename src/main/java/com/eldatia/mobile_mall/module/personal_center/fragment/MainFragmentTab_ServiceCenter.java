/*
 * Service center tab: a row of contact shortcuts above a single list that switches between two
 * problem categories. Views are looked up in initView, bindData sizes an underline indicator to
 * half the screen width and asks the presenter for the order-problem list, and setListener wires
 * all clicks to this fragment. Tapping a category slides the underline to the matching half and
 * requests that category's data. The presenter answers through setDataForOrderProblem or
 * setDataForBuyProblem. Tapping a list row opens the item's URL in the HTML5 screen.
 */
package com.eldatia.mobile_mall.module.personal_center.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.personal_center.activity.SugesstionActivity;
import com.eldatia.mobile_mall.module.personal_center.adapter.ProblemListAdapter;
import com.eldatia.mobile_mall.module.personal_center.presenter.ServiceTabPresenter;
import com.eldatia.mobile_mall.module.personal_center.view.IServiceTabView;
import com.torsanix.model.common_entity.ProblemItemBean;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.MyDisplayMetrics;

import java.util.List;

/**
 * 描述：服务中心
 */
public class MainFragmentTab_ServiceCenter extends BasicFragment implements IServiceTabView, View.OnClickListener, AdapterView.OnItemClickListener {
    ServiceTabPresenter mPresenter;
    ImageView mLinearQuestionIv;
    ImageView mPhoneQuestionIv;
    ImageView mSugesstionIv;
    TextView mOrderProblemTv;
    TextView mBuyProblemTv;
    View mTipLineV;
    ListView mListView;

    /**
     * Half the display width in pixels. It is both the underline's width and the left margin for
     * the second tab.
     */
    int mScreen_1_2;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_main_fragment_tab_two, null);
        mLinearQuestionIv = view.findViewById(R.id.linear_question);
        mPhoneQuestionIv = view.findViewById(R.id.phone_question);
        mSugesstionIv = view.findViewById(R.id.sugesstion);
        mOrderProblemTv = view.findViewById(R.id.tv_order_problem);
        mBuyProblemTv = view.findViewById(R.id.tv_buy_problem);
        mTipLineV = view.findViewById(R.id.v_tip_line);
        mListView = view.findViewById(R.id.listview);
        return view;
    }

    @Override
    public void bindData() {
        // For a 1080-pixel-wide screen this gives 540. The underline fills the left half and later
        // shifts to a 540 margin for the buy tab.
        mScreen_1_2 = MyDisplayMetrics.getDisPlayMetrics().widthPixels / 2;
        mTipLineV.getLayoutParams().width = mScreen_1_2;

        getPresenter().setDataForOrderListView();
    }

    @Override
    public void setListener() {
        mLinearQuestionIv.setOnClickListener(this);
        mPhoneQuestionIv.setOnClickListener(this);
        mSugesstionIv.setOnClickListener(this);
        mOrderProblemTv.setOnClickListener(this);
        mBuyProblemTv.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }


    ProblemListAdapter mOrderProblemAdapter;
    ProblemListAdapter mBuyProblemAdapter;

    @Override
    public void setDataForOrderProblem(List<ProblemItemBean> list) {
        // Each category's adapter is built only from the first list it receives. Later calls
        // reattach that same adapter, and their list argument is not passed to it.
        if (mOrderProblemAdapter == null) {
            mOrderProblemAdapter = new ProblemListAdapter(getContext(), list, R.layout.item_list_service_problem);
        }
        mListView.setAdapter(mOrderProblemAdapter);
    }

    @Override
    public void setDataForBuyProblem(List<ProblemItemBean> list) {
        if (mBuyProblemAdapter == null) {
            mBuyProblemAdapter = new ProblemListAdapter(getContext(), list, R.layout.item_list_service_problem);
        }
        mListView.setAdapter(mBuyProblemAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_question:
                ShowHtml5Activity.startMe(getContext(), "在线咨询", "");
                break;
            case R.id.phone_question:
                AppTools.callPhone(getContext(), getString(R.string.service_phone));
                break;
            case R.id.sugesstion:
                startActivity(new Intent(getContext(), SugesstionActivity.class));
                break;
            case R.id.tv_order_problem:
                // Moves the underline under the left tab by zeroing its margin. setLayoutParams is
                // called so the new margin is re-laid out.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTipLineV.getLayoutParams();
                params.leftMargin = 0;
                mTipLineV.setLayoutParams(params);
                mPresenter.setDataForOrderListView();
                break;
            case R.id.tv_buy_problem:
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mTipLineV.getLayoutParams();
                // Shifts the underline to the right half so it sits under the buy-problem tab.
                params2.leftMargin = mScreen_1_2;
                mTipLineV.setLayoutParams(params2);
                mPresenter.setDataForBuyListView();
                break;
        }
    }

    @Override
    public ServiceTabPresenter getPresenter() {
        // Created lazily on first access; bindData's call to getPresenter is what first creates
        // it.
        if (mPresenter == null) {
            mPresenter = new ServiceTabPresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's item comes from whichever adapter is attached at the moment, so the tapped
        // item matches the category currently shown.
        ProblemItemBean item = (ProblemItemBean) parent.getItemAtPosition(position);
        ShowHtml5Activity.startMe(getContext(), item.getName(), item.getUrl());
    }


}
