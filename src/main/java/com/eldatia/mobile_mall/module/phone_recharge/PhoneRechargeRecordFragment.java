/*
 * Shows the signed-in user's phone recharge records for one month as a paged list with
 * pull-to-refresh and load-more. bindData sets the current year and month and asks the presenter
 * for page startpage; the presenter answers through onRechargeRecordList or onEmptyData. Those
 * callbacks append to list, which backs the adapter, and advance startpage. Refresh and a new
 * month from the picker reset startpage to 1 and clear list before requesting again. Load-more
 * asks for whatever startpage the last full page left behind.
 */
package com.eldatia.mobile_mall.module.phone_recharge;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.SpaceItemDecoration;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.MonthSelectWheelDialog;
import com.eldatia.mobile_mall.module.o2o.order.activity.O2oOrderDetailActivity;
import com.eldatia.mobile_mall.module.phone_recharge.presenter.PhoneRechargeRecordPresenter;
import com.eldatia.mobile_mall.module.phone_recharge.view.IPhoneRechargeRecordView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.phone_recharge_entity.RechargeRecordBean;

import java.util.ArrayList;
import java.util.Calendar;

public class PhoneRechargeRecordFragment extends BasicFragment implements IPhoneRechargeRecordView {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_totalpay)
    TextView tvTotalpay;
    @BindView(R.id.person_img_header)
    SimpleDraweeView mImgHeader;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_check_time)
    TextView tvCheckTime;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    Unbinder unbinder;
    private PhoneRechargeRecordPresenter mPresenter;
    private MonthSelectWheelDialog mMonthSelectWheelDialog;
    private PhoneRechargeRecordAdapter phoneRechargeRecordAdapter;
    /**
     * Backing store shared with phoneRechargeRecordAdapter. It is changed in place and followed by
     * notifyDataSetChanged, so the adapter keeps seeing the same instance.
     */
    private ArrayList<RechargeRecordBean.DetailBean> list = new ArrayList<>();

    public static PhoneRechargeRecordFragment newInstance() {
        return new PhoneRechargeRecordFragment();
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_phone_recharge_record, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Year and 1-based month of the records being shown. Every request reuses them, so refresh and
     * load-more stay on the month last chosen.
     */
    int mYear;
    int mMonth;
    @BindView(R.id.llNoNet)
    LinearLayout llNoNet;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_gogo)
    TextView tvGogo;
    @BindView(R.id.tv_order_hint)
    TextView tvOrderHint;

    @Override
    public void bindData() {
        title.setText("话费充值");
        if (!TextUtils.isEmpty(UserOperation.getInstance().getUserPhone())) {
            tvUserPhone.setText(UserOperation.getInstance().getUserPhone());
        }
        // Calendar.MONTH is zero-based, so the +1 gives 1 to 12. The label pads one-digit months,
        // so month 3 shows as "mYear - 03".
        FrescoUtils.showThumb(UserOperation.getInstance().getUserIcon(), mImgHeader);
        mYear = Calendar.getInstance().get(Calendar.YEAR);
        mMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        tvCheckTime.setText(mYear + " - " + (mMonth < 10 ? "0" + mMonth : mMonth));
        list.clear();
        // Relies on mPresenter having been created by getPresenter before bindData runs.
        mPresenter.getRechargeRecord(mYear, mMonth, startpage);
    }

    @Override
    public void setListener() {
        smartRefresh.setEnableRefresh(true);
        smartRefresh.setEnableLoadMore(true);
        smartRefresh.setNoMoreData(false);
        recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        phoneRechargeRecordAdapter = new PhoneRechargeRecordAdapter(list);
        recycleview.setAdapter(phoneRechargeRecordAdapter);
        phoneRechargeRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RechargeRecordBean.DetailBean data = (RechargeRecordBean.DetailBean) adapter.getItem(position);
                if (data != null) {
                    O2oOrderDetailActivity.startMe(getActivity(), data.getOrderId());
                }
            }
        });
        recycleview.addItemDecoration(new SpaceItemDecoration(0, 0, 0, UIHelper.dip2px(10f)));
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh goes back to page 1 of the same month. It clears the rows and
                // notifies the adapter first, so the new page is not appended to the old ones.
                isNoMoredata = false;
                smartRefresh.setNoMoreData(false);
                startpage = 1;
                list.clear();
                phoneRechargeRecordAdapter.notifyDataSetChanged();
                mPresenter.getRechargeRecord(mYear, mMonth, startpage);
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses startpage as it stands. onRechargeRecordList only increments it after a
                // full page, so this fetches the next page. After a short page, no-more-data is
                // set on the layout instead.
                mPresenter.getRechargeRecord(mYear, mMonth, startpage);
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily and cached, so every caller gets the same presenter that bindData and the
        // listeners use.
        if (null == mPresenter)
            mPresenter = new PhoneRechargeRecordPresenter(getContext(), this);
        return mPresenter;
    }


    @OnClick({R.id.tv_check_time, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.tv_check_time:
                // The dialog and its listener are built once and reused on later taps.
                if (mMonthSelectWheelDialog == null) {
                    mMonthSelectWheelDialog = new MonthSelectWheelDialog(getActivity(), true);
                    mMonthSelectWheelDialog.setOnDataSetChangeListener(new MonthSelectWheelDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(String dateSelectStr, long dateSelected) {
                            System.out.println("wwx=" + dateSelectStr);
                        }

                        @Override
                        public void onDateSet(int mYear1, int mMonth1) {
                            mYear = mYear1;
                            // The picker month is zero-based and -1 means the whole year. A pick
                            // of 4 gives mMonth 5 and the label "05". A pick of -1 gives mMonth 0,
                            // which is sent to the presenter as the month and labelled "全年".
                            mMonth = mMonth1 + 1;
                            if (mMonth1 == -1) {
                                tvCheckTime.setText(mYear + " - " + "全年");
                            } else {
                                tvCheckTime.setText(mYear + " - " + (mMonth < 10 ? "0" + mMonth : mMonth));
                            }
                            // Choosing a period resets paging like a refresh does. The list is
                            // cleared and page 1 of the new period is requested.
                            smartRefresh.setNoMoreData(false);
                            startpage = 1;
                            list.clear();
                            phoneRechargeRecordAdapter.notifyDataSetChanged();
                            isNoMoredata = false;
                            mPresenter.getRechargeRecord(mYear, mMonth, startpage);
                        }
                    });
                }
                mMonthSelectWheelDialog.show();
                break;
        }
    }

    /**
     * 成功获得数据
     */
    @Override
    public void onRechargeRecordList(RechargeRecordBean datas) {
        // The total is taken from each response, so every page, including later ones, overwrites
        // the label.
        tvTotalpay.setText("充值总支出 : ¥ " + datas.getTotalPay());
        if (datas.getDetail() != null && datas.getDetail().size() > 0) {
            llNoNet.setVisibility(View.GONE);
            list.addAll(datas.getDetail());
            phoneRechargeRecordAdapter.notifyDataSetChanged();
            // A page of fewer than 10 rows is treated as the last one. For example, 7 rows mark no
            // more data and startpage stays put. Exactly 10 rows advance startpage, so the next
            // load-more asks for the following page.
            if (datas.getDetail().size() < 10) {
                isNoMoredata = true;
                smartRefresh.setNoMoreData(true);
            } else {
                smartRefresh.setNoMoreData(false);
                startpage++;
            }
            // The refresh and load-more spinners are only finished on this branch, when the
            // response carries at least one row.
            if (smartRefresh != null) {
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
            }
        }
    }

    private int startpage = 1;
    private boolean isNoMoredata = false;

    /**
     * 无数据的时候
     */
    @Override
    public void onEmptyData() {
        if (smartRefresh != null) {
            smartRefresh.setNoMoreData(true);
            smartRefresh.finishRefresh();
            smartRefresh.finishLoadMore();
        }
        // The total is zeroed only if nothing has been loaded yet. An empty later page keeps the
        // total from earlier pages.
        if (list.size() == 0) {
            tvTotalpay.setText("充值总支出 : ¥ 0.00");
        }
        // The empty placeholder appears only when page 1 itself came back empty. It hides the
        // tv_gogo link.
        if (startpage == 1 && list.size() == 0) {
            llNoNet.setVisibility(View.VISIBLE);
            tvName.setText("您还没有相关的订单哦");
            tvOrderHint.setText("快去给手机充值吧~");
            tvGogo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in initView.
        unbinder.unbind();
    }
}
